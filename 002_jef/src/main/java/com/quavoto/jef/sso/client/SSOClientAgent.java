/*
 * A stateless facade for SSO. Cookie checks and user lookups go to the SSOCookieUser singleton,
 * and redirects go to the SSORedirectMgr singleton.
 */
package com.quavoto.jef.sso.client;

import com.quavoto.jef.sso.mgr.common.SSOCookieUser;
import com.quavoto.jef.sso.mgr.common.SSORedirectMgr;
import com.quavoto.jef.sso.vo.UserInfo;

import java.io.IOException;
import java.sql.Connection;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * SSO client facade.
 * <p>
 * Checks the SSO cookie, redirects to the SSO agent and reads the
 * user info from the SSO cookies.
 */
public class SSOClientAgent {

	/**
	 * True only when the first configured cookie name is present with a non-blank value.
	 */
	public boolean isValidUser(HttpServletRequest req) {
		SSOCookieUser ssoCookieUser = SSOCookieUser.getInstance();
		return ssoCookieUser.isValidCookie(req);
	}
	
	/**
	 * Rebuilds the current URL with its query string and sends it to the SSO agent as p_url.
	 */
	public void goSSOAgent(HttpServletRequest req, HttpServletResponse res)
			throws IOException {
		SSORedirectMgr ssoRedirectMgr = SSORedirectMgr.getInstance();
		ssoRedirectMgr.goSSOAgent(req, res);
	}
	
	public void goSSOAgent(HttpServletResponse res, String requestedUrl) 
			throws IOException {
		SSORedirectMgr ssoRedirectMgr = SSORedirectMgr.getInstance();
		ssoRedirectMgr.goSSOAgent(res, requestedUrl);
	}
	
	/**
	 * Decrypts each configured cookie through CryptDAO. Returns null when the request has no
	 * cookies.
	 */
	public UserInfo getUserInfo(HttpServletRequest req, Connection conn) {
		SSOCookieUser ssoCookieUser = SSOCookieUser.getInstance();
		return ssoCookieUser.getUserInfo(req, conn);
	}
	
	/**
	 * Decrypts locally with Decrypter, so each cookie value must be in Encrypter's
	 * key-plus-cipher-text form.
	 */
	public UserInfo getUserInfo(HttpServletRequest req) {
		SSOCookieUser ssoCookieUser = SSOCookieUser.getInstance();
		return ssoCookieUser.getUserInfo(req);
	}
}
