/*
 * Renders pages from the html, item, paging and repeater tag handlers into one fresh Jasper page
 * context per test, then asserts on the whole text of the response. Button and title templates
 * come from JNDI names bound once for the class. Nested tags get their parent through Body.render,
 * as in a compiled JSP. Several tests render the same handler object twice, as a container that
 * pools handlers would, and check that nothing from the first use shows up in the second.
 */
package com.quavoto.jef.taglib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quavoto.jef.data.DataSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.naming.InitialContext;
import javax.servlet.http.HttpServlet;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyTag;
import javax.servlet.jsp.tagext.IterationTag;
import javax.servlet.jsp.tagext.Tag;

import org.apache.jasper.runtime.JspFactoryImpl;
import org.eclipse.jetty.jndi.NamingUtil;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletConfig;

/**
 * Drives the tag handlers as a compiled JSP does (Jasper's page context, pushBody for buffered
 * bodies, doAfterBody loops) and reads what the page wrote.
 */
public class TagLibraryTest {

    /**
     * The JSP text between a tag's start and end; it is given the enclosing tag so nested tags can
     * be handed that tag as their parent.
     */
    interface Body {
        void render(Tag parent) throws Exception;
    }

    private PageContext pc;
    private MockHttpServletResponse response;

    @BeforeClass
    public static void bindTemplates() throws Exception {
        InitialContext ic = new InitialContext();
        // The handlers fill these placeholders: with the test request, ${contextpath} becomes
        // /ctx, ${href} becomes the href attribute and ${body} becomes the tag's body text.
        NamingUtil.bind(ic, "java:comp/env/html.button.enable", "<a href=\"${contextpath}/${href}\">${body}</a>");
        // The disabled button is drawn with this template, and its body text takes the ${title}
        // place, so "Save" prints as <span>Save</span>.
        NamingUtil.bind(ic, "java:comp/env/html.button.disable", "<span>${title}</span>");
        NamingUtil.bind(ic, "java:comp/env/html.title", "<h1>${body}</h1>");
    }

    /**
     * A new request, response and page context for every test, so page() returns only what that
     * test wrote.
     */
    @Before
    public void newPage() throws Exception {
        HttpServlet servlet = new HttpServlet() {};
        servlet.init(new MockServletConfig());
        MockHttpServletRequest request = new MockHttpServletRequest("GET", "/ctx/page.jsp");
        request.setContextPath("/ctx");
        response = new MockHttpServletResponse();
        // An 8192-character buffer with autoflush on and a session; no error page is given.
        pc = new JspFactoryImpl().getPageContext(servlet, request, response, null, true, 8192, true);
    }

    private String page() throws Exception {
        // The JspWriter buffers its text, so it is flushed before the response is read, or the
        // most recent output would be missing.
        pc.getOut().flush();
        return response.getContentAsString();
    }

    private void print(String strText) throws Exception {
        pc.getOut().print(strText);
    }

    /**
     * Calls the handler in the order a compiled JSP does: page context and parent, doStartTag,
     * then a pushed body and doInitBody when the tag asks for buffering, the body repeated while
     * doAfterBody asks for it, popBody, and finally doEndTag.
     */
    private void run(Tag parent, Tag tag, Body body) throws Exception {
        tag.setPageContext(pc);
        tag.setParent(parent);
        int intResult = tag.doStartTag();
        if (intResult != Tag.SKIP_BODY) {
            // Only a BodyTag that returns EVAL_BODY_BUFFERED gets its own body buffer; any other
            // tag's body writes straight into the enclosing writer.
            boolean blnBuffered = intResult == BodyTag.EVAL_BODY_BUFFERED && tag instanceof BodyTag;
            if (blnBuffered) {
                ((BodyTag) tag).setBodyContent(pc.pushBody());
                ((BodyTag) tag).doInitBody();
            }
            // The body runs at least once, and again only while an iteration tag's doAfterBody
            // returns EVAL_BODY_AGAIN.
            do {
                if (body != null) {
                    body.render(tag);
                }
            } while (tag instanceof IterationTag && ((IterationTag) tag).doAfterBody() == IterationTag.EVAL_BODY_AGAIN);
            if (blnBuffered) {
                // popBody puts back the enclosing writer; text left in the tag's own buffer
                // reaches the page only if the tag wrote it out.
                pc.popBody();
            }
        }
        // doEndTag runs even when doStartTag skipped the body, as in a JSP page.
        tag.doEndTag();
    }

    /**
     * Three DataSet rows whose year values 1, 2 and 6 give a sum of 9, an average of 3, a maximum
     * of 6 and a minimum of 1 in the repeater test.
     */
    private static List rows() {
        List rows = new ArrayList();
        String[][] data = {{"S001", "Kim", "1"}, {"S002", "Lee", "2"}, {"S003", "Park", "6"}};
        for (String[] row : data) {
            DataSet dataSet = new DataSet();
            dataSet.put("cd", row[0]);
            dataSet.put("nm", row[1]);
            dataSet.put("year", Integer.parseInt(row[2]));
            rows.add(dataSet);
        }
        return rows;
    }

    /**
     * A fixed first option with an empty value, then one option per row using cd as its value and
     * nm as its text; the row whose value is S002 is marked selected and the row whose text
     * matches the disabled text is marked disabled.
     */
    private void renderSelect(final com.quavoto.jef.taglib.html.SelectTag select, List rows) throws Exception {
        select.setId("student");
        select.setType("DataSet");
        select.setSrc(rows);
        run(null, select, parent -> {
            com.quavoto.jef.taglib.html.OptionTag option = new com.quavoto.jef.taglib.html.OptionTag();
            option.setLocation("first");
            option.setValue("");
            option.setText("(choose)");
            run(parent, option, null);
            com.quavoto.jef.taglib.html.OptionsTag options = new com.quavoto.jef.taglib.html.OptionsTag();
            options.setValueid("cd");
            options.setTextid("nm");
            options.setSelectedvalue("S002");
            options.setDisabledtext("Park");
            run(parent, options, null);
        });
    }

    @Test
    public void htmlTagsBuildTheSelectAndFillTheTemplates() throws Exception {
        renderSelect(new com.quavoto.jef.taglib.html.SelectTag(), rows());
        com.quavoto.jef.taglib.html.ButtonTag button = new com.quavoto.jef.taglib.html.ButtonTag();
        button.setHref("list.do");
        run(null, button, parent -> print("List"));
        com.quavoto.jef.taglib.html.ButtonTag disabled = new com.quavoto.jef.taglib.html.ButtonTag();
        disabled.setDisabled("true");
        run(null, disabled, parent -> print("Save"));
        run(null, new com.quavoto.jef.taglib.html.TitleTag(), parent -> print("Students"));
        com.quavoto.jef.taglib.html.ContextTag context = new com.quavoto.jef.taglib.html.ContextTag();
        context.setId("path");
        run(null, context, null);
        com.quavoto.jef.taglib.html.DisplayTag display = new com.quavoto.jef.taglib.html.DisplayTag();
        display.setVisible("false");
        display.setAlt("hidden");
        run(null, display, parent -> print("shown"));

        // The enabled button's href joins the context path and list.do; the context tag prints
        // /ctx; the display tag with visible false prints its alt text instead of its body.
        assertEquals("<SELECT name=\"student\" id=\"student\"><OPTION value=\"\">(choose)</OPTION>"
                + "<OPTION value=\"S001\">Kim</OPTION><OPTION value=\"S002\" selected=\"true\">Lee</OPTION>"
                + "<OPTION value=\"S003\" disabled=\"true\">Park</OPTION></SELECT>"
                + "<a href=\"/ctx/list.do\">List</a><span>Save</span><h1>Students</h1>/ctxhidden", page());
        // The context tag also stores the context path as a page attribute under its id.
        assertEquals("/ctx", pc.getAttribute("path"));
    }

    /** A plain bean row, read through its getters. */
    public static class Student {
        public String getCd() {
            return "S1";
        }

        public String getNm() {
            return "Kim";
        }

        public Integer getYear() {
            return 4;
        }
    }

    @Test
    public void pooledHtmlAndPagingTagsTakeEachUsesAttributesAndBeanRows() throws Exception {
        com.quavoto.jef.taglib.html.SelectTag select = new com.quavoto.jef.taglib.html.SelectTag();
        // The same select is rendered twice; the second render has no disabled attribute, so
        // turning it back to false leaves no trace of the first render.
        select.setDisabled("true");
        select.setMultiple("false");
        // With an empty list even the fixed first option is left out, and only the bare SELECT is
        // written.
        renderSelect(select, Collections.EMPTY_LIST);
        select.setDisabled("false");
        renderSelect(select, Collections.EMPTY_LIST);
        print("|");
        com.quavoto.jef.taglib.html.SelectTag beans = new com.quavoto.jef.taglib.html.SelectTag();
        beans.setId("bean");
        // With a class name as the type, rows are read through that class's getters, so getCd and
        // getNm give the option value and text.
        beans.setType(Student.class.getName());
        beans.setSrc(Arrays.asList(new Student()));
        run(null, beans, parent -> {
            com.quavoto.jef.taglib.html.OptionsTag options = new com.quavoto.jef.taglib.html.OptionsTag();
            options.setValueid("cd");
            options.setTextid("nm");
            run(parent, options, null);
        });
        print("|");
        final com.quavoto.jef.taglib.paging.CurrentTag current = new com.quavoto.jef.taglib.paging.CurrentTag();
        // One CurrentTag object serves both runs: with visible false it prints nothing, and with
        // visible true it prints the only page, [1].
        for (String strVisible : new String[] {"false", "true"}) {
            com.quavoto.jef.taglib.paging.SourceTag paging = new com.quavoto.jef.taglib.paging.SourceTag();
            paging.setId("p");
            paging.setTotal("1");
            current.setVisible(strVisible);
            run(null, paging, parent -> run(parent, current, p -> print("[" + pc.getAttribute("p") + "]")));
        }

        assertEquals("<SELECT name=\"student\" id=\"student\" disabled=\"true\"></SELECT>"
                + "<SELECT name=\"student\" id=\"student\"></SELECT>|"
                + "<SELECT name=\"bean\" id=\"bean\"><OPTION value=\"S1\">Kim</OPTION></SELECT>|[1]", page());
    }

    /**
     * The select and paging handlers are reused across two renders; the page must end with the
     * empty select and no page numbers at all for a total of 0.
     */
    @Test
    public void pooledSelectAndPagingWriteNothingStaleForEmptyInput() throws Exception {
        com.quavoto.jef.taglib.html.SelectTag select = new com.quavoto.jef.taglib.html.SelectTag();
        com.quavoto.jef.taglib.paging.SourceTag paging = new com.quavoto.jef.taglib.paging.SourceTag();
        renderSelect(select, rows());
        paging.setId("p");
        paging.setTotal("3");
        // With a total of 3 the paging source runs its body once per page and puts the number
        // under the attribute named by its id, giving [1][2][3].
        run(null, paging, parent -> print("[" + pc.getAttribute("p") + "]"));
        print("|");
        // The same page goes on: the buffers the handlers used are reused for the title.
        run(null, new com.quavoto.jef.taglib.html.TitleTag(), parent -> print("Students"));
        // The second render uses an empty list, so none of the first render's options may come
        // back.
        renderSelect(select, Collections.EMPTY_LIST);
        paging.setTotal("0");
        run(null, paging, parent -> print("[" + pc.getAttribute("p") + "]"));

        assertTrue(page().endsWith("[1][2][3]|<h1>Students</h1><SELECT name=\"student\" id=\"student\"></SELECT>"));
    }

    @Test
    public void itemTagsPrintTypedFieldsOrTheNodataText() throws Exception {
        DataSet dataSet = new DataSet();
        dataSet.put("nm", "<Kim>");
        dataSet.put("score", 1234.5678);
        Body fields = parent -> {
            com.quavoto.jef.taglib.item.DataTag name = new com.quavoto.jef.taglib.item.DataTag();
            name.setId("nm");
            name.setName("one");
            name.setType("String");
            // Format text escapes markup, so the name value prints with &lt; and &gt;.
            name.setFormat("text");
            run(parent, name, null);
            com.quavoto.jef.taglib.item.DataTag score = new com.quavoto.jef.taglib.item.DataTag();
            score.setId("score");
            score.setName("one");
            score.setType("double");
            // A scale of -2 on a double prints two decimals: 1234.5678 becomes 1234.57.
            score.setScale("-2");
            run(parent, score, null);
            // The nodata body prints only when the source has nothing: it is silent for the
            // DataSet and prints "none" for the null source.
            run(parent, new com.quavoto.jef.taglib.item.NodataTag(), p -> print("none"));
        };
        com.quavoto.jef.taglib.item.SourceTag source = new com.quavoto.jef.taglib.item.SourceTag();
        source.setId("one");
        source.setType("DataSet");
        source.setSrc(dataSet);
        run(null, source, fields);
        print("|");
        com.quavoto.jef.taglib.item.SourceTag empty = new com.quavoto.jef.taglib.item.SourceTag();
        empty.setId("one");
        empty.setType("DataSet");
        empty.setSrc(null);
        run(null, empty, fields);

        assertEquals("&lt;Kim&gt;1234.57|none", page());
    }

    @Test
    public void pagingTagsPrintTheGroupAroundTheCurrentPage() throws Exception {
        com.quavoto.jef.taglib.paging.SourceTag source = new com.quavoto.jef.taglib.paging.SourceTag();
        source.setId("p");
        // With page 13 and a count of 10, the group printed is pages 11 through 20; the current
        // page prints in brackets, and the previous and next markers print because pages lie on
        // both sides of the group.
        source.setPage("13");
        source.setTotal("25");
        source.setCount("10");
        run(null, source, parent -> {
            run(parent, new com.quavoto.jef.taglib.paging.PrevTag(), p -> print("<"));
            run(parent, new com.quavoto.jef.taglib.paging.LinkTag(), p -> print(" " + pc.getAttribute("p")));
            run(parent, new com.quavoto.jef.taglib.paging.CurrentTag(), p -> print(" [" + pc.getAttribute("p") + "]"));
            run(parent, new com.quavoto.jef.taglib.paging.NextTag(), p -> print(" >"));
        });

        assertEquals("< 11 12 [13] 14 15 16 17 18 19 20 >", page());
    }

    /**
     * FirstTag's body prints only before the first row and LastTag's only after the last, so the
     * table opens and closes once; the summaries inside LastTag read the year of every row.
     */
    private void renderRepeater(List rows) throws Exception {
        com.quavoto.jef.taglib.repeater.SourceTag source = new com.quavoto.jef.taglib.repeater.SourceTag();
        source.setId("row");
        source.setType("DataSet");
        source.setSrc(rows);
        // An empty nodata text here leaves the message to the NodataTag body, which prints only
        // when there are no rows.
        source.setNodata("");
        run(null, source, parent -> {
            run(parent, new com.quavoto.jef.taglib.repeater.FirstTag(), p -> print("<table>"));
            com.quavoto.jef.taglib.repeater.DataTag data = new com.quavoto.jef.taglib.repeater.DataTag();
            data.setId("nm");
            data.setType("String");
            print("<tr>");
            run(parent, data, null);
            print("</tr>");
            run(parent, new com.quavoto.jef.taglib.repeater.LastTag(), p -> {
                for (String strFunction : Arrays.asList("sum", "avg", "max", "min")) {
                    com.quavoto.jef.taglib.repeater.SummaryTag summary = new com.quavoto.jef.taglib.repeater.SummaryTag();
                    summary.setId("year");
                    summary.setFunction(strFunction);
                    summary.setType("int");
                    print(" ");
                    run(p, summary, null);
                }
                print("</table>");
            });
            run(parent, new com.quavoto.jef.taglib.repeater.NodataTag(), p -> print("no students"));
        });
    }

    @Test
    public void repeaterTagsPrintEachRowWithFirstLastAndSummary() throws Exception {
        renderRepeater(rows());
        // The four summaries of years 1, 2 and 6 come out as sum 9, average 3, maximum 6 and
        // minimum 1.
        assertEquals("<table><tr>Kim</tr><tr>Lee</tr><tr>Park</tr> 9 3 6 1</table>", page());
    }

    /**
     * Prints one DataTag value per row and, when a function is given, a summary of amt inside
     * LastTag followed by ";". A Student source is read through its getters under year.
     */
    private void renderScaled(Object src, final String strType, final String strScale, final String strFunction)
            throws Exception {
        com.quavoto.jef.taglib.repeater.SourceTag source = new com.quavoto.jef.taglib.repeater.SourceTag();
        source.setId("row");
        source.setType(src instanceof Student ? Student.class.getName() : "DataSet");
        source.setSrc(src instanceof List ? (List) src : Arrays.asList(src));
        run(null, source, parent -> {
            com.quavoto.jef.taglib.repeater.DataTag data = new com.quavoto.jef.taglib.repeater.DataTag();
            data.setId(src instanceof Student ? "year" : "amt");
            data.setType(strType);
            if (strScale != null) {
                data.setScale(strScale);
            }
            data.setAlt("-");
            run(parent, data, null);
            print(" ");
            if (strFunction != null) {
                run(parent, new com.quavoto.jef.taglib.repeater.LastTag(), p -> {
                    com.quavoto.jef.taglib.repeater.SummaryTag summary = new com.quavoto.jef.taglib.repeater.SummaryTag();
                    summary.setId("amt");
                    summary.setFunction(strFunction);
                    summary.setType(strType);
                    if (strScale != null) {
                        summary.setScale(strScale);
                    }
                    run(p, summary, null);
                    print(";");
                });
            }
        });
    }

    private static DataSet amount(Object objAmount) {
        DataSet dataSet = new DataSet();
        dataSet.put("amt", objAmount);
        return dataSet;
    }

    @Test
    public void dataAndSummaryTagsKeepLargeScaledValuesMissingValuesAndBeanProperties() throws Exception {
        // A double of 3.0e9 with scale 0 prints as 3.0E9, in Double's own form, rather than as a
        // number cut down to int range.
        renderScaled(amount(3.0e9), "double", "0", null);
        // A long past the int range prints in full, 30000000000, when the scale is 1.
        renderScaled(amount(30000000000L), "long", "1", null);
        // A null value with an empty type prints the alt text "-", and the Student row prints 4
        // from getYear.
        renderScaled(amount(null), "", null, null);
        renderScaled(new Student(), "", null, null);
        // 3000000000 plus 1 sums to 3000000001, which is past the int range, so the long sum must
        // not wrap.
        renderScaled(Arrays.asList(amount(3000000000L), amount(1L)), "long", "0", "sum");
        renderScaled(Arrays.asList(amount(2.0e9), amount(1.0e9)), "double", "0", "sum");
        // In a double column the null row prints 0.0 rather than the alt text, and the maximum is
        // still 2.5.
        renderScaled(Arrays.asList(amount(1.5), amount(null), amount(2.5)), "double", null, "max");
        DataSet one = amount(3000000000L);
        one.put("score", 5.0e9);
        com.quavoto.jef.taglib.item.SourceTag item = new com.quavoto.jef.taglib.item.SourceTag();
        item.setId("one");
        item.setType("DataSet");
        item.setSrc(one);
        run(null, item, parent -> {
            for (String[] strsField : new String[][] {{"amt", "long"}, {"score", "double"}}) {
                com.quavoto.jef.taglib.item.DataTag data = new com.quavoto.jef.taglib.item.DataTag();
                data.setId(strsField[0]);
                data.setName("one");
                data.setType(strsField[1]);
                data.setScale("0");
                run(parent, data, null);
                print(" ");
            }
        });

        // The item DataTag keeps the long 3000000000 whole and prints the double 5.0E9 in Double's
        // form.
        assertEquals("3.0E9 30000000000 - 4 3000000000 1 3000000001;2.0E9 1.0E9 3.0E9;1.5 0.0 2.5 2.5;"
                + "3000000000 5.0E9 ", page());
    }

    @Test
    public void repeaterPrintsTheNodataTextForAnEmptyCollection() throws Exception {
        // For an empty collection only the nodata text prints; the First and Last bodies and the
        // row markup print nothing.
        renderRepeater(new ArrayList());
        assertEquals("no students", page());
    }
}
