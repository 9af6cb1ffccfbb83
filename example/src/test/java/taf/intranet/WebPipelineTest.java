/*
 * Runs whole requests through MainServlet, ServiceServlet and ToExcel against the demo database.
 * It checks forwards, request attributes, the request log and rollback. The tests cover routing by
 * the system.program part of the URI, the login check that MainServlet applies and ServiceServlet
 * does not, the error screens, and the Excel report.
 */
package taf.intranet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static taf.intranet.DemoContainer.call;
import static taf.intranet.DemoContainer.loggedIn;
import static taf.intranet.DemoContainer.request;

import com.quavoto.jef.servlet.MainServlet;
import com.quavoto.jef.servlet.ServiceServlet;
import com.quavoto.jef.util.ToExcel;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;

public class WebPipelineTest {

    @Before
    public void resetDatabase() throws Exception {
        // Every test starts from the same rows because the database is rebuilt before it.
        DemoContainer.resetDatabase();
    }

    @Test
    public void mainServletRoutesALoggedInRequestToTheProcessor() throws Exception {
        MockHttpServletRequest request = request("GET", "/ctx/demo.US00030.do", "strCommand", "list", "strTarget", "top");
        request.setSession(loggedIn("user01"));
        // demo.US00030.do selects system demo and program US00030. The list is forwarded to
        // /xml.jsp with the document in reDiv, and in this output the string values are not
        // wrapped in CDATA.
        MockHttpServletResponse response = call(new MainServlet(), request);

        assertEquals("/xml.jsp", response.getForwardedUrl());
        assertTrue((String) request.getAttribute("reDiv"), ((String) request.getAttribute("reDiv"))
                .contains("<mainlist>\n<list>\n<sud010_student_cd>S001</sud010_student_cd>\n<sud010_nm>Kim</sud010_nm>"));
    }

    @Test
    public void serviceServletNeedsNoLoginAndLogsTheRequest() throws Exception {
        MockHttpServletRequest request = request("GET", "/ctx/demo.US00030.serv", "strCommand", "list", "strTarget", "top");
        call(new ServiceServlet(), request);

        assertTrue(((String) request.getAttribute("reDiv")).contains("<sud010_nm>Park</sud010_nm>"));
        // us00030_upload_directory is not in the prop_ file: it comes from us00030.properties.
        assertEquals(new File("target").getAbsolutePath(), new File((String) request.getAttribute("strUploadDirectory")).getAbsolutePath());
        // The request log is named by today's date, and its line holds the URI and the command.
        File log = new File("target", "menu__" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + ".log");
        assertTrue(new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8).contains("/ctx/demo.US00030.serv, list"));
    }

    @Test
    public void loginCommandOpensTheSessionThatAuthManagerLetsThrough() throws Exception {
        // The login command stores loginId in a new session, and that same session is then handed
        // to the .do request.
        MockHttpServletRequest login = request("GET", "/ctx/demo.US00030.serv", "strCommand", "login", "strTarget", "top", "loginId", "kim");
        call(new ServiceServlet(), login);
        MockHttpServletRequest list = request("GET", "/ctx/demo.US00030.do", "strCommand", "list", "strTarget", "top");
        list.setSession(login.getSession(false));
        call(new MainServlet(), list);

        assertTrue(((String) list.getAttribute("reDiv")).contains("<mainlist>"));
    }

    @Test
    public void authManagerRefusesRequestsWithoutALogin() throws Exception {
        MockHttpServletRequest noSession = request("GET", "/ctx/demo.US00030.do", "strCommand", "list", "strTarget", "top");
        // Without any session, the login check ends on the FRAME screen key and still forwards to
        // /xml.jsp.
        MockHttpServletResponse response = call(new MainServlet(), noSession);
        assertEquals("/xml.jsp", response.getForwardedUrl());
        assertEquals("FRAME", noSession.getAttribute("strScreenKey"));

        MockHttpServletRequest noLogin = request("GET", "/ctx/demo.US00030.do", "strCommand", "list", "strTarget", "top");
        // A session without S_LOGIN_ID goes to the LOGIN screen with a message, and the list is
        // never produced.
        noLogin.setSession(new MockHttpSession());
        call(new MainServlet(), noLogin);
        assertEquals("LOGIN", noLogin.getAttribute("strScreenKey"));
        assertEquals("/login.jsp", noLogin.getAttribute("strScreen"));
        assertTrue(((String) noLogin.getAttribute("reDiv"))
                .contains("message=\"The session has no login. Please log in again.\""));
        assertFalse(((String) noLogin.getAttribute("reDiv")).contains("<mainlist>"));
    }

    @Test
    public void unknownSystemAndMissingCommandEndOnTheErrorScreens() throws Exception {
        // A URI with no system part before the program fails routing with a system message on the
        // main_info screen.
        MockHttpServletRequest noDot = request("GET", "/ctx/US00030.serv", "strCommand", "list", "strTarget", "top");
        MockHttpServletResponse response = call(new ServiceServlet(), noDot);
        assertEquals("/xml.jsp", response.getForwardedUrl());
        assertTrue(((String) noDot.getAttribute("strMessage")).contains("( ServiceServlet ) System"));
        assertEquals("/main_info.jsp", noDot.getAttribute("strScreen"));

        // A request without strCommand ends on /error.jsp under message key BASE.
        MockHttpServletRequest noCommand = request("GET", "/ctx/demo.US00030.serv", "strTarget", "top");
        response = call(new ServiceServlet(), noCommand);
        assertEquals("/error.jsp", response.getForwardedUrl());
        assertEquals("BASE", noCommand.getAttribute("strMessageKey"));
        assertEquals("No command (strCommand) was given.", noCommand.getAttribute("strMessage"));
    }

    @Test
    public void aFailingCommandRollsBackWhatItWrote() throws Exception {
        // The break command of program US00099 fails with a message saying it came after an
        // insert. The count of 0 for S099 below shows that the insert was rolled back.
        MockHttpServletRequest request = request("GET", "/ctx/demo.US00099.serv", "strCommand", "break", "strTarget", "top");
        call(new ServiceServlet(), request);

        assertEquals("break after insert", request.getAttribute("strMessage"));
        try (Connection conn = DemoContainer.DATA_SOURCE.getConnection();
             ResultSet rs = conn.createStatement().executeQuery("SELECT COUNT(*) FROM SUD010TL WHERE SUD010_STUDENT_CD = 'S099'")) {
            rs.next();
            assertEquals(0, rs.getInt(1));
        }
    }

    @Test
    public void toExcelWritesTheTableOfTheRows() throws Exception {
        // One ToExcel instance serves both calls, which is what makes the repeated-output check
        // meaningful.
        ToExcel excel = new ToExcel();
        MockHttpServletResponse response = call(excel, request("GET", "/ctx/report/excel"));

        // The report is HTML served with a spreadsheet content type and the EUC-KR charset.
        assertEquals("application/vnd.ms-excel;charset=euc-kr", response.getContentType());
        String strHtml = response.getContentAsString();
        assertTrue(strHtml.contains("<font size = 1>S002</td>") && strHtml.contains("<font size = 1>Lee</td>"));
        assertTrue(strHtml.trim().endsWith("</table>      </body></html>"));
        // A second report starts afresh: no row is left over from the first one.
        assertEquals(strHtml, call(excel, request("GET", "/ctx/report/excel")).getContentAsString());
    }
}
