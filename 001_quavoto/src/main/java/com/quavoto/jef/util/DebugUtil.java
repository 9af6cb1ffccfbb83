package com.quavoto.jef.util;

import com.quavoto.jef.jndi.JNDIHelper;

/**
 * DebugUtil class
 *
 *  디버깅 관련 Div
 */

public final class DebugUtil{
	private DebugUtil() {}
/**
 * JNDI 값이 Y 또는 YES 인지 확인한다.
 * @return boolean
 */
	public static boolean getYn(String strKey) { 
		String lsDebugLog;
		lsDebugLog = JNDIHelper.getString(strKey);
		
		// The check ignores case and accepts only Y or YES.
		if (!"Y".equals(lsDebugLog.toUpperCase()) && !"YES".equals(lsDebugLog.toUpperCase())) {
			return false;
		} else {
			return true;
		}
	}
}
