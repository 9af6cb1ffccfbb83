/*
 * Defines a command that writes one student row through the DAO on the supplied connection and
 * then always throws an application exception, so the insert and the failure happen within one
 * call. doInit returns null and keeps no state.
 */
package taf.intranet.process.demo;

import com.quavoto.jef.db.BaseProperties;
import com.quavoto.jef.exception.AppException;
import com.quavoto.jef.process.AbstractProcessor;
import com.quavoto.jef.util.MessageKeys;
import com.quavoto.jef.util.ScreenKeys;

import java.sql.Connection;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import taf.intranet.dao.Sud010tlDAO;

/** An application processor whose command inserts a row and then fails. */
public class Us00099Processor extends AbstractProcessor {

    public Object doInit(HttpServletRequest req, HttpServletResponse res) {
        return null;
    }

    public String doBreak(Connection conn, HttpServletRequest req, HttpServletResponse res) throws Exception {
        BaseProperties prRow = new BaseProperties();
        prRow.put("SUD010_STUDENT_CD", "S099");
        prRow.put("SUD010_NM", "Broken");
        // The insert runs before the throw, so whether the row remains depends on how the caller
        // treats the connection once the exception arrives.
        new Sud010tlDAO().setSud010tl(conn, prRow);
        // The exception carries the TOP screen key, the XML message key and a text naming the
        // insert it follows.
        throw new AppException(null, ScreenKeys.TOP, MessageKeys.XML, "break after insert");
    }
}
