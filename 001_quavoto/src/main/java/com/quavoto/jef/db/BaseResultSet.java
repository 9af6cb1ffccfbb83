package com.quavoto.jef.db;

import com.quavoto.jef.jndi.JNDIHelper;
import com.quavoto.jef.log.Logger;
import com.quavoto.jef.util.Util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Properties;
import java.util.Vector;

/**
 * Holds a fully read copy of a JDBC ResultSet and a 1-based cursor over it. Every value is stored
 * as text and parsed again by the getters.
 */
public class BaseResultSet {

	/**
	 * One Vector per row, holding what rs.getObject gave for each column in order.
	 */
	public Vector m_vtXData = new Vector();
	/**
	 * Lowercased column names in column order, starting at index 0. Extra names can be appended
	 * after the real columns.
	 */
	public Vector m_vtColumnName = new Vector();

	private boolean verbose = false;
	// one Properties per row, keyed by the 1-based column position
	public Vector m_vtData = new Vector();	
	Properties m_ptColumnName = new Properties();
	/**
	 * 1-based cursor. 0 means before the first row, and every getter returns its fallback value
	 * there.
	 */
	int m_nCurRecPos = 0;
	int m_nColumnCnt = 0;	
	int m_nRowCount = 0;
	public int m_nListRowCount = 0;
	/**
	 * Copy of the loaded row count. It is set only once loading finishes, so it stays 0 if makeSet
	 * fails midway.
	 */
	private int m_rowcount = 0;

	String m_dbCharSet = null;

	public int rowCount(){ return m_rowcount;}

	/**
	 * Returns true when the name is not a known result column. The lookup is not lowercased, so
	 * "ID" counts as unknown even when "id" was loaded.
	 */
	public boolean getDumiColumKey(String strColumn){
		
		String strDumiColumn = new String();
		strDumiColumn = m_ptColumnName.getProperty(strColumn, "");
		
		if (strDumiColumn != null && "".equals(strDumiColumn))
		return true;
		return false;
	}
	
	public void setDumiColumn(String strColumn){
		if (getDumiColumKey (strColumn)){
			m_vtColumnName.addElement(strColumn);		
		}
	}
	
	/**
	 * Only indexes at or past the column count are removed, so the real column names at 0..count-1
	 * stay in place.
	 */
	public void reMoveDumiColumn(int intindex){
		if (m_nColumnCnt <= intindex){
			m_vtColumnName.removeElementAt(intindex);		
		}
	}
	
	public void reMoveDumiColumn(String strObject){
		if (getDumiColumKey (strObject)){
			m_vtColumnName.removeElement(strObject);		
		}
	}
	
	/**
	 * A failed load is logged and thrown as an SQLException, so no partial set reaches the caller.
	 */
	public BaseResultSet(ResultSet rs) throws SQLException {

		try {
			m_dbCharSet = JNDIHelper.getString("default_database_char_set");
			
			if (!makeSet(rs))
				throw new SQLException("BaseResultSet : Make Set is false");
		} catch (Exception e) {
			Logger.log("BaseResultSet : Constructor  is not set");
			throw (e instanceof SQLException) ? (SQLException)e : new SQLException(e);
		}
	}

	/**
	 * Empties only the row data. m_nRowCount keeps its value, so next() can still return true
	 * while the getters fall back.
	 */
	public void close() {
		m_vtData.removeAllElements();
	}

	/**
	 * Moves to before the first row, not onto it. Call next() before reading values.
	 */
	public boolean first() {
		if( m_nRowCount <= 0 )
				return false;

		m_nCurRecPos = 0;
		return true;
	}

	/**
	 * The cursor advances even past the end. Getters at that position hit elementAt out of range
	 * and return their fallback.
	 */
	public boolean next() {
		if( m_nRowCount <= 0 )
				return false;

		m_nCurRecPos++; // one base
		if( m_nCurRecPos <= m_nRowCount )
			return true;

		return false;

	}
    /**
    * 이전 레코드로 이동한다.
    * @return 이동 성공 - true
    * @return 이동 실패 - false
    */
	public boolean previous() {

		if( m_nRowCount <= 0 )
				return false;

		if( m_nCurRecPos >= 0 && m_nCurRecPos <= m_nRowCount ) {

			// Stepping back from row 1 reaches 0, the before-first position, and still returns
			// true.
			if( m_nCurRecPos >= 1 ) {
				 m_nCurRecPos--; // one base
			} else {
				return false;
			}
		} else {
			return false;
		}
		return true;
	}

	/**
	 * In 1-based terms m_nRowCount is the last row itself.
	 */
	public boolean last() {
				 if( m_nRowCount <= 0 )
				 		return false;

				 m_nCurRecPos = m_nRowCount; // one base
				 return true;
	}

	public boolean makeSet(ResultSet rs) throws SQLException {
			
		String lsDebugLog = null;
		Long log = null;

		lsDebugLog = JNDIHelper.getString("debug_log");

		// Only these four exact spellings turn on verbose logging.
		if (("Y".equals(lsDebugLog)) || ("Yes".equals(lsDebugLog)) || ("yes".equals(lsDebugLog))|| ("YES".equals(lsDebugLog)))
			verbose = true;

		if (verbose)
			log = Logger.startDgLocalLog("BaseResultSet");
		ResultSetMetaData rsmd = rs.getMetaData();
		if( rsmd == null )
			return false;
			
		String str = "";
		double d = 0.;
		long l = 0;
		int n = 0;
		Date dt = null;
		Time time = null;
		Timestamp timestamp = null;
		byte[] bt = null;
		ByteArrayInputStream bais = null;

		if( rs == null )
			Logger.log("BaseResultSet in ResultSet is null ...");

		try {
			m_nColumnCnt = rsmd.getColumnCount();
			int colPos = 1;
			int nType = 0;
			String strColName = "";
			Properties pt = null;

			for (colPos = 1; colPos <= m_nColumnCnt ; colPos++) {

				strColName = rsmd.getColumnName(colPos);
				// With duplicate column names, the later position wins in this map, while
				// m_vtColumnName keeps both entries.
				m_ptColumnName.setProperty(strColName.toLowerCase(), new StringBuffer().append(colPos).toString());
				m_vtColumnName.add(strColName.toLowerCase());
			}

			m_nRowCount = 0;

			// Stored keys are the column position as text, for example "3", matching what the
			// getters build from columnIndex.
			while( rs.next() ) {
				pt = new Properties();
				Vector m_vtsData = new Vector();
				for( colPos = 1; colPos <= m_nColumnCnt ; colPos++ ) {

					nType = rsmd.getColumnType(colPos);

					// Each column is read in its own try. A failing column is logged, its key is
					// left out of pt, its object is null, and the row is still added.
					try{
					switch (nType) {
					case Types.VARCHAR:
					case Types.CHAR:
					case Types.CLOB:
						str = rs.getString(colPos);
						if( str == null )
							str = "";

						pt.setProperty(new StringBuffer().append(colPos).toString(), str); 
					   	break;
					case Types.TINYINT:
					case Types.SMALLINT:
					case Types.INTEGER:
						n = rs.getInt(colPos);
						pt.setProperty(new StringBuffer().append(colPos).toString(), new Integer(n).toString());
						break;
					case Types.NUMERIC:
						// Text containing a point is stored as plain decimal text without trailing
						// zeros, for example "12.50" becomes "12.5". Otherwise it is stored as a
						// Long, for example "42".
						str = Util.fixNull(rs.getString(colPos));
						if(str.indexOf(".")!=-1)
						{
							pt.setProperty(new StringBuffer().append(colPos).toString(), new java.math.BigDecimal(str).stripTrailingZeros().toPlainString());
						}
						else
						{
							pt.setProperty(new StringBuffer().append(colPos).toString(), new Long(rs.getLong(colPos)).toString());
						}
						break;
					case Types.BIGINT:
						l = rs.getLong(colPos);
						pt.setProperty(new StringBuffer().append(colPos).toString(), new Long(l).toString());
						break;
					case Types.REAL:
					case Types.FLOAT:
					case Types.DECIMAL:
					case Types.DOUBLE:
						d = rs.getDouble(colPos);
						pt.setProperty(new StringBuffer().append(colPos).toString(), new Double(d).toString());
						break;
					case Types.DATE:
						dt = rs.getDate(colPos);
						// SQL NULL dates, times and timestamps are stored as the epoch value, so a
						// later getDate cannot tell them from a real epoch value.
						if( dt == null )
							dt = new Date(0);
						pt.setProperty(new StringBuffer().append(colPos).toString(), dt.toString());
						break;
					case Types.TIME:
						time = rs.getTime(colPos);
						if( time == null )
							time = new Time(0);
						pt.setProperty(new StringBuffer().append(colPos).toString(), time.toString());
						break;
					case Types.TIMESTAMP:
						timestamp = rs.getTimestamp(colPos);
						if( timestamp == null )
							timestamp= new Timestamp(0);

						pt.setProperty(new StringBuffer().append(colPos).toString(), timestamp.toString());
						break;

					 case Types.BINARY:
					 case Types.VARBINARY:
					 case Types.BLOB:
						 if (verbose)
							System.err.println("BaseResultSet  : VARBINARY = " +bt );
							// Bytes are decoded with the platform default charset.
							bt = rs.getBytes(colPos);
							if( bt == null ) 
								str = "";
							else
								str = new String( bt );

							pt.setProperty(new StringBuffer().append(colPos).toString(), str);
							break;
					 case Types.LONGVARCHAR:
					 	InputStream ascii = rs.getAsciiStream(colPos);
					 	int ch = 0;
					 	int i = 0;
					 	if( ascii == null ){
					 		pt.setProperty(new StringBuffer().append(colPos).toString(), "");
					 	}else{
						// The stream is read to its end, whatever its type.
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						bt = new byte[4096];
						while( (ch = ascii.read(bt)) != -1 )
							baos.write(bt, 0, ch);
						bt = baos.toByteArray();
						if (verbose)
							System.err.println("==LONGVARCHAR==char count:" + ",char:" + new String(bt));
						str = new String( bt );

						pt.setProperty(new StringBuffer().append(colPos).toString(), str);
						}
						break;
					 default:
					   	str = rs.getString(colPos);


					   	if( str == null ) 
							str = "";	

						pt.setProperty(new StringBuffer().append(colPos).toString(), str);

					   	break;

					} // end of switch

						m_vtsData.addElement(rs.getObject(colPos));

					} catch (Exception e1) {
						// A column whose read throws keeps its place in the row as null, so later
						// columns stay aligned.
						if (m_vtsData.size() < colPos)
							m_vtsData.addElement(null);
						try{
							Logger.log("BaseResultSet : nType = "+ nType);
							Logger.log("BaseResultSet : colPos = "+colPos + " 칼럼 catch error ===" + e1);
							Logger.log("BaseResultSet : pt = "+ pt);
						}catch(Exception el1){
							Logger.log("BaseResultSet : nType = "+ nType);
							Logger.log("BaseResultSet : colPos = "+colPos + " 칼럼 catch error ===" + el1);
							Logger.log("BaseResultSet : pt = "+ pt);

						}
					}
				}  // end of [ for colPos ]
				m_vtXData.addElement(m_vtsData);	
				m_vtData.addElement(pt);
				m_nRowCount++;
			} // end of [ while( rs.next() ) ]
			m_rowcount = m_nRowCount;
			if (verbose)
				Logger.log("\t\t\t\t\tBaseResultSet  : Record Count = " + getRowCount());
		} catch (Exception e) {
			try{
				Logger.log("BaseResultSet : : makeSet Error ::::::::::::::::: ");
				Logger.log("BaseResultSet : " + e.getMessage());
			}catch(Exception elog){}
			e.printStackTrace();
			return false;
		} finally { 
			// The input ResultSet is always closed, even on failure. Callers must not read from it
			// afterwards.
			rs.close();

			if (verbose)
				Logger.endDgLocalLog("BaseResultSet",log);
		}
		return true;
	}



	protected int findIndex(String columnName) {
		try {
			// An unknown name maps to column 0, which holds no value, so the getters return
			// their fallback.
			Integer i = new Integer(m_ptColumnName.getProperty(columnName.toLowerCase(), "0" ) );
			int nIndex = i.intValue();
			return nIndex;
		} catch ( Exception e) {
			try{
				Logger.log("BaseResultSet  : findIndex Error :::::::::::::::::"+e.getMessage());
			}catch(Exception elog){}
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * Values outside -128..127 fail to parse and return -1. This is the same value returned before
	 * the first row, so they cannot be told apart.
	 */
	public byte getByte(int columnIndex) {
		try {

			if( m_nCurRecPos <= 0 )
				return (byte)-1;

			Properties pt = (Properties)m_vtData.elementAt(m_nCurRecPos-1);
			Byte bt = new Byte(pt.getProperty(new StringBuffer().append(columnIndex).toString(), "0" ));
			return bt.byteValue();
		} catch ( Exception e) {
			try{
				Logger.log("BaseResultSet  : getByte Error :::::::::::::::::"+e.getMessage());
			}catch(Exception elog){}
			e.printStackTrace();
			return (byte)-1;
		}
	}
    /**
    * ResultSet의 현재 레코드에서 지정된 columnL에 대한 Byte값을 리턴한다.
    * @param columnName 구하고자 하는 컬럼명
    * @return 지정하는 컬럼명의 값
    */
	public byte getByte(String columnName) {
		return getByte(findIndex(columnName));
	}

    /**
    * ResultSet의 현재 레코드에서 지정된 column에 대한 시간 값을 리턴한다.
    * @param columnIndex 구하고자 하는 컬럼의 위치(One Base)
    * @return 지정하는 컬럼의 값
    */
	public Time getTime(int columnIndex) {

		try {

			if( m_nCurRecPos <= 0 )
				return null;

		 	Properties pt = (Properties)m_vtData.elementAt(m_nCurRecPos-1);

			// A column dropped while loading has no key, so valueOf gets null, throws, and null is
			// returned.
			Time time = Time.valueOf(pt.getProperty(new StringBuffer().append(columnIndex).toString()));
			
			return time;
		} catch ( Exception e) {
			try{
				Logger.log("BaseResultSet  : getTime Error :::::::::::::::::"+e.getMessage());
			}catch(Exception elog){}
			e.printStackTrace();
			return null;
		}
	}
    /**
    * ResultSet의 현재 레코드에서 지정된 column에 대한 시간 값을 리턴한다.
    * @param columnName 구하고자 하는 컬럼명
    * @return 지정하는 컬럼명의 값
    */
	public Time getTime(String columnName) {
		return getTime(findIndex(columnName));
	}

    /**
    * ResultSet의 현재 레코드에서 지정된 column에 대한 Timestamp값을 리턴한다.
    * @param columnIndex 구하고자 하는 컬럼의 값의 위치(One Base)
    * @return 지정하는 컬럼의 값
    */
	public Timestamp getTimestamp(int columnIndex) {
		try {

			if( m_nCurRecPos <= 0 )
				return null;

		Properties pt = (Properties)m_vtData.elementAt(m_nCurRecPos-1);
			Timestamp time = Timestamp.valueOf(pt.getProperty(new StringBuffer().append(columnIndex).toString()));
			return time;
		} catch ( Exception e) {
			try{
				Logger.log("\t\t\t\t\tBaseResultSet  : getTimestamp Error :::::::::::::::::"+e.getMessage());
			}catch(Exception elog){}
			e.printStackTrace();
			return null;
		}
	}
    /**
    * ResultSet의 현재 레코드에서 지정된 imestamp에 대한 Timestamp 값을 리턴한다.
    * @param columnName 구하고자 하는 컬럼명
    * @return 지정하는 컬럼명의 값
    */
	public Timestamp getTimestamp(String columnName) {
		return getTimestamp(findIndex(columnName));
	}

    /**
    * ResultSet의 현재 레코드에서 지정된 column에 대한 Date 값을 리턴한다.
    * @param columnIndex 구하고자 하는 컬럼의 위치(One Base)
    * @return 지정하는 컬럼의 값
    */
	public Date getDate(int columnIndex) {
		try {

			if( m_nCurRecPos <= 0 )
				return null;

			Properties pt = (Properties)m_vtData.elementAt(m_nCurRecPos-1);


			Date date = Date.valueOf(pt.getProperty(new StringBuffer().append(columnIndex).toString()));
			return date;
		} catch ( Exception e) {
			try{
				Logger.log("\t\t\t\t\tBaseResultSet  : getDate Error :::::::::::::::::"+e.getMessage());
			}catch(Exception elog){}
			e.printStackTrace();
			return null;
		}
	}

    /**
    * ResultSet의 현재 레코드에서 지정된 date에 대한 Date 값을 리턴한다.
    * @param columnName 구하고자 하는 컬럼명
    * @return 지정하는 컬럼명의 값
    */
	public Date getDate(String columnName) {
		return getDate(findIndex(columnName));
	}
	public double getDouble(int columnIndex) {
		try {

			if( m_nCurRecPos <= 0 )
				return (double)-1;

			Properties pt = (Properties)m_vtData.elementAt(m_nCurRecPos-1);
			Double bt = new Double(pt.getProperty(new StringBuffer().append(columnIndex).toString(), "0" ));
			return bt.doubleValue();
		} catch ( Exception e) {
			try{
				Logger.log("\t\t\t\t\tBaseResultSet  : getDouble Error :::::::::::::::::"+e.getMessage());
			}catch(Exception elog){}
			e.printStackTrace();
			return (double)-1;
		}
	}
    /**
    * ResultSet의 현재 레코드에서 지정된 columnL에 대한 Double값을 리턴한다.
    * @param columnName 구하고자 하는 컬럼명
    * @return 지정하는 컬럼명의 값
    */
	public double getDouble(String columnName) {
		return getDouble(findIndex(columnName));
	}

    /**
    * ResultSet의 현재 레코드에서 지정된 column에 대한 Float값을 리턴한다.
    * @param columnIndex 구하고자 하는 컬럼의 위치(One Base)
    * @return 지정하는 컬럼의 값
    */
	public float getFloat(int columnIndex) {
		try {

			if( m_nCurRecPos <= 0 )
				return (float)-1.;

			Properties pt = (Properties)m_vtData.elementAt(m_nCurRecPos-1);
			Float bt = new Float(pt.getProperty(new StringBuffer().append(columnIndex).toString(), "0" ));
			return bt.floatValue();
		} catch ( Exception e) {
			try{
				Logger.log("\t\t\t\t\tBaseResultSet  : getFloat Error :::::::::::::::::"+e.getMessage());
			}catch(Exception elog){}
			e.printStackTrace();
			return (float)-1.;
		}
	}
    /**
    * ResultSet의 현재 레코드에서 지정된 columnL에 대한 Float값을 리턴한다.
    * @param columnName 구하고자 하는 컬럼명
    * @return 지정하는 컬럼명의 값
    */
	public float getFloat(String columnName) {

		return getFloat(findIndex(columnName));
	}
    /**
    * ResultSet의 현재 레코드에서 지정된 column에 대한 Int값을 리턴한다.
    * @param columnIndex 구하고자 하는 컬럼의 위치(One Base)
    * @return 지정하는 컬럼의 값
    */
	public int getInt(int columnIndex) {
		try {

			if( m_nCurRecPos <= 0 )
				return -1;

			Properties pt = (Properties)m_vtData.elementAt(m_nCurRecPos-1);
			// Parsing through Double accepts decimal text. For example "12.5" gives 12, and an
			// absent key gives 0.
			Integer bt = new Integer(new Double(pt.getProperty(new StringBuffer().append(columnIndex).toString(), "0" )).intValue());
			return bt.intValue();
		} catch ( Exception e) {
			try{
				Logger.log("\t\t\t\t\tBaseResultSet  : getInt Error :::::::::::::::::"+e.getMessage());
			}catch(Exception elog){}
			e.printStackTrace();
			return -1;
		}
	}
    /**
    * ResultSet의 현재 레코드에서 지정된 columnL에 대한 Int값을 리턴한다.
    * @param columnName 구하고자 하는 컬럼명
    * @return 지정하는 컬럼명의 값
    */
	public int getInt(String columnName) {
		return getInt(findIndex(columnName));
	}

    /**
    * ResultSet의 현재 레코드에서 지정된 column에 대한 Long값을 리턴한다.
    * @param columnIndex 구하고자 하는 컬럼의 위치(One Base)
    * @return 지정하는 컬럼의 값
    */
	public long getLong(int columnIndex) {
		try {

			if( m_nCurRecPos <= 0 )
				return -1;

			Properties pt = (Properties)m_vtData.elementAt(m_nCurRecPos-1);
			// Decimal text such as "12.5" gives its whole part, 12.
			Long bt = new Long(new java.math.BigDecimal(pt.getProperty(new StringBuffer().append(columnIndex).toString(), "0" )).longValue());
			return bt.longValue();
		} catch ( Exception e) {
			try{
				Logger.log("\t\t\t\t\tBaseResultSet  : getLong Error :::::::::::::::::"+e.getMessage());
			}catch(Exception elog){}
			e.printStackTrace();
			return -1;
		}
	}
    /**
    * ResultSet의 현재 레코드에서 지정된 columnL에 대한 Long값을 리턴한다.
    * @param columnName 구하고자 하는 컬럼명
    * @return 지정하는 컬럼명의 값
    */
	public long getLong(String columnName) {
		return getLong(findIndex(columnName));
	}

    /**
    * ResultSet의 현재 레코드에서 지정된 column에 대한 String값을 리턴한다.
    * @param columnIndex 구하고자 하는 컬럼의 위치(One Base)
    * @return 지정하는 컬럼의 값
    */
	public String getString(int columnIndex) {
		try {

			if( m_nCurRecPos <= 0 )
				return "";

			Properties pt = (Properties)m_vtData.elementAt(m_nCurRecPos-1);
			String str = pt.getProperty(new StringBuffer().append(columnIndex).toString(), "" );
			return str;
		} catch ( Exception e) {
			try{
				Logger.log("\t\t\t\t\tBaseResultSet  : getString Error :::::::::::::::::"+e.getMessage());
			}catch(Exception elog){}
			e.printStackTrace();
			return "";
		}
	}


	/**
	 * Returns the stored text, not the JDBC object. That object is kept in m_vtXData.
	 */
	public Object getObject(int columnIndex) {
		try {

			if( m_nCurRecPos <= 0 )
				return "";

			Properties pt = (Properties)m_vtData.elementAt(m_nCurRecPos-1);
			Object str = pt.get(new StringBuffer().append(columnIndex).toString());
			return str;
		} catch ( Exception e) {
			try{
				Logger.log("\t\t\t\t\tBaseResultSet  : getString Error :::::::::::::::::"+e.getMessage());
			}catch(Exception elog){}
			e.printStackTrace();
			return "";
		}
	}
	/*
    ResultSet의 현재 레코드에서 지정된 columnL에 대한 String값을 리턴한다.
    @param columnIndex 구하고자 하는 컬럼의 위치(One Base)
    @return 지정하는 컬럼의 값
    */
	public String getUniString(int columnIndex) {
		try {

			if( m_nCurRecPos <= 0 )
				return "";

			Properties pt = (Properties)m_vtData.elementAt(m_nCurRecPos-1);
			String str = pt.getProperty(new StringBuffer().append(columnIndex).toString(), "" );
			return str;
		} catch ( Exception e) {
			try{
				Logger.log("\t\t\t\t\tBaseResultSet  : getUniString Error :::::::::::::::::"+e.getMessage());
			}catch(Exception elog){}
			e.printStackTrace();
			return "";
		}
	}


    /**
    * ResultSet의 현재 레코드에서 지정된 columnL에 대한 String값을 리턴한다.
    * @param columnName 구하고자 하는 컬럼명
    * @return 지정하는 컬럼명의 값
    */
	public String getString(String columnName) {
		return getString(findIndex(columnName));
	}


	public Object getObject(String columnName) {
		return getObject(findIndex(columnName));
	}

	/*
    ResultSet의 현재 레코드에서 지정된 columnL에 대한 String값을 리턴한다.
    @param columnName 구하고자 하는 컬럼명
    @return 지정하는 컬럼명의 값
    */
	public String getUniString(String columnName) {
		return getUniString(findIndex(columnName));
	}


    /**
    * ResultSet의 레코드 총 갯수를 리턴한다.
    * @return 레코드 총 갯수
    */
	public int getRowCount() {
		try {
			// Counts the stored rows, so it drops to 0 after close(), unlike getMaxRowCount and
			// rowCount.
			return m_vtData.size();
		} catch ( Exception e) {
			try{
				Logger.log(" \t\t\t\t BaseResultSet  : getRowCount Error :::::::::::::::::"+e.getMessage());
			}catch(Exception elog){}
			e.printStackTrace();
			return -1;
		}
	}
    /**
    * ResultSet레코드셋의 컬럼 갯수를 리턴한다.
    * @return 컬럼 갯수
    */
	public int getColumnCount() {
		try {
			return m_nColumnCnt;
		} catch ( Exception e) {
			try{
				Logger.log("\t\t\t\t\tBaseResultSet  : getColumnCount Error :::::::::::::::::"+e.getMessage());
			}catch(Exception elog){}
			e.printStackTrace();
			return -1;
		}
	}

    /**
    * 읽어들인 레코드 갯수를 구한다.
    * @return 레코드 갯수
    */
	public int getMaxRowCount() {
		try {
			return m_nRowCount;
		} catch ( Exception e) {
			try{
				Logger.log("\t\t\t\t\t BaseResultSet  : getMaxRowCount Error :::::::::::::::::"+e.getMessage());
			}catch(Exception elog){}
			e.printStackTrace();
			return -1;
		}
	}

}
