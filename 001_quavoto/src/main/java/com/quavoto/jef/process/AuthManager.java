/*
 * Checks that a request comes from a logged-in session and chooses what to return. Without a
 * session, or without S_LOGIN_ID in it, it throws an AppException aimed at the frame, popup or
 * login screen. Otherwise it returns an empty string when the program id is found in the
 * configured no_auth_class text, and "/xtme.jsp" in all other cases.
 */
package com.quavoto.jef.process;

import com.quavoto.jef.exception.AppException;
import com.quavoto.jef.jndi.JNDIHelper;
import com.quavoto.jef.manage.Manager;
import com.quavoto.jef.util.DebugUtil;
import com.quavoto.jef.util.MessageKeys;
import com.quavoto.jef.util.ScreenKeys;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class AuthManager implements Manager {

	private boolean verbose = false;
	private boolean m_filelog = false;
	
	
	public Object execute(HttpServletRequest request, HttpServletResponse response) throws Exception {

			verbose = DebugUtil.getYn("debug_log");
			m_filelog = DebugUtil.getYn("menu_log");

			String strSystemId = (String)request.getAttribute("strSystemId");
			String strProgramId_temp = (String)request.getAttribute("strProgramId");
			String strProgramId = new String();
			String strGroupAuth = new String();
			String strUrl = "/xtme.jsp";
			String strTarget = (String)request.getAttribute("strTarget");

			HttpSession session = request.getSession(false);
			if (session == null) {
				throw new AppException(null, ScreenKeys.FRAME, MessageKeys.XML, "세션값이 없습니다. 다시 로그인 하세요");
			}
			String strLoginId = (String)session.getAttribute("S_LOGIN_ID");
			String strLoginIp = (String)session.getAttribute("S_IP_ADDR");

			// A POPUP target sends the error to the popup screen; any other target goes to the
			// login screen.
			if(strLoginId == null) {
				 throw new AppException(null, "POPUP".equals(strTarget)?ScreenKeys.POPUP:ScreenKeys.LOGIN, MessageKeys.XML, JNDIHelper.getString("wrong_session_error_message")); 
			}


			if(session == null) { 
				throw new Exception("세션값이 없습니다. 다시 로그인 하세요");
			}
			
			String strNoAuth = JNDIHelper.getString("no_auth_class");
			strNoAuth = strNoAuth.toUpperCase();
			
			// This is a substring test against the upper-cased list, and the id itself is not
			// upper-cased. With a list "ABC,XYZ", "BC" matches but "abc" does not. A null program
			// id throws NullPointerException.
			if( strNoAuth.indexOf(strProgramId_temp)  >= 0 ){
				return "";
			}
			
			return strUrl;
			
	}

}
