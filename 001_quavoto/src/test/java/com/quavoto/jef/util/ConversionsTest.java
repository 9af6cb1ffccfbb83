/*
 * Checks the conversion helpers against fixed inputs. A fixed-width bank file is written with
 * EUC-KR byte widths, ConvertFile parses it into DataSets, and ConvertFile writes them back out.
 * The currency, date, string, number, HTML and DataSet helpers are then checked value by value.
 * The bank and output files live in a temporary folder for each test, and the date test changes
 * the JVM default time zone only inside a try block that restores it.
 */
package com.quavoto.jef.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.quavoto.jef.data.DataSet;
import com.quavoto.jef.exception.AppException;
import com.quavoto.jef.exception.DataTypeException;
import com.quavoto.jef.jndi.JNDIHelper;
import com.quavoto.util.CStringUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ConversionsTest {

    /**
     * Each test gets a fresh folder that is deleted afterwards, so file names can repeat between
     * tests.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** A field of the bank file: the text, padded to its width in EUC-KR bytes (Hangul takes two). */
    private static String field(String strValue, int intWidth) {
        StringBuilder sb = new StringBuilder(strValue);
        // Padding counts bytes, not characters: a two-syllable Hangul name is 4 bytes, so width 10
        // appends 6 spaces, and a value already at or past the width gets no spaces and is not
        // cut.
        for (int i = strValue.getBytes(java.nio.charset.Charset.forName("EUC-KR")).length; i < intWidth; i++) {
            sb.append(' ');
        }
        return sb.toString();
    }

    /**
     * Builds one 180-byte record: 32 header bytes (6+1+1+10+3+1+10) ending in the name, twenty
     * 7-byte fee fields, then the 8-digit date; only fee field 0 and fee field 18 carry the given
     * amounts, and the rest hold "0".
     */
    private static String bankLine(String strName, String strAdmissFee, String strRealFee) {
        StringBuilder sb = new StringBuilder("BANK01" + "1" + "2" + field("2024123456", 10) + "D01" + "3" + field(strName, 10));
        for (int i = 0; i < 20; i++) {
            sb.append(field(i == 0 ? strAdmissFee : i == 18 ? strRealFee : "0", 7));
        }
        return sb.append("20240305").toString();
    }

    @Test
    public void bankFileIsReadWhateverTheNameLengthAndDataSetsAreWrittenOut() throws Exception {
        File bank = folder.newFile("bank.txt");
        try (PrintWriter pw = new PrintWriter(new FileWriter(bank))) {
            // Names of 2, 3 and 4 Hangul syllables fill 4, 6 and 8 of the name's 10 bytes, so the
            // parser has to split by byte offset whatever padding follows.
            pw.println(bankLine("이순", "1000", "900"));
            pw.println(bankLine("홍길동", "2000", "1800"));
            pw.println(bankLine("남궁민수", "3000", "2700"));
        }
        // The result is a List holding one DataSet per line, with the padding removed from each
        // field.
        List rows = (List) ConvertFile.doConvertData(bank.getPath());

        assertEquals(3, rows.size());
        String[][] expected = {{"이순", "1000", "900"}, {"홍길동", "2000", "1800"}, {"남궁민수", "3000", "2700"}};
        for (int i = 0; i < 3; i++) {
            DataSet row = (DataSet) rows.get(i);
            assertEquals("BANK01", row.getString("strRegisterBank"));
            assertEquals("2024123456", row.getString("strStudentCd"));
            assertEquals("D01", row.getString("strDeptCd"));
            assertEquals(expected[i][0], row.getString("strStudentNm"));
            assertEquals(expected[i][1], row.getString("strAdmissFee"));
            assertEquals("0", row.getString("strSchoolFee"));
            assertEquals(expected[i][2], row.getString("strRealFee"));
            // The check uses endsWith rather than equals because the stored date may hold more
            // than the 8 digits written.
            assertTrue(row.getString("strRegisterDt").endsWith("20240305"));
        }
        // A path that does not exist yields an empty list instead of an exception.
        assertEquals(0, ((List) ConvertFile.doConvertData(new File(folder.getRoot(), "none.txt").getPath())).size());

        DataSet row = (DataSet) rows.get(0);
        // doConvertFile reads fields that the bank parser never sets, so they are added by hand.
        row.put("strSmt", "1st");
        row.put("strStudentFee", "900");
        row.put("strKisungFee", "5");
        File out = new File(folder.getRoot(), "out.txt");
        // "1" means the rows were written; the output line begins with the student code.
        assertEquals("1", ConvertFile.doConvertFile(Arrays.asList(row), out.getPath()));
        String strLine = new String(Files.readAllBytes(out.toPath())).trim();
        assertTrue(strLine, strLine.startsWith("2024123456"));
        // The expected fragment fixes the exact byte layout after the name, so any change to field
        // order or width shows up here.
        assertTrue(strLine, strLine.contains("이순0000000D0130011111000   0      5      1005"));
        // Fee sums of other widths keep the record width; a row without its semester is not saved.
        DataSet wide = new DataSet();
        wide.putAll(row);
        wide.put("strKisungFee", "100000");
        // The second row carries a six-digit fee; equal line lengths show that the record stays
        // fixed-width.
        assertEquals("1", ConvertFile.doConvertFile(Arrays.asList(row, wide), out.getPath()));
        List lines = Files.readAllLines(out.toPath());
        assertEquals(((String) lines.get(0)).length(), ((String) lines.get(1)).length());
        // This parsed row lacks strSmt, so nothing is written and "0" comes back.
        assertEquals("0", ConvertFile.doConvertFile(Arrays.asList(rows.get(1)), out.getPath()));
        // cropByte also counts bytes: "가나" is 4 bytes, so asking for 6 from offset 0 returns the
        // whole string instead of failing.
        assertEquals("가나", ConvertFile.cropByte("가나", 0, 6));
        // A target inside a missing directory returns "2", a code distinct from the "0" of a
        // skipped row.
        assertEquals("2", ConvertFile.doConvertFile(Arrays.asList(row), new File(folder.getRoot(), "no/dir.txt").getPath()));
    }

    @Test
    public void wonAmountsReadInKorean() {
        ConvertCurrency currency = new ConvertCurrency();
        assertEquals("칠원", currency.changeWonToKorean(7));
        assertEquals("삼천오십원", currency.changeWonToKorean(3050));
        assertEquals("일만이천삼백사십오원", currency.changeWonToKorean(12345));
        // An empty middle group prints nothing, so 100005000 has no 만 unit, and 1234567890 keeps
        // the 일 before 십.
        assertEquals("일억오천원", currency.changeWonToKorean(100005000L));
        assertEquals("일십이억삼천사백오십육만칠천팔백구십원", currency.changeWonToKorean(1234567890L));
    }

    @Test
    public void datesCalendarsAndIntervals() throws Exception {
        // getToday uses slashes, while getLocalDateTime takes its pattern as an argument.
        assertEquals(new SimpleDateFormat("yyyy/MM/dd").format(new Date()), DateUtil.getToday());
        assertEquals(new SimpleDateFormat("yyyyMMdd").format(new Date()), Util.getLocalDateTime("yyyyMMdd"));
        // Each row is one week of seven day numbers, with 0 for cells outside the month; 1
        // February 2024 was a Thursday and sits at index 4, so weeks start on Sunday, and the
        // leap-year 29th ends the fifth row.
        int[][] february = DateUtil.getCalendar(2024, 2);
        assertArrayEquals(new int[] {0, 0, 0, 0, 1, 2, 3}, february[0]);
        assertArrayEquals(new int[] {25, 26, 27, 28, 29, 0, 0}, february[4]);
        // The interval is the second date minus the first, in days; dashed input also works, and 1
        // March back to 28 February 2024 gives -2 because of the 29th.
        assertEquals(4, DateUtil.getDayInterval("20240301", "20240305"));
        assertEquals(-2, DateUtil.getDayInterval("2024-03-01", "2024-02-28"));
        SimpleDateFormat ymd = new SimpleDateFormat("yyyyMMdd HH:mm:ss");
        for (String strDate : new String[] {"20240305", "2024-03-05", "2024/03/05"}) {
            // All three separators parse to the same date at midnight.
            assertEquals("20240305 00:00:00", ymd.format(DateUtil.toDate(strDate)));
        }
        // The default zone is JVM-wide, so it is saved and restored in finally; setting it to UTC
        // makes the check show that the KST helpers apply +09:00 themselves rather than taking the
        // host's zone.
        TimeZone defaultZone = TimeZone.getDefault();
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
            SimpleDateFormat kst = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            kst.setTimeZone(TimeZone.getTimeZone("GMT+09:00"));
            // Only the first 16 characters, up to the minute, are compared, since seconds can
            // change between the two reads.
            assertEquals(kst.format(new Date()), Util.getKSTDateTime().substring(0, 16));
            assertEquals(kst.format(new Date()).substring(0, 10), Util.getKSTDate());
        } finally {
            TimeZone.setDefault(defaultZone);
        }
    }

    @Test
    public void textAndNumberHelpers() throws Exception {
        JNDIHelper.initContext(false);
        // StringUtil.replaceString takes (source, from, to) while Util.replaceString takes (from,
        // to, source); both replace every occurrence.
        assertEquals("bANANa", StringUtil.replaceString("banana", "an", "AN"));
        assertEquals("bbnbnb", Util.replaceString("a", "b", "banana"));
        assertEquals("&lt;a &quot;b&quot;&gt;", StringUtil.toInputText("<a \"b\">"));
        // splitString keeps the empty field between two commas, and separateString drops it.
        assertArrayEquals(new String[] {"a", "", "b"}, StringUtil.splitString("a,,b", ","));
        assertArrayEquals(new String[] {"a", "b"}, StringUtil.separateString("a,,b", ","));
        Tokenizer tokenizer = new Tokenizer("a,,b", ",");
        // Tokenizer counts and returns the empty token as well.
        assertEquals(3, tokenizer.countTokens());
        List tokens = new ArrayList();
        while (tokenizer.hasMoreTokens()) {
            tokens.add(tokenizer.nextToken());
        }
        assertEquals(Arrays.asList("a", "", "b"), tokens);
        Tokenizer looped = new Tokenizer("a,,b", ",");
        tokens.clear();
        // After the last token, nextToken returns null, which ends this loop; the size check caps
        // the loop at five tokens.
        for (String strToken; (strToken = looped.nextToken()) != null && tokens.size() < 5; ) {
            tokens.add(strToken);
        }
        assertEquals(Arrays.asList("a", "", "b"), tokens);
        // cut counts Hangul as 2 and ASCII as 1, keeps only whole characters within the limit, and
        // appends "..." only when something was dropped: "가나다라마" at 5 keeps 4 bytes because the
        // third syllable would make 6.
        assertEquals("가나...", CStringUtil.cut("가나다라마", 5));
        assertEquals("ab", CStringUtil.cut("ab", 4));
        assertEquals("abcd...", CStringUtil.cut("abcde", 4));
        assertEquals("가나...", CStringUtil.cut("가나다", 4));
        assertEquals("abcd...", CStringUtil.cut("abcdef", 4));
        // The value is laid over the template from the right or the left, and the remaining
        // template characters fill the rest; a value longer than the template raises an
        // AppException carrying screen key "FRAME".
        assertEquals("00042", StringFormat.format("00000", "42", StringFormat.RIGHT));
        assertEquals("42___", StringFormat.format("_____", "42", StringFormat.LEFT));
        try {
            StringFormat.format("000", "12345", StringFormat.RIGHT);
            fail();
        } catch (AppException e) {
            assertEquals("The value is longer than its format.", e.getMessage());
            assertEquals("FRAME", e.getScreenKey());
        }
        // Integer digits are grouped by commas in threes, the fraction is kept as given, and the
        // sign comes before the grouping.
        assertEquals("1,234,567", NumFormat.format(1234567));
        assertEquals("1,234.567", NumFormat.format(1234.567));
        assertEquals("-1,234", NumFormat.format(-1234L));
        // The apostrophe becomes the numeric reference &#039;.
        assertEquals("&lt;b&gt;&amp;&#039;&quot;", HtmlUtil.translate("<b>&'\""));
        // Page 13 is bold and unlinked while its neighbours are doPage links; Next targets 21, the
        // first page after the block of ten that holds 13.
        String strNavigation = HtmlUtil.getPageNavigation(13, 25, 10);
        assertTrue(strNavigation, strNavigation.contains("[<A HREF=\"JavaScript:doPage(12)\" class=\"light\">12</A>][<B class=\"title\">13</B>]"));
        assertTrue(strNavigation, strNavigation.contains("doPage(21)\" class=\"light\">Next</A>]"));
    }

    @Test
    public void dataSetConvertsBetweenStoredTypes() throws Exception {
        DataSet dataSet = new DataSet();
        dataSet.put("dbl", 2.9);
        dataSet.put("txt", "42");
        dataSet.put("flag", "TRUE");
        dataSet.put("list", new ArrayList());
        // The getters convert what is stored: a double truncates to the int 2 yet reads as the
        // string "2.9", a numeric string parses to long and double, and "TRUE" reads as true.
        assertEquals(2, dataSet.getInt("dbl"));
        assertEquals("2.9", dataSet.getString("dbl"));
        assertEquals(42L, dataSet.getLong("txt"));
        assertEquals(42.0, dataSet.getDouble("txt"), 0);
        assertTrue(dataSet.getBoolean("flag"));
        // A missing key gives "" or 0 rather than null or an exception.
        assertEquals("", dataSet.getString("missing"));
        assertEquals(0, dataSet.getInt("missing"));
        try {
            // A stored value that no getter can convert, here a list, raises DataTypeException.
            dataSet.getInt("list");
            fail();
        } catch (DataTypeException e) {
            assertEquals("Wrong instance type", e.getMessage());
        }
    }
}
