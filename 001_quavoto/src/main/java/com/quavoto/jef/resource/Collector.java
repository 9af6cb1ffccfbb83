package com.quavoto.jef.resource;

import com.quavoto.jef.log.Logger;
import com.quavoto.jef.process.AbstractProcessor;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

/**
 * Static helpers only; the private constructor keeps the class from being instantiated.
 */
public final class Collector implements Serializable {
	
	
	private Collector() {}
	

	
	
	/**
	* (public) 가비지 콜렉션
	* 
	* @name : release
	* @param(Object) obj 
	* @return 
	*/					
	public static void release(Object obj) {
		
		// Picks the typed overload by runtime type. Processors and any other type have nothing
		// closed here.
		if (obj instanceof AbstractProcessor) {
			obj = null;		// Processor
		} else if (obj instanceof ResultSet) {
			Collector.release((ResultSet)obj);
		} else if (obj instanceof Statement) {
			Collector.release((Statement)obj);
		} else if (obj instanceof Connection) {
			Collector.release((Connection)obj);
		} else {
			obj = null;
		}
	}



	/**
	* (public) 가비지 콜렉션 - (ResultSet, Statement, Connection)
	* 연결된 리소스를 해제한다.
	* 
	* @name : release
	* @param(ResultSet)rs
	* @param(Statement) stmt
	* @param(Connection) conn 
	* @return 
	*/					
	public static void release(ResultSet rs, Statement stmt, Connection conn) {
        // Each close sits in its own try, so a failing close still lets the later ones run. Order
        // is ResultSet, Statement, Connection. Null arguments are skipped, and errors are logged,
        // never thrown.
        try {
            if(rs != null) {
            	rs.close();
            	rs = null;
         	}
        } catch(Exception ex){
			Logger.log(ex.toString());
        }
        
        try {
            if(stmt != null) {
            	stmt.close();
            	stmt = null;
         	}
        } catch(Exception ex){
			Logger.log(ex.toString());
        }
        
        try {
            if(conn != null) {
            	conn.close();
            	conn = null;
         	}
        } catch(Exception ex){
			Logger.log(ex.toString());
        }        
    }

    
	
	/**
	* (public) 가비지 콜렉션 - Connection
	* 연결된 리소스를 해제한다.(Connection)
	*
	* @name : release
	* @param(Connection) conn
	* @return
	*/
	public static void release(Connection conn) {
		release(null, null, conn);
	}
	
	

	/**
	* (public) 가비지 콜렉션 - Statement
	* 연결된 리소스를 해제한다.(Statement)
	*
	* @name : release
	* @param(Statement) stmt
	* @return
	*/
	public static void release(Statement stmt) {
		release(null, stmt, null);
	}
	
	

	/**
	* (public) 가비지 콜렉션 - ResultSet
	* 연결된 리소스를 해제한다.(ResultSet)
	*
	* @name : release
	* @param(ResultSet) rs
	* @return
	*/
	public static void release(ResultSet rs) {
		release(rs, null, null);
	}

	
	
	/**
	* (public) 가비지 콜렉션 - (ResultSet, Statement)
	* 연결된 리소스를 해제한다.(ResultSet, Statement)
	*
	* @name : release
	* @param(ResultSet) rs
	* @param(Statement) stmt
	* @return
	*/
	public static void release(ResultSet rs, Statement stmt) {
		release(rs, stmt, null);
	}
	

	
	/**
	* (public) 가비지 콜렉션 - (Statement, ResultSet)
	* 연결된 리소스를 해제한다.(ResultSet, Statement)
	*
	* @name : release
	* @param(Statement) stmt
	* @param(ResultSet) rs
	* @return
	*/
	public static void release(Statement stmt, ResultSet rs) {
		// The argument order differs, but closing still runs ResultSet first, then Statement.
		release(rs, stmt, null);
	}
	
	
	/**
	* (public) 가비지 콜렉션 - (Statement, Connection)
	* 연결된 리소스를 해제한다.(Statement, Connection)
	*
	* @name : release
	* @param(Statement) stmt
	* @param(Connection) conn
	* @return
	*/
	public static void release(Statement stmt, Connection conn) {
		release(null, stmt, conn);
	}

	
	/**
	* (public) 가비지 콜렉션 - (Connection, Statement)
	* 연결된 리소스를 해제한다.(Connection, Statement)
	*
	* @name : release
	* @param(Connection) conn
	* @param(Statement) stmt
	* @return
	*/
	public static void release(Connection conn, Statement stmt) {
		release(null, stmt, conn);
	}
}
