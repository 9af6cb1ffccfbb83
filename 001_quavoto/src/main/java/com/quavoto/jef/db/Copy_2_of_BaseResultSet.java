/*
 * Copies a JDBC ResultSet into memory so its rows can be read and moved through after the database
 * cursor is gone. The constructor calls makeSet, which maps each lowercase column name to its
 * 1-based position and stores every row twice: as a Properties of text values keyed by position
 * text ("1", "2", ...) in m_vtData, and as a Vector of raw getObject values in m_vtXData. The
 * cursor methods move m_nCurRecPos, and each typed getter parses the text of row m_nCurRecPos - 1,
 * so getters read nothing until next() or last() has moved the cursor to 1 or more. Name-based
 * getters resolve the name through findIndex first. Getters catch exceptions, log them and return
 * a fixed default such as -1, null or the empty string.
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
import java.sql.Types;
import java.util.Properties;
import java.util.Vector;

public class Copy_2_of_BaseResultSet
{
	/**
	 * One Vector per loaded row, in row order, holding one getObject value per column; a cell
	 * whose read failed holds null.
	 */
	public Vector m_vtXData = new java.util.Vector();  
	
	/**
	 * Lowercase column names in column order; a repeated name appears once for each column that
	 * has it.
	 */
	public Vector m_vtColumnName = new java.util.Vector();

	/**
	 * One Properties per row, in row order; getters reach the current row at index m_nCurRecPos -
	 * 1, and close() empties it.
	 */
	Vector m_vtData          = new Vector();
	/**
	 * Maps each lowercase column name to its 1-based position as text; with duplicate names the
	 * last column wins.
	 */
	Properties m_ptColumnName= new Properties();
	/**
	 * Cursor in 1-based row terms: 0 means before the first row, and values above m_nRowCount mean
	 * past the end.
	 */
	int  m_nCurRecPos        = 0;
	int  m_nColumnCnt        = 0;
	int  m_nRowCount         = 0;
	public int  m_nListRowCount      = 0;
  /**
   * Copy of m_nRowCount taken when makeSet finishes.
   */
  private int m_rowcount=0;

	String m_dbCharSet = null;
	
  private final boolean verbose=true;
	
	/**
	 * Keeps the loaded count after close(), unlike getRowCount().
	 */
	public int rowCount()
	{
		return m_rowcount;
	}

	/**
	 * A failed load is logged and thrown as an SQLException, so no partial set reaches the caller.
	 */
	public Copy_2_of_BaseResultSet(ResultSet rs) throws SQLException
	{
		try
		{
			// If this lookup throws, the catch below logs it and rethrows it.
			m_dbCharSet = JNDIHelper.getString("default_database_char_set");
			if(!makeSet(rs))
			{
				throw new SQLException("BaseResultSet : Make Set is false");
			}
		}
		catch(Exception e)
		{
			Logger.log("BaseResultSet : Constructor  is not set");
			// Non-SQL exceptions are wrapped so that the constructor only ever throws
			// SQLException.
			throw (e instanceof SQLException) ? (SQLException)e : new SQLException(e);
		}
	}

	/**
	 * Drops only the row text; m_vtXData, the column maps, the counts and the cursor are kept, so
	 * afterwards getRowCount() gives 0 while getters hit an index error and return their defaults.
	 */
	public void close()
	{
		m_vtData.removeAllElements();
	}

	/**
	 * Puts the cursor at 0, the before-first position, so getters return defaults until next()
	 * moves it to row 1.
	 */
	public boolean first()
	{
		if(m_nRowCount <= 0) return false;
		m_nCurRecPos = 0;
		return true;
	}

	/**
	 * With 3 rows, calls from position 0 return true at 1, 2 and 3 and false at 4; the cursor
	 * keeps growing with each further call.
	 */
	public boolean next()
	{
		if(m_nRowCount <= 0) return false;
		m_nCurRecPos++;
		if(m_nCurRecPos <= m_nRowCount) return true;
		else return false;
	}

	/**
	 * Steps back only from positions 1 through m_nRowCount; from 1 it moves to 0, the before-first
	 * position, and still returns true.
	 */
	public boolean previous()
	{
		if(m_nRowCount <= 0) return false;
		if( (m_nCurRecPos < 0) || (m_nCurRecPos > m_nRowCount)) return false;
		if(m_nCurRecPos >= 1)
		{
			m_nCurRecPos--;
			return true;
		}
		else 
		{
			return false;
		}
	}

	public boolean last()
	{
		if(m_nRowCount <= 0) return false;
		// As a 1-based position, m_nRowCount is the last row, so getters read it directly.
		m_nCurRecPos = m_nRowCount;
		return true;
	}


	/**
	 * Reads rs forward with next() until it is exhausted, so rows before its current position are
	 * not copied. Returns false if metadata is missing or an exception ends the load; a failure in
	 * one cell is caught for that cell and the load goes on.
	 */
	public boolean makeSet(ResultSet rs) throws SQLException
	{
		ResultSetMetaData rsmd = rs.getMetaData();
		if(rsmd == null) return false;
		
		String str = "";
		double d   = 0;
		long l     = 0;
		int n      = 0;
		Date dt    = null;
		Time time  = null;
		Timestamp timestamp = null;
		byte [] bt = (byte [])null;
		ByteArrayInputStream bais = null;

		if(rs == null)
		{
			Logger.log("BaseResultSet in ResultSet is null ...");
		}

		try
		{
			m_nColumnCnt = rsmd.getColumnCount();

			int colPos = 1;
			int nType = 0;
			String strColName = "";
			Properties pt = null;

			// Column positions are 1-based, as in JDBC, and the same numbers become the row keys.
			for(colPos = 1; colPos <= m_nColumnCnt; colPos++)
			{
				strColName = rsmd.getColumnName(colPos);
				m_ptColumnName.setProperty(strColName.toLowerCase(),(new Integer(colPos)).toString());
				m_vtColumnName.add(strColName.toLowerCase());
			}

			m_nRowCount = 0;
			while(rs.next())
			{
				// Each row gets its own Properties and Vector, so rows never share cells.
				pt = new Properties();
				java.util.Vector m_vtsData = new java.util.Vector();
				for(colPos = 1; colPos <= m_nColumnCnt; colPos++)
				{
					nType = rsmd.getColumnType(colPos);
					try
					{
						switch(nType)
						{
							case Types.BIGINT:    // -5
								l = rs.getLong(colPos);
								pt.setProperty((new Integer(colPos)).toString(),(new Long(l)).toString());
								break;

							case Types.BINARY:    // -2
							case Types.VARBINARY: // -3
								System.err.println("BaseResultSet  : VARBINARY = " + bt);
								// Bytes are decoded with the platform default charset, and SQL
								// NULL becomes the empty string.
								bt = rs.getBytes(colPos);
								if(bt == null)
									str = "";
								else
									str = new String(bt);
								pt.setProperty((new Integer(colPos)).toString(),str);
								break;

							case Types.DECIMAL:       // 3
							case Types.DOUBLE:        // 8
							case Types.FLOAT:         // 6 
							case Types.REAL:          // 7    
								// getDouble gives 0 for SQL NULL, and the text has Double.toString
								// form, so 3 is stored as "3.0" and large values in E notation
								// such as "1.0E10".
								d = rs.getDouble(colPos);
								pt.setProperty((new Integer(colPos)).toString(),(new Double(d)).toString());
								break;

							case Types.NUMERIC:       // 2
								// NUMERIC values keep their fraction as plain text: 12.75 is stored
								// as "12.75", and 12.00 as "12".
								str = rs.getString(colPos);
								// SQL NULL is stored as "0"; toPlainString avoids E notation, so
								// 1000, stripped to 1E+3, is still stored as "1000".
								pt.setProperty((new Integer(colPos)).toString(), str == null ? "0" : new java.math.BigDecimal(str).stripTrailingZeros().toPlainString());
								break;

							case Types.INTEGER:       // 4    
							case Types.SMALLINT:      // 5   
							case Types.TINYINT:       // -6   
								// getInt returns 0 for SQL NULL, so NULL and zero store the same
								// text.
								n = rs.getInt(colPos);
								pt.setProperty((new Integer(colPos)).toString(),(new Integer(n)).toString());
								break;

							case Types.DATE:          // 91
								dt = rs.getDate(colPos);
								if(dt == null)
									dt = new Date(0);
								pt.setProperty((new Integer(colPos)).toString(),dt.toString());
								break;
	
							case Types.TIME:          // 92
								time = rs.getTime(colPos);
								if(time == null)
									time = new Time(0);
								pt.setProperty((new Integer(colPos)).toString(),time.toString());
								break;

							case Types.TIMESTAMP:     // 93
								timestamp = rs.getTimestamp(colPos);
								if(timestamp == null)
									timestamp = new java.sql.Timestamp(0);
								pt.setProperty((new Integer(colPos)).toString(),timestamp.toString());
								break;
							case Types.LONGVARCHAR:	// -1
								java.io.InputStream ascii = rs.getAsciiStream(colPos); 
								int ch = 0;
								int i=0;
								if(ascii == null )
								{
									pt.setProperty((new Integer(colPos)).toString(), "");
									break;
								}
								// The stream is read to its end, whatever its type.
								java.io.ByteArrayOutputStream baos = new java.io.ByteArrayOutputStream();
								bt = new byte[4096];
								while((ch = ascii.read(bt)) != -1)
									baos.write(bt, 0, ch);
								bt = baos.toByteArray();
								// Bytes from the ASCII stream are decoded with the platform
								// default charset.
								str = new String(bt);
								pt.setProperty((new Integer(colPos)).toString(), str);

								break;

							case Types.CHAR:          // 1   
							case Types.VARCHAR:       // 12 
							default:        
								str = rs.getString(colPos);
								if(str == null)
									str = "";
								pt.setProperty((new Integer(colPos)).toString(),str);
								break;
						}

						// The raw value is read after the text form; if getObject throws here, the
						// text already stored in pt stays.
						m_vtsData.addElement(rs.getObject(colPos));
					}
					catch(Exception e)
					{
						// A cell whose read throws keeps its place as null, so later values stay
						// in their columns.
						if(m_vtsData.size() < colPos)
							m_vtsData.addElement(null);
						try
						{
							Logger.log("BaseResultSet : nType = " + nType);
							Logger.log("BaseResultSet : colPos = " + colPos + " 컬럼 catch error ===" + e);
							Logger.log("BaseResultSet : pt = " + pt);
						}
						catch(Exception ex)
						{
							Logger.log("BaseResultSet : nType = " + nType);
							Logger.log("BaseResultSet : colPos = " + colPos + " 컬럼 catch error ===" + ex);
							Logger.log("BaseResultSet : pt = " + pt);
						}
					}
				}
				// Both per-row stores are appended together, so index i in m_vtXData and m_vtData
				// is the same row.
				m_vtXData.addElement(m_vtsData);
				m_vtData.addElement(pt);
				m_nRowCount++;
			}
      
      m_rowcount=m_nRowCount;
			Logger.log("BaseResultSet  : Record Count = " + getRowCount());
			return true;
		}
		catch(Exception e)
		{
			try
			{
				Logger.log("BaseResultSet : : makeSet Error ::::::::::::::::: ");
				Logger.log("BaseResultSet : " + e.getMessage());
			}
			catch (Exception e1) { }
			// A false result makes the constructor throw an SQLException.
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Unknown names and a null name both give column 1, so a misspelt name reads the first column
	 * instead of failing.
	 */
	protected int findIndex(String columnName)
	{
		try
		{
			Integer n = new Integer(m_ptColumnName.getProperty(columnName.toLowerCase(), "1"));
			int nIndex = n.intValue();
			return nIndex;
		}
		catch(Exception e)
		{
			try
			{
				Logger.log("BaseResultSet  : findIndex Error :::::::::::::::::" + e.getMessage());
			}
			catch (Exception e1) { }
			e.printStackTrace();
			return 1;
		}
	}

	/**
	 * Parses with Byte, so only whole numbers from -128 to 127 succeed; "3.0" or "300" log an
	 * error and give -1, as does a cursor at 0 or before, while a missing column gives 0.
	 */
	public byte getByte(int columnIndex)
	{
		try
		{
			if(m_nCurRecPos <= 0)
				return (byte) -1;
			Properties pt = (Properties)m_vtData.elementAt(m_nCurRecPos -1);
			Byte bt = new Byte(pt.getProperty((new Integer(columnIndex)).toString(), "0"));
			return bt.byteValue();
		}
		catch(Exception e)
		{
			try
			{
				Logger.log("BaseResultSet  : getByte Error :::::::::::::::::" + e.getMessage());
			}
			catch (Exception e1) { }
			e.printStackTrace();
			return (byte) -1;
		}
	}

	public byte getByte(String columnName)
	{
		return getByte(findIndex(columnName));
	}



	/**
	 * Time.valueOf needs hh:mm:ss text, which TIME cells hold; a missing column passes null, which
	 * fails and gives null.
	 */
	public java.sql.Time getTime(int columnIndex)
	{
		try
		{
			if(m_nCurRecPos <= 0) return null;
			Properties pt = (Properties)m_vtData.elementAt(m_nCurRecPos - 1);
			Time time = Time.valueOf(pt.getProperty((new Integer(columnIndex)).toString()));
			return time;
		}
		catch(Exception e)
		{
			try
			{
				Logger.log("BaseResultSet  : getTime Error :::::::::::::::::" + e.getMessage());
			}
			catch (Exception e1) { }
			e.printStackTrace();
			return null;
		}
	}

	public java.sql.Time getTime(String columnName)
	{
		return getTime(findIndex(columnName));
	}

	/**
	 * Timestamp.valueOf needs yyyy-mm-dd hh:mm:ss text with an optional fraction, as TIMESTAMP
	 * cells hold; a DATE cell's text has no time part and gives null.
	 */
	public java.sql.Timestamp getTimestamp(int columnIndex)
	{
		try
		{
			if(m_nCurRecPos <= 0) return null;
			Properties pt = (Properties)m_vtData.elementAt(m_nCurRecPos - 1);
			Timestamp time = Timestamp.valueOf(pt.getProperty((new Integer(columnIndex)).toString()));
			return time;
		}
		catch(Exception e)
		{
			try
			{
				Logger.log("BaseResultSet  : getTimestamp Error :::::::::::::::::" + e.getMessage());
			}
			catch (Exception e1) { }
			e.printStackTrace();
			return null;
		}
	}

	public java.sql.Timestamp getTimestamp(String columnName)
	{
		return getTimestamp(findIndex(columnName));
	}

	/**
	 * Date.valueOf needs yyyy-mm-dd text, which DATE cells hold; other text or a missing column
	 * gives null.
	 */
	public java.sql.Date getDate(int columnIndex)
	{
		try
		{
			if(m_nCurRecPos <= 0) return null;
			Properties pt = (Properties)m_vtData.elementAt(m_nCurRecPos - 1);
			Date date = Date.valueOf(pt.getProperty((new Integer(columnIndex)).toString()));
			return date;
		}
		catch(Exception e)
		{
			try
			{
				Logger.log("BaseResultSet  : getDate Error :::::::::::::::::" + e.getMessage());
			}
			catch (Exception e1) { }
			e.printStackTrace();
			return null;
		}
	}

	public java.sql.Date getDate(String columnName)
	{
		return getDate(findIndex(columnName));
	}

	/**
	 * A missing column gives 0 and a cursor at 0 or before gives -1, so that default looks the
	 * same as a stored -1.
	 */
	public double getDouble(int columnIndex)
	{
		try
		{
			if(m_nCurRecPos <= 0) return -1;
			Properties pt = (Properties)m_vtData.elementAt(m_nCurRecPos - 1);
			Double bt = new Double(pt.getProperty((new Integer(columnIndex)).toString(), "0"));
			return bt.doubleValue();
		}
		catch(Exception e)
		{
			try
			{
				Logger.log("BaseResultSet  : getDouble Error :::::::::::::::::" + e.getMessage());
			}
			catch (Exception e1) { }
			e.printStackTrace();
			return -1;
		}
	}

	public double getDouble(String columnName)
	{
		return getDouble(findIndex(columnName));
	}

	/**
	 * Parsing as Float rounds to float precision, so "0.1" from a DOUBLE cell gives the nearest
	 * float.
	 */
	public float getFloat(int columnIndex)
	{
		try
		{
			if(m_nCurRecPos <= 0) return -1;
			Properties pt = (Properties)m_vtData.elementAt(m_nCurRecPos - 1);
			Float bt = new Float(pt.getProperty((new Integer(columnIndex)).toString(), "0"));
			return bt.floatValue();
		}
		catch(Exception e)
		{
			try
			{
				Logger.log("BaseResultSet  : getFloat Error :::::::::::::::::" + e.getMessage());
			}
			catch (Exception e1) { }
			e.printStackTrace();
			return -1;
		}
	}

	public float getFloat(String columnName)
	{
		return getFloat(findIndex(columnName));
	}

	/**
	 * Parses through Double and truncates toward zero, so "12.75" gives 12 and "-2.5" gives -2;
	 * values past the int range clamp to Integer.MAX_VALUE or Integer.MIN_VALUE.
	 */
	public int getInt(int columnIndex)
	{
		try
		{
			if(m_nCurRecPos <= 0) return -1;
			Properties pt = (Properties)m_vtData.elementAt(m_nCurRecPos - 1);
			Integer bt = new Integer(new Double(pt.getProperty((new Integer(columnIndex)).toString(), "0")).intValue());
			return bt.intValue();
		}
		catch(Exception e)
		{
			try
			{
				Logger.log("BaseResultSet  : getInt Error :::::::::::::::::" + e.getMessage());
			}
			catch (Exception e1) { }
			e.printStackTrace();
			return -1;
		}
	}

	public int getInt(String columnName)
	{
		return getInt(findIndex(columnName));
	}

	public long getLong(int columnIndex)
	{
		try
		{
			if(m_nCurRecPos <= 0) return -1;
			Properties pt = (Properties)m_vtData.elementAt(m_nCurRecPos - 1);
			// Text such as "3.0", which DECIMAL, DOUBLE, FLOAT and REAL cells hold, gives its whole
			// part.
			Long bt = new Long(new java.math.BigDecimal(pt.getProperty((new Integer(columnIndex)).toString(), "0")).longValue());
			return bt.longValue();
		}
		catch(Exception e)
		{
			try
			{
				Logger.log("BaseResultSet  : getLong Error :::::::::::::::::" + e.getMessage());
			}
			catch (Exception e1) { }
			e.printStackTrace();
			return -1;
		}
	}

	public long getLong(String columnName)
	{
		return getLong(findIndex(columnName));
	}

	/**
	 * Returns the stored text, so NULL cells give what makeSet substituted, such as "" for text or
	 * "0" for NUMERIC.
	 */
	public String getString(int columnIndex)
	{
		try
		{
			if(m_nCurRecPos <= 0) return "";
			Properties pt = (Properties)m_vtData.elementAt(m_nCurRecPos - 1);
			String str = pt.getProperty((new Integer(columnIndex)).toString(), "");
			return str;
		}
		catch(Exception e)
		{
			try
			{
				Logger.log("BaseResultSet  : getString Error :::::::::::::::::" + e.getMessage());
			}
			catch (Exception e1) { }
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * Returns the stored String text, not the raw value kept in m_vtXData; a missing column gives
	 * null and a cursor at 0 or before gives the empty string.
	 */
	public Object getObject(int columnIndex)
	{
		try
		{
			if(m_nCurRecPos <= 0) return "";
			Properties pt = (Properties)m_vtData.elementAt(m_nCurRecPos - 1);
			Object str = pt.get((new Integer(columnIndex)).toString());
			return str;
		}
		catch(Exception e)
		{
			try
			{
				Logger.log("BaseResultSet  : getString Error :::::::::::::::::" + e.getMessage());
			}
			catch (Exception e1) { }
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * Reads the same text as getString(int), with its own log label.
	 */
	public String getUniString(int columnIndex)
	{
		try
		{
			if(m_nCurRecPos <= 0) return "";
			Properties pt = (Properties)m_vtData.elementAt(m_nCurRecPos - 1);
			String str = pt.getProperty((new Integer(columnIndex)).toString(), "");
			return str;
		}
		catch(Exception e)
		{
			try
			{
				Logger.log("BaseResultSet  : getUniString Error :::::::::::::::::" + e.getMessage());
			}
			catch (Exception e1) { }
			e.printStackTrace();
			return "";
		}
	}

	public String getString(String columnName)
	{
		return getString(findIndex(columnName));
	}

	public Object getObject(String columnName)
	{
		return getObject(findIndex(columnName));
	}
	public String getUniString(String columnName)
	{
		return getUniString(findIndex(columnName));
	}

	/**
	 * Counts stored rows, so it drops to 0 after close() while getMaxRowCount() and rowCount()
	 * keep the loaded count.
	 */
	public int getRowCount()
	{
		try
		{
			return m_vtData.size();
		}
		catch(Exception e)
		{
			try
			{
				Logger.log("BaseResultSet  : getRowCount Error :::::::::::::::::" + e.getMessage());
			}
			catch (Exception e1) { }
			e.printStackTrace();
			return -1;
		}
	}

	public int getColumnCount()
	{
		try
		{
			return m_nColumnCnt;
		}
		catch(Exception e)
		{
			try
			{
				Logger.log("BaseResultSet  : getColumnCount Error :::::::::::::::::" + e.getMessage());
			}
			catch (Exception e1) { }
			e.printStackTrace();
			return -1;
		}
	}

	public int getMaxRowCount()
	{
		try
		{
			return m_nRowCount;
		}
		catch(Exception e)
		{
			try
			{
				Logger.log("BaseResultSet  : getMaxRowCount Error :::::::::::::::::" + e.getMessage());
			}
			catch (Exception e1) { }
			e.printStackTrace();
			return -1;
		}
	}
}
