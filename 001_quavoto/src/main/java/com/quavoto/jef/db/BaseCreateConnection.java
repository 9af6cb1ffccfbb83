/*
 * Hands out a BaseConnection through the BaseDbManager singleton, reusing the wrapper stored under
 * "CONN" in the given properties when one is present. Any failure is logged and turned into a null
 * result.
 */
package com.quavoto.jef.db;

import com.quavoto.jef.log.Logger;

/**
 * Connection에 연결된 Connection을 생성하고 이를 관리한다.
 */
public class BaseCreateConnection {

	static final String COMPONENT_NAME = "BaseCreateConnect";

	/**
	 * Properties에 연결된 Connection를 가져온다.
	 * @param prConn Connection Properties
	 */
	public BaseConnection getConnect(BaseProperties prConn) {
		String METHOD_NAME = "getConnect";
		BaseConnection con = null;

		// 연결된 connect가 있으면 이를 재사용한다.
		BaseConnection prevConn = (BaseConnection)prConn.getObject("CONN");

		try {
			// A stored wrapper has its depth raised and is returned itself; without one, a new
			// connection is fetched. Before BaseDbManager.init() has run, getInstance() is null,
			// and the resulting NullPointerException ends here as a null return.
			con = BaseDbManager.getInstance().getConnection(prevConn);
		} catch (Exception ex) {
			System.err.println(ex);
			Logger.log(new StringBuffer(COMPONENT_NAME).append(" ::: ").append(METHOD_NAME).append(" :: ").append(ex).toString());
		    return null;
		}

		return con;
	}

	/**
	 * 새 Connection을 가져온다.
	 */
	public BaseConnection getConnect() {
		String METHOD_NAME = "getConnect";

		// A fresh BaseProperties holds no "CONN" entry, so this overload yields a new connection,
		// never a reused one.
		BaseProperties prConn = new BaseProperties();

		try {
			return getConnect(prConn);
		} catch (Exception ex) {
			System.err.println( ex);
			Logger.log(new StringBuffer(COMPONENT_NAME).append(" ::: ").append(METHOD_NAME).append(" :: ").append(ex).toString());
		    return null;
		}

	}

}
