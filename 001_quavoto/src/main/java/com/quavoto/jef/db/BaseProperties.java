package com.quavoto.jef.db;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * Properties 업무 객체
 */
public class BaseProperties extends Properties {
	
	/**
	 * This parser is separate from Properties.load. Each line is split at its first '=', e.g.
	 * "a=b=c" gives key "a" and value "b=c". Nothing is trimmed, so "a = b" gives key "a " and
	 * value " b". Lines starting with '#' or without '=' are skipped.
	 */
	public void loadFromFile(String filePath){
		BufferedReader br = null;
		try{    
			br = new BufferedReader(new FileReader(filePath));
		
			String strLine = null;
			while( (strLine = br.readLine()) != null){
			    int intIndex = strLine.indexOf("=");
			    if(!strLine.startsWith("#") && intIndex !=-1){
				    String strName = strLine.substring(0, intIndex);
				    String strValue = strLine.substring(intIndex+1);
	
				    this.setProperty(strName, strValue);
			    }
			}        
			br.close();
		}catch(Exception e){
			System.err.println(e);
		}
		
	}

	public void saveToFile(String filePath){
		try{
			FileOutputStream fout = new FileOutputStream(filePath);
			// store adds header lines starting with '#', which loadFromFile skips. Escapes that
			// store writes are not undone by loadFromFile.
			this.store(fout,"properties Save");
			fout.close();
		}catch(IOException e) {
			System.err.println(e);
		}	
	}	
		
	public void saveToFileExceptHidden(String filePath) {
		try { 
			DataOutputStream out = new DataOutputStream(new FileOutputStream(new File(filePath)));
			String outStr = null;
			String keyToken = null;
			Enumeration enumeration = this.propertyNames();
			boolean validateToken = true;
			
			while(enumeration.hasMoreElements()) {
				validateToken = true;
				keyToken = (String)enumeration.nextElement();
				// A key is left out when any dot-separated part equals "hiden" in any letter case.
				// For example, "db.HIDEN.pw" is skipped but "db.hidenpw" is written.
				StringTokenizer st = new StringTokenizer(keyToken, ".");
				String token = null;
				while(st.hasMoreTokens()) {
					token = st.nextToken();
					if("hiden".compareToIgnoreCase(token) == 0) {
						validateToken = false;
						break;
					}
				}
				
				if(validateToken) {
					// Nothing is escaped, and writeBytes keeps only the low byte of each char, so
					// characters outside Latin-1 are altered.
					outStr = new StringBuffer(keyToken).append("=").append(getProperty(keyToken)).append("\n\r").toString();
					out.writeBytes(outStr);
					outStr = null;
					keyToken = null;
				}
			}
			out.close();
		} catch(FileNotFoundException e) {
			System.err.println(e);
			System.err.println(new StringBuffer("BaseProperties : saveToFileExceptHidden Error ").append(e.getMessage()).toString());
		} catch(IOException e) {
			System.err.println(e);
			System.err.println(new StringBuffer("BaseProperties : saveToFileExceptHidden Error ").append(e.getMessage()).toString());
		} catch(Exception e) {
			System.err.println(e);
			System.err.println(new StringBuffer("BaseProperties : saveToFileExceptHidden Error ").append(e.getMessage()).toString());
		}	
	}		
	
	
    
    /**
     * 숫자 문자열을 int로 얻음.
     * @param String key 키값
     */
    public int getInt(String key) {
		// A missing key or non-numeric text throws NumberFormatException.
		Integer value = new Integer(this.getProperty(key));
    	return value.intValue();
    }

    /**
     * 문자열, 숫자를 스트링으로 얻음.
     * @param String key 키값
     */
    public String getString(String key) {
    	return this.getProperty(key);
    }

    /**
     * 객체를 얻는다.
     * @param String key 객체에 대한 key값
     */
    public Object getObject(String key) {
    	// Unlike getString, this returns values that are not Strings, and it ignores defaults.
    	return this.get(key);
    }

    /**
     * 문자열, 숫자를 스트링으로 셋팅
     * @param String key 키값
     * @param String data 데이타
     */
    public boolean put(String key, String data) {
	    // A null value is stored as "", since Hashtable rejects null values.
	    if( data == null ) {
	    	super.put(key, "");
	    } else {
	    	super.put(key, data);
	    }
	    return true;
    }

    /**
     * 문자열, 숫자를 스트링으로 셋팅(null 이면 설정하지 않음)
     * @param String key 키값
     * @param String data 데이타
     */
    public boolean putNoNull(String key, String data) {
	    // Blank or whitespace-only data leaves any existing entry unchanged. Other data is stored
	    // untrimmed.
	    if( data == null || "".equals(data.trim()) ) {
	    	return false;
	    } else {
	    	super.put(key, data);
	    }
	    return true;
    }

    /**
     * 객체를 셋팅
     * @param String key 키값
     * @param Object data 객체
     */
    public boolean setObject(String key, Object data) {
		// This only replaces the value of an existing key and never adds a new one.
		if(isAvailable(key)) {
			this.put(key, data);
			return true;
		}
		return false;
    }

    /**
     * 문자열, 숫자를 셋팅
     * @param String key 키값
     * @param String value 데이타
     */
    public boolean setValue(String key, String value) {
		if(isAvailable(key)) {
			this.setProperty(key, value);
			return true;
		}
		return false;
    }

    /**
     * 키값을 가진 객체가 Properties내에 있는지.
     * @param String key 키값
     */
    public boolean isAvailable(String key) {
		// containsKey ignores default properties.
		if(this.containsKey(key)) {
			return true;
		}
		return false;
    }
    
}
