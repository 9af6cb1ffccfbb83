package com.quavoto.jef.sso.mgr.common;

import com.quavoto.jef.sso.bundle.SSOBundle;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.net.URLEncoder;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * SSO redirects.
 * <p>
 * Sends the user to the SSO agent, the requested page or the
 * portal default page.
 */
public class SSORedirectMgr {
	
	private static SSORedirectMgr ssoRedirectMgr = new SSORedirectMgr();
	private static final String PORTAL_DEFAULT_PAGE;
	private static final String SSO_AGENT_URL;
	private static final String COOKIE_DOMAIN;
	
	public static final String REQUEST_URL_PARAM = "p_url";
	
	static {
		SSOBundle bundle = SSOBundle.getInstance();
		SSO_AGENT_URL = bundle.getString("sso_agent_url");
		PORTAL_DEFAULT_PAGE = bundle.getString("portal_default_page");
		COOKIE_DOMAIN = bundle.getString("cookie_domain");
	}

	private SSORedirectMgr() {
		
	}
	
	/**
	 * Returns the singleton instance.
	 * @return SSORedirectMgr
	 */
	public static SSORedirectMgr getInstance() {
		return ssoRedirectMgr;
	}

	public void goSSOAgent(HttpServletRequest req, 
			HttpServletResponse res) throws IOException {
		// the query string comes along, so the page is asked again with its parameters
		StringBuffer requestedUrl = req.getRequestURL();
		if (req.getQueryString() != null) {
			requestedUrl.append("?").append(req.getQueryString());
		}
		goSSOAgent(res, requestedUrl.toString());
	}
	
	/**
	 * Redirects to the SSO agent, passing the requested URL.
	 * <p>
	 * sso_agent_url is read from the SSO properties.
	 * <p>
	 * requestedParam : p_url
	 *  
	 * @param res
	 * @param requestedUrl
	 * @throws IOException
	 */
	public void goSSOAgent(HttpServletResponse res, String requestedUrl) 
			throws IOException {
		StringBuffer ssoAgentUrl = new StringBuffer(SSO_AGENT_URL);
		ssoAgentUrl.append("?").append(REQUEST_URL_PARAM)
			.append("=").append(URLEncoder.encode(requestedUrl, "EUC-KR"));
		
		res.sendRedirect(res.encodeRedirectURL(ssoAgentUrl.toString()));
	}
	
	/**
	 * Redirects to the requested page.
	 * <p>
	 * requested page : the p_url parameter of the request, when it is a path of this site or
	 * an address on this server or in the SSO cookie domain
	 * default page : portal_default_page when p_url is missing or points elsewhere
	 * 
	 * @param req
	 * @param res
	 * @throws IOException
	 */
	public void goRequestedPage(HttpServletRequest req, 
			HttpServletResponse res) throws IOException {
		String requestedUrl = req.getParameter(REQUEST_URL_PARAM);
		if (requestedUrl != null && !"".equals(requestedUrl.trim())
				&& isOwnUrl(req, URLDecoder.decode(requestedUrl,"EUC-KR"))) {
			res.sendRedirect(URLDecoder.decode(requestedUrl,"EUC-KR"));
		}
		else {
			goPortalDefaultPage(res);
		}
	}

	private boolean isOwnUrl(HttpServletRequest req, String url) {
		try {
			URI uri = new URI(url);
			String host = uri.getHost();
			if (host == null) {
				return uri.getScheme() == null && url.startsWith("/");
			}
			String domain = COOKIE_DOMAIN.startsWith(".") ? COOKIE_DOMAIN.substring(1) : COOKIE_DOMAIN;
			return host.equalsIgnoreCase(req.getServerName()) || host.equalsIgnoreCase(domain)
					|| host.toLowerCase().endsWith("." + domain.toLowerCase());
		}
		catch (URISyntaxException e) {
			return false;
		}
	}
	
	/**
	 * Redirects to the portal default page.
	 * @param res
	 * @throws IOException
	 */
	public void goPortalDefaultPage(HttpServletResponse res) 
			throws IOException {
		res.sendRedirect(PORTAL_DEFAULT_PAGE);
	}
	
	/**
	 * Hands the request over to the Oracle SSO server.
	 * @param res
	 * @throws IOException
	 */
	public void goSSOServer(HttpServletResponse res) 
			throws IOException {
		res.setHeader("Osso-Paranoid", "false");
		res.sendError(499, "Oracle SSO");
	}
}
