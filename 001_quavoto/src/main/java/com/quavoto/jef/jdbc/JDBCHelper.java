/*
 * Static utility that turns a JNDI data source name into an open JDBC connection. Any failure is
 * logged and rethrown as AppException, so callers see one exception type.
 */
package com.quavoto.jef.jdbc;

import com.quavoto.jef.exception.AppException;
import com.quavoto.jef.log.Logger;
import com.quavoto.jef.util.MessageKeys;
import com.quavoto.jef.util.ScreenKeys;

import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.SQLException;

import javax.ejb.CreateException;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

public class JDBCHelper {

    private JDBCHelper() {
    }

    /**
     * Looks up the data source by its JNDI name and returns a connection from it.
     * @param strDataSourceName
     * @return the connection
     * @throws Exception
     */
    public static Connection getConnection(String strDataSourceName) throws AppException, CreateException,
            NamingException, RemoteException, SQLException, Exception {
        try {
            System.out.println(new StringBuffer("Context Name  :::  ").append(strDataSourceName).toString());
            Context initContext = new InitialContext();
            // If the bound object is not a DataSource, the ClassCastException is wrapped by the
            // catch below.
            DataSource ds = (DataSource) initContext.lookup(strDataSourceName);
            // Nothing here closes the returned connection; that is left to the caller.
            return ds.getConnection();
        } catch (Exception e) {
            Logger.log(new StringBuffer(" ### JDBCHelper.getConnection :: ").append(e.toString()).toString());
            // The original exception is kept as the cause, with the screen and message keys.
            throw new AppException(e, ScreenKeys.TOP, MessageKeys.XML,
                    " connection 을 가지고 오는데 실패하였습니다. ");
        }
    }

}
