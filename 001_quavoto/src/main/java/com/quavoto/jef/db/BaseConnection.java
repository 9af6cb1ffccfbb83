/*
 * Wraps one JDBC Connection, together with the pool it came from when one is given, and counts
 * nested users in m_depth so that only the outermost user really commits or releases it.
 * BaseDbManager.getConnection(BaseConnection) raises the count when a caller reuses an existing
 * wrapper. Each close() lowers the count until, at zero, the Connection goes back to the pool or
 * is closed. Most methods throw NullPointerException when no Connection is held and otherwise
 * forward to it; the execute methods create and close their own Statement on each call.
 */
package com.quavoto.jef.db;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * 연결된 Connection 을 관리한다.
 */
public class BaseConnection {

    /**
     * Stays null when a constructor rejects its arguments, and is set back to null only by close()
     * on a pooled wrapper.
     */
    protected Connection m_conn = null;  // Connection
    /**
     * When this is null, close() at depth 0 closes the Connection itself instead of returning it
     * to a pool.
     */
    protected BaseDbConnPool m_connPool = null;
    /**
     * Public so that BaseDbManager can raise it on reuse and lower it in freeConnection; each
     * reuse needs its own close(), or the count never reaches 0 and the Connection is not
     * released.
     */
    public int m_depth = 0; // Connection을 사용하는 모듈의 깊이. Transaction이 중첩되어
                     // Connection 을 사용할 경우, Connection의 commit/close 등의
                     // 호출을 제어한다.
    
    private final boolean verbose = true;

    /**
     * @Desc : 생성자
     */
    protected BaseConnection() { }

    /**
     * Connection을 값으로 받는 생성자
     * @Desc : 생성자
     */
    public BaseConnection(Connection conn) {
        // A null Connection is only reported, which leaves m_conn null so every later guarded call
        // throws NullPointerException.
        if(null == conn)	System.err.println("BaseConnection : Connection parameter is null.. Error occured..");
        else {
            m_conn = conn;
            m_depth = 0;
        }
    }
    
	public BaseConnection(Connection conn, BaseDbConnPool connPool) {
        System.err.println("BaseConntion : constructor3 start.........");
        if(null == conn) {
            System.err.println("BaseConnection : Connection parameter is null.. Error occured..");
        }
        else {
            // Both the Connection and the pool must be non-null; if either is missing, nothing is
            // stored, not even the Connection.
            if(null == connPool) {
                System.err.println("BaseConnection : Connection Pool Parameter is null.. Error occured..");
    		}
            else {
    	    	m_conn = conn;
                m_connPool = connPool;
                m_depth = 0;
                System.err.println(new StringBuffer("FREE : ").append(m_connPool.getFreeSize()).toString());
                System.err.println(new StringBuffer("USED : ").append(m_connPool.getUsingSize()).toString());
    		}
    	}
	}

    /**
     * @Desc : Connection을 닫는다.
     */
    public void close() {
    	System.out.println("----BaseConnection : close() start ..........");

        // A wrapper that never received a Connection, or has already released it to its pool,
        // turns close() into a no-op.
        if(m_conn == null) return;
        System.out.println(new StringBuffer("--------m_depth:").append(m_depth).toString());
        if(m_connPool != null) {
            // Example: a wrapper reused once has depth 1, so the inner close() only lowers it to
            // 0, and the next close() hands the Connection back.
            if( m_depth == 0)
            {
                m_connPool.freeConnection(m_conn);
                // Clearing the field makes later guarded calls throw NullPointerException rather
                // than use the released Connection.
                m_conn = null;
            } else {
            	m_depth--;
            }
            System.err.println(new StringBuffer("FREE : ").append(m_connPool.getFreeSize()).toString());
            System.err.println(new StringBuffer("USED : ").append(m_connPool.getUsingSize()).toString());
        }
        else {
        	if(m_depth == 0) {
        		try {
        			// A failure to close is ignored, and m_conn is not cleared on this path, so
        			// guarded methods still pass their null check afterwards and reach the closed
        			// Connection.
        			m_conn.close();
        		} catch(Exception e) {
        		}
        		System.out.println(new StringBuffer("--------m_depth(0):").append(m_depth).toString());
        	} else {
        		m_depth--;
        		System.out.println(new StringBuffer("--------m_depth(not zero):").append(m_depth).toString());
        	}
        	System.out.println("----BaseConnection : close() end ..........");
        }
    }

    /**
     * @Desc : Connection을 얻는다.
     */
    public Connection getConnection() throws NullPointerException {
        System.err.println("BaseConnection : getConnection() called ..........");
        if(m_conn == null) {
            throw new NullPointerException();
        }
        return m_conn;
    }

    /**
     * @Desc : Connection 상태를 얻는다.
     * @return boolean
     */
    public boolean isClosed() throws SQLException, NullPointerException {
    	System.err.println("BaseConnection : isClosed() called ..........");
        if(m_conn == null) {
            throw new NullPointerException();
        }
        return m_conn.isClosed();
    }

    /**
     * @Desc : autocommit 설정
     * @param autoCommit boolean
     */
    public void setAutoCommit(boolean autoCommit) throws SQLException, NullPointerException {
    	System.err.println("BaseConnection : setAutoCommit() called ..........");
        if(m_conn == null) {
            throw new NullPointerException();
        }
        m_conn.setAutoCommit(autoCommit);
    }

    /**
     * @Desc : autocommit 정보를 얻는다.
     * @return boolean
     */
    public boolean getAutoCommit() throws SQLException, NullPointerException {
    	System.err.println("BaseConnection : getAutoCommit() called ..........");
        if(m_conn == null) {
            throw new NullPointerException();
        }
        return m_conn.getAutoCommit();
    }

    /**
     * @Desc : readonly 설정
     * @param readOnly boolean
     */
    public void setReadOnly(boolean readOnly) throws SQLException, NullPointerException {
    	System.err.println("BaseConnection : setReadOnly() called ..........");
        if(m_conn == null) {
            throw new NullPointerException();
        }
        m_conn.setReadOnly(readOnly);
    }

    /**
     * @Desc : readonly 정보를 얻는다.
     * @return boolean
     */
    public boolean isReadOnly() throws SQLException, NullPointerException {
    	System.err.println("BaseConnection : isReadOnly() called ..........");
        if(m_conn == null) {
            throw new NullPointerException();
        }
        return m_conn.isReadOnly();
    }

    /**
     * @Desc : Database Meta 데이터를 얻는다.
     * @return DatabaseMetaData
     */
    public DatabaseMetaData getMetaData() throws SQLException, NullPointerException {
    	System.err.println("BaseConnection : getMetaData() called ..........");
        if(m_conn == null) {
            throw new NullPointerException();
        }
        return m_conn.getMetaData();
    }

    /**
     * @Desc : commit
     */
    public void commit() throws SQLException, NullPointerException {
    	System.err.println("BaseConnection : commit() called ..........");
    	System.err.println(new StringBuffer("BaseConnection : commit() depth :: ").append(m_depth).toString());
        if(m_conn == null) {
            throw new NullPointerException();
        }
        // Commits from nested users are skipped, so only the outermost user, at depth 0, commits
        // the work done on the shared Connection.
        if(m_depth == 0) {
        	m_conn.commit();
        }
    }

    /**
     * @Desc : rollback
     */
    public void rollback() throws SQLException, NullPointerException {
        System.err.println("BaseConnection : rollback() called ..........");
        if(m_conn == null) {
            throw new NullPointerException();
        }
        // Unlike commit, rollback runs at any depth, so a rollback by an inner user undoes the
        // uncommitted work of every user sharing this Connection.
        m_conn.rollback();
    }

    /**
     * @Desc : Statement 인스턴스를 생성한다.
     * @return Statement
     */
    public Statement createStatement() throws SQLException, NullPointerException {
    	System.err.println("BaseConnection : createStatement() called ..........");
        if(m_conn == null) {
            throw new NullPointerException();
        }
        return m_conn.createStatement();
    }

    /**
     * @Desc : preparedStatement 인스턴스를 생성한다.
     * @return PreparedStatement
     */
    public PreparedStatement prepareStatement(String sql) throws SQLException, NullPointerException {
    	System.err.println("BaseConnection : prepareStatement() called ..........");
        if(m_conn == null) {
            throw new NullPointerException();
        }
        return m_conn.prepareStatement(sql);
    }
    /**
     * @Desc : 쿼리를 수행하고, BaseResultSet을 얻는다.
     * @param strSql String
     * @return BaseResultSet
     */
    public BaseResultSet executeQuery(String strSql) throws SQLException, NullPointerException {
    	Statement stmt = null;

        // Only the SQL text is checked here; a null m_conn shows up as a NullPointerException from
        // createStatement inside the try.
        if(null == strSql) {
            throw new NullPointerException();
        }
        else {
            try {
            	stmt = m_conn.createStatement();

                System.err.println(new StringBuffer("CONN : ").append(m_conn.toString()).toString());
                System.err.println(new StringBuffer("CONN_DEPTH : ").append(Integer.toString(m_depth)).toString());

                // The finally block closes stmt before brs reaches the caller, and JDBC closes a
                // Statement's ResultSet along with it, so the ResultSet given to BaseResultSet is
                // already closed by then.
                BaseResultSet brs = new BaseResultSet(stmt.executeQuery(strSql));
              
                return brs;
            } catch(SQLException e) {
                e.printStackTrace();
                // The caller receives a new SQLException with no message or cause; the original
                // details appear only in the stack trace printed just above.
                throw new SQLException();
            } finally {
	            try {
	            	// This close runs on success and on failure alike; an error while closing is
	            	// printed, not thrown, so it never replaces the query's own result or
	            	// exception.
	            	if (stmt != null) stmt.close();
	            } catch(SQLException e) {
	            	e.printStackTrace();
	            }
            }
        }
    }
    
    /**
     * @Desc : 쿼리를 수행한다.
     * @param strSql String
     */
    public void execute(String strSql) throws SQLException, NullPointerException {

        Statement stmt = null;

        if(null == strSql) {
            throw new NullPointerException();
        }
        else {
            try {
            	stmt = m_conn.createStatement();
            	// execute accepts any kind of statement, and its boolean result, which tells
            	// whether a ResultSet was produced, is discarded.
            	stmt.execute(strSql);
            } catch(SQLException e) {
            	e.printStackTrace();
                throw new SQLException();
            } finally {
	            try {
	            	if (stmt != null) stmt.close();
	            } catch(SQLException e) {
	            	e.printStackTrace();
	            }
            }
        }
    }

    /**
     * @Desc : 쿼리를 수행한다.
     * @param strSql String
     */
    public void executeUpdate(String strSql) throws SQLException, NullPointerException {

        Statement stmt = null;

        if(null == strSql) {
            throw new NullPointerException();
        }
        else {
            try {
            	stmt = m_conn.createStatement();
            	// The affected-row count returned by executeUpdate is discarded, so callers cannot
            	// tell whether any row changed.
            	stmt.executeUpdate(strSql);
            } catch(SQLException e) {
                e.printStackTrace();
                throw new SQLException();
            } finally {
	            try {
	            	if (stmt != null) stmt.close();
	            } catch(SQLException e) {
	            	e.printStackTrace();
	            }
            }
        }
    }

}
