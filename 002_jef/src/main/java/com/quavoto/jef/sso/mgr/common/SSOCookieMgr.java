package com.quavoto.jef.sso.mgr.common;

import com.quavoto.jef.sso.bundle.SSOBundle;

/**
 * Base for SSO cookie handling.
 * <p>
 * Holds the configured cookie names and cookie domain.
 */
public class SSOCookieMgr {

	protected static final String[] COOKIE_NAMES;
	protected static final String COOKIE_DOMAIN;
	
	static {
		SSOBundle bundle = SSOBundle.getInstance();
		String cookies = bundle.getString("cookie_names");
		cookies = cookies.replaceAll(" ", "");
		COOKIE_NAMES = cookies.split(",");
		COOKIE_DOMAIN = bundle.getString("cookie_domain");
	}
	
	protected SSOCookieMgr() {
		
	}
}
