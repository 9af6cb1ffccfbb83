/*
 * Pads a value to the length of a format string, using the format's leading characters as filler.
 * RIGHT puts the filler before the value, and any other position, null included, puts it after.
 * The int overload converts the number with String.valueOf and delegates to the String version.
 */
package com.quavoto.jef.util;

import com.quavoto.jef.exception.AppException;
import com.quavoto.jef.jndi.JNDIHelper;

public class StringFormat {

    public static String RIGHT = "RIGHT";
    public static String LEFT = "LEFT";

    public static String format(String strFormat,
                                String strValue, String strPosition) throws Exception {

        int intValueLength = 0;
        int intFormatLength = 0;
        int intCulLength = 0;
        String strReturnValue = "";

        try {

            intValueLength = strValue.length();
            intFormatLength = strFormat.length();
            // The filler is the first format.length - value.length characters of strFormat: format
            // "00000" with value "42" gives "00042" for RIGHT and "42000" otherwise.
            intCulLength = intFormatLength - intValueLength;

            // A value longer than the format is rejected; the catch below rewraps this and any
            // other exception, such as one from a null argument, into a new AppException with the
            // same message.
            if (intCulLength < 0) {
                throw new AppException(null, ScreenKeys.FRAME,
                                       MessageKeys.XML,
                                       JNDIHelper.getString("wrong_format_error_message"));
            }

            if (StringFormat.RIGHT.equals(strPosition)) {
                strReturnValue = new StringBuffer(strFormat.substring(0,
                                                  intCulLength)).append(strValue).toString();
            } else {
                strReturnValue = new StringBuffer(strValue).append(strFormat.substring(0,
                                                  intCulLength)).toString();
            }

            return strReturnValue;

        } catch (Exception e) {
            throw new AppException(e, ScreenKeys.FRAME,
                                   MessageKeys.XML,
                                   JNDIHelper.getString("wrong_format_error_message"));
        }
    }

    public static String format(String strFormat,
                                int intValue, String strPosition) throws Exception{

        String strValue = "";

        try {
            strValue = String.valueOf(intValue);
        } catch (Exception e) {
            return strValue;
        }

        return format(strFormat, strValue, strPosition);
    }
}
