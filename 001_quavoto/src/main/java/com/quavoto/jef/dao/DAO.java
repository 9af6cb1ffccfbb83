/*
 * Abstract base for data-access objects, offering helpers that turn Java strings into SQL literal
 * text and execute overloads taking a Connection plus zero to ten Object arguments. A subclass
 * overrides the overload matching its arity. Any overload it leaves alone prints an unsupported
 * message through Logger and returns null, so a null result can mean the wrong arity was called.
 * genQuote and setNull share one convention: a value longer than seven characters whose first
 * seven read __SQL__ in any case is returned raw, with those seven characters removed. genQuote
 * also passes text through kor, which depends on the default_database_char_set value from
 * JNDIHelper.
 */
package com.quavoto.jef.dao;

import com.quavoto.jef.jndi.JNDIHelper;
import com.quavoto.jef.log.Logger;

import java.io.Serializable;
import java.sql.Connection;

/**
  * Definition of DAO Class
  *
  * Data Access Object Abstract Class.
  * The db connection object(java.sql.Connection) is passed as parameter.
  * Unsupported execute variants log a message and return null.
  */


abstract public class DAO implements Serializable {

  /**
    * 널스트링 체크
    */

  public String stringCheck(String strData) {
    // Null becomes the empty string; any other value, blank or not, is returned unchanged.
    if(strData == null) strData = "";
    return strData;
  }

  /**
    * 한글변환 (default_database_char_set 설정 기준)
    */

  public static String kor(String str) {
    try {
      // Unlike stringCheck, null stays null here.
      if (str == null) return null;
      // The charset is looked up on every call; a missing or empty setting leaves the string
      // unchanged.
      String strDbChar = JNDIHelper.getString("default_database_char_set");

      // Otherwise the text is encoded in the configured charset and the bytes are decoded with the
      // platform default charset.
      if (strDbChar == null || "".equals(strDbChar)) return str;
      else return new String(str.getBytes(strDbChar));
    } catch (Exception e) {
      // Any failure, such as an unknown charset name, is printed to standard error and yields null
      // rather than an exception.
      e.printStackTrace(System.err);
      return null;
    }
  }

  /**
    * 쿼터제너레이션
    */

  public String genQuote(String sqlString)
  {
    // Null, empty, the text null and a lone underscore all map to the unquoted SQL keyword null.
    if (sqlString == null || "".equals(sqlString) || "null".equals(sqlString) || "_".equals(sqlString))
      return "null";
    else {
      // Example: __sql__SYSDATE has fourteen characters and its first seven upper-case to __SQL__,
      // so SYSDATE is returned without quotes. The bare seven-character __SQL__ fails the length
      // test and gets quoted instead.
      if (sqlString.length() > 7 && "__SQL__".equals(sqlString.substring(0,7).toUpperCase()))
        return sqlString.substring(7, sqlString.length());
      else {
        // Single quotes are doubled before wrapping, so it's becomes 'it''s' as a SQL string
        // literal.
        String resultString = sqlString.replace("'", "''");
        resultString = kor(resultString);
        return "'"+resultString+"'";
      }
    }
  }
  /**
   * Follows the same steps as genQuote and gives the same result for every input.
   */
  public String genQuotepri(String sqlString)
  {
    if (sqlString == null || "".equals(sqlString) || "null".equals(sqlString) || "_".equals(sqlString))
      return "null";
    else {
      if (sqlString.length() > 7 && "__SQL__".equals(sqlString.substring(0,7).toUpperCase()))
        return sqlString.substring(7, sqlString.length());
      else {
        String resultString = sqlString.replace("'", "''");
        resultString = kor(resultString);
        return "'"+resultString+"'";
      }
    }
  }
  /**
    * 널스트링 변환
    */

  public String checkNull(String strData) {
    // Same result as stringCheck: null becomes empty, and other values pass unchanged.
    if(strData == null) strData = "";
    return strData;
  }

  /**
    * Where 조건에 널스트링 변환
    */

  public String checkNull2Like(String strData) {
    // Null or whitespace-only input becomes %, so a LIKE condition built from it matches any
    // non-null value; other input is returned untrimmed.
    if(strData == null || "".equals(strData.trim())) strData = "%";
    return strData;
  }


  /**
    * 빈스트링을 데이터베이스 필드에 insert할때 null로 바꿔주는 기능
    */

  public String setNull(String strData) {
    // Unlike genQuote, nothing is quoted or escaped and a lone underscore is not special. Null or
    // empty gives null, abc gives abc, and __SQL__NOW() gives NOW().
    strData = checkNull(strData);
    if("".equals(strData)) {
      strData = "null";
    } else if(strData.length() > 7 && "__SQL__".equals(strData.substring(0, 7).toUpperCase()))
      return strData.substring(7, strData.length());

    return strData;
  }



  /**
   * Definition of business method.
   */

  /**
    * Execute Method.
    * There are 0 parameters.
    */

  public Object execute(Connection conn) throws Exception {
    // The log line starts with the runtime subclass name, so it identifies which DAO was called
    // with an arity it does not override. The connection is left untouched.
    Logger.print(new StringBuffer(getClass().getName()).
                 append(".execute(Connection conn) : Don't Support!").
                 toString());
    return null;
  }


  /**
    * Execute Method.
    * There are 1 parameter.
    */

  public Object execute(Connection conn, Object param1) throws Exception {
    // Every parameter is Object, so the compiler chooses an overload by argument count. A subclass
    // method declaring a narrower parameter type overloads rather than overrides, and calls
    // through a DAO reference still land here.
    Logger.print(new StringBuffer(getClass().getName()).
                 append(".execute(Connection conn, Object param1) : Don't Support!").
                 toString());
    return null;
  }


  /**
    * Execute Method.
    * There are 2 parameters.
    */

  public Object execute(Connection conn, Object param1, Object param2) throws Exception {
    Logger.print(new StringBuffer(getClass().getName()).
                 append(".execute(Connection conn, Object param1, Object param2) : Don't Support!").
                 toString());
    return null;
  }


  /**
    * Execute Method.
    * There are 3 parameters.
    */

  public Object execute(Connection conn, Object param1, Object param2, Object param3) throws Exception {
    Logger.print(new StringBuffer(getClass().getName()).
                 append(".execute(Connection conn, Object param1, Object param2, Object param3) : Don't Support!").
                 toString());
    return null;
  }


  /**
    * Execute Method.
    * There are 4 parameters.
    */

  public Object execute(Connection conn, Object param1, Object param2, Object param3, Object param4) throws Exception {
    Logger.print(new StringBuffer(getClass().getName()).
                 append(".execute(Connection conn, Object param1, Object param2, Object param3, Object param4) : Don't Support!").
                 toString());
    return null;
  }


  /**
    * Execute Method.
    * There are 5 parameters.
    */

  public Object execute(Connection conn, Object param1, Object param2, Object param3, Object param4, Object param5) throws Exception {
    Logger.print(new StringBuffer(getClass().getName()).
                 append(".execute(Connection conn, Object param1, Object param2, Object param3, Object param4, Object param5) : Don't Support!").
                 toString());
    return null;
  }


  /**
    * Execute Method.
    * There are 6 parameters.
    */

  public Object execute(Connection conn, Object param1, Object param2, Object param3, Object param4, Object param5, Object param6) throws Exception {
    Logger.print(new StringBuffer(getClass().getName()).
                 append(".execute(Connection conn, Object param1, Object param2, Object param3, Object param4, Object param5, Object param6) : Don't Support!").
                 toString());
    return null;
  }


  /**
    * Execute Method.
    * There are 7 parameters.
    */

  public Object execute(Connection conn, Object param1, Object param2, Object param3, Object param4, Object param5, Object param6, Object param7) throws Exception {
    Logger.print(new StringBuffer(getClass().getName()).
                 append(".execute(Connection conn, Object param1, Object param2, Object param3, Object param4, Object param5, Object param6, Object param7) : Don't Support!").
                 toString());
    return null;
  }


  /**
    * Execute Method.
    * There are 8 parameters.
    */

  public Object execute(Connection conn, Object param1, Object param2, Object param3, Object param4, Object param5, Object param6, Object param7, Object param8) throws Exception {
    Logger.print(new StringBuffer(getClass().getName()).
                 append(".execute(Connection conn, Object param1, Object param2, Object param3, Object param4, Object param5, Object param6, Object param7, Object param8) : Don't Support!").
                 toString());
    return null;
  }


  /**
    * Execute Method.
    * There are 9 parameters.
    */

  public Object execute(Connection conn, Object param1, Object param2, Object param3, Object param4, Object param5, Object param6, Object param7, Object param8, Object param9) throws Exception {
    Logger.print(new StringBuffer(getClass().getName()).
                 append(".execute(Connection conn, Object param1, Object param2, Object param3, Object param4, Object param5, Object param6, Object param7, Object param8, Object param9) : Don't Support!").
                 toString());
    return null;
  }


  /**
    * Execute Method.
    * There are 10 parameters.
    */

  public Object execute(Connection conn, Object param1, Object param2, Object param3, Object param4, Object param5, Object param6, Object param7, Object param8, Object param9, Object param10) throws Exception {
    // This is the widest overload: no execute takes more than ten arguments after the connection.
    Logger.print(new StringBuffer(getClass().getName()).
                 append(".execute(Connection conn, Object param1, Object param2, Object param3, Object param4, Object param5, Object param6, Object param7, Object param8, Object param9, Object param10) : Don't Support!").
                 toString());
    return null;
  }

}
