/*
 * Keeps one process-wide manager that looks up a DataSource through JNDI and wraps each Connection
 * it obtains in a BaseConnection. init() must run before getInstance(), which otherwise returns
 * null, and init() reads the DataSource name once through JNDIHelper. A caller can pass an
 * existing wrapper to getConnection(BaseConnection) to share its Connection, which raises that
 * wrapper's depth, or can get a new Connection from the DataSource. freeConnection follows the
 * same depth rule as the wrapper's close() but acts only when a pool is set.
 */
package com.quavoto.jef.db;

import com.quavoto.jef.jndi.JNDIHelper;
import com.quavoto.jef.log.Logger;

import java.sql.Connection;
import java.util.Vector;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.sql.DataSource;

/**
 * 연결된 Connection을 생성하고 이를 관리한다.
 */
public class BaseDbManager {

    protected String m_system_char = null;  // 다비베이스 종류
    protected String m_pool = null;  //DataSource Name
    private Vector m_drivers = new Vector();  // 드라이버 Vector
    /**
     * Every lookup overwrites this field, so it holds only the most recent Connection handed to
     * any caller of the shared instance.
     */
    protected Connection m_conn = null;  // Connection
    /**
     * freeConnection does nothing while this is null, not even lowering the depth.
     */
    protected BaseDbConnPool m_connPool = null; // Connection Pool
    boolean m_dbReadOnly = false;   // 다비 readonly 여부
    /**
     * Set once by init(); getInstance() never creates an instance.
     */
    private static BaseDbManager m_instance = null;  // BaseDbManager 인스턴스.
    private static boolean verbose = true;  // debugging에 사용

    /**
     * @Desc : 생성자
     */
    protected BaseDbManager() {
        // This runs before init() stores the new object, so it does not undo that assignment.
        m_instance = null;
    }

    /**
     * BaseDbManager 인스턴스를 돌려준다
     */
    public static BaseDbManager getInstance() {
        try {
            // The exception is thrown and caught within this method, so a call made before init()
            // prints a message and returns null instead of failing; callers must check for null.
            if(m_instance == null) {
            	System.err.println("BaseDbManager getInstance() is null");
                throw new Exception();
            }
            return m_instance;
        } catch(Exception e) {
            if( verbose ) {
            	System.err.println("Exception BaseDbManager getInstance()");
            }
    	}
    	return null;
    }

    public static void init() throws Exception {
    	System.err.println("BaseDbManager init() start ..!!!.");
        // Once an instance exists, later init() calls do nothing, so the pool name is read only
        // once.
        if( m_instance == null ) {
            if( verbose ) {
            	System.err.println("BaseDbManager init() start ...");
            }
            try {
                m_instance = new BaseDbManager();
        	// m_instance is already assigned when this lookup runs, so if the lookup throws, the
        	// instance stays with a null pool name and a later init() skips it.
        	m_instance.m_pool = JNDIHelper.getString("board.db.pool.name");
            } catch(Exception e) {
            	if( verbose ) {
                	System.err.println("Exception BaseDbManager init() ");
                }
                Logger.log(System.err.toString());
                throw e;
            }
            if( verbose) {
            	System.err.println("BaseDbManager init() started ...");
            }
        }
    }

    /**
     * @Desc : Connection release
     */
    public void freeConnection(BaseConnection con) {

    	if(m_connPool != null) {

    		// Same rule as BaseConnection.close(): at depth 0 the Connection is released, and at
    		// any higher depth the count is only lowered.
    		if( con.m_depth == 0 ) {
    			m_connPool.freeConnection(con.getConnection());
    		} else {
    			con.m_depth--;
    		}

    	}

    }

    public BaseConnection getConnection(BaseConnection preConn) throws Exception {
        if(preConn != null) {
        	// Example: an outer call with null yields depth 0; passing that wrapper here again
        	// gives depth 1, so its first close() only lowers the count.
        	preConn.m_depth++;
            return preConn;
        }
    	return getConnection();
    }

    /**
     * userTran 여부에 따라 트랜잭션용 Connection 또는 일반 Connection을 얻는다.
     */
    public BaseConnection getConnection(boolean userTran) throws Exception {
    	// Both branches perform the same DataSource lookup; the flag only chooses which method
    	// performs it.
    	if(userTran)	return getTranConnection();
    	else	return getConnection();
    }

    /**
     * DataSource에서 Connection을 얻는다.
     */
    public BaseConnection getConnection() throws Exception {
        Connection conn = null;
        try {
        	Context initCtx = new InitialContext(); 
        	// The name read by init() is resolved relative to java:comp/env, the component's own
        	// naming environment.
        	Context ctx = (Context)initCtx.lookup("java:comp/env");
        	DataSource ds = (DataSource)ctx.lookup(m_pool);
            // The wrapper is built without a pool, so its close at depth 0 calls Connection.close
            // directly. Each caller gets its own connection, not whatever m_conn holds now.
            m_conn = conn = ds.getConnection();           
        } catch(Exception e) {
            if( verbose ) {
            	System.err.println("Exception BaseDbManager getConnection() ");
            }
            // The exception is rethrown unchanged, so a failed name lookup arrives as a
            // NamingException and a failed DataSource call as an SQLException.
            throw e;
        }
        return new BaseConnection(conn);
    }

    /**
     * 트랜잭션용 Connection을 DataSource에서 얻는다.
     */
    public BaseConnection getTranConnection() throws Exception {
        Connection conn = null;
        try {
        	Context initCtx = new InitialContext(); 
        	Context ctx = (Context)initCtx.lookup("java:comp/env");
        	DataSource ds = (DataSource)ctx.lookup(m_pool);
            // No transaction settings such as autocommit are applied here, so the result matches
            // getConnection() unless the caller changes it through BaseConnection.setAutoCommit.
            m_conn = conn = ds.getConnection();           
            if( verbose ) {
            	System.err.println("BaseDbManager getTranConnection() shopId :");
            }
        } catch(Exception e) {
            if( verbose ) {
            	System.err.println("Exception BaseDbManager getTranConnection() ");
            }
            throw e;
        }
        return new BaseConnection(conn);
    }

}
