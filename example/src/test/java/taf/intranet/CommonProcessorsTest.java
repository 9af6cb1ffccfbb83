/*
 * Drives the framework's common save, autolist and autosql steps through MainServlet and
 * ServiceServlet against the demo H2 database. It checks the resulting table rows, screen XML,
 * messages, audit log and uploaded file. Each test starts from the three rows S001, S002 and S003,
 * and rows() renders the table so that a whole outcome fits one string comparison. Saves are
 * posted as a TABLEID entry plus prefixed, multi-valued row parameters, whose i-th values together
 * form row i.
 */
package taf.intranet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static taf.intranet.DemoContainer.call;
import static taf.intranet.DemoContainer.loggedIn;
import static taf.intranet.DemoContainer.request;

import com.quavoto.jef.servlet.MainServlet;
import com.quavoto.jef.servlet.ServiceServlet;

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

public class CommonProcessorsTest {

    @Before
    public void resetDatabase() throws Exception {
        // Saves change the shared in-memory database, so it is rebuilt before every test to keep
        // each test's expected rows independent of run order.
        DemoContainer.resetDatabase();
    }

    private static String rows() throws Exception {
        StringBuilder sb = new StringBuilder();
        try (Connection conn = DemoContainer.DATA_SOURCE.getConnection();
             ResultSet rs = conn.createStatement().executeQuery(
                     "SELECT SUD010_STUDENT_CD, SUD010_NM, SUD010_STUDENT_YEAR FROM SUD010TL ORDER BY 1")) {
            while (rs.next()) {
                // getInt gives 0 for a NULL year, so a row saved without a year shows as, for
                // example, S011:Eleven:0.
                sb.append(rs.getString(1)).append(':').append(rs.getString(2)).append(':').append(rs.getInt(3)).append(' ');
            }
        }
        // trim drops the space left after the last row.
        return sb.toString().trim();
    }

    private static MockHttpServletRequest save(String strUri, String... strsRows) {
        // D is the prefix for table SUD010TL. DKEYVALUE names its key column and DKEYDATA the
        // columns an update may write.
        MockHttpServletRequest request = request("POST", strUri, "strCommand", "save", "strTarget", "top",
                "TABLEID", "D,SUD010TL", "DKEYVALUE", "sud010_student_cd", "DKEYDATA", "SUD010_NM");
        // strsRows comes in groups of crud type, code, name and year, and each group appends one
        // value to each of the four parameters. With three groups, DCRUDTYPE holds three values
        // and the second row is the second value of each. A length that is not a multiple of four
        // throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < strsRows.length; i += 4) {
            request.addParameter("DCRUDTYPE", strsRows[i]);
            request.addParameter("Dsud010_student_cd", strsRows[i + 1]);
            request.addParameter("DSUD010_NM", strsRows[i + 2]);
            request.addParameter("DSUD010_STUDENT_YEAR", strsRows[i + 3]);
        }
        return request;
    }

    @Test
    public void saveInsertsUpdatesAndDeletesTheRowsAndWritesTheAuditLog() throws Exception {
        MockHttpServletRequest request = save("/ctx/demo.US00030.do",
                "insert", "S004", "Choi", "4", "update", "S001", "Kim2", "9", "delete", "S002", "", "");
        request.setSession(loggedIn("auditor7"));
        call(new MainServlet(), request);

        assertTrue((String) request.getAttribute("reDiv"), ((String) request.getAttribute("reDiv")).contains("message=\"saved\""));
        // The update writes only the KEYDATA columns: the year of S001 stays 1.
        assertEquals("S001:Kim2:1 S003:Park:3 S004:Choi:4", rows());
        // The audit log is named by today's date, so the test reads the file written on the day it
        // runs.
        File log = new File("target", "menu_crud_" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + ".log");
        assertTrue(new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8).contains("auditor7 , 127.0.0.1 :: [US00030]DELETE"));
    }

    @Test
    public void saveIsRefusedWithoutTheSavePermission() throws Exception {
        // The .serv path has no session here, and sppgmck=A arrives only as a request parameter;
        // the save must still be refused and no row may change.
        MockHttpServletRequest request = save("/ctx/demo.US00030.serv", "insert", "S005", "No", "1");
        request.addParameter("sppgmck", "A");
        call(new ServiceServlet(), request);

        assertTrue(((String) request.getAttribute("strMessage")).startsWith("저장을 사용할 수 없습니다."));
        assertEquals("S001:Kim:1 S002:Lee:2 S003:Park:3", rows());
    }

    @Test
    public void anUpdateWritesOnlyTheKeydataColumnsNamedWhateverTheCaseOfItsCrudType() throws Exception {
        // The upper-case crud type is still treated as an update. Because DKEYDATA now names only
        // SUD010_NM_ENG, the new name and year are not written: the columns rows() shows stay
        // unchanged while the save still reports success.
        MockHttpServletRequest request = save("/ctx/demo.US00030.do", "UPDATE", "S001", "Kim2", "9");
        request.setParameter("DKEYDATA", "SUD010_NM_ENG");
        request.setSession(loggedIn("user01"));
        call(new MainServlet(), request);

        assertTrue((String) request.getAttribute("reDiv"), ((String) request.getAttribute("reDiv")).contains("message=\"saved\""));
        assertEquals("S001:Kim:1 S002:Lee:2 S003:Park:3", rows());
    }

    @Test
    public void aStudentMaySaveInTheProgramExemptFromTheSavePermission() throws Exception {
        MockHttpServletRequest request = save("/ctx/sue.SUE0110PE.do", "insert", "S010", "Stu", "1");
        request.setSession(loggedIn("student1"));
        // A StringBuilder copy is not the same String object as the literal "03", so the student
        // division is accepted only if the code compares it by value.
        request.getSession().setAttribute("S_USER_DIV", new StringBuilder("03").toString());
        call(new MainServlet(), request);

        assertEquals("S001:Kim:1 S002:Lee:2 S003:Park:3 S010:Stu:1", rows());
    }

    @Test
    public void aRowTheDaoDoesNotFindRollsBackTheWholeSave() throws Exception {
        // The insert of S006 succeeds but the update of S999 changes no row, so the whole save,
        // including S006, must be rolled back.
        MockHttpServletRequest request = save("/ctx/demo.US00030.do", "insert", "S006", "Six", "6", "update", "S999", "None", "1");
        request.setSession(loggedIn("user01"));
        call(new MainServlet(), request);

        assertTrue(((String) request.getAttribute("strMessage")).contains("처리건수가없습니다"));
        assertEquals("S001:Kim:1 S002:Lee:2 S003:Park:3", rows());
    }

    @Test
    public void multipartSaveStoresTheFileAndTheRows() throws Exception {
        // The body carries the same fields as save() plus one file part whose name holds a Windows
        // path. The CRLF before the closing boundary belongs to the delimiter, not to the file.
        String strBody = "--XyZ\r\nContent-Disposition: form-data; name=\"strCommand\"\r\n\r\nsave\r\n"
                + "--XyZ\r\nContent-Disposition: form-data; name=\"strTarget\"\r\n\r\ntop\r\n"
                + "--XyZ\r\nContent-Disposition: form-data; name=\"TABLEID\"\r\n\r\nD,SUD010TL\r\n"
                + "--XyZ\r\nContent-Disposition: form-data; name=\"DCRUDTYPE\"\r\n\r\ninsert\r\n"
                + "--XyZ\r\nContent-Disposition: form-data; name=\"DKEYVALUE\"\r\n\r\nsud010_student_cd\r\n"
                + "--XyZ\r\nContent-Disposition: form-data; name=\"DKEYDATA\"\r\n\r\n*\r\n"
                + "--XyZ\r\nContent-Disposition: form-data; name=\"Dsud010_student_cd\"\r\n\r\nS007\r\n"
                + "--XyZ\r\nContent-Disposition: form-data; name=\"DSUD010_NM\"\r\n\r\n김철수\r\n"
                + "--XyZ\r\nContent-Disposition: form-data; name=\"attach\"; filename=\"C:\\docs\\upload-note.txt\"\r\n"
                + "Content-Type: text/plain\r\n\r\nline one\r\nline two\r\n--XyZ--\r\n";
        MockHttpServletRequest request = request("POST", "/ctx/demo.US00030.do");
        request.setContentType("multipart/form-data; boundary=XyZ");
        request.setContent(strBody.getBytes(StandardCharsets.UTF_8));
        request.setSession(loggedIn("user01"));
        // Only the last path element of the uploaded name is kept, under the upload directory
        // target. Deleting the file first stops a file from an earlier run from passing the check.
        File saved = new File("target", "upload-note.txt");
        saved.delete();
        call(new MainServlet(), request);

        // No year part was sent, so the year of S007 reads back as 0.
        assertEquals("S001:Kim:1 S002:Lee:2 S003:Park:3 S007:김철수:0", rows());
        // ISO-8859-1 maps each byte to one char, so this compares the stored bytes exactly.
        assertEquals("line one\r\nline two", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.ISO_8859_1));
    }

    @Test
    public void autolistReturnsTheRowsUnderTheAskedName() throws Exception {
        MockHttpServletRequest request = request("GET", "/ctx/demo.US00030.serv", "strCommand", "autolist", "strTarget", "top",
                "TABLEID", "D,SUD010TL");
        call(new ServiceServlet(), request);
        assertTrue(((String) request.getAttribute("reDiv")).contains("<mainlist>\n<list>\n<sud010_student_cd><![CDATA[S001]]>"));

        MockHttpServletRequest named = request("GET", "/ctx/demo.US00030.serv", "strCommand", "autolist", "strTarget", "top",
                "TABLEID", "D,SUD010TL", "D_INSTANSNAME", "students");
        call(new ServiceServlet(), named);
        assertTrue(((String) named.getAttribute("reDiv")).contains("<students>\n<list>"));
    }

    @Test
    public void autosqlReturnsOneBlockPerSqlIdAndRefusesARepeatedId() throws Exception {
        // Each _SQLID_ pairs with the _SQLTEXT_ at the same position, and its results are wrapped
        // in an element named by the id. The count column is written without CDATA, while the name
        // column is wrapped in CDATA.
        MockHttpServletRequest request = request("POST", "/ctx/demo.US00030.serv", "strCommand", "autosql", "strTarget", "top",
                "_SQLID_", "cnt", "_SQLTEXT_", "SELECT COUNT(*) AS CNT FROM SUD010TL",
                "_SQLID_", "old", "_SQLTEXT_", "SELECT SUD010_NM FROM SUD010TL WHERE SUD010_STUDENT_YEAR > 2");
        call(new ServiceServlet(), request);
        assertTrue(((String) request.getAttribute("reDiv")).contains(
                "<cnt>\n<list>\n<cnt>3</cnt>\n</list>\n</cnt>\n<old>\n<list>\n<sud010_nm><![CDATA[Park]]></sud010_nm>\n</list>\n</old>"));

        MockHttpServletRequest repeated = request("POST", "/ctx/demo.US00030.serv", "strCommand", "autosql", "strTarget", "top",
                "_SQLID_", "a", "_SQLTEXT_", "SELECT 1 FROM DUAL", "_SQLID_", "a", "_SQLTEXT_", "SELECT 2 FROM DUAL");
        call(new ServiceServlet(), repeated);
        assertTrue(((String) repeated.getAttribute("strMessage")).contains("sqlid가 중복되었습니다"));
    }

    @Test
    public void onePassSaveOfTheOlderTemplateSavesThroughTheDao() throws Exception {
        // US00031 saves an insert and a delete in a single pass through the DAO on the .serv path,
        // without a session.
        MockHttpServletRequest request = save("/ctx/demo.US00031.serv", "insert", "S008", "Old", "8", "delete", "S003", "", "");
        call(new ServiceServlet(), request);

        assertEquals("S001:Kim:1 S002:Lee:2 S008:Old:8", rows());

        // A table without rows comes first; a later row without a year takes none from the row before.
        MockHttpServletRequest next = save("/ctx/demo.US00031.serv", "insert", "S009", "Nine", "9");
        // setParameter replaces TABLEID with two entries. E has a key and keydata but no
        // ECRUDTYPE, so it has no rows to save.
        next.setParameter("TABLEID", "E,SUD010TL", "D,SUD010TL");
        next.addParameter("EKEYVALUE", "sud010_student_cd");
        next.addParameter("EKEYDATA", "*");
        // DSUD010_STUDENT_YEAR holds only one value, from S009, so row S011 has no year at its
        // position and is stored as NULL.
        next.addParameter("DCRUDTYPE", "insert");
        next.addParameter("Dsud010_student_cd", "S011");
        next.addParameter("DSUD010_NM", "Eleven");
        call(new ServiceServlet(), next);

        assertEquals("S001:Kim:1 S002:Lee:2 S008:Old:8 S009:Nine:9 S011:Eleven:0", rows());
    }
}
