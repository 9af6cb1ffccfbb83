package taf.intranet.process.demo;

import com.quavoto.jef.data.DataSet;
import com.quavoto.jef.db.BaseProperties;
import com.quavoto.jef.db.BaseResultSet;
import com.quavoto.jef.jndi.JNDIHelper;
import com.quavoto.jef.process.AbstractProcessor;
import com.quavoto.jef.util.UserKeys;
import com.quavoto.xml.Repeater;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import taf.intranet.dao.Sud010tlDAO;

/**
 * Example program US00030 of system demo: reached as demo.US00030.do (login needed) or
 * demo.US00030.serv.
 */
public class Us00030Processor extends AbstractProcessor {

    /**
     * A logged-in user may save (A); anyone else may only query (Q).
     */
    public Object doInit(HttpServletRequest req, HttpServletResponse res) throws Exception {
        HttpSession session = req.getSession(false);
        if (session != null && session.getAttribute("S_LOGIN_ID") != null) {
            m_pgm_chk = UserKeys.PGMALL;
        }
        req.setAttribute("sppgmck", m_pgm_chk);
        return null;
    }

    public String doLogin(Connection conn, HttpServletRequest req, HttpServletResponse res) throws Exception {
        HttpSession session = req.getSession(true);
        session.setAttribute("S_LOGIN_ID", req.getAttribute("loginId"));
        session.setAttribute("S_IP_ADDR", req.getRemoteAddr());
        m_doc.setAttribute("login", String.valueOf(req.getAttribute("loginId")));
        return JNDIHelper.getString("go_xml_screen");
    }

    public String doList(Connection conn, HttpServletRequest req, HttpServletResponse res) throws Exception {
        Repeater rpList = new Repeater("mainlist", "", "list");
        rpList.store(new Sud010tlDAO().getSud010tl(conn, new BaseProperties()));
        m_doc.appendChild(rpList);
        return JNDIHelper.getString("go_xml_screen");
    }

    /**
     * The tag page: the rows as DataSets (none with empty=Y), the first of them, and page
     * (default 1) of one page per row.
     */
    public String doTags(Connection conn, HttpServletRequest req, HttpServletResponse res) throws Exception {
        List rows = new ArrayList();
        BaseResultSet rs = new Sud010tlDAO().getSud010tl(conn, new BaseProperties());
        while (!"Y".equals(req.getAttribute("empty")) && rs.next()) {
            DataSet row = new DataSet();
            row.put("cd", rs.getString("sud010_student_cd"));
            row.put("nm", rs.getString("sud010_nm"));
            row.put("year", rs.getInt("sud010_student_year"));
            rows.add(row);
        }
        req.setAttribute("rows", rows);
        req.setAttribute("first", rows.isEmpty() ? null : rows.get(0));
        req.setAttribute("total", String.valueOf(rows.size()));
        if (req.getAttribute("page") == null) {
            req.setAttribute("page", "1");
        }
        return "/tags.jsp";
    }

    /** Runs before the rows of TABLEID are saved. */
    public String doSave(Connection conn, HttpServletRequest req, HttpServletResponse res) {
        return JNDIHelper.getString("go_xml_screen");
    }

    /** Runs after the rows of TABLEID are saved. */
    public String doSaveSub(Connection conn, HttpServletRequest req, HttpServletResponse res) {
        m_doc.setAttribute("message", "saved");
        return JNDIHelper.getString("go_xml_screen");
    }

    /** The rows of the tables in TABLEID are added by the common list step. */
    public String doAutolist(Connection conn, HttpServletRequest req, HttpServletResponse res) {
        return JNDIHelper.getString("go_xml_screen");
    }

    /** The results of _SQLID_/_SQLTEXT_ are added by the common SQL step. */
    public String doAutosql(Connection conn, HttpServletRequest req, HttpServletResponse res) {
        return JNDIHelper.getString("go_xml_screen");
    }
}
