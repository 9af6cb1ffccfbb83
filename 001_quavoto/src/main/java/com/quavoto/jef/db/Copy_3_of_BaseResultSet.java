/*
 * Copies a whole JDBC ResultSet into memory when constructed, then offers its own cursor and typed
 * getters over that copy. makeSet stores the column names in a lowercase name-to-position map and
 * stores each row as a Vector of raw getObject values. The cursor field m_nCurRecPos is 1-based,
 * with 0 meaning no current row, and each value getter reads row m_nCurRecPos-1. Getters that take
 * a name resolve it through findIndex and then cast the stored object. A missing row, a bad index
 * or a type mismatch is logged and becomes a sentinel (-1, null or an empty string) instead of an
 * exception.
 */
package com.quavoto.jef.db;

import com.quavoto.jef.jndi.JNDIHelper;
import com.quavoto.jef.log.Logger;

import java.io.ByteArrayInputStream;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Properties;
import java.util.Vector;

public class Copy_3_of_BaseResultSet {
	
	/**
	 * One Vector per fetched row, holding the column values in column order, so column n sits at
	 * element n-1; every value getter reads from here.
	 */
	public Vector m_vtXData = new Vector() ;
	/**
	 * Lowercased column names in result-set order.
	 */
	public Vector m_vtColumnName = new Vector() ;
	
	/**
	 * Gets one empty Properties per row in makeSet; its size is what getRowCount reports, and
	 * close() clears only this list.
	 */
	Vector m_vtData = new Vector() ;   
	Properties m_ptColumnName = new Properties(); //컬럼이름별로 Index 정보 
	/**
	 * 0 means before the first row, where the value getters return their defaults.
	 */
	int m_nCurRecPos = 0 ;	//현재 record pointer
	int m_nColumnCnt = 0 ;	//ColumnCount
	/**
	 * Rows fetched by makeSet; next(), previous() and last() use it as the upper bound of the
	 * cursor.
	 */
	int m_nRowCount  = 0 ;
	public int m_nListRowCount = 0;
	/**
	 * Copy of m_nRowCount taken at the end of makeSet; close() leaves it as it is.
	 */
	private int m_rowcount = 0;
	
	//DB character set code : default_database_char_set
	String m_dbCharSet=null;
	
	private final boolean verbose = true;
	public int rowCount(){  return m_rowcount;  }
	/**
	 * A failed load is logged and thrown as an SQLException, so no partial set reaches the caller.
	 */
	public Copy_3_of_BaseResultSet(ResultSet rs) throws SQLException {

		try {
			// Looked up before loading, so a JNDI failure also reaches the catch below and aborts
			// construction.
			m_dbCharSet = JNDIHelper.getString("default_database_char_set");
			if (!makeSet(rs)) { 
				 throw new SQLException("BaseResultSet : Make Set is false");
			}
		} catch (Exception e) {
			 Logger.log("BaseResultSet : Constructor  is not set");
			 // SQLExceptions pass through unchanged; any other exception is wrapped, so the
			 // constructor only declares SQLException.
			 throw (e instanceof SQLException) ? (SQLException)e : new SQLException(e);
		}
	}
	
	public void close() {
		// Only m_vtData is emptied, so getRowCount drops to 0 while m_vtXData, the cursor and
		// getMaxRowCount keep their values and the getters still return the copied data.
		m_vtData.removeAllElements();
	}
	
	public boolean first() {
		if (m_nRowCount <= 0) { return false; }
		// Position 0 is before the first row, so after first() a next() call is needed before the
		// getters return row 1.
		m_nCurRecPos = 0 ;
		return true ;
	}

	public boolean next() {
		if (m_nRowCount <= 0) { return false; }
		m_nCurRecPos++ ;

		// With 2 rows the cursor goes from 0 to 1 (true), then 2 (true), then 3 (false); later
		// calls keep raising it, and a getter at 3 fails on elementAt and returns its default.
		if (m_nCurRecPos <= m_nRowCount) { return true; }
		else { return false; }
	}

	public boolean previous() {
		if (m_nRowCount <= 0) { return false; }

		// Movement is refused when the cursor is outside 1..rowCount, so once next() has run past
		// the end previous() stays false; from 1 it steps back to 0, the before-first position.
		if (m_nCurRecPos < 0 || m_nCurRecPos > m_nRowCount) {
			return false;
		} else if (m_nCurRecPos < 1) {
			return false;
		} else {
			m_nCurRecPos-- ;
			return true;
		}
	}

	public boolean last() {
		if (m_nRowCount <= 0) { return false; }
		// Unlike first(), this lands on a readable row: position rowCount maps to element
		// rowCount-1.
		m_nCurRecPos = m_nRowCount;
		return true;
	}

	/* Make Result Set */
	public boolean makeSet(ResultSet rs) throws SQLException {
		
		ResultSetMetaData rsmd = rs.getMetaData() ;	
		// Returning false here makes the constructor throw.
		if(rsmd==null) return false;
		
		String text = "";
		double doubleValue = 0.0;
		long longValue = 0 ;
		int  intValue = 0 ;
		Date date = null;
		Time time = null;
		Timestamp timestamp = null;
		byte[] bytes = null;

		ByteArrayInputStream byteStream = null;
		
		if ( rs == null ) Logger.log("BaseResultSet in ResultSet is null ...");

		try {
			m_nColumnCnt = rsmd.getColumnCount() ;	//Column Count

			int colPos	 = 1;		//Column 위치
			int nType	 = 0 ;		//Column의 Type
			String strColName = "";	//Column의 이름
			Properties pt     = null;
			
			for (colPos = 1; colPos <= m_nColumnCnt; colPos++) {
				strColName = rsmd.getColumnName(colPos);  //해당 Column 의 이름
				// Names are keyed in lowercase with their 1-based position stored as a string;
				// when two columns share a name, the later position wins in the map while both
				// stay in m_vtColumnName.
				m_ptColumnName.setProperty(strColName.toLowerCase(),""+colPos) ;
				m_vtColumnName.add(strColName.toLowerCase());
			}
			
			// The count restarts here but the vectors are not cleared, so a second call to the
			// public makeSet appends its rows after the old ones.
			m_nRowCount = 0 ;
			while (rs.next()) {
				pt = new Properties();
				// Values are kept as whatever getObject returns, so a typed getter only succeeds
				// if the driver's object already has exactly that type.
				Vector m_vtsData = new Vector();
												
				for (colPos = 1; colPos <= m_nColumnCnt; colPos++) {
					nType = rsmd.getColumnType(colPos);  //각 컬럼의 실제 데이터 타입
					
					try {						
						m_vtsData.addElement(rs.getObject(colPos));  //벡터에 데이터 입력 
					}catch(Exception e) {
						m_vtsData.addElement(null);  //읽지 못한 칸도 자리를 지킨다
						try  {
							Logger.log("BaseResultSet : nType = " + nType);
							Logger.log("BaseResultSet : colPos = " + colPos+" 칼럼 catch error ==="+e);
							Logger.log("BaseResultSet : pt = " + pt);	
						} catch (Exception e2){
							Logger.log("BaseResultSet : nType = " + nType);
							Logger.log("BaseResultSet : colPos = " + colPos+" 칼럼 catch error ==="+e2);
							Logger.log("BaseResultSet : pt = " + pt);						
						}						
					}
				}
				m_vtXData.addElement(m_vtsData);
				// pt is never filled, so m_vtData serves only as the row count read by
				// getRowCount.
				m_vtData.addElement(pt);           //Record를 Vector에 입력
				m_nRowCount++;
			}
			m_rowcount = m_nRowCount;
			Logger.log("BaseResultSet  : Record Count = " + getRowCount()) ;
			
			return true;
		} catch (Exception e) {
			try {
				Logger.log("BaseResultSet : : makeSet Error ::::::::::::::::: ");
				Logger.log("BaseResultSet : " + e.getMessage());
			} catch (Exception e1) {}
			e.printStackTrace();
			return false;
		}
	}

	protected int findIndex(String columnName) {
		try {
			Integer index = new Integer(
					m_ptColumnName.getProperty(columnName.toLowerCase(), "1"));
			System.out.println(" findIndex ::: :::  "+index.toString());
			int nIndex = (index).intValue() ;
			return nIndex;
		} catch (Exception e) {
			try {
				Logger.log("BaseResultSet  : findIndex Error :::::::::::::::::"+ e.getMessage());
			} catch (Exception e1) {
			}
			e.printStackTrace();
			// A null columnName fails in toLowerCase and ends up here, also mapping to column 1.
			return 1;
		}
	}
	
	public byte getByte(int columnIndex) {
		try {
			// -1 cast to byte is the sentinel for no current row; it cannot be told apart from a
			// stored -1.
			if (m_nCurRecPos <= 0) {
				return (byte) -1;
			}
			Vector vt = (Vector)m_vtXData.elementAt(m_nCurRecPos-1);
			// The cast needs a Byte object; a null cell fails on byteValue() and any other numeric
			// type fails on the cast, and both return -1.
			Byte value = (Byte) vt.elementAt(columnIndex-1) ;
			return value.byteValue();
		} catch (Exception e) {
			try {
				Logger.log("BaseResultSet  : getByte Error :::::::::::::::::"+ e.getMessage());
			} catch (Exception e1) {
			}
			e.printStackTrace();
			return (byte) -1;
		}
	}

	public byte getByte(String columnName) {
		return getByte(findIndex(columnName));
	}

	public Time getTime(int columnIndex) {
		try {
			if (m_nCurRecPos <= 0)
				return null;
			Vector vt = (Vector)m_vtXData.elementAt(m_nCurRecPos-1);
			// A null cell passes the cast and comes back as null, the same value used for errors.
			Time time = (Time) vt.elementAt(columnIndex-1);
			return time;			
		} catch (Exception e) {
			try {
				Logger.log("BaseResultSet  : getTime Error :::::::::::::::::"+ e.getMessage());
			} catch (Exception e1) {
			}
			e.printStackTrace();
			return null;
		}
	}

	public Time getTime(String columnName) {
		return getTime(findIndex(columnName));
	}

	public Timestamp getTimestamp(int columnIndex) {
		try {
			if (m_nCurRecPos <= 0) return null;
			Vector vt = (Vector)m_vtXData.elementAt(m_nCurRecPos-1);
			Timestamp time = (java.sql.Timestamp)vt.elementAt(columnIndex-1);
			
			return time;
		} catch (Exception e) {
			try {
				Logger.log("BaseResultSet  : getTimestamp Error :::::::::::::::::"+ e.getMessage());
			} catch (Exception e1) {
			}
			e.printStackTrace();
			return null;
		}
	}

	public Timestamp getTimestamp(String columnName) {
		return getTimestamp(findIndex(columnName));
	}

	public Date getDate(int columnIndex) {
		try {
			if (m_nCurRecPos <= 0) { return null; }
			Vector vt = (Vector)m_vtXData.elementAt(m_nCurRecPos-1);
			Date date = (Date)vt.elementAt(columnIndex-1);
			
			return date;
		} catch (Exception e) {
			try {
				Logger.log("BaseResultSet  : getDate Error :::::::::::::::::"+ e.getMessage());
			} catch (Exception e1) {
			}
			e.printStackTrace();
			return null;
		}
	}

	public Date getDate(String columnName) {
		return getDate(findIndex(columnName));
	}

	public double getDouble(int columnIndex) {
		try {
			if (m_nCurRecPos <= 0) return -1;
			Vector vt = (Vector)m_vtXData.elementAt(m_nCurRecPos-1);

			// A column the driver returned as, for example, a BigDecimal fails this cast and
			// yields -1.
			Double value = (java.lang.Double)vt.elementAt(columnIndex-1);
			return value.doubleValue();
		} catch (Exception e) {
			try {
				Logger.log("BaseResultSet  : getDouble Error :::::::::::::::::"+ e.getMessage());
			} catch (Exception e1) {
			}
			e.printStackTrace();
			return -1;
		}
	}

	public double getDouble(String columnName) {
		return getDouble(findIndex(columnName));
	}

	public float getFloat(int columnIndex) {
		try {
			if (m_nCurRecPos <= 0) { return -1; }
			Vector vt = (Vector)m_vtXData.elementAt(m_nCurRecPos-1);
			Float value = (Float)vt.elementAt(columnIndex-1);
			return value.floatValue();
		} catch (Exception e) {
			try {
				Logger.log("BaseResultSet  : getFloat Error :::::::::::::::::"+ e.getMessage());
			} catch (Exception e1) {
			}
			e.printStackTrace();
			return -1;
		}
	}

	public float getFloat(String columnName) {
		return getFloat(findIndex(columnName));
	}

	public int getInt(int columnIndex) {
		try {
			if (m_nCurRecPos <= 0) {
				return -1;
			}
			Vector vt = (Vector)m_vtXData.elementAt(m_nCurRecPos-1);
			Integer value = (java.lang.Integer)vt.elementAt(columnIndex-1);
			return value.intValue();
		} catch (Exception e) {
			try {
				Logger.log("BaseResultSet  : getInt Error :::::::::::::::::"+ e.getMessage());
			} catch (Exception e1) {
			}
			e.printStackTrace();
			return -1;
		}
	}

	public int getInt(String columnName) {
		return getInt(findIndex(columnName));
	}

	public long getLong(int columnIndex) {
		try {
			if (m_nCurRecPos <= 0) return -1;
			Vector vt = (Vector)m_vtXData.elementAt(m_nCurRecPos-1);
			Long value = (Long) vt.elementAt(columnIndex-1);
			return value.longValue();
		} catch (Exception e) {
			try {
				Logger.log("BaseResultSet  : getLong Error :::::::::::::::::"+ e.getMessage());
			} catch (Exception e1) {
			}
			e.printStackTrace();
			return -1;
		}
	}

	public long getLong(String columnName) {
		return getLong(findIndex(columnName));
	}

	
	public String getString(int columnIndex) {
		try {
			if (m_nCurRecPos <= 0) {

				return "";
			}
			System.out.println("getString ::: col "+   (new Integer(m_nCurRecPos)).toString() );
			Vector vt       = (Vector)m_vtXData.elementAt(m_nCurRecPos-1);
			// A null cell is returned as null here, while a missing row or a non-String value
			// gives an empty string.
			String str      = (String) vt.elementAt(columnIndex-1) ;

			return str;

		} catch (Exception e) {
			try {
				Logger.log("BaseResultSet  : getString Error :::::::::::::::::"+ e.getMessage());
			} catch (Exception e1) {
			}
			e.printStackTrace();
			return "";
		}
	}

	public Object getObject(int columnIndex) {
		try {
			if (m_nCurRecPos <= 0) {
				// Before the first row an empty string is returned, not null, which cannot be told
				// apart from a stored empty string.
				return "";
			}
			Vector vt = (Vector)m_vtXData.elementAt(m_nCurRecPos-1);
			Object value = vt.elementAt(columnIndex-1);
			return value;
		} catch (Exception e) {
			try {
				Logger.log("BaseResultSet  : getString Error :::::::::::::::::"+ e.getMessage());
			} catch (Exception e1) {
			}
			e.printStackTrace();
			return "";
		}
	}

	public String getUniString(int columnIndex) {
		try {
			if (m_nCurRecPos <= 0) {

				return "";
			}

			Vector vt = (Vector)m_vtXData.elementAt(m_nCurRecPos-1);
			// Same lookup as getString(int), without the console trace.
			String str = (String) vt.elementAt(columnIndex-1) ;
			return str;

		} catch (Exception e) {
			try {
				Logger.log("BaseResultSet  : getUniString Error :::::::::::::::::"+ e.getMessage());
			} catch (Exception e1) {
			}
			e.printStackTrace();
			return "";
		}
	}

	public String getString(String columnName) {
		
		return getString(findIndex(columnName));
	}
	
	public Object getObject(String columnName) {
		return getObject(findIndex(columnName));
	}

	public String getUniString(String columnName) {
		return getUniString(findIndex(columnName));
	}

	public int getRowCount() {
		try {
			// Counts m_vtData, so after close() this is 0 even though getMaxRowCount and
			// rowCount() still report the fetched rows.
			return m_vtData.size();
		} catch (Exception e) {
			try {
				Logger.log("BaseResultSet  : getRowCount Error :::::::::::::::::"+ e.getMessage());
			} catch (Exception e1) {
			}
			e.printStackTrace();
			return -1;
		}
	}

	public int getColumnCount() {
		try {
			return m_nColumnCnt;
		} catch (Exception e) {
			try {
				Logger.log("BaseResultSet  : getColumnCount Error :::::::::::::::::"+ e.getMessage());
			} catch (Exception e1) {
			}
			e.printStackTrace();
			return -1;
		}
	}

	public int getMaxRowCount() {
		try {
			return m_nRowCount;
		} catch (Exception e) {
			try {
				Logger.log("BaseResultSet  : getMaxRowCount Error :::::::::::::::::"+ e.getMessage());
			} catch (Exception e1) {
			}
			e.printStackTrace();
			return -1;
		}
	}
}
