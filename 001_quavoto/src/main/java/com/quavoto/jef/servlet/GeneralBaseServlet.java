/*
 * Supplies BaseServlet's session step by calling doProcess directly, with no SSO or authorization
 * checks, so subclasses implement only doProcess.
 */
package com.quavoto.jef.servlet;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public abstract class GeneralBaseServlet extends BaseServlet {

	protected void doSessionProcess(HttpServletRequest request, HttpServletResponse response) throws Exception {
		doProcess(request, response);
	}

	protected abstract void doProcess(HttpServletRequest request, HttpServletResponse response) throws Exception;

}
