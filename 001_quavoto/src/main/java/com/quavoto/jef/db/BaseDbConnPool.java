package com.quavoto.jef.db;

import java.sql.Connection;

/**
 * Connection pool that BaseConnection and BaseDbManager give their connections back to.
 */
public interface BaseDbConnPool {

    public int getFreeSize();

    public int getUsingSize();

    public void freeConnection(Connection conn);
}
