/*
 * Abstract base for data-access objects whose result is a com.quavoto.xml Node tree rather than a
 * plain Object. It mirrors the execute overloads of DAO, from a Connection alone up to ten extra
 * Object arguments. It is not a subclass of DAO, so the two cannot stand in for each other, and it
 * has none of DAO's quoting helpers. A subclass overrides the arity it supports; the rest log an
 * unsupported message through Logger and return null.
 */
package com.quavoto.jef.dao;

import com.quavoto.jef.log.Logger;
import com.quavoto.xml.Node;

import java.io.Serializable;
import java.sql.Connection;

/**
  * Definition of XMLDAO Class
  *
  * Data Access Object Abstract Class.
  * The db connection object(java.sql.Connection) is passed as parameter.
  *
  * The Result is node object for coding xml data.
  */


abstract public class XMLDAO implements Serializable {

  /**
   * Definition of business method.
   */

  /**
    * Execute Method.
    * There are 0 parameters.
    */

  public Node execute(Connection conn) throws Exception {
    // The message carries the runtime subclass name and the full signature, so the log shows which
    // class and arity were requested.
    Logger.print(new StringBuffer(getClass().getName()).
                 append(".execute(Connection conn) : Don't Support!").
                 toString());
    // Returns null instead of throwing, so the unsupported case reaches the caller only as a null
    // Node.
    return null;
  }


  /**
    * Execute Method.
    * There are 1 parameter.
    */

  public Node execute(Connection conn, Object param1) throws Exception {
    // An override may declare a Node subclass as its return type, since Java allows covariant
    // returns. Its parameters must stay Object for it to replace this method.
    Logger.print(new StringBuffer(getClass().getName()).
                 append(".execute(Connection conn, Object param1) : Don't Support!").
                 toString());
    return null;
  }


  /**
    * Execute Method.
    * There are 2 parameters.
    */

  public Node execute(Connection conn, Object param1, Object param2) throws Exception {
    // All parameters are Object, so the compiler picks the overload by argument count alone;
    // passing null as an argument still selects by count.
    Logger.print(new StringBuffer(getClass().getName()).
                 append(".execute(Connection conn, Object param1, Object param2) : Don't Support!").
                 toString());
    return null;
  }


  /**
    * Execute Method.
    * There are 3 parameters.
    */

  public Node execute(Connection conn, Object param1, Object param2, Object param3) throws Exception {
    // Every overload declares throws Exception, so overrides may throw any checked exception and
    // callers must handle Exception.
    Logger.print(new StringBuffer(getClass().getName()).
                 append(".execute(Connection conn, Object param1, Object param2, Object param3) : Don't Support!").
                 toString());
    return null;
  }


  /**
    * Execute Method.
    * There are 4 parameters.
    */

  public Node execute(Connection conn, Object param1, Object param2, Object param3, Object param4) throws Exception {
    Logger.print(new StringBuffer(getClass().getName()).
                 append(".execute(Connection conn, Object param1, Object param2, Object param3, Object param4) : Don't Support!").
                 toString());
    return null;
  }


  /**
    * Execute Method.
    * There are 5 parameters.
    */

  public Node execute(Connection conn, Object param1, Object param2, Object param3, Object param4, Object param5) throws Exception {
    Logger.print(new StringBuffer(getClass().getName()).
                 append(".execute(Connection conn, Object param1, Object param2, Object param3, Object param4, Object param5) : Don't Support!").
                 toString());
    return null;
  }


  /**
    * Execute Method.
    * There are 6 parameters.
    */

  public Node execute(Connection conn, Object param1, Object param2, Object param3, Object param4, Object param5, Object param6) throws Exception {
    // These base versions neither use nor close the connection passed to them.
    Logger.print(new StringBuffer(getClass().getName()).
                 append(".execute(Connection conn, Object param1, Object param2, Object param3, Object param4, Object param5, Object param6) : Don't Support!").
                 toString());
    return null;
  }


  /**
    * Execute Method.
    * There are 7 parameters.
    */

  public Node execute(Connection conn, Object param1, Object param2, Object param3, Object param4, Object param5, Object param6, Object param7) throws Exception {
    Logger.print(new StringBuffer(getClass().getName()).
                 append(".execute(Connection conn, Object param1, Object param2, Object param3, Object param4, Object param5, Object param6, Object param7) : Don't Support!").
                 toString());
    return null;
  }


  /**
    * Execute Method.
    * There are 8 parameters.
    */

  public Node execute(Connection conn, Object param1, Object param2, Object param3, Object param4, Object param5, Object param6, Object param7, Object param8) throws Exception {
    // Each overload is independent: overriding one arity leaves the others at this logging
    // default.
    Logger.print(new StringBuffer(getClass().getName()).
                 append(".execute(Connection conn, Object param1, Object param2, Object param3, Object param4, Object param5, Object param6, Object param7, Object param8) : Don't Support!").
                 toString());
    return null;
  }


  /**
    * Execute Method.
    * There are 9 parameters.
    */

  public Node execute(Connection conn, Object param1, Object param2, Object param3, Object param4, Object param5, Object param6, Object param7, Object param8, Object param9) throws Exception {
    Logger.print(new StringBuffer(getClass().getName()).
                 append(".execute(Connection conn, Object param1, Object param2, Object param3, Object param4, Object param5, Object param6, Object param7, Object param8, Object param9) : Don't Support!").
                 toString());
    return null;
  }


  /**
    * Execute Method.
    * There are 10 parameters.
    */

  public Node execute(Connection conn, Object param1, Object param2, Object param3, Object param4, Object param5, Object param6, Object param7, Object param8, Object param9, Object param10) throws Exception {
    // This is the widest overload; more than ten arguments after the connection have no matching
    // signature.
    Logger.print(new StringBuffer(getClass().getName()).
                 append(".execute(Connection conn, Object param1, Object param2, Object param3, Object param4, Object param5, Object param6, Object param7, Object param8, Object param9, Object param10) : Don't Support!").
                 toString());
    return null;
  }

}
