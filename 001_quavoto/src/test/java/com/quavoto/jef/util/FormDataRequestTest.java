/*
 * Feeds hand-built multipart bodies to FormDataRequest and checks the parsing of fields, repeated
 * fields and file parts. It also checks that uploads are saved, that non-multipart requests are
 * refused, and that FormDataEntry renames and deletes files. Bodies are ISO-8859-1 bytes, so each
 * character is one byte and file sizes are easy to count.
 */
package com.quavoto.jef.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.mock.web.MockHttpServletRequest;

public class FormDataRequestTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The declared boundary is "--b1", so each delimiter line is "----b1" and the body ends with
     * "----b1--". Title spans two lines, tag appears twice, doc carries a filename with a path and
     * the 6 bytes "AB\r\nCD", and empty is a file input with no file chosen.
     */
    private static MockHttpServletRequest multipart() {
        MockHttpServletRequest request = new MockHttpServletRequest("POST", "/ctx/up.do");
        request.setQueryString("mode=a");
        request.addParameter("mode", "a");
        request.setContentType("multipart/form-data; boundary=--b1");
        request.setContent(("----b1\r\nContent-Disposition: form-data; name=\"title\"\r\n\r\nfirst line\r\nsecond line\r\n"
                + "----b1\r\nContent-Disposition: form-data; name=\"tag\"\r\n\r\nx\r\n"
                + "----b1\r\nContent-Disposition: form-data; name=\"tag\"\r\n\r\ny\r\n"
                + "----b1\r\nContent-Disposition: form-data; name=\"doc\"; filename=\"C:\\docs/../../report.bin\"\r\n"
                + "Content-Type: application/octet-stream\r\n\r\nAB\r\nCD\r\n"
                + "----b1\r\nContent-Disposition: form-data; name=\"empty\"; filename=\"\"\r\n\r\n\r\n"
                + "----b1--\r\n").getBytes(StandardCharsets.ISO_8859_1));
        return request;
    }

    @Test
    public void parsesParametersAndFilesAndSavesThem() throws Exception {
        FormDataRequest form = new FormDataRequest(multipart());

        assertEquals("a", form.getParameter("mode"));
        // The CRLF inside a value is kept; only the CRLF before the next delimiter is removed.
        assertEquals("first line\r\nsecond line", form.getParameter("title"));
        assertArrayEquals(new String[] {"x", "y"}, form.getParameterValues("tag"));
        // An unknown name gives an empty array, not null.
        assertEquals(0, form.getParameterValues("none").length);
        // Names keep the order in which they were first seen, with the query parameter first; file
        // parts are not listed.
        assertEquals(Collections.list(form.getParameterNames()).toString(), "[mode, title, tag]");
        // Both the backslash and the slash segments of the client path are stripped, leaving only
        // the final segment.
        assertEquals("report.bin", form.getFileName("doc"));
        assertEquals("application/octet-stream", form.getFileContentType("doc"));
        // The size is six bytes: A, B, CR, LF, C, D.
        assertEquals(6, form.getFileSize("doc"));
        // An empty filename reads as "", while an unknown part reads as null.
        assertEquals("", form.getFileName("empty"));
        assertNull(form.getFileName("none"));

        // saveFile names the file by getFileName, while saveFileWithFileName takes the full target
        // path.
        form.saveFile("doc", folder.getRoot().getPath());
        assertArrayEquals("AB\r\nCD".getBytes(StandardCharsets.ISO_8859_1), Files.readAllBytes(new File(folder.getRoot(), "report.bin").toPath()));
        File named = new File(folder.getRoot(), "copy.dat");
        form.saveFileWithFileName("doc", named.getPath());
        assertEquals(6, named.length());
        // A file input left empty saves nothing.
        form.saveFile("empty", folder.getRoot().getPath());
        // Only report.bin and copy.dat are present.
        assertEquals(2, folder.getRoot().list().length);
    }

    @Test
    public void aLastFileLineEndingAtTheDelimiterLengthStillEndsTheFile() throws Exception {
        MockHttpServletRequest request = new MockHttpServletRequest("POST", "/ctx/up.do");
        request.setContentType("multipart/form-data; boundary=----WebKitFormBoundary7MA4YWxkTrZu0gW");
        // The delimiter is "--" plus the declared boundary, 39 characters; the last content line
        // is 37 x's plus CRLF, also 39 bytes, so matching length alone must not end or swallow the
        // file.
        String strDelimiter = "------WebKitFormBoundary7MA4YWxkTrZu0gW";
        request.setContent((strDelimiter + "\r\nContent-Disposition: form-data; name=\"doc\"; filename=\"a.txt\"\r\n"
                + "Content-Type: text/plain\r\n\r\nfirst\r\n" + String.join("", Collections.nCopies(37, "x")) + "\r\n"
                + strDelimiter + "\r\nContent-Disposition: form-data; name=\"after\"\r\n\r\nyes\r\n"
                + strDelimiter + "--\r\n").getBytes(StandardCharsets.ISO_8859_1));
        FormDataRequest form = new FormDataRequest(request);

        // 44 is "first\r\n" (7 bytes) plus the 37 x's; the CRLF before the delimiter is not
        // counted, and the next part still parses.
        assertEquals(44, form.getFileSize("doc"));
        assertEquals("yes", form.getParameter("after"));
    }

    @Test
    public void refusesAGetAndAPlainPost() throws Exception {
        try {
            // The method is checked before the content type.
            new FormDataRequest(new MockHttpServletRequest("GET", "/ctx/up.do"));
            fail();
        } catch (IOException e) {
            assertEquals("Request Method isn't POST", e.getMessage());
        }
        MockHttpServletRequest plain = new MockHttpServletRequest("POST", "/ctx/up.do");
        plain.setContentType("application/x-www-form-urlencoded");
        try {
            new FormDataRequest(plain);
            fail();
        } catch (IOException e) {
            assertEquals("Posted content type isn't multipart/form-data", e.getMessage());
        }
    }

    @Test
    public void entryRenamesItsFileKeepingTheExtensionAndDeletesIt() throws Exception {
        String strDir = folder.getRoot().getPath() + File.separator;
        Files.write(new File(strDir + "upload.txt").toPath(), "data".getBytes(StandardCharsets.ISO_8859_1));
        FormDataEntry entry = new FormDataEntry("doc");
        // renameFile moves upload.txt within the directory to the first new name, keeping the .txt
        // extension and creating the 2024 subfolder.
        entry.renameFile(strDir, "upload.txt", new String[] {"2024/notice", "../escape"});

        File renamed = new File(strDir + "2024/notice.txt");
        assertTrue(renamed.exists());
        // getFileName then reports the path relative to the directory.
        assertEquals("2024/notice.txt", entry.getFileName());
        assertFalse(new File(strDir + "upload.txt").exists());
        // The second name points above the folder, and nothing is written there.
        assertFalse(new File(folder.getRoot().getParentFile(), "escape.txt").exists());
        // deleteFile takes the full path.
        entry.deleteFile(renamed.getPath());
        assertFalse(renamed.exists());
    }
}
