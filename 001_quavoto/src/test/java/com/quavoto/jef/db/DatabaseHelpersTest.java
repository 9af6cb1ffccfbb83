/*
 * Exercises the database helpers against an in-memory H2 database in Oracle mode, reached through
 * the JNDI name bound once before all tests. The tests share the two-row EMP table and leave it as
 * they found it: the one insert is rolled back, and each update sets a column to its own value.
 * Connections come from BaseDbManager and are given back by close, and the result-set checks read
 * BaseResultSet after its connection is already closed. The last test also drives each result-set
 * class with a proxy driver row whose columns fail or stream in unusual ways.
 */
package com.quavoto.jef.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.quavoto.jef.exception.AppException;
import com.quavoto.jef.jndi.JNDIHelper;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Arrays;

import javax.naming.InitialContext;

import org.eclipse.jetty.jndi.NamingUtil;
import org.h2.jdbcx.JdbcDataSource;
import org.junit.BeforeClass;
import org.junit.Test;

public class DatabaseHelpersTest {

    /**
     * The order matters: JNDI is set up before the bind, and the table is filled before
     * BaseDbManager.init, so the manager starts against a bound data source and a ready table.
     */
    @BeforeClass
    public static void bindDataSource() throws Exception {
        JNDIHelper.initContext(false);
        JdbcDataSource ds = new JdbcDataSource();
        // MODE=Oracle lets VARCHAR2, NUMBER, DATE literals and DUAL parse. DB_CLOSE_DELAY=-1 keeps
        // the in-memory database alive after its last connection closes; without it the table
        // built below would vanish when the try block ends.
        ds.setURL("jdbc:h2:mem:lib;MODE=Oracle;DB_CLOSE_DELAY=-1");
        ds.setUser("sa");
        NamingUtil.bind(new InitialContext(), "java:comp/env/jdbc/lib", ds);
        try (Connection conn = ds.getConnection()) {
            // Dropping first makes a second run in the same JVM start again from exactly two rows.
            conn.createStatement().execute("DROP TABLE IF EXISTS EMP");
            conn.createStatement().execute("CREATE TABLE EMP (ID NUMBER(5), NM VARCHAR2(10), HIRED DATE, PAY NUMBER(10,2))");
            // Row 2 has only an ID, so the tests can see what null NM, HIRED and PAY values come
            // back as.
            conn.createStatement().execute("INSERT INTO EMP VALUES (1, 'Kim', DATE '2024-03-05', 12.5), (2, NULL, NULL, NULL)");
        }
        BaseDbManager.init();
    }

    /**
     * BaseQuery reads the SQL under "Query"; the "CalssName" value shows up in the message of a
     * failed query, as the catch block in the BaseQuery test checks.
     */
    private static BaseProperties query(String strQuery) {
        BaseProperties prParam = new BaseProperties();
        prParam.put("Query", strQuery);
        prParam.put("CalssName", "DatabaseHelpersTest");
        return prParam;
    }

    @Test
    public void reusedConnectionIsClosedAndCommittedOnlyByItsOutermostHolder() throws Exception {
        BaseConnection outer = BaseDbManager.getInstance().getTranConnection();
        outer.setAutoCommit(false);
        // Passing an open connection into getConnection hands back that same object rather than a
        // new one.
        BaseConnection inner = BaseDbManager.getInstance().getConnection(outer);
        assertSame(outer, inner);
        // The row with ID 9 is the probe: if the inner commit had reached the database, the select
        // after the rollback would still find it.
        inner.executeUpdate("INSERT INTO EMP (ID, NM) VALUES (9, 'Tmp')");
        inner.commit();
        inner.close();
        // The inner close must leave the shared connection open for its outer holder.
        assertFalse(outer.isClosed());
        outer.rollback();
        // Zero rows shows that the inner commit had no effect and the outer rollback undid the
        // insert.
        assertEquals(0, outer.executeQuery("SELECT ID FROM EMP WHERE ID = 9").getRowCount());

        BaseProperties prConn = new BaseProperties();
        prConn.put("CONN", outer);
        // getConnect with a "CONN" entry returns that connection instead of opening another.
        assertSame(outer, new BaseCreateConnection().getConnect(prConn));
        outer.close();
        // The second close follows the extra hand-out by getConnect; the check after it looks only
        // at the JDBC connection underneath, which is closed once both closes have run.
        outer.close();
        assertTrue(outer.getConnection().isClosed());

        // A plain pooled connection still works after the transactional one is closed, and the
        // count of 2 shows the table is unchanged.
        BaseConnection plain = BaseDbManager.getInstance().getConnection();
        plain.execute("UPDATE EMP SET PAY = PAY WHERE ID = 1");
        assertEquals(2, plain.executeQuery("SELECT * FROM EMP").getRowCount());
        plain.close();
    }

    @Test
    public void baseQueryReadsCountsAndUpdates() throws Exception {
        BaseConnection conn = BaseDbManager.getInstance().getConnection();
        try {
            BaseQuery baseQuery = new BaseQuery();
            BaseResultSet rs = baseQuery.getQueryExqu(conn.getConnection(), query("SELECT NM FROM EMP ORDER BY ID"));
            assertTrue(rs.next());
            assertEquals("Kim", rs.getString("nm"));
            assertEquals(2, baseQuery.getQueryCount(conn.getConnection(), query("SELECT COUNT(*) FROM EMP")));
            assertEquals(1, baseQuery.setQueryExqu(conn.getConnection(), query("UPDATE EMP SET PAY = PAY WHERE ID = 1")));
            // An empty query gives null rather than a result set or an exception.
            assertNull(baseQuery.getQueryExqu(conn.getConnection(), query("")));
            try {
                // An unknown column turns the SQLException into an AppException whose screen key
                // is "FRAME" and whose message key is "XML".
                baseQuery.getQueryExqu(conn.getConnection(), query("SELECT NOPE FROM EMP"));
                fail();
            } catch (AppException e) {
                assertEquals("FRAME", e.getScreenKey());
                assertEquals("XML", e.getMessageKey());
                assertTrue(e.getMessage().startsWith("BaseQuery ::  :: DatabaseHelpersTest"));
            }
        } finally {
            // Closing in finally gives the connection back even when an assertion fails.
            conn.close();
        }
    }

    @Test
    public void baseResultSetMovesItsCursorAndConvertsTypes() throws Exception {
        BaseConnection conn = BaseDbManager.getInstance().getConnection();
        BaseResultSet rs = conn.executeQuery("SELECT ID, NM, HIRED, PAY FROM EMP ORDER BY ID");
        // The connection is closed before any row is read, so every read below is served from rows
        // the result set already holds.
        conn.close();

        assertEquals(2, rs.getRowCount());
        assertEquals(4, rs.getColumnCount());
        assertTrue(rs.next());
        // Names are looked up in lower case although H2 reports them in upper case, so the lookup
        // here does not depend on case.
        assertEquals(1, rs.getInt("id"));
        assertEquals(1L, rs.getLong(1));
        assertEquals("Kim", rs.getString(2));
        // H2 in Oracle mode, like Oracle, gives a DATE column as a timestamp.
        assertEquals(Timestamp.valueOf("2024-03-05 00:00:00"), rs.getTimestamp("hired"));
        assertEquals(12.5, rs.getDouble("pay"), 0);
        assertTrue(rs.next());
        // The null row reads as "" for a string, 0.0 for a number and new Timestamp(0) for a date,
        // not as null.
        assertEquals("", rs.getString("nm"));
        assertEquals(0.0, rs.getDouble("pay"), 0);
        assertEquals(new Timestamp(0), rs.getTimestamp("hired"));
        // next is false once past the last row, and last, previous and first can still move the
        // cursor after that.
        assertFalse(rs.next());
        assertTrue(rs.last());
        assertEquals(2, rs.getInt(1));
        assertTrue(rs.previous());
        assertEquals(1, rs.getInt(1));
        assertTrue(rs.first());
        // After first, the following next lands on row 1 and not on row 2, so first here leaves
        // the cursor just before the first row.
        assertTrue(rs.next());
        assertEquals(1, rs.getInt(1));
    }

    /**
     * One row of three columns from a driver of its own kind: a LONGVARCHAR whose ascii stream is
     * not a byte array stream, a VARCHAR whose read fails, and a plain VARCHAR.
     */
    private static ResultSet oddDriverRow() {
        // Column types in 1-based column order: column 1 is long text, and columns 2 and 3 are
        // plain text.
        final int[] intTypes = {Types.LONGVARCHAR, Types.VARCHAR, Types.VARCHAR};
        // Besides the count and the names, every other metadata call answers with the type of the
        // column it is asked about, which is what getColumnType needs.
        final ResultSetMetaData md = (ResultSetMetaData) Proxy.newProxyInstance(ResultSet.class.getClassLoader(),
                new Class[] {ResultSetMetaData.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getColumnCount": return 3;
                        case "getColumnName": return "C" + args[0];
                        default: return intTypes[(Integer) args[0] - 1];
                    }
                });
        // A one-element array lets the lambda change the row counter; next answers true once and
        // false after that.
        final int[] intRow = {0};
        return (ResultSet) Proxy.newProxyInstance(ResultSet.class.getClassLoader(), new Class[] {ResultSet.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getMetaData": return md;
                        case "next": return intRow[0]++ == 0;
                        case "close": return null;
                        // The stream is wrapped in a BufferedInputStream, so a reader that handles
                        // only a ByteArrayInputStream has to read it another way.
                        case "getAsciiStream": return new BufferedInputStream(new ByteArrayInputStream("long text".getBytes()));
                        default:
                            // Every other getter fails on column 2; on the other columns getObject
                            // answers "obj" plus the column number, and any other getter answers
                            // "z".
                            if ((Integer) args[0] == 2) {
                                throw new SQLException("unreadable");
                            }
                            return "getObject".equals(method.getName()) ? "obj" + args[0] : "z";
                    }
                });
    }

    @Test
    public void resultSetsKeepNumbersLongTextAndColumnPlacesAndRefuseAFailedLoad() throws Exception {
        // 12345678.50 is past the range in which Double.toString avoids exponent form, since a
        // double would print as 1.23456785E7. Reading back "12345678.5" shows the number kept its
        // decimal form.
        String strSql = "SELECT CAST(12345678.50 AS NUMBER(12,2)) AS BIG, CAST(3 AS DOUBLE) AS DBL FROM DUAL";
        BaseConnection conn = BaseDbManager.getInstance().getConnection();
        try {
            BaseResultSet rs = conn.executeQuery(strSql);
            assertTrue(rs.next());
            assertEquals("12345678.5", rs.getString("big"));
            assertEquals(3L, rs.getLong("dbl"));
            // An unknown column name reads as "" rather than throwing.
            assertEquals("", rs.getString("nosuch"));
            CopyOfBaseResultSet copy = new CopyOfBaseResultSet(conn.getConnection().createStatement().executeQuery(strSql));
            assertTrue(copy.next());
            assertEquals("12345678.5", copy.getString("big"));
            Copy_2_of_BaseResultSet copy2 = new Copy_2_of_BaseResultSet(conn.getConnection().createStatement().executeQuery(strSql));
            assertTrue(copy2.next());
            assertEquals("12345678.5", copy2.getString("big"));
            assertEquals(3L, copy2.getLong("dbl"));

            ResultSet closed = conn.getConnection().createStatement().executeQuery(strSql);
            closed.close();
            // Each of the four result-set constructors must throw SQLException for a result set
            // that is already closed; fail names the class of any that does not.
            for (int i = 0; i < 4; i++) {
                try {
                    Object set = i == 0 ? new BaseResultSet(closed) : i == 1 ? new CopyOfBaseResultSet(closed)
                            : i == 2 ? new Copy_2_of_BaseResultSet(closed) : new Copy_3_of_BaseResultSet(closed);
                    fail(set.getClass().getName());
                } catch (SQLException expected) {
                }
            }
        } finally {
            conn.close();
        }

        BaseResultSet odd = new BaseResultSet(oddDriverRow());
        assertTrue(odd.next());
        // The long-text column comes back as the text of its ascii stream, "long text".
        assertEquals("long text", odd.getString(1));
        // The raw row keeps getObject values for columns 1 and 3 and null for the failing column
        // 2, so one failed read does not stop the rest of the row from loading.
        assertEquals(Arrays.asList("obj1", null, "obj3"), odd.m_vtXData.get(0));
        CopyOfBaseResultSet oddCopy = new CopyOfBaseResultSet(oddDriverRow());
        assertTrue(oddCopy.next());
        assertEquals("long text", oddCopy.getString(1));
        Copy_2_of_BaseResultSet oddCopy2 = new Copy_2_of_BaseResultSet(oddDriverRow());
        assertTrue(oddCopy2.next());
        assertEquals("long text", oddCopy2.getString(1));
        assertEquals(Arrays.asList("obj1", null, "obj3"), oddCopy2.m_vtXData.get(0));
        Copy_3_of_BaseResultSet oddCopy3 = new Copy_3_of_BaseResultSet(oddDriverRow());
        assertTrue(oddCopy3.next());
        // Column 3 reads as the getObject value "obj3" and not as the "z" that getString would
        // give.
        assertEquals("obj3", oddCopy3.getString(3));
    }
}
