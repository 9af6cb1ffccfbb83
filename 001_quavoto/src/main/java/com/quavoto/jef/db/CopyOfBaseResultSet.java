/*
 * Copies every row of a JDBC ResultSet into memory at construction, then serves it through a
 * cursor-style API that no longer touches the database. Each row is a Properties keyed by column
 * position text ("1", "2", ...) and holds each value already turned into a string. Column names,
 * lowercased, map to those positions. The cursor m_nCurRecPos is 1-based with 0 meaning before the
 * first row, so next() must be called once before the getters see row 1. Typed getters parse the
 * stored text back and return a sentinel such as -1, "" or null when the cursor is not on a row or
 * parsing fails.
 */
package com.quavoto.jef.db;

import com.quavoto.jef.jndi.JNDIHelper;
import com.quavoto.jef.log.Logger;

import java.io.ByteArrayInputStream;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

public class CopyOfBaseResultSet {
	/**
	 * One Properties per fetched row, in ResultSet order; cursor position n reads element n-1.
	 */
	public Vector m_vtData = new Vector();
	/**
	 * Lowercased column name to 1-based position as text; when two columns share a name the later
	 * position wins.
	 */
	Properties m_ptColumnName = new Properties();
	/**
	 * 0 is before the first row and m_nRowCount is the last; next() can push it past the end,
	 * where getters fall back to their sentinels.
	 */
	int m_nCurRecPos = 0;
	int m_nColumnCnt = 0;
	int m_nRowCount = 0;

	public int m_nListRowCount = 0;
	private int m_rowcount = 0;
	String m_dbCharSet = null;
	private final boolean verbose = true;
	/**
	 * Holds the same name-to-position entries as m_ptColumnName.
	 */
	public Hashtable m_map = new Hashtable();
	public int rowCount(){
		return m_rowcount;
	}
	/**
	 * A failed load is logged and thrown as an SQLException, so no partial set reaches the caller.
	 */
	public CopyOfBaseResultSet(ResultSet rs) throws SQLException{
		// A false makeSet and any other failure both leave through the catch, which rethrows
		// SQLExceptions as they are and wraps the rest.
		try{
			m_dbCharSet = JNDIHelper.getString("default_database_char_set");
			if( !makeSet(rs) ){
				throw new SQLException("BaseResultSet : Make Set is false");
			}
		}catch (Exception e){
			Logger.log("BaseResultSet : Constructor  is not set");
			throw (e instanceof SQLException) ? (SQLException)e : new SQLException(e);
		}
	}
	/**
	 * Empties only the rows: m_nRowCount and the cursor keep their values, so first() and last()
	 * still return true while getRowCount() returns 0 and getters return sentinels.
	 */
	public void close(){
		m_vtData.removeAllElements();
	}
	/**
	 * Moves to 0, the before-first position, not onto row 1; a following next() reaches row 1.
	 */
	public boolean first(){
		if( m_nRowCount <= 0 )
			return false;
		m_nCurRecPos = 0;
		return true;
	}
	/**
	 * Returns true up to the last row; one call past it leaves the cursor at m_nRowCount+1 and
	 * returns false, and each later call moves it one further.
	 */
	public boolean next(){
		if( m_nRowCount <= 0 )
			return false;
		
		m_nCurRecPos++;
		if( m_nCurRecPos <= m_nRowCount){
			return true;
		}
		return false;
	} 
	public boolean previous(){
		if( m_nRowCount <= 0 )
			return false;

		if( m_nCurRecPos < 0 || m_nCurRecPos > m_nRowCount ) 
			return false;
		// From row 1 this moves to 0 and still returns true, leaving the cursor before the first
		// row.
		if( m_nCurRecPos >= 1 ){
			m_nCurRecPos--;
			return true;
		}
		return false;
	}
	public boolean last(){
		if( m_nRowCount <= 0 )
			return false;
		
		m_nCurRecPos = m_nRowCount;
		return true;
	}
	

	
	/**
	 * Returns false when the metadata is null or a failure occurs outside a single column's
	 * conversion; the constructor turns that into an SQLException.
	 */
	public boolean makeSet(ResultSet rs) throws SQLException{
		ResultSetMetaData rsmd = rs.getMetaData();
	
		if( rsmd == null ) return false;
		
		
		String str = "";
		double d = 0.0;
		long l = 0;
		int n = 0;
		java.sql.Date dt = null;
		java.sql.Time time = null;
		java.sql.Timestamp timestamp = null;
		byte[] bt = null;
		ByteArrayInputStream bais = null;

		if( rs == null ){
			Logger.log("BaseResultSet in ResultSet is null ...");
		}
        
		try{
			m_nColumnCnt = rsmd.getColumnCount();
			int colPos = 1;
			int nType = 0;
			String strColName = "";
			Properties pt = null;
			for( colPos = 1; colPos<=m_nColumnCnt; colPos++){
				
				strColName = rsmd.getColumnName(colPos);
		        m_ptColumnName.setProperty(strColName.toLowerCase(), Integer.toString(colPos));
		        m_map.put(strColName.toLowerCase(), Integer.toString(colPos));
			}

	        m_nRowCount = 0;
	        
			while( rs.next() ){
				pt = new Properties();
				// A column whose conversion throws is logged and left out of pt, so the getters
				// later treat it as missing and return their defaults.
				for( colPos = 1; colPos<=m_nColumnCnt; colPos++){
					nType = rsmd.getColumnType(colPos);
					try{

						switch(nType){
						case java.sql.Types.BINARY:
						case java.sql.Types.VARBINARY:
							System.err.println("BaseResultSet  : VARBINARY = " + bt);
							
							
							// Decoded with the platform default charset, not m_dbCharSet.
							bt = rs.getBytes(colPos);
							if( bt == null ){
								str = ""; 
							}else{
								str = new String( bt ); 
							}
							pt.setProperty(Integer.toString(colPos), str );
							break;
							
						case java.sql.Types.VARCHAR:
						case java.sql.Types.CHAR:

								str = rs.getString(colPos);
								if( str == null ) 
									str = ""; 
								pt.setProperty(Integer.toString(colPos), str );
							break;
							
						case java.sql.Types.INTEGER:
						case java.sql.Types.SMALLINT:
						case java.sql.Types.TINYINT:
							// JDBC getInt and getLong return 0 for SQL NULL, so a null integer
							// column is stored as 0.
							n = rs.getInt(colPos);
							pt.setProperty(Integer.toString(colPos), Integer.valueOf(n).toString() );
							break;
					
						case java.sql.Types.BIGINT:
							l = rs.getLong(colPos);
							pt.setProperty(Integer.toString(colPos), Long.valueOf(l).toString() );
							break;
					                         
						case java.sql.Types.NUMERIC:
							str = rs.getString(colPos);
							// NUMERIC keeps its fraction as plain text, so 12.70 is stored as 12.7.
							pt.setProperty(Integer.toString(colPos), str == null ? "0" : new java.math.BigDecimal(str).stripTrailingZeros().toPlainString() );
							break;
							
						case java.sql.Types.FLOAT:
						case java.sql.Types.REAL:
						case java.sql.Types.DECIMAL:
						case java.sql.Types.DOUBLE:
							// Double.toString keeps a fraction for whole numbers: 3 is stored as
							// 3.0, and SQL NULL as 0.0.
							d = rs.getDouble(colPos);
							pt.setProperty(Integer.toString(colPos), Double.valueOf(d).toString() );
							break;
							
						case  java.sql.Types.DATE:
							dt = rs.getDate(colPos);
							// A null date becomes epoch millisecond 0, whose text depends on the
							// JVM time zone: 1970-01-01 or 1969-12-31.
							if( dt == null )
								dt = new java.sql.Date(0);
							pt.setProperty(Integer.toString(colPos), dt.toString() );
							break;
							
						case  java.sql.Types.TIME:
							time = rs.getTime(colPos);
							if( time == null )
								time = new java.sql.Time(0);
							pt.setProperty(Integer.toString(colPos), time.toString() );
							break;

						case  java.sql.Types.TIMESTAMP:
							timestamp = rs.getTimestamp(colPos);
							if( timestamp == null )
								timestamp = new java.sql.Timestamp(0);
							pt.setProperty(Integer.toString(colPos), timestamp.toString() );
							break;
							
						case  java.sql.Types.LONGVARCHAR:
							// The stream is read to its end, whatever its type.
							java.io.InputStream ascii = rs.getAsciiStream(colPos);
							int ch = 0;
							int i = 0;
							if( ascii == null )
								pt.setProperty(Integer.toString(colPos), "" );
							else{
								java.io.ByteArrayOutputStream baos = new java.io.ByteArrayOutputStream();
								bt = new byte[4096];
								// Reads 4096-byte chunks into baos until read returns -1, then
								// decodes them with the platform default charset.
								while( (ch = ascii.read(bt)) != -1 )
									baos.write(bt, 0, ch);
								bt = baos.toByteArray();
								str = new String( bt ); 
								pt.setProperty(Integer.toString(colPos), str );
							}
							break;
							
						default:
							str = rs.getString(colPos);
							if( str == null ) str = "";
							pt.setProperty(Integer.toString(colPos), str );
						}
					}catch(Exception e){
						try{
							Logger.log("BaseResultSet : nType = "+nType);
							Logger.log("BaseResultSet : colPos = "+colPos+" 칼럼 catch error ==="+e);
							Logger.log("BaseResultSet : pt = "+pt);
						}catch(Exception ee){
							Logger.log("BaseResultSet : nType = "+nType);
							Logger.log("BaseResultSet : colPos = "+colPos+" 칼럼 catch error ==="+ee);
							Logger.log("BaseResultSet : pt = "+pt);
						}
					}
				}
				// The row is added even when some columns failed, so the count matches the rows
				// fetched.
				m_vtData.addElement(pt);
				m_nRowCount++;
			}
			m_rowcount = m_nRowCount;
			Logger.log("BaseResultSet  : Record Count = "+getRowCount());
			
			return true;
		}catch(Exception e){
			try{
				Logger.log("BaseResultSet : : makeSet Error ::::::::::::::::: ");
				Logger.log("BaseResultSet : "+e.getMessage());
			}catch(Exception ee){}
			e.printStackTrace();
		}	
		return false;
	}
	protected int findIndex(String columnName){
		try{
			// An unknown column name falls back to "1" and reads the first column; a null name
			// throws and also ends at 1.
			Integer n = new Integer(m_ptColumnName.getProperty(columnName.toLowerCase(), "1"));
			int nIndex = n.intValue();
			return nIndex;
		}catch(Exception e){
			try{
				Logger.log("BaseResultSet  : findIndex Error :::::::::::::::::"+e.getMessage());
			}catch(Exception ee){}
			e.printStackTrace();
		}
		return 1;
	}
	public byte getByte(int columnIndex){
		try{
			if(m_nCurRecPos <= 0) return (byte)-1;
			Properties pt = (Properties)m_vtData.elementAt(m_nCurRecPos-1);
			// Byte parses only whole numbers in -128..127; text such as 3.0 fails and returns -1,
			// while a missing column reads as 0.
			Byte bt = new Byte(pt.getProperty(Integer.toString(columnIndex), "0"));
			return bt.byteValue();
		}catch(Exception e){
			try{
				Logger.log("BaseResultSet  : getByte Error :::::::::::::::::"+e.getMessage());
			}catch(Exception ee){}
			e.printStackTrace();
		}
		return (byte)-1;
	}
	public byte getByte(String columnName){
		return getByte(findIndex(columnName));
	}
	public java.sql.Time getTime(int columnIndex){
		try{
			if(m_nCurRecPos <= 0) return null;
			Properties pt = (Properties)m_vtData.elementAt(m_nCurRecPos-1);
			// Time.valueOf needs hh:mm:ss text; a missing column passes null and ends in the
			// catch, returning null.
			java.sql.Time time = java.sql.Time.valueOf(pt.getProperty(Integer.toString(columnIndex)));
			return time;
		}catch(Exception e){
			try{
				Logger.log("BaseResultSet  : getTime Error :::::::::::::::::"+e.getMessage());
			}catch(Exception ee){}
			e.printStackTrace();
		}
		return null;
	}
	public java.sql.Time getTime(String columnName){
		return getTime(findIndex(columnName));
	}
	public java.sql.Timestamp getTimestamp(int columnIndex){
		try{
			if(m_nCurRecPos <= 0) return null;
			Properties pt = (Properties)m_vtData.elementAt(m_nCurRecPos-1);
			// Timestamp.valueOf accepts the yyyy-mm-dd hh:mm:ss[.f] text that makeSet stores for
			// TIMESTAMP columns.
			java.sql.Timestamp time = java.sql.Timestamp.valueOf(pt.getProperty(Integer.toString(columnIndex)));
			return time;
		}catch(Exception e){
			try{
				Logger.log("BaseResultSet  : getTimestamp Error :::::::::::::::::"+e.getMessage());
			}catch(Exception ee){}
			e.printStackTrace();
		}
		return null;
	}
	public java.sql.Timestamp getTimestamp(String columnName){
		return getTimestamp(findIndex(columnName));
	}
	public java.sql.Date getDate(int columnIndex){
		try{
			if(m_nCurRecPos <= 0) return null;
			Properties pt = (Properties)m_vtData.elementAt(m_nCurRecPos-1);
			java.sql.Date date = java.sql.Date.valueOf(pt.getProperty(Integer.toString(columnIndex)));
			return date;
		}catch(Exception e){
			try{
				Logger.log("BaseResultSet  : getDate Error :::::::::::::::::"+e.getMessage());
			}catch(Exception ee){}
			e.printStackTrace();
		}
		return null;
	}
	public java.sql.Date getDate(String columnName){
		return getDate(findIndex(columnName));
	}
	public double getDouble(int columnIndex){
		try{
			if(m_nCurRecPos <= 0) return (double)-1;
			Properties pt = (Properties)m_vtData.elementAt(m_nCurRecPos-1);
			// A missing column parses as 0; text that is not a number gives -1 through the catch.
			Double bt = new Double(pt.getProperty(Integer.toString(columnIndex), "0"));
			return bt.doubleValue();
		}catch(Exception e){
			try{
				Logger.log("BaseResultSet  : getDouble Error :::::::::::::::::"+e.getMessage());
			}catch(Exception ee){}
			e.printStackTrace();
		}
		return (double)-1;
	}
	public double getDouble(String columnName){
		return getDouble(findIndex(columnName));
	}
	public float getFloat(int columnIndex){
		try{
			if(m_nCurRecPos <= 0) return (float)-1;
			Properties pt = (Properties)m_vtData.elementAt(m_nCurRecPos-1);
			Float bt = new Float(pt.getProperty(Integer.toString(columnIndex), "0"));
			return bt.floatValue();
		}catch(Exception e){
			try{
				Logger.log("BaseResultSet  : getFloat Error :::::::::::::::::"+e.getMessage());
			}catch(Exception ee){}
			e.printStackTrace();
		}
		return (float)-1;
	}
	public float getFloat(String columnName){
		return getFloat(findIndex(columnName));
	}
	public int getInt(int columnIndex){
		try{
			if(m_nCurRecPos <= 0) return -1;
			Properties pt = (Properties)m_vtData.elementAt(m_nCurRecPos-1);
			// Parsing through Double truncates toward zero and clamps: 12.7 gives 12, -3.9 gives
			// -3, and a BIGINT of 3000000000 gives 2147483647.
			Integer bt = new Integer(new Double(pt.getProperty(Integer.toString(columnIndex), "0")).intValue());
			return bt.intValue();
		}catch(Exception e){
			try{
				Logger.log("BaseResultSet  : getInt Error :::::::::::::::::"+e.getMessage());
			}catch(Exception ee){}
			e.printStackTrace();
		}
		return -1;
	}
	public int getInt(String columnName){
		return getInt(findIndex(columnName));
	}
	public long getLong(int columnIndex){
		try{
			if(m_nCurRecPos <= 0) return -1L;
			Properties pt = (Properties)m_vtData.elementAt(m_nCurRecPos-1);
			// Decimal text such as 3.0 from a DOUBLE column gives its whole part, 3.
			Long bt = new Long(new java.math.BigDecimal(pt.getProperty(Integer.toString(columnIndex), "0")).longValue());
			return bt.longValue();
		}catch(Exception e){
			try{
				Logger.log("BaseResultSet  : getLong Error :::::::::::::::::"+e.getMessage());
			}catch(Exception ee){}
			e.printStackTrace();
		}
		return -1L;
	}
	public long getLong(String columnName){
		return getLong(findIndex(columnName));
	}
	public String getString(int columnIndex){
		try{
			if(m_nCurRecPos <= 0) return "";
			Properties pt = (Properties)m_vtData.elementAt(m_nCurRecPos-1);
			String str = pt.getProperty(Integer.toString(columnIndex), "");
			return str;
		}catch(Exception e){
			try{
				Logger.log("BaseResultSet  : getString Error :::::::::::::::::"+e.getMessage());
			}catch(Exception ee){}
			e.printStackTrace();
		}
		return "";
	}
	public Object getObject(int columnIndex){
		try{
			if(m_nCurRecPos <= 0) return "";
			Properties pt = (Properties)m_vtData.elementAt(m_nCurRecPos-1);
			// Properties.get has no default, so a missing column returns null here, while a cursor
			// before the first row returns an empty string.
			Object str = pt.get(Integer.toString(columnIndex));
			return str;
		}catch(Exception e){
			try{
				Logger.log("BaseResultSet  : getString Error :::::::::::::::::"+e.getMessage());
			}catch(Exception ee){}
			e.printStackTrace();
		}
		return "";
	}
	public String getUniString(int columnIndex){
		try{
			if(m_nCurRecPos <= 0) return "";
			Properties pt = (Properties)m_vtData.elementAt(m_nCurRecPos-1);
			String str = pt.getProperty(Integer.toString(columnIndex), "");
			return str;
		}catch(Exception e){
			try{
				Logger.log("BaseResultSet  : getUniString Error :::::::::::::::::"+e.getMessage());
			}catch(Exception ee){}
			e.printStackTrace();
		}
		return "";
	}
	public String getString(String columnName){
		return getString(findIndex(columnName));
	}	
	public Object getObject(String columnName){
		return getObject(findIndex(columnName));
	}	
	public String getUniString(String columnName){
		return getUniString(findIndex(columnName));
	}

	public int getRowCount(){
		try{
			// Counts stored rows, so it drops to 0 after close() while getMaxRowCount() keeps the
			// fetched count.
			return m_vtData.size();
		}catch(Exception e){
			try{
				Logger.log("BaseResultSet  : getRowCount Error :::::::::::::::::"+e.getMessage());
			}catch(Exception ee){}
			e.printStackTrace();
		}
		return -1;
	}

	public int getColumnCount(){
		try{
			return m_nColumnCnt;
		}catch(Exception e){
			try{
				Logger.log("BaseResultSet  : getColumnCount Error :::::::::::::::::"+e.getMessage());
			}catch(Exception ee){}
			e.printStackTrace();
		}
		return -1;
	}

	public int getMaxRowCount(){
		try{
			return m_nRowCount;
		}catch(Exception e){
			try{
				Logger.log("BaseResultSet  : getMaxRowCount Error :::::::::::::::::"+e.getMessage());
			}catch(Exception ee){}
			e.printStackTrace();
		}
		return -1;
	}
}
