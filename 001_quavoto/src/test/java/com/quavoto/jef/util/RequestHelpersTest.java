/*
 * Checks ParameterUtil, PageUtil, ServletUtil and ProgressBarUtil against Spring mock requests and
 * responses. ParameterUtil turns request attributes into collections of values or DataSets, and
 * PageUtil derives paging values from attributes and binds them to the request. ServletUtil copies
 * parameters into attributes or wraps a multipart body. ProgressBarUtil writes an HTML page and
 * then one script line per call.
 */
package com.quavoto.jef.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.quavoto.jef.data.DataSet;
import com.quavoto.jef.jndi.JNDIHelper;

import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

public class RequestHelpersTest {

    @Test
    public void parameterUtilEncodesDecodesAndBuildsCollectionsFromAttributes() throws Exception {
        DataSet info = new DataSet();
        info.put("cd", "S01");
        info.put("nm", "Kim");
        // Encoding and then decoding gives back an equal DataSet.
        String strEncoded = ParameterUtil.encodeParameter(info);
        assertEquals(info, ParameterUtil.decodeParameter(strEncoded));
        // Empty and null encodings are skipped, which leaves one DataSet.
        Collection decoded = ParameterUtil.decodeParameterCollection(Arrays.asList(strEncoded, "", null));
        assertEquals(1, decoded.size());
        // Sets the key on each DataSet in the collection.
        ParameterUtil.addAttributeToCollection(decoded, "flag", "Y");
        assertEquals("Y", ((DataSet) decoded.iterator().next()).getString("flag"));

        MockHttpServletRequest request = new MockHttpServletRequest();
        // Values come from attributes, not parameters, and each same-name attribute is an array
        // read by index.
        request.setAttribute("cd", new String[] {"a", "", "c"});
        request.setAttribute("nm", new String[] {"A", "B", "C"});
        request.setAttribute("row1", "x");
        request.setAttribute("rowX", "bad");
        request.setAttribute("qty1", "3");
        // Empty values are dropped by default and kept when the flag is true.
        assertEquals(Arrays.asList("a", "c"), ParameterUtil.getCollectionWithSameName(request, "cd"));
        assertEquals(Arrays.asList("a", "", "c"), ParameterUtil.getCollectionWithSameName(request, "cd", true));
        // Indexed names need a numeric suffix: row1 is picked up and rowX is not.
        assertEquals(Arrays.asList("x"), ParameterUtil.getCollectionFromIndexedName(request, "row"));
        // The arrays are zipped by index into one DataSet per position, three here, and the empty
        // cd stays as "".
        List rows = (List) ParameterUtil.getCollectionWithSameNames(request, new String[] {"cd", "nm"});
        assertEquals(3, rows.size());
        assertEquals("B", ((DataSet) rows.get(1)).getString("nm"));
        assertEquals("", ((DataSet) rows.get(1)).getString("cd"));
        // One DataSet is made per index that exists, here only 1; keys keep their suffix, so the
        // quantity is stored under qty1, not qty.
        List indexed = (List) ParameterUtil.getCollectionFromIndexedNames(request, new String[] {"row", "qty"});
        assertEquals(1, indexed.size());
        assertEquals("3", ((DataSet) indexed.get(0)).getString("qty1"));
    }

    @Test
    public void pageInfoDefaultsAndIsBoundToTheRequest() throws Exception {
        MockHttpServletRequest request = new MockHttpServletRequest();
        // With nothing on the request, the page size defaults to 10 and the selected page to 1;
        // the total is stored as text.
        DataSet pageSet = (DataSet) PageUtil.getPageInfo(request, 35);
        assertEquals("35", pageSet.getString("strTotalCnt"));
        assertEquals("10", pageSet.getString("strPartPage"));
        assertEquals("1", pageSet.getString("strSelectPage"));
        // The result is also bound to the request as pageSet.
        assertEquals(pageSet, request.getAttribute("pageSet"));

        request.setAttribute("strPartPage", "20");
        request.setAttribute("strSelectPage", "3");
        // At 20 per page, 15 rows make one page, so page 3 is out of range and falls back to 1; 75
        // rows make four pages, so page 3 stays.
        assertEquals("1", ((DataSet) PageUtil.getPageInfo(request, 15)).getString("strSelectPage"));
        assertEquals("3", ((DataSet) PageUtil.getPageInfo(request, 75)).getString("strSelectPage"));
    }

    @Test
    public void doConvertCopiesParametersOrHandsOnTheMultipartRequest() throws Exception {
        MockHttpServletRequest plain = new MockHttpServletRequest("POST", "/ctx/a.do");
        plain.addParameter("one", "1");
        plain.addParameter("many", "x", "y");
        // Single-valued parameters become String attributes, and repeated ones become String[].
        ServletUtil.doConvert(plain);
        assertEquals("1", plain.getAttribute("one"));
        assertArrayEquals(new String[] {"x", "y"}, (String[]) plain.getAttribute("many"));
        assertEquals(Boolean.FALSE, plain.getAttribute("blnMultipart"));
        // A plain post gets no multipart wrapper.
        assertNull(plain.getAttribute("fileRequest"));

        MockHttpServletRequest multipart = new MockHttpServletRequest("POST", "/ctx/a.do");
        multipart.setContentType("multipart/form-data; boundary=zz");
        // The body is UTF-8, and the Hangul value comes back intact.
        multipart.setContent("--zz\r\nContent-Disposition: form-data; name=\"one\"\r\n\r\n김철수\r\n--zz--\r\n".getBytes(StandardCharsets.UTF_8));
        JNDIHelper.initContext(false);
        ServletUtil.doConvert(multipart);
        assertEquals(Boolean.TRUE, multipart.getAttribute("blnMultipart"));
        assertTrue(multipart.getAttribute("fileRequest") instanceof MultipartRequest);
        assertEquals("김철수", multipart.getAttribute("one"));
        // Unlike FormDataRequest, MultipartRequest returns null for an unknown name.
        assertNull(((MultipartRequest) multipart.getAttribute("fileRequest")).getParameterValues("none"));
    }

    @Test
    public void progressBarWritesThePageAndItsScripts() throws Exception {
        MockHttpServletResponse response = new MockHttpServletResponse();
        // initProgressBar returns the writer that the later calls use; with 400 here the bar cell
        // is 300 wide, and 1500 is shown as the total.
        PrintWriter out = ProgressBarUtil.initProgressBar(response, 400, 1500);
        ProgressBarUtil.doProgress(out, 750);
        // The message is escaped for a JavaScript string: the quote gets a backslash and the
        // newline becomes \n.
        ProgressBarUtil.doMessage(out, "don't\nstop");
        ProgressBarUtil.doClose(out);

        String strPage = response.getContentAsString();
        assertEquals("text/html; charset=EUC-KR", response.getContentType());
        assertTrue(strPage.contains("<TD ID=\"BarBaseTD\" WIDTH=\"300\""));
        assertTrue(strPage.contains("<SPAN ID=\"strTotal\">1500</SPAN>"));
        // Each call appends one script line after the page, in call order, and the page ends with
        // those two lines, so doClose writes nothing after them.
        assertTrue(strPage.endsWith("<SCRIPT LANGUAGE=\"JavaScript\">doProgress(750);</SCRIPT>\n"
                + "<SCRIPT LANGUAGE=\"JavaScript\">alert('don\\'t\\nstop');</SCRIPT>\n"));
        // The template placeholder is fully replaced.
        assertFalse(strPage.contains("@@SCRIPTLET"));
    }
}
