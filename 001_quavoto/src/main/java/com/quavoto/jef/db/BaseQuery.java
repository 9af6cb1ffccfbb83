/*
 * Reads "Query", "CalssName" and "MethodName" from the parameter set and runs the query on a
 * connection the caller supplies. Each method returns early if the query is empty, prepares a
 * statement, and wraps any failure in an AppException that carries a log label built from the
 * class and method names. Statements and result sets are released in finally blocks, but the
 * connection is left to the caller. Reads return a BaseResultSet or a count; updates return the
 * affected row count.
 */
package com.quavoto.jef.db;

import com.quavoto.jef.exception.AppException;
import com.quavoto.jef.log.Logger;
import com.quavoto.jef.resource.Collector;
import com.quavoto.jef.util.DebugUtil;
import com.quavoto.jef.util.MessageKeys;
import com.quavoto.jef.util.ScreenKeys;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Executes the SQL query or update given in the parameters ("Query", "CalssName",
 * "MethodName") and provides query results as a BaseResultSet.
 */

public class BaseQuery extends BaseTopComponent {
	static final String COMPONENT_NAME = "BaseQuery";
	private boolean verbose = false;
	
	public BaseResultSet getQueryExqu(Connection conn,BaseProperties prParam) throws Exception  {
		
		PreparedStatement preStmt = null;
	    ResultSet rs = null;
	    
		Long longDebug  = null;
		String strQuery = new String();
		String strCalssName = new String();
		String strMethodName = new String();

	    strQuery = checkNull(prParam.getString("Query"));
	    strCalssName = checkNull(prParam.getString("CalssName"));
	    strMethodName = checkNull(prParam.getString("MethodName"));	    	    
		
	    // Log label for messages and timing; for example, CalssName "A" and MethodName "b" give "
	    // :: A :: b :: ".
	    String METHOD_NAME =  " :: "+strCalssName+" :: "+strMethodName+" :: ";
	    
	    // Re-read on every call and stored in an instance field, so this flag only governs the SQL
	    // timing and query logging below.
	    verbose  =  DebugUtil.getYn("debug_log");
	    
	    // An empty query yields null rather than an exception, so callers must check for null.
	    if( "".equals(strQuery) ) {
	    	Logger.log( COMPONENT_NAME+" :: "+ METHOD_NAME + " ::  no have query !!! ");
	    	return null;
	    }
	    
		try{						
			
			// [DEBUG] SQL TIME
			if (verbose) {
				// The start value is kept so endDgLocalLog can pair with it; both calls sit under
				// the same verbose check.
				longDebug = Logger.startDgLocalLog(
						 "[SQL TIME] "+
						 METHOD_NAME); 
				
				Logger.log(COMPONENT_NAME+" :: "+ METHOD_NAME + " :: " +strQuery);
			}	
			preStmt = conn.prepareStatement(strQuery.toString());			
			rs = preStmt.executeQuery();
			// [DEBUG] SQL TIME
			if (verbose) {
				Logger.endDgLocalLog(
						"[SQL TIME] "+
						METHOD_NAME,longDebug);
			}			
			// The finally block releases rs after this wrapper has been built from it.
			BaseResultSet srs = new BaseResultSet(rs);
			return srs;
	    } catch(Exception e){				
			System.err.println(e);		
			throw new AppException( e, ScreenKeys.FRAME,MessageKeys.XML, COMPONENT_NAME+" :: "+ METHOD_NAME+e.getMessage());
	    }finally{
			// "conn" may be a pool connection, so it is not released here;
			// it is released by the caller.
			Collector.release(rs, preStmt);			
		}
	    
	}
	
	public int getQueryCount(Connection conn,BaseProperties prParam)throws Exception  {
		
		PreparedStatement preStmt = null;
		BaseResultSet srs = null;
	    ResultSet rs = null;
		String strQuery = new String();

		String strCalssName = new String();
		String strMethodName = new String();
	    
	    strQuery = checkNull(prParam.getString("Query"));
	    strCalssName = checkNull(prParam.getString("CalssName"));
	    strMethodName = checkNull(prParam.getString("MethodName"));	    	    
		
	    String METHOD_NAME =  " :: "+strCalssName+" :: "+strMethodName+" :: ";
	    
		if( "".equals(strQuery) ) {
			Logger.log( COMPONENT_NAME+" :: "+ METHOD_NAME + " ::  no have query !!! ");
			// -1 marks an empty query, which callers can tell apart from a real count of 0.
			return -1;
		}
		
		try{
			
			if(DEBUG_001) {
				Logger.log(COMPONENT_NAME+" :: "+ METHOD_NAME + " :: " +strQuery);
			}	
			preStmt = conn.prepareStatement(strQuery.toString());
			rs = preStmt.executeQuery();
            srs = new BaseResultSet(rs);
            
			if(srs==null) 
				return 0;
            // A row count of -1 is passed through; otherwise the cursor moves to the first row and
            // column 1 is read, so the query must put the count there.
            int count = srs.getRowCount(); 
		     	if(count == -1) 
		     		return -1; 
		     	else
		     	{ 
		     		srs.next(); 
		     		count = srs.getInt(1); 
		     		return count; 
		     	}

		}
		catch(Exception e){
			System.err.println(e);
			Logger.log(COMPONENT_NAME+" :: "+ METHOD_NAME + " :: "+ e);			
			throw new AppException( e, ScreenKeys.FRAME,MessageKeys.XML, COMPONENT_NAME+" :: "+ METHOD_NAME+e.getMessage());
		}finally{

			Collector.release(rs, preStmt);			
		}
	}
	
	public int setQueryExqu(Connection conn,BaseProperties prParam)throws Exception  {
		
		PreparedStatement preStmt = null;
		String strQuery = new String();

		String strCalssName = new String();
		String strMethodName = new String();
	    
	    strQuery = checkNull(prParam.getString("Query"));
	    strCalssName = checkNull(prParam.getString("CalssName"));
	    strMethodName = checkNull(prParam.getString("MethodName"));	    	    
		
	    String METHOD_NAME =  " :: "+strCalssName+" :: "+strMethodName+" :: ";
		
		if( "".equals(strQuery) ) {
			Logger.log( COMPONENT_NAME+" :: "+ METHOD_NAME + " ::  no have query !!! ");
			return -1;
		}
		
		try{
			
			if(DEBUG_001)
				Logger.log(COMPONENT_NAME+" :: "+ METHOD_NAME + " :: " +strQuery);
			preStmt = conn.prepareStatement(strQuery);
			int intRowNum = preStmt.executeUpdate();
			// A negative update count from the driver is reported as -1.
			if(intRowNum >= 0) return intRowNum;
			return -1;
		}
		catch(Exception e){
			// The caller's connection is rolled back before the AppException is thrown. If
			// rollback fails, that failure is only logged and the original error still propagates.
			try {
				conn.rollback();
			} catch(SQLException sqle) {
				Logger.log(COMPONENT_NAME+" :: "+ METHOD_NAME + " :: " +e.getMessage());
			}
			
			Logger.log(COMPONENT_NAME+" :: "+ METHOD_NAME + " :: " +e.getMessage());			
			throw new AppException( e, ScreenKeys.FRAME,MessageKeys.XML, COMPONENT_NAME+" :: "+ METHOD_NAME+e.getMessage());
		}finally{
			
			Collector.release(preStmt);			
		}
		 
	}
}
// End of the class BaseQuery
