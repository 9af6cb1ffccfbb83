/*
 * Reads and writes the SUD010TL student rows with plain JDBC. One query returns every row ordered
 * by student code, and the insert, update and delete methods each return the executeUpdate count.
 * Insert and update share one binder. It relies on both SQL texts listing name, year and English
 * name as parameters 1 to 3 and the key as parameter 4; only the name of the key field in prParam
 * differs.
 */
package taf.intranet.dao;

import com.quavoto.jef.dao.DAO;
import com.quavoto.jef.db.BaseProperties;
import com.quavoto.jef.db.BaseResultSet;
import com.quavoto.jef.resource.Collector;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

/**
 * DAO of table SUD010TL, called by the common processors as get/set/tran/del + Sud010tl.
 * The save methods return the number of rows they changed.
 */
public class Sud010tlDAO extends DAO {

    /**
     * prParam is not read, so the query always returns all rows. The statement and result set are
     * released in finally, whether or not the query or the BaseResultSet construction fails.
     */
    public BaseResultSet getSud010tl(Connection conn, BaseProperties prParam) throws Exception {
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try {
            pstmt = conn.prepareStatement("SELECT SUD010_STUDENT_CD, SUD010_NM, SUD010_STUDENT_YEAR, SUD010_NM_ENG"
                    + " FROM SUD010TL ORDER BY SUD010_STUDENT_CD");
            rs = pstmt.executeQuery();
            return new BaseResultSet(rs);
        } finally {
            Collector.release(rs, pstmt);
        }
    }

    public Integer setSud010tl(Connection conn, BaseProperties prParam) throws Exception {
        // The insert takes its key from SUD010_STUDENT_CD, the field the form posts.
        return update(conn, "INSERT INTO SUD010TL (SUD010_NM, SUD010_STUDENT_YEAR, SUD010_NM_ENG, SUD010_STUDENT_CD)"
                + " VALUES (?, ?, ?, ?)", prParam, "SUD010_STUDENT_CD");
    }

    /** Columns left out of the form (KEYDATA) keep their values. */
    public Integer tranSud010tl(Connection conn, BaseProperties prParam) throws Exception {
        // When getString yields null, setString binds SQL NULL and COALESCE keeps the stored
        // value. The WHERE key comes from SUD010_STUDENT_CDWH, not from SUD010_STUDENT_CD.
        return update(conn, "UPDATE SUD010TL SET SUD010_NM = COALESCE(?, SUD010_NM),"
                + " SUD010_STUDENT_YEAR = COALESCE(?, SUD010_STUDENT_YEAR), SUD010_NM_ENG = COALESCE(?, SUD010_NM_ENG)"
                + " WHERE SUD010_STUDENT_CD = ?", prParam, "SUD010_STUDENT_CDWH");
    }

    public Integer delSud010tl(Connection conn, BaseProperties prParam) throws Exception {
        PreparedStatement pstmt = null;
        try {
            pstmt = conn.prepareStatement("DELETE FROM SUD010TL WHERE SUD010_STUDENT_CD = ?");
            pstmt.setString(1, prParam.getString("SUD010_STUDENT_CDWH"));
            // Returns 0 when no row has the given key.
            return new Integer(pstmt.executeUpdate());
        } finally {
            Collector.release(pstmt);
        }
    }

    /**
     * Binding is by position, so any change to the column order in either SQL text must be
     * mirrored in these four setString calls.
     */
    private Integer update(Connection conn, String strSql, BaseProperties prParam, String strKey) throws Exception {
        PreparedStatement pstmt = null;
        try {
            pstmt = conn.prepareStatement(strSql);
            pstmt.setString(1, prParam.getString("SUD010_NM"));
            pstmt.setString(2, prParam.getString("SUD010_STUDENT_YEAR"));
            pstmt.setString(3, prParam.getString("SUD010_NM_ENG"));
            pstmt.setString(4, prParam.getString(strKey));
            return new Integer(pstmt.executeUpdate());
        } finally {
            Collector.release(pstmt);
        }
    }
}
