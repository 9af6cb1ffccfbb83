/*
 * Remote EJB view that also acts as a Processor; doProcess handles one servlet request and
 * response and returns an object.
 */
package com.quavoto.jef.ejb;

import com.quavoto.jef.process.Processor;

import javax.ejb.EJBObject;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public interface SessionBeanRemote extends EJBObject, Processor {
    public Object doProcess(HttpServletRequest request, HttpServletResponse response) throws Exception;
}
