/*
 * Doubles each single quote so the text can sit inside a quoted SQL string literal; the input goes
 * through Util.fixNull first.
 */
package com.quavoto.jef.util;

public final class SqlUtil {

    private SqlUtil() {}

    public static String translate(String strSource) {

        strSource = Util.fixNull(strSource);
        StringBuffer strbfResult = new StringBuffer();
        char[] chArray = strSource.toCharArray();
        int intLength = chArray.length;

        for (int i = 0; i < intLength; i++) {

            // Example: O'Neil becomes O''Neil.
            if (chArray[i] == '\'') {
                strbfResult.append("''");
            } else {
                strbfResult.append(chArray[i]);
            }
        }

        return strbfResult.toString();
    }
}
