/*
 * Checks BaseProperties loading and saving, BasePropertyManager starting while JNDI is torn down,
 * and the SQL text helpers in DAO, BaseTopComponent, SqlUtil and Util. The file tests work only in
 * a TemporaryFolder, and the manager test puts system.path back and sets JNDI up again before it
 * ends.
 */
package com.quavoto.jef.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.quavoto.jef.dao.DAO;
import com.quavoto.jef.jndi.JNDIHelper;
import com.quavoto.jef.util.SqlUtil;
import com.quavoto.jef.util.Util;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PropertiesAndSqlTextTest {

    /**
     * JUnit makes a fresh folder for each test and deletes it afterwards, so the tests' files
     * never collide.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void basePropertiesLoadSaveAndLeaveHiddenKeysOut() throws Exception {
        File source = folder.newFile("in.properties");
        // The input mixes a comment, a value that has '=' and '?' in it, a number, a line without
        // '=', and a hidden key.
        Files.write(source.toPath(), "# comment\nurl=jdbc:x?a=b\nsize=20\nnoequals\ndb.hiden.pw=secret\n".getBytes(StandardCharsets.ISO_8859_1));
        BaseProperties props = new BaseProperties();
        props.loadFromFile(source.getPath());

        assertEquals("jdbc:x?a=b", props.getString("url"));
        assertEquals(20, props.getInt("size"));
        // Three entries means the comment and the line without '=' were both skipped; the url
        // value keeps everything after its first '='.
        assertEquals(3, props.size());
        // A blank value is refused by putNoNull, and setValue succeeds only for a key that already
        // exists.
        assertFalse(props.putNoNull("size", " "));
        assertTrue(props.setValue("size", "30"));
        assertFalse(props.setValue("missing", "1"));

        File saved = folder.newFile("saved.properties");
        props.saveToFile(saved.getPath());
        BaseProperties reloaded = new BaseProperties();
        reloaded.loadFromFile(saved.getPath());
        // saveToFile writes every key, the hidden one included, as the reload shows.
        assertEquals("secret", reloaded.getString("db.hiden.pw"));
        assertEquals(30, reloaded.getInt("size"));

        File visible = folder.newFile("visible.properties");
        props.saveToFileExceptHidden(visible.getPath());
        String strVisible = new String(Files.readAllBytes(visible.toPath()), StandardCharsets.ISO_8859_1);
        // Each entry in the saved file ends with "\n\r", so the check includes those two
        // characters.
        assertTrue(strVisible.contains("size=30\n\r") && strVisible.contains("url=jdbc:x?a=b"));
        assertFalse(strVisible.contains("secret"));
    }

    @Test
    public void propertyManagerReadsCommonPropertiesBeforeTheJndiSettingsAreLoaded() throws Exception {
        // JNDI is torn down first, so the manager must find its settings without it.
        JNDIHelper.destroyContext();
        BasePropertyManager.init();

        BaseProperties main = BasePropertyManager.getInstance().getPropertyInstance();
        assertEquals("jef", main.getProperty("system.name"));
        assertEquals(20, main.getInt("page.size"));
        // A reload that cannot read the file keeps the settings it had.
        String strPath = main.getString("system.path");
        // Points system.path at a name in the temporary folder that does not exist, so the reload
        // cannot read its file.
        main.setProperty("system.path", new File(folder.getRoot(), "none").getPath());
        BasePropertyManager.getInstance().reLoad();
        assertEquals("jef", BasePropertyManager.getInstance().getPropertyInstance().getProperty("system.name"));
        // system.path is put back so that later tests see the setting they expect.
        main.setProperty("system.path", strPath);
        JNDIHelper.initContext(false);
        // Once JNDI is set up again, a name that was never bound looks up as null rather than
        // throwing.
        assertNull(JNDIHelper.lookup("short"));
    }

    @Test
    public void sqlTextHelpersQuoteAndReplaceNulls() {
        DAO dao = new DAO() {};
        // Each single quote is doubled and the result is wrapped in quotes: "O'Neil" becomes
        // 'O''Neil'.
        assertEquals("'O''Neil'", dao.genQuote("O'Neil"));
        assertEquals("'it''s ''x'''", dao.genQuote("it's 'x'"));
        assertEquals("''''", dao.genQuotepri("'"));
        // An empty value becomes the bare SQL word null, and a value with the "__SQL__" prefix
        // goes out as its raw text, here SYSDATE.
        assertEquals("null", dao.genQuote(""));
        assertEquals("SYSDATE", dao.genQuote("__SQL__SYSDATE"));
        assertEquals("", dao.checkNull(null));
        // A blank value for a LIKE clause becomes "%", which matches anything.
        assertEquals("%", dao.checkNull2Like(" "));
        assertEquals("null", dao.setNull(""));
        assertEquals("김", DAO.kor("김"));

        JNDIHelper.initContext(false);
        BaseTopComponent component = new BaseTopComponent();
        assertEquals("'O''Neil'", component.genQuote("O'Neil"));
        assertEquals("null", component.setNull(""));
        assertEquals("%", component.checkLike(null));
        assertEquals("0", component.checkNumNull(""));
        assertEquals("김", BaseTopComponent.toDB("김"));
        char[] chars = new char[2500];
        Arrays.fill(chars, 'a');
        // cutString with 3 always gives three entries. 2500 chars give a 2000-char piece, a
        // 500-char piece and " ", while exactly 2000 chars give the full piece, "" and " ".
        assertEquals(Arrays.asList(new String(chars, 0, 2000), new String(chars, 0, 500), " "),
                BaseTopComponent.cutString(new String(chars), 3));
        assertEquals(Arrays.asList(new String(chars, 0, 2000), "", " "), BaseTopComponent.cutString(new String(chars, 0, 2000), 3));
        // 1400 Korean characters take more than 2000 bytes in a multibyte charset. Every piece
        // must stay within 2000 bytes and the joined pieces must equal the input, so the split is
        // by bytes and loses no character.
        char[] korean = new char[1400];
        Arrays.fill(korean, '가');
        StringBuilder joined = new StringBuilder();
        for (Object piece : BaseTopComponent.cutString(new String(korean), 0)) {
            assertTrue(((String) piece).getBytes().length <= 2000);
            joined.append(piece);
        }
        assertEquals(new String(korean), joined.toString());

        assertEquals("it''s", SqlUtil.translate("it's"));
        assertEquals("'a''b'", Util.addQuote("a'b"));
        assertEquals("%ab%", Util.addLike("ab"));
        assertEquals("'%ab%'", Util.addQLike("ab"));
        assertEquals("-", Util.fixNull(null, "-"));
        assertEquals("", Util.fixNull(null));
    }
}
