/*
 * Provides the test-side container for the example. It keeps one H2 data source, bound under the
 * two JNDI names the framework looks up, and one mock servlet context shared by every request,
 * session and servlet it builds. Tests rebuild the database with resetDatabase, build requests and
 * logged-in sessions, and run a servlet through call.
 */
package taf.intranet;

import java.nio.charset.StandardCharsets;

import javax.naming.InitialContext;
import javax.servlet.http.HttpServlet;

import org.eclipse.jetty.jndi.NamingUtil;
import org.h2.jdbcx.JdbcDataSource;
import org.h2.tools.RunScript;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.mock.web.MockServletContext;

/**
 * What the container gives the example in WEB-INF/jetty-env.xml and web.xml: the H2 database
 * under its JNDI names, and servlets initialised and called as Jetty does.
 */
public final class DemoContainer {

    public static final String URL = "jdbc:h2:mem:demo;MODE=Oracle;DB_CLOSE_DELAY=-1";
    public static final JdbcDataSource DATA_SOURCE = new JdbcDataSource();
    /**
     * Shared so that sessions from loggedIn and requests from request belong to the same context
     * that the servlets are initialised with.
     */
    private static final MockServletContext SERVLET_CONTEXT = new MockServletContext();

    static {
        // Runs once when the class loads, so the bindings exist before any test touches JNDI. A
        // binding failure aborts class initialisation, which fails every test that uses this
        // class.
        DATA_SOURCE.setURL(URL);
        DATA_SOURCE.setUser("sa");
        DATA_SOURCE.setPassword("sa");
        try {
            InitialContext ic = new InitialContext();
            NamingUtil.bind(ic, "java:comp/env/jdbc/demo", DATA_SOURCE);
            NamingUtil.bind(ic, "KDCDataSource", DATA_SOURCE);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private DemoContainer() {}

    /** Lays the example's schema and rows anew. */
    public static void resetDatabase() throws Exception {
        // continueOnError is false, so a broken schema.sql throws instead of leaving a partly
        // built database.
        RunScript.execute(URL, "sa", "sa", "classpath:schema.sql", StandardCharsets.UTF_8, false);
    }

    public static MockHttpServletRequest request(String strMethod, String strUri, String... strsParams) {
        MockHttpServletRequest request = new MockHttpServletRequest(SERVLET_CONTEXT, strMethod, strUri);
        // strsParams alternates name and value. addParameter appends, so a name given twice
        // becomes a multi-valued parameter. An odd count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < strsParams.length; i += 2) {
            request.addParameter(strsParams[i], strsParams[i + 1]);
        }
        return request;
    }

    public static MockHttpSession loggedIn(String strLoginId) {
        MockHttpSession session = new MockHttpSession(SERVLET_CONTEXT);
        session.setAttribute("S_LOGIN_ID", strLoginId);
        session.setAttribute("S_IP_ADDR", "127.0.0.1");
        return session;
    }

    public static MockHttpServletResponse call(HttpServlet servlet, MockHttpServletRequest request) throws Exception {
        // init runs on every call with a fresh config, so a servlet instance reused across calls
        // is initialised again each time.
        servlet.init(new MockServletConfig(SERVLET_CONTEXT));
        MockHttpServletResponse response = new MockHttpServletResponse();
        servlet.service(request, response);
        return response;
    }
}
