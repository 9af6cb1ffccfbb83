/*
 * Marks each init request with the program flag "Q" and copies the session's user division into a
 * request attribute. Both save handlers return a screen path looked up by the same name through
 * JNDIHelper.
 */
package taf.intranet.process.sue;

import com.quavoto.jef.jndi.JNDIHelper;
import com.quavoto.jef.process.AbstractProcessor;

import java.sql.Connection;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/** A query-only program (Q) of system sue, in which the framework still lets a student save. */
public class Sue0110peProcessor extends AbstractProcessor {

    public Object doInit(HttpServletRequest req, HttpServletResponse res) {
        req.setAttribute("sppgmck", "Q");
        // getSession() creates a session if none exists; under the servlet API, a null division
        // removes the request attribute.
        req.setAttribute("S_USER_DIV", req.getSession().getAttribute("S_USER_DIV"));
        return null;
    }

    public String doSave(Connection conn, HttpServletRequest req, HttpServletResponse res) {
        // The path is looked up on each call rather than cached.
        return JNDIHelper.getString("go_xml_screen");
    }

    public String doSaveSub(Connection conn, HttpServletRequest req, HttpServletResponse res) {
        return JNDIHelper.getString("go_xml_screen");
    }
}
