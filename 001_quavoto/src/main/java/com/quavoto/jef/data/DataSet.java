/*
 * Keeps values of mixed types under String keys in a raw HashMap and reads them back as a
 * requested type. The put overloads box each primitive into its wrapper. Each typed getter starts
 * from getObject, returns a zero, false or empty value for a missing key, converts between the
 * numeric wrappers and parses String values. All getters but getString throw DataTypeException for
 * any other stored type. Parse errors arrive as the unchecked NumberFormatException, not as
 * DataTypeException.
 */
package com.quavoto.jef.data;

import com.quavoto.jef.exception.DataTypeException;

import java.util.HashMap;

/**
 * DataSet은 HashMap의 확장클래스로서 Key값에 의해 객체를 저장 및 사용한다.
 */
public class DataSet extends HashMap {

	public DataSet() {
	    super();
	}


	/**
	 * @param strKey  key
	 * @param objValue  Object
	 */
	public void put(String strKey, Object objValue) {
		super.put(strKey, objValue);
	}
	
	/**
	 * @param strKey  key
	 * @param booValue boolean
	 */
	public void put(String strKey, boolean booValue) {
		// Boxing here is what lets getBoolean find a Boolean later; the other primitive overloads
		// below box the same way for their own getters.
		super.put(strKey, new Boolean(booValue));
	}
	
	/**
	 * @param strKey  key
	 * @param bytValue byte
	 */
	public void put(String strKey, byte bytValue) {
		// A stored Byte is read back only by getByte; getShort, getInt, getLong, getFloat and
		// getDouble have no Byte branch, so put(k, (byte) 5) followed by getInt(k) throws
		// DataTypeException.
		super.put(strKey, new Byte(bytValue));
	}

	/**
	 * byte 배열로 구성된 데이터값
	 * @param strKey  key
	 * @param bytValue byte[]
	 */
	public void put(String strKey, byte[] bytValue) {
		// The array reference itself is stored and getBytes returns that same reference, so later
		// changes the caller makes to the array show up in what is read back.
		super.put(strKey, bytValue);
	}
	
	
	/**
	 * @param strKey  key
	 * @param chrValue char
	 */	
	public void put(String strKey, char chrValue) {
		// A Character is read back only by getChar; the numeric getters throw DataTypeException
		// for it and getString fails at its String cast.
		super.put(strKey, new Character(chrValue));
	}
	
	
	/**
	 * @param strKey  key
	 * @param dblValue double
	 */	
	public void put(String strKey, double dblValue) {
		super.put(strKey, new Double(dblValue));
	}
	
	/**
	 * @param strKey  key
	 * @param fltValue float
	 */	
	public void put(String strKey, float fltValue) {
		super.put(strKey, new Float(fltValue));
	}
	
	/**
	 * @param strKey  key
	 * @param intValue integer
	 */	
	public void put(String strKey, int intValue) {
		super.put(strKey, new Integer(intValue));
	}
	
	/**
	 * @param strKey  key
	 * @param longValue long
	 */	
	public void put(String strKey, long longValue) {
		super.put(strKey, new Long(longValue));
	}
	
	/**
	 * @param strKey  key
	 * @param shValue short
	 */	
	public void put(String strKey, short shValue) {
		super.put(strKey, new Short(shValue));
	}
	
	/**
	 * 객체를 얻어낸다.
	 * @param strKey 키값
	 */	
    public Object getObject(String strKey) {

          // Returns null both for a missing key and for a key stored with a null value, and every
          // getter below treats the two cases the same way.
          return super.get(strKey);
    }


	/**
	 * 문자열을 얻어낸다.
	 * @param strKey 키값
	 */	
    public String getString(String strKey) throws DataTypeException {

    	Object objValue = this.getObject(strKey);
		// A missing key reads as the empty string, not as null.
		if (objValue == null) {
			return "";
		}

		if (objValue instanceof Double) {
			return String.valueOf(((Double) objValue).doubleValue());
		}
		if (objValue instanceof Float) {
			return String.valueOf(((Float) objValue).floatValue());
		}
		if (objValue instanceof Integer) {
			return String.valueOf(((Integer) objValue).intValue());
		}
		if (objValue instanceof Long) {
			return String.valueOf(((Long) objValue).longValue());
		}
		if (objValue instanceof Short) {
			return String.valueOf(((Short) objValue).shortValue());
		}
		// Every type not tested above reaches this cast, so a stored Boolean, Byte, Character or
		// byte[] ends in ClassCastException rather than DataTypeException.
		return (String) objValue;

    }
	
	/**
	 * BOOLEAN을 얻어낸다.
	 * @param strKey 키값
	 */	
    public boolean getBoolean(String strKey) throws DataTypeException {

    	Object objValue = this.getObject(strKey);
		if (objValue == null) {
			return false;
		}

		if (objValue instanceof Boolean) {
			return ((Boolean) objValue).booleanValue();
		}
		if (objValue instanceof String) {
			// Only "true" in any letter case parses to true; "yes", "1" or "" give false rather
			// than an error.
			return new Boolean((String) objValue).booleanValue();
		}
		throw new DataTypeException();

    }
    

	/**
	 * BYTE을 얻어낸다.
	 * @param strKey 키값
	 */	
    public byte getByte(String strKey)  throws DataTypeException {

		Object objValue = this.getObject(strKey);
		if (objValue == null) {
			return 0;
		}

		if (objValue instanceof Byte) {
			return ((Byte) objValue).byteValue();
		}
		if (objValue instanceof String) {
			// The text is parsed as a decimal byte in the range -128 to 127, so "200" or "ab"
			// throws NumberFormatException.
			return new Byte((String) objValue).byteValue();
		}
		throw new DataTypeException();

    }
    
	/**
	 * BYTE[] 을 얻어낸다.
	 * @param strKey 키값
	 */	
    public byte[] getBytes(String strKey)  throws DataTypeException {
		Object objValue = this.getObject(strKey);
		if (objValue == null) {
			return new byte[0];
		}

		if (objValue instanceof byte[]) {
			return (byte[])objValue;
		}
		if (objValue instanceof String) {
			// Encoding uses the platform default charset, so the bytes for non-ASCII text depend
			// on the runtime's settings.
			return ((String)objValue).getBytes();
		}
		throw new DataTypeException();
    }
    

	/**
	 * CHAR을 얻어낸다.
	 * @param strKey 키값
	 */	
    public char getChar(String strKey)  throws DataTypeException {

		Object objValue = this.getObject(strKey);
		if (objValue == null) {
			// A missing key yields the char with code 0.
			return 0;
		}

		if (objValue instanceof Character) {
			return ((Character) objValue).charValue();
		}
		if (objValue instanceof String) {
			String strTemp = (String) objValue;
			// Only the first character is kept, so "abc" gives 'a'; an empty string throws
			// StringIndexOutOfBoundsException.
			return strTemp.charAt(0);
		}
		throw new DataTypeException();

    }


	/**
	 * DOUBLE을 얻어낸다.
	 * @param strKey 키값
	 */	
    public double getDouble(String strKey)  throws DataTypeException {

		Object objValue = this.getObject(strKey);
		if (objValue == null) {
			return 0;
		}

		// Each numeric wrapper widens to double, and a String is parsed, so "1e3" gives 1000.0 and
		// "x" throws NumberFormatException.
		if (objValue instanceof Double) {
			return ((Double) objValue).doubleValue();
		}
		if (objValue instanceof Float) {
			return ((Float) objValue).doubleValue();
		}
		if (objValue instanceof Integer) {
			return ((Integer) objValue).doubleValue();
		}
		if (objValue instanceof Long) {
			return ((Long) objValue).doubleValue();
		}
		if (objValue instanceof Short) {
			return ((Short) objValue).doubleValue();
		}
		if (objValue instanceof String) {
			return Double.parseDouble((String) objValue);
		}
		throw new DataTypeException();

    }
    

	/**
	 * FLOAT을 얻어낸다.
	 * @param strKey 키값
	 */	
    public float getFloat(String strKey)  throws DataTypeException {

		Object objValue = this.getObject(strKey);
		if (objValue == null) {
			return 0;
		}

		// A Double narrows to float here, which can lose precision and turns values beyond the
		// float range into infinity.
		if (objValue instanceof Double) {
			return ((Double) objValue).floatValue();
		}
		if (objValue instanceof Float) {
			return ((Float) objValue).floatValue();
		}
		if (objValue instanceof Integer) {
			return ((Integer) objValue).floatValue();
		}
		if (objValue instanceof Long) {
			return ((Long) objValue).floatValue();
		}
		if (objValue instanceof Short) {
			return ((Short) objValue).floatValue();
		}
		if (objValue instanceof String) {
			return Float.parseFloat((String) objValue);
		}
		throw new DataTypeException();

    }
    

	/**
	 * INT을 얻어낸다.
	 * @param strKey 키값
	 */	
    public int getInt(String strKey)  throws DataTypeException {

		Object objValue = this.getObject(strKey);
		if (objValue == null) {
			return 0;
		}

		// Fractions truncate toward zero (3.9 gives 3, -3.9 gives -3), and a Long keeps only its
		// low 32 bits, so 4294967297L gives 1.
		if (objValue instanceof Double) {
			return ((Double) objValue).intValue();
		}
		if (objValue instanceof Float) {
			return ((Float) objValue).intValue();
		}
		if (objValue instanceof Integer) {
			return ((Integer) objValue).intValue();
		}
		if (objValue instanceof Long) {
			return ((Long) objValue).intValue();
		}
		if (objValue instanceof Short) {
			return ((Short) objValue).intValue();
		}
		if (objValue instanceof String) {
			// Integer.parseInt accepts only an integer literal, so a stored "3.9" throws
			// NumberFormatException while a stored double 3.9 reads as 3.
			return Integer.parseInt((String) objValue);
		}
		throw new DataTypeException();

    }


	/**
	 * LONG을 얻어낸다.
	 * @param strKey 키값
	 */	
    public long getLong(String strKey)  throws DataTypeException {

		Object objValue = this.getObject(strKey);
		if (objValue == null) {
			return 0;
		}

		// Double and Float values truncate toward zero, and NaN becomes 0.
		if (objValue instanceof Double) {
			return ((Double) objValue).longValue();
		}
		if (objValue instanceof Float) {
			return ((Float) objValue).longValue();
		}
		if (objValue instanceof Integer) {
			return ((Integer) objValue).longValue();
		}
		if (objValue instanceof Long) {
			return ((Long) objValue).longValue();
		}
		if (objValue instanceof Short) {
			return ((Short) objValue).longValue();
		}
		if (objValue instanceof String) {
			return Long.parseLong((String) objValue);
		}
		throw new DataTypeException();

    }


	/**
	 * SHORT을 얻어낸다.
	 * @param strKey 키값
	 */	
    public short getShort(String strKey)  throws DataTypeException {

    	Object objValue = this.getObject(strKey);
		if (objValue == null) {
			return 0;
		}

		// Integer and Long values wrap to 16 bits, so 70000 becomes 4464; a String outside -32768
		// to 32767 makes parseShort throw.
		if (objValue instanceof Double) {
			return ((Double) objValue).shortValue();
		}
		if (objValue instanceof Float) {
			return ((Float) objValue).shortValue();
		}
		if (objValue instanceof Integer) {
			return ((Integer) objValue).shortValue();
		}
		if (objValue instanceof Long) {
			return ((Long) objValue).shortValue();
		}
		if (objValue instanceof Short) {
			return ((Short) objValue).shortValue();
		}
		if (objValue instanceof String) {
			return Short.parseShort((String) objValue);
		}
		throw new DataTypeException();

    }

}
