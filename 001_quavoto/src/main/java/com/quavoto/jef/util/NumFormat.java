package com.quavoto.jef.util;

import java.text.NumberFormat;
import java.util.Locale;

public final class NumFormat {

    /**
     * Shared Korean-locale formatter that groups thousands with commas and keeps at most three
     * fraction digits, e.g. 1234567.8912 becomes "1,234,567.891". NumberFormat is not thread-safe,
     * so every format method is synchronized.
     */
    private static NumberFormat nf = NumberFormat.getInstance(Locale.KOREA);

    public static synchronized String format(int intValue) {
        // The int is turned into text and parsed back; every int parses, so the fallback only
        // covers a formatting failure.
        String strValue = String.valueOf(intValue);
        try {
            double dblValue = Double.parseDouble(strValue);
            return nf.format(dblValue);
        } catch (Exception e) {
            return strValue;
        }
    }

    public static synchronized String format(String strValue) {
        try {
            // A non-numeric string such as "abc" fails to parse and is returned unchanged; null
            // also throws here and comes back as null.
            double dblValue = Double.parseDouble(strValue);
            return nf.format(dblValue);
        } catch (Exception e) {
            return strValue;
        }
    }

	public static synchronized String format(double dblValue) {
        try {
            return nf.format(dblValue);
        } catch (Exception e) {
            return String.valueOf(dblValue);
        }
    }

    public static synchronized String format(float fltValue) {
        try {
            Float objFloat = new Float(fltValue);
            double dblValue = objFloat.doubleValue();
            return nf.format(dblValue);
        } catch (Exception e) {
            return String.valueOf(fltValue);
        }
    }

    public static synchronized String format(long lngValue) {
        try {
            Long objLong = new Long(lngValue);
            double dblValue = objLong.doubleValue();
            return nf.format(dblValue);
        } catch (Exception e) {
            return String.valueOf(lngValue);
        }
    }
}
