/*
 * Turns values into XML text in one of four modes. SIMPLE passes text unchanged, TEXT escapes
 * characters through parse, and CDATA wraps the text in a CDATA section. OPTION wraps only when
 * containsSpecial reports a special character or an edge space. encode dispatches on the mode, and
 * CDataNode and MultINode call it from their toString.
 */
package com.quavoto.xml;

public final class Encoder {
  public final static int SIMPLE = 0;   
  public final static int TEXT   = 1; // default
  public final static int CDATA  = 2; 
  public final static int OPTION = 3;

  private static int DEFAULT_MODE = Encoder.TEXT;

  private Encoder() {
  }

  public static String encode(Object objValue, int mode) { 
    if (objValue == null)
      return "";
    // Only Strings are encoded; any other object, e.g. Integer 7, comes back as "7" whatever the
    // mode.
    if (!(objValue instanceof String))
      return String.valueOf(objValue);

    String strValue = (String) objValue;
    String strReturn = null;
    switch (mode) {

    case Encoder.SIMPLE:
      strReturn = strValue;
      break;

    case Encoder.TEXT:
      strReturn = parse(strValue);
      break;

    case Encoder.CDATA:
      strReturn = wrapCData(strValue);
      break;

    case Encoder.OPTION:
      strReturn = containsSpecial(strValue)?wrapCData(strValue):strValue;
      break;

    // An unknown mode falls back to the raw text, the same as SIMPLE.
    default:
      strReturn = strValue;
    }
    return strReturn;
  }

  public static String encode(String strValue) {
    return encode(strValue, Encoder.DEFAULT_MODE);
  }

  /**
   * Null gives an empty string. Each listed character is replaced one at a time, e.g. "a<b"
   * becomes "a&lt;b" and a space becomes the XML character reference &#32;.
   */
  public static String parse(String strValue) {
    String strSource = fixNull(strValue);
    StringBuffer strbfResult = new StringBuffer();

    char[] chArray = strSource.toCharArray();
    for (int i = 0, intLength = chArray.length; i < intLength; i++) {
      if (chArray[i] == ' ') {
        strbfResult.append("&#32;");
      } else if (chArray[i] == '&') {
        strbfResult.append("&amp;");
      } else if (chArray[i] == '<') {
        strbfResult.append("&lt;");
      } else if (chArray[i] == '>') {
        strbfResult.append("&gt;");
      } else if (chArray[i] == '\"') {
        strbfResult.append("&quot;");
      } else if (chArray[i] == '\'') {
        strbfResult.append("&#039;");
      } else {
        strbfResult.append(chArray[i]);
      }
    }
    return strbfResult.toString();
  }

  public static String fixNull(String strValue) {
    if (strValue == null)
      return "";
    else
      return strValue;
  }

  /**
   * Returns true for any of & < > " ' tab or newline, or for a space at the start or end. An empty
   * string also returns true: lastIndexOf(' ') and length()-1 are both -1, so OPTION turns "" into
   * an empty CDATA section.
   */
  public static boolean containsSpecial(String strValue) {
    if ((strValue.indexOf('&')==-1)
        && (strValue.indexOf('<')==-1)
        && (strValue.indexOf('>')==-1)
        && (strValue.indexOf('\"')==-1)
        && (strValue.indexOf('\'')==-1)
        && (strValue.indexOf('\t')==-1)
        && (strValue.indexOf('\n')==-1)
        && (strValue.indexOf(' ')!=0)
        && (strValue.lastIndexOf(' ')!=strValue.length()-1)
    ) return false;
    else return true;
  }

  /**
   * Accepts exactly the four mode constants 0 to 3; MultINode uses it to reject any other value.
   */
  public static boolean isValidMode(int mode) {
    boolean valid;
    switch(mode) {
      case Encoder.SIMPLE:
        valid = true;
        break;
    
      case Encoder.TEXT:
        valid = true;
        break;
  
      case Encoder.CDATA:
        valid = true;
        break;
    
      case Encoder.OPTION:
        valid = true;
        break;

      default:
        valid = false;
    }
    return valid;
  }
 
  public static String wrapCData(String strValue) {
    return new StringBuffer("<![CDATA[").append(strValue).append("]]>").toString();
  }

}
