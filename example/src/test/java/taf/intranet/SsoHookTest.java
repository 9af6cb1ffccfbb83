/*
 * Checks the sso_processor hook of MainServlet. A request with only an encrypted user_id cookie
 * gains a logged-in session and reaches the list. A hook bound to a class that does not exist is
 * logged, and the request continues to the login check.
 */
package taf.intranet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static taf.intranet.DemoContainer.call;
import static taf.intranet.DemoContainer.request;

import com.quavoto.jef.crypto.Encrypter;
import com.quavoto.jef.jndi.JNDIHelper;
import com.quavoto.jef.servlet.MainServlet;

import javax.servlet.http.Cookie;

import org.junit.After;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

public class SsoHookTest {

    @After
    public void restoreSetting() {
        // The JNDI binding outlives each test, so the real processor is bound again after every
        // test, including the one that replaces it.
        JNDIHelper.bind("sso_processor", "taf.intranet.sso.SsoLoginProcessor");
    }

    @Test
    public void theSsoProcessorOpensTheSessionBeforeTheLoginCheck() throws Exception {
        // The list reads SUD010TL, so the database is laid down first.
        DemoContainer.resetDatabase();
        MockHttpServletRequest request = request("GET", "/ctx/demo.US00030.do", "strCommand", "list", "strTarget", "top");
        request.setCookies(new Cookie("user_id", Encrypter.encrypt("sso77")));
        call(new MainServlet(), request);

        // No session was set on the request, so this one can only have come from the hook.
        assertEquals("sso77", request.getSession(false).getAttribute("S_LOGIN_ID"));
        assertTrue(((String) request.getAttribute("reDiv")).contains("<mainlist>"));
    }

    @Test
    public void aFailingSsoProcessorIsOnlyLogged() throws Exception {
        JNDIHelper.initContext(false);
        JNDIHelper.bind("sso_processor", "taf.intranet.sso.NoSuchProcessor");
        MockHttpServletRequest failing = request("GET", "/ctx/demo.US00030.do", "strCommand", "list", "strTarget", "top");
        failing.setCookies(new Cookie("user_id", Encrypter.encrypt("sso77")));
        call(new MainServlet(), failing);

        // The request went on to the login check, which found no session.
        assertEquals("FRAME", failing.getAttribute("strScreenKey"));
    }
}
