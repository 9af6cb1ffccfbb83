/*
 * Builds XML text with Repeater, Record, Selector, MapElement, ListElement and the node classes,
 * and compares each toString output exactly, newlines included. Rows come from maps, from a
 * BaseResultSet, or from a plain JDBC ResultSet over an in-memory H2 database. Encoder decides for
 * each value whether the text is left alone, escaped or wrapped in CDATA.
 */
package com.quavoto.xml;

import static org.junit.Assert.assertEquals;

import com.quavoto.jef.db.BaseResultSet;
import com.quavoto.jef.jndi.JNDIHelper;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

public class XmlBuildersTest {

    @BeforeClass
    public static void loadSettings() {
        // initContext runs once, before any test in the class.
        JNDIHelper.initContext(false);
    }

    /**
     * LinkedHashMap keeps the column order that the expected strings depend on; the first row
     * holds XML special characters and the second holds none.
     */
    private static List rows() {
        List rows = new ArrayList();
        Map first = new LinkedHashMap();
        first.put("cd", "A&1");
        first.put("nm", "<Kim>");
        rows.add(first);
        Map second = new LinkedHashMap();
        second.put("cd", "B2");
        second.put("nm", "Lee");
        rows.add(second);
        return rows;
    }

    @Test
    public void repeaterWritesListsInTagAttributeAndDelimitedStylesWithNesting() throws Exception {
        // OPTION wraps only values with special characters in CDATA, so the first row is wrapped
        // and the second is plain.
        Repeater outer = new Repeater("rows", Encoder.OPTION);
        outer.store(rows());
        List children = new ArrayList();
        Map child = new LinkedHashMap();
        child.put("sub", "x");
        children.add(child);
        // store returns the Repeater itself, so it can be chained; appendChild(1, …) nests the
        // child inside the second row, just before that row's closing tag.
        outer.appendChild(1, new Repeater("inner", Encoder.SIMPLE).store(children));
        assertEquals("<rows>\n<row>\n<cd><![CDATA[A&1]]></cd>\n<nm><![CDATA[<Kim>]]></nm>\n</row>\n"
                + "<row>\n<cd>B2</cd>\n<nm>Lee</nm>\n<inner>\n<row>\n<sub>x</sub>\n</row>\n</inner></row>\n</rows>", outer.toString());

        // ATTR writes each row's values as TEXT-escaped attributes on a self-closing row element.
        Repeater attributes = new Repeater("rows", Encoder.TEXT, Repeater.ATTR);
        attributes.store(rows());
        assertEquals("<rows>\n<row cd=\"A&amp;1\" nm=\"&lt;Kim&gt;\" />\n<row cd=\"B2\" nm=\"Lee\" />\n</rows>", attributes.toString());
        // Once row 0 has a child, it becomes an open element holding that child, while the other
        // row stays self-closing.
        attributes.appendChild(0, new Repeater("inner", Encoder.SIMPLE).store(children));
        assertEquals("<rows>\n<row cd=\"A&amp;1\" nm=\"&lt;Kim&gt;\">\n<inner>\n<row>\n<sub>x</sub>\n</row>\n</inner></row>\n"
                + "<row cd=\"B2\" nm=\"Lee\" />\n</rows>", attributes.toString());

        // The fourth argument packs every row into one row element: the values are joined by the
        // column and row delimiters inside a single CDATA block, with column and row counts and
        // each column name followed by ";".
        Repeater delimited = new Repeater("rows", Encoder.CDATA, Repeater.TAG, true);
        delimited.store(rows());
        assertEquals("<rows><row columnDelimiter=\"@$@\" rowDelimiter=\"@#@\" columns=\"2\" rows=\"2\" columnNames=\"cd;nm;\">"
                + "<![CDATA[A&1@$@<Kim>@#@B2@$@Lee]]></row></rows>", delimited.toString());
    }

    @Test
    public void repeaterStoresBaseResultSetsAndResultSets() throws Exception {
        // Oracle mode accepts VARCHAR2 and NUMBER, and the in-memory database goes away when the
        // connection closes.
        try (Connection conn = DriverManager.getConnection("jdbc:h2:mem:xml;MODE=Oracle", "sa", "")) {
            conn.createStatement().execute("CREATE TABLE T (CD VARCHAR2(5), AMT NUMBER(5))");
            conn.createStatement().execute("INSERT INTO T VALUES ('a', 10), ('b', 20)");
            // The third argument names each row element list instead of row.
            Repeater fromBase = new Repeater("base", "", "list");
            fromBase.store(new BaseResultSet(conn.createStatement().executeQuery("SELECT CD, AMT FROM T ORDER BY CD")));
            ResultSet rs = conn.createStatement().executeQuery("SELECT CD, COUNT(*) FROM T GROUP BY CD ORDER BY CD");
            Repeater fromJdbc = new Repeater("jdbc", Encoder.SIMPLE).store(rs);

            // Column names come out in lowercase.
            assertEquals("<base>\n<list>\n<cd>a</cd>\n<amt>10</amt>\n</list>\n<list>\n<cd>b</cd>\n<amt>20</amt>\n</list>\n</base>",
                    fromBase.toString());
            // The COUNT(*) column is written as col2, after its position.
            assertEquals("<jdbc>\n<row>\n<cd>a</cd>\n<col2>1</col2>\n</row>\n<row>\n<cd>b</cd>\n<col2>1</col2>\n</row>\n</jdbc>",
                    fromJdbc.toString());
        }
    }

    @Test
    public void documentHoldsSelectorRecordMapAndListElements() throws Exception {
        // Selector writes each key and value pair as an item with a label and a value.
        Selector selector = new Selector("dept");
        selector.put("01", "Sales");
        Record record = new Record("user", Encoder.TEXT);
        // Record writes the columns of its single stored row, TEXT-escaped.
        record.store(rows().subList(0, 1));
        MapElement map = new MapElement("codes");
        // MapElement wraps each node in an entry holding the key and the value; TextNode escapes
        // its text.
        map.put("a", new TextNode("t", "", "v<1>"));
        ListElement list = new ListElement("notes");
        // ListElement wraps each node in its own entry, and CDataNode keeps its text raw inside
        // CDATA.
        list.add(new SimpleNode("s", "", "1"));
        list.add(new CDataNode("c", "", "x & y"));
        XTMDocument doc = new XTMDocument();
        doc.setAttribute("message", "ok");
        doc.appendChild(selector);
        doc.appendChild(record);
        doc.appendChild(map);
        doc.appendChild(list);

        // The document adds an EUC-KR XML declaration and a root element with an empty xmlns and
        // the attributes set on it, then writes each child in the order appended.
        assertEquals("<?xml version=\"1.0\" encoding=\"EUC-KR\"?>\n<root xmlns=\"\" message=\"ok\">\n"
                + "<dept>\n<item>\n<label>01</label>\n<value>Sales</value>\n</item>\n</dept>\n"
                + "<user>\n<cd>A&amp;1</cd>\n<nm>&lt;Kim&gt;</nm>\n</user>\n"
                + "<codes>\n<entry>\n<key>a</key>\n<value>\n<t>v&lt;1&gt;</t>\n</value>\n</entry>\n</codes>\n"
                + "<notes>\n<entry>\n<s>1</s>\n</entry>\n<entry>\n<c><![CDATA[x & y]]></c>\n</entry>\n</notes>\n</root>\n",
                doc.toString());
    }

    @Test
    public void encoderModes() {
        String strSpecial = "& < > \" '";
        // SIMPLE leaves text unchanged, TEXT also turns each space into &#32;, CDATA always wraps,
        // and OPTION wraps only text that contains special characters.
        assertEquals(strSpecial, Encoder.encode(strSpecial, Encoder.SIMPLE));
        assertEquals("&amp;&#32;&lt;&#32;&gt;&#32;&quot;&#32;&#039;", Encoder.encode(strSpecial, Encoder.TEXT));
        assertEquals("<![CDATA[" + strSpecial + "]]>", Encoder.encode(strSpecial, Encoder.CDATA));
        assertEquals("<![CDATA[" + strSpecial + "]]>", Encoder.encode(strSpecial, Encoder.OPTION));
        assertEquals("plain", Encoder.encode("plain", Encoder.OPTION));
        // null encodes to "".
        assertEquals("", Encoder.encode(null, Encoder.TEXT));
    }
}
