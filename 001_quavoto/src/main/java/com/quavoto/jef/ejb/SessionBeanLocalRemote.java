/*
 * Local EJB view that also acts as a Processor, exposing doProcess to handle one servlet request
 * and response.
 */
package com.quavoto.jef.ejb;

import com.quavoto.jef.process.Processor;

import javax.ejb.EJBLocalObject;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public interface SessionBeanLocalRemote extends EJBLocalObject, Processor {
    public Object doProcess(HttpServletRequest request, HttpServletResponse response) throws Exception;
}
