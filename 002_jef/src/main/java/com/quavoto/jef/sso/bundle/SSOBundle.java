package com.quavoto.jef.sso.bundle;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Bundle holding the SSO related properties.
 * <p>
 * sso_agent_url : SSO agent URL
 * portal_default_page : default portal page
 * cookie_names : SSO cookie names
 * cookie_domain : SSO cookie domain
 */
public class SSOBundle {
	public static final String IS_SSO_LOGIN = "is_sso_login";
	public static final String SSO_LOGIN_URL = "sso_login_url";
	public static final String REQUESTED_URL = "sso_requested_url";
	public static final String USER_INFO = "sso_user_info";
	public static final String DONE_URL_PARAM = "p_done_url";
	public static final String[] OBJECT_CLASS = new String[] { 
		"top", "person", "inetOrgPerson", "organizationalPerson", "orclUser", "orclUserV2" }; 
	private static final ResourceBundle bundle = 
		ResourceBundle.getBundle("com.quavoto.jef.sso.bundle.sso", Locale.KOREAN);
    private static SSOBundle ssoBundle = new SSOBundle();
	
	private SSOBundle() {
		
	}
	
	public static SSOBundle getInstance() {
		return ssoBundle;
	}
	
	public String getString(String name) {
		return bundle.getString(name);
	}

	public String[] getStringArray(String name) {
		return bundle.getStringArray(name);
	}
}
