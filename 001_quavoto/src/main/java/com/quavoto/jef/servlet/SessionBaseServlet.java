/*
 * Adds an SSO step and an authorization step ahead of each subclass's doProcess, both driven by
 * class names read from JNDI. The SSO processor only logs its failures, so the request goes on;
 * the authorization manager's failures end up as AppException and reach BaseServlet's error
 * handling.
 */
package com.quavoto.jef.servlet;

import com.quavoto.jef.exception.AppException;
import com.quavoto.jef.jndi.JNDIHelper;
import com.quavoto.jef.log.Logger;
import com.quavoto.jef.manage.Manager;
import com.quavoto.jef.process.Processor;
import com.quavoto.jef.resource.Collector;
import com.quavoto.jef.util.MessageKeys;
import com.quavoto.jef.util.ScreenKeys;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public abstract class SessionBaseServlet extends BaseServlet {

	/**
	 * SSO runs first, so it can establish the session; then auth. Any exception from auth skips
	 * doProcess.
	 */
	protected void doSessionProcess(HttpServletRequest request, HttpServletResponse response) throws Exception {
		try {
			doSsoProcess(request, response);
			doAuthProcess(request, response);
			doProcess(request, response);
		} catch(Exception e) {
			throw e;
		}
	}

	/**
	 * 	SSO 처리
	 */
	protected void doSsoProcess(HttpServletRequest request, HttpServletResponse response) {

		String strSsoProcessor = JNDIHelper.getString("sso_processor");

		// With no sso_processor entry, SSO is skipped entirely.
		if (strSsoProcessor != null) {
			try {
				Processor ssoProcessor = (Processor)Class.forName(strSsoProcessor).newInstance();
				ssoProcessor.doProcess(request, response);
			} catch(Exception e) {
				// String.valueOf turns a missing sso_error_message into the text null rather than
				// failing.
				Logger.log(new StringBuffer(String.valueOf(JNDIHelper.getString("sso_error_message"))).append(e.toString()).toString());
			}
		}
	}

	
	/**
	 * 	권한 체크
	 */
	protected void doAuthProcess(HttpServletRequest request, HttpServletResponse response) throws Exception {

		Manager authManager		= null;
		String strAuthManager 	= (String)JNDIHelper.lookup("auth_manager");

		// With no auth_manager entry, every request passes authorization.
		if (strAuthManager != null) {
			try {
				authManager = (Manager)Class.forName(strAuthManager).newInstance();
				authManager.execute(request, response);
			} catch (AppException ae) {
				throw ae;
			} catch(Exception e) {
				// Other errors, including a bad class name, are wrapped so doHandleException shows
				// them on the top screen as an XML message.
				throw new AppException(e, ScreenKeys.TOP, MessageKeys.XML, new StringBuffer("$ doAuthProcess $").append(e.toString()).toString());
			} finally {
				Collector.release(authManager);
			}
		}
	}

	protected abstract void doProcess(HttpServletRequest request, HttpServletResponse response) throws Exception;

}
