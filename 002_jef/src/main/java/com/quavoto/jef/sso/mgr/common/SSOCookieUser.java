package com.quavoto.jef.sso.mgr.common;

import com.quavoto.jef.crypto.CryptDAO;
import com.quavoto.jef.crypto.Decrypter;
import com.quavoto.jef.sso.vo.UserInfo;

import java.sql.Connection;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

/**
 * Reads SSO cookies on the client side.
 */
public class SSOCookieUser extends SSOCookieMgr {

    private static SSOCookieUser ssoCookieUser = new SSOCookieUser();
	
	private SSOCookieUser() {	
	}
	
	/**
	 * Returns the singleton instance.
	 * @return SSOCookieUser
	 */
	public static SSOCookieUser getInstance() {
		return ssoCookieUser;
	}
	
	/**
	 * Checks whether the request carries a non-empty SSO cookie.
	 * @param req
	 * @return true if the first configured cookie has a value
	 */
	public boolean isValidCookie(HttpServletRequest req) {
		boolean valid = false;
		Cookie[] cookies = req.getCookies();
		
		if (cookies != null && cookies.length > 0) {
			for (int i = 0; i < cookies.length; i++) {	
				// the first configured cookie name marks the login
				if (COOKIE_NAMES[0].equals(cookies[i].getName())) {
					String value = cookies[i].getValue();
					if (value != null && !"".equals(value.trim())) {
						valid = true;
					}
					break;
				}				
			}
		}
		return valid;
	}
	
	public UserInfo getUserInfo(HttpServletRequest req) {
		Cookie[] cookies = req.getCookies();
		return getUserInfo(cookies);
	}
	
	/**
	 * Reads the SSO cookies of the request, decrypting them through the DB.
	 * @param req
	 * @param conn
	 * @return UserInfo
	 */
	public UserInfo getUserInfo(HttpServletRequest req, Connection conn) {
		Cookie[] cookies = req.getCookies();
		return getUserInfo(cookies, conn);
	}
	
	/**
	 * Builds a UserInfo from the decrypted SSO cookie values.
	 * @param cookies
	 * @return UserInfo
	 */
	public UserInfo getUserInfo(Cookie[] cookies) {
		UserInfo userInfo = null;
		
		if (cookies != null && cookies.length != 0) {
			userInfo = new UserInfo();
			
			for (int i = 0; i < cookies.length; i++) {
				for (int j = 0; j < COOKIE_NAMES.length; j++) {
					if (COOKIE_NAMES[j].equals(cookies[i].getName())) {
						userInfo.put(COOKIE_NAMES[j], 
								Decrypter.decrypt(cookies[i].getValue()));
					}
				}	
			}
		}
		
		return userInfo;
	}
	
	/**
	 * Builds a UserInfo from the SSO cookie values decrypted through the DB.
	 * @param cookies
	 * @param conn
	 * @return UserInfo
	 */
	public UserInfo getUserInfo(Cookie[] cookies, Connection conn) {
		CryptDAO cryptDAO = CryptDAO.getInstance();
		
		UserInfo userInfo = null;
		
		if (cookies != null && cookies.length != 0) {
			userInfo = new UserInfo();
			
			for (int i = 0; i < cookies.length; i++) {
				for (int j = 0; j < COOKIE_NAMES.length; j++) {
					if (COOKIE_NAMES[j].equals(cookies[i].getName())) {
						userInfo.put(COOKIE_NAMES[j], 
								cryptDAO.decrypt(conn, cookies[i].getValue()));
					}
				}	
			}
		}
		
		return userInfo;
	}	
}
