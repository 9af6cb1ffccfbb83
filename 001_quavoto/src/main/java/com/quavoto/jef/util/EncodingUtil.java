package com.quavoto.jef.util;

import java.nio.charset.Charset;

/**
 * 문자셋 변환. A string whose bytes were decoded with the wrong charset is decoded again.
 */
public final class EncodingUtil {

    private EncodingUtil() {}

    /**
     * The bytes of strValue in strFromCharset, decoded as strToCharset. null stays null.
     */
    public static String toEncoding(String strValue, String strFromCharset, String strToCharset) {
        if (strValue == null) {
            return null;
        }
        return new String(strValue.getBytes(Charset.forName(strFromCharset)), Charset.forName(strToCharset));
    }

    /**
     * ISO-8859-1 bytes decoded as the Korean charset (EUC-KR).
     */
    public static String toKorean(String strValue) {
        return toEncoding(strValue, "ISO-8859-1", "EUC-KR");
    }
}
