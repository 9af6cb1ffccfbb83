/*
 * Exercises the SSO client side. SSOClientAgent reads the user from cookies encrypted with
 * Encrypter, either directly or by decrypting through database functions. CryptDAO encrypts and
 * decrypts through those same functions, and SSORedirectMgr chooses where a request is redirected.
 * The database tests share one in-memory H2 database in Oracle mode, and its functions are created
 * from oracle_functions.sql before each connection is handed out.
 */
package com.quavoto.jef.sso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.quavoto.jef.crypto.CryptDAO;
import com.quavoto.jef.crypto.Encrypter;
import com.quavoto.jef.sso.client.SSOClientAgent;
import com.quavoto.jef.sso.mgr.common.SSORedirectMgr;
import com.quavoto.jef.sso.vo.UserInfo;

import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;

import javax.servlet.http.Cookie;

import org.h2.tools.RunScript;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

public class SsoClientTest {

    /**
     * DB_CLOSE_DELAY=-1 keeps the in-memory database, and the functions the script created, alive
     * after its last connection closes.
     */
    private static final String URL = "jdbc:h2:mem:sso;MODE=Oracle;DB_CLOSE_DELAY=-1";

    private static Connection oracleStandIn() throws Exception {
        // continueOnError is false, so a failing statement in the script throws and fails the test
        // before any connection is opened.
        RunScript.execute(URL, "sa", "", "classpath:oracle_functions.sql", StandardCharsets.UTF_8, false);
        return DriverManager.getConnection(URL, "sa", "");
    }

    private static MockHttpServletRequest withCookies() {
        // A fresh request is built on each call, so every agent call in a test reads its own copy
        // of the same cookies.
        MockHttpServletRequest request = new MockHttpServletRequest("GET", "/ctx/page.do");
        // JSESSIONID is not encrypted and is not an SSO value; the size assertion below shows the
        // agent keeps only the three SSO entries.
        request.setCookies(new Cookie("user_id", Encrypter.encrypt("hong01")), new Cookie("nm", Encrypter.encrypt("홍길동")),
                new Cookie("email", Encrypter.encrypt("hong@example.org")), new Cookie("JSESSIONID", "x"));
        return request;
    }

    @Test
    public void userInfoComesFromTheEncryptedCookies() {
        SSOClientAgent agent = new SSOClientAgent();
        UserInfo userInfo = agent.getUserInfo(withCookies());

        assertTrue(agent.isValidUser(withCookies()));
        assertEquals("hong01", userInfo.getUserId());
        assertEquals("홍길동", userInfo.getNm());
        assertEquals("hong@example.org", userInfo.getEmail());
        assertEquals(3, userInfo.size());
    }

    @Test
    public void userInfoDecryptedThroughTheDatabaseIsTheSame() throws Exception {
        try (Connection conn = oracleStandIn()) {
            // The two-argument getUserInfo decrypts through the connection's database functions,
            // and it must give the same values as the cookie-only path.
            UserInfo userInfo = new SSOClientAgent().getUserInfo(withCookies(), conn);

            assertEquals("hong01", userInfo.getUserId());
            assertEquals("홍길동", userInfo.getNm());
        }
    }

    @Test
    public void withoutTheFirstCookieTheUserIsNotValid() {
        MockHttpServletRequest request = new MockHttpServletRequest();
        // A blank user_id cookie makes the user invalid even though the nm cookie holds a valid
        // token; a request with no cookies at all is invalid too.
        request.setCookies(new Cookie("nm", Encrypter.encrypt("Hong")), new Cookie("user_id", " "));
        assertFalse(new SSOClientAgent().isValidUser(request));
        assertFalse(new SSOClientAgent().isValidUser(new MockHttpServletRequest()));
    }

    @Test
    public void cryptDaoRoundTripsThroughTheDatabaseFunctions() throws Exception {
        try (Connection conn = oracleStandIn()) {
            String strEncrypted = CryptDAO.getInstance().encrypt(conn, "주민번호 800101");

            assertNotEquals("주민번호 800101", strEncrypted);
            assertEquals("주민번호 800101", CryptDAO.getInstance().decrypt(conn, strEncrypted));
        }
    }

    @Test
    public void redirectsGoToTheAgentTheRequestedPageOrThePortal() throws Exception {
        MockHttpServletRequest request = new MockHttpServletRequest("GET", "/ctx/demo.US00030.do");
        request.setServerName("localhost");
        request.setServerPort(8080);
        request.setQueryString("strCommand=list");
        MockHttpServletResponse response = new MockHttpServletResponse();
        // goSSOAgent sends the browser to /sso/agent on the request's own host and port. It passes
        // the full requested URL, query included, URL-encoded in p_url.
        new SSOClientAgent().goSSOAgent(request, response);
        assertEquals("http://localhost:8080/sso/agent?p_url=http%3A%2F%2Flocalhost%3A8080%2Fctx%2Fdemo.US00030.do%3FstrCommand%3Dlist",
                response.getRedirectedUrl());

        MockHttpServletRequest back = new MockHttpServletRequest();
        back.addParameter("p_url", "http%3A%2F%2Flocalhost%3A8080%2Fctx%2Fmain.do");
        response = new MockHttpServletResponse();
        // goRequestedPage decodes p_url and redirects to it when it points at the expected host.
        SSORedirectMgr.getInstance().goRequestedPage(back, response);
        assertEquals("http://localhost:8080/ctx/main.do", response.getRedirectedUrl());

        response = new MockHttpServletResponse();
        // Without p_url the user lands on the portal root.
        SSORedirectMgr.getInstance().goRequestedPage(new MockHttpServletRequest(), response);
        assertEquals("http://localhost:8080/ctx/", response.getRedirectedUrl());

        MockHttpServletRequest elsewhere = new MockHttpServletRequest();
        elsewhere.addParameter("p_url", "http%3A%2F%2Fother.example%2Fpage");
        response = new MockHttpServletResponse();
        // A p_url on another host is not followed; the portal root is used instead.
        SSORedirectMgr.getInstance().goRequestedPage(elsewhere, response);
        assertEquals("http://localhost:8080/ctx/", response.getRedirectedUrl());

        response = new MockHttpServletResponse();
        // goSSOServer answers with status 499.
        SSORedirectMgr.getInstance().goSSOServer(response);
        assertEquals(499, response.getStatus());
    }
}
