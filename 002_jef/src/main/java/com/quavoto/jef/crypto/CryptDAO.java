/*
 * Encrypts and decrypts strings in the database by running a one-row SELECT that hands the value
 * to a database function. The stateless singleton serves every caller, and the caller supplies and
 * keeps the Connection.
 */
package com.quavoto.jef.crypto;

import com.quavoto.jef.resource.Collector;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class CryptDAO {

	private static final String encryptQuery = 
			"SELECT F_PTL_ENCRYPT(?) FROM DUAL";
	private static final String decryptQuery = 
			"SELECT F_PTL_DECRYPT(?) FROM DUAL";
    private static CryptDAO cryptDAO = new CryptDAO();
	
	private CryptDAO() {
		
	}
	
	public static CryptDAO getInstance() {
		return cryptDAO;
	}
	
	/**
	 * Returns null when the query throws SQLException; the stack trace is printed rather than
	 * rethrown.
	 */
	public String encrypt(Connection conn, String src) {
		String result = null;
	
		try {
			result = getData(conn, encryptQuery, src);
		} 
		catch (SQLException sqle) {
			sqle.printStackTrace();
		}
		
		return result;
	}
	
	public String decrypt(Connection conn, String src) {
		String result = null;
	
		try {
			result = getData(conn, decryptQuery, src);
		} 
		catch (SQLException sqle) {
			sqle.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * Binds param to the query's single placeholder and reads column 1 of the first row. The
	 * finally block passes the result set, then the statement, to Collector.release even when the
	 * query throws.
	 */
	private String getData(Connection conn, String query, String param) 
			throws SQLException {
		String result = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			pstmt = conn.prepareStatement(query);
			pstmt.setString(1, param);
			rs = pstmt.executeQuery();
			rs.next();
			result = rs.getString(1);		
		}
		finally {
			Collector.release(rs);
			Collector.release(pstmt);
		}
		return result;
	}
}
