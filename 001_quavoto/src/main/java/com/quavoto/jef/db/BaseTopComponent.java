/*
 * String helpers for SQL building and charset conversion. The null-check methods swap null or
 * empty input for a fallback: an empty string, the bare word null, a % wildcard or 0. fromDB and
 * toDB look up both charset names through JNDIHelper on each call and re-decode a string's bytes
 * from one charset into the other. genQuote doubles single quotes and runs toDB before wrapping
 * the value in quotes. cutString splits long text into byte-limited pieces and pads the list to a
 * fixed length.
 */
package com.quavoto.jef.db;

import com.quavoto.jef.jndi.JNDIHelper;

import java.util.Vector;

public class BaseTopComponent {
	public static boolean DEBUG_001 = true;
	public static boolean DEBUG_002 = true;
	public static boolean DEBUG_003 = true;
	public static boolean DEBUG_004 = true;
	public static boolean DEBUG_005 = true;	
 
	public String checkNull(String strString){
		if( strString == null )
			return "";
		return strString;
	}
	/**
	 * The result is the unquoted word null, so pasted into SQL it gives NULL rather than ''.
	 */
	public String setNull(String strString){
		if( strString == null || "".equals(strString))
			return( "null");
		return( strString );
	}
	/**
	 * In a LIKE clause % matches any value, so an empty filter selects everything.
	 */
	public String checkLike(String strString){
		if( strString == null || "".equals(strString)){
			return( "%");
		}else{
			return( strString );
		}
	}
    public String checkNumNull(String strString)
    {
        if( strString == null || strString.equals(""))
            return( "0");
        else
            return( strString );
    }
    
	/**
	 * Encodes with the database charset and decodes those bytes as the system charset; equal names
	 * return str unchanged. Any failure is printed to System.err and yields null.
	 */
	public static String fromDB(String str){
		String sysCharSet = new String();
		String dbCharSet = new String();
		try{
               	dbCharSet = JNDIHelper.getString("board.char.db");
               	sysCharSet = JNDIHelper.getString("board.char.system");
			if( str == null ) return null;
			if( dbCharSet.equals(sysCharSet) ){
				return str;
			}else{
				return new String(str.getBytes(dbCharSet), sysCharSet );
			}
		}catch(Exception e ){
			System.err.println("Exception BaseUtil fromDB("+str+") ");
			e.printStackTrace(System.err);
		}
		return null;
	}
	/**
	 * Unlike fromDB it converts even when both charset names match.
	 */
	public static String toDB(String str){
		String dbCharSet = new String();
		String sysCharSet = new String();
		try{
               	dbCharSet = JNDIHelper.getString("board.char.db");
               	sysCharSet = JNDIHelper.getString("board.char.system");
			if( str == null )
				return null;
			return new String(str.getBytes(sysCharSet), dbCharSet );

		}catch(Exception e ){
			System.err.println("Exception BaseUtil toDB("+str+") ");
			e.printStackTrace(System.err);
		}
		return null;
	}

	/**
	 * Example: O'Neil becomes 'O''Neil'; null or empty input gives the bare word null, with no
	 * quotes.
	 */
	public String genQuote(String sqlString){
		if( sqlString == null || sqlString.equals("")) return "null";
		// double each single quote
		String resultString = sqlString.replace("'", "''");
		resultString = this.toDB(resultString);
		resultString = "'" + resultString + "'";
		return resultString;
	}
	
    /**
     * Splits into pieces of at most 2000 bytes in the platform charset, then pads with single
     * spaces up to countValue elements. 4500 bytes gives pieces of 2000, 2000 and 500 bytes; an
     * exact multiple such as 4000 ends with an empty piece. A piece never splits a character, so
     * it may hold a few bytes less than 2000.
     */
    public static Vector cutString(String inString, int countValue )
    {
        // Bytes use the platform default charset; startPoint counts chars of inString while
        // startPointB counts bytes of totbyte.
        byte[] totbyte = inString.getBytes();
        int startPoint=0, startPointB =0, gep_langth=0, gep_langth1=0;
        String retring = new String();
        Vector returnv = new Vector();
        int totlength = totbyte.length;
        int i = 0;
	 // The first bound forces at least totlength/2000+1 passes, so an empty string yields one
	 // empty piece; i ends as the piece count.
	 for(i =0; totlength/2000+1 > i || startPointB < totlength; i++)
	   {
	   	 if((totlength-startPointB)<2001)
	   	   {
	   	   	   returnv.addElement(inString.substring(startPoint, inString.length()));
	   	   	   gep_langth = inString.length() - startPoint;
	   	   	   startPointB = totlength;
             System.out.println(":"+i+":"+inString.substring(startPoint, inString.length()));
	   	   }
	   	 else
	   	   {
	   	   	  gep_langth = (new String(totbyte,startPointB,2000)).length();
	   	   	  // a character cut at the boundary decodes as one more char: keep the whole ones
	   	   	  if(inString.substring(startPoint, startPoint+gep_langth).getBytes().length != 2000)
	   	   	  	{
	   	   	  		gep_langth = gep_langth - 1;
	   	   	  		startPointB = startPointB+inString.substring(startPoint, startPoint+gep_langth).getBytes().length;
	   	   	  	}
	   	   	  else
	   	   	  		startPointB = startPointB+2000;
             System.out.println(":"+i+":"+inString.substring(startPoint, startPoint+gep_langth));
	   	      returnv.addElement(inString.substring(startPoint, startPoint+gep_langth));
	   	   }
	   	 startPoint = startPoint+gep_langth;
	   }
	   // pad the result up to countValue elements
	   for( ; countValue > i; i++)
	     {
	   	   returnv.addElement(" ");
	     }
	 return( returnv );
    }
	
}
