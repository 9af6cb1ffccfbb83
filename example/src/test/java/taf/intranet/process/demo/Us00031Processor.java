/*
 * Supplies an init hook that returns null and two save handlers that ignore their connection and
 * request and both return the fixed path "/xml.jsp", keeping no state between calls.
 */
package taf.intranet.process.demo;

import com.quavoto.jef.process.AbstractProcessor_backup;

import java.sql.Connection;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/** An application processor written on the older one-pass template. */
public class Us00031Processor extends AbstractProcessor_backup {

    public Object doInit(HttpServletRequest req, HttpServletResponse res) {
        return null;
    }

    /**
     * doSave and doSaveSub return the same path, so either command ends at the same result
     * whatever the request holds.
     */
    public String doSave(Connection conn, HttpServletRequest req, HttpServletResponse res) {
        return "/xml.jsp";
    }

    public String doSaveSub(Connection conn, HttpServletRequest req, HttpServletResponse res) {
        return "/xml.jsp";
    }
}
