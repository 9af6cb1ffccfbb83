package com.quavoto.jef.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.StringTokenizer;

/**
 * <p>Description: This class is for string handling </p>
 */

public class StringUtil {

    /**
     * strTarget를 strReplace로 대체하여 strbfNew에 append후 String을 return한다.
     * @param strOld 원본 String
     * @param strTarget 대체될 타겟 String
     * @param strReplace 대체할 String
     * @return 대체가 완료된 strNew
     */
    public static String replaceString(String strOld, String strTarget, String strReplace){

        // Replaces every non-overlapping occurrence from left to right; inserted text is never
        // rescanned. Returns null when strOld or strTarget is null.
        String strNew = null;

        try {

            StringBuffer strbfNew = new StringBuffer();
            int intTargetLength = strTarget.length();
            int intStartIndex = 0;
            int intEndIndex = 0;

            while ((intStartIndex = strOld.indexOf(strTarget)) > -1 ) {
                intEndIndex = intStartIndex + intTargetLength;
                strbfNew.append(strOld.substring(0, intStartIndex)).append(strReplace);
                strOld = strOld.substring(intEndIndex);
            }

            strbfNew.append(strOld);

            strNew = strbfNew.toString();

            return strNew;

        } catch (NullPointerException e) {
        }

        return strNew;
    }


    /**
     * input tag 내의 text로 사용할수 있도록 replace
     */
    public static String toInputText(String strOld) {

        String strNew = strOld;

        try {
            // The & must be escaped first. Otherwise the & in the entities added below would be
            // escaped a second time.
            strNew = replaceString(strNew, "&", "&amp;");
            strNew = replaceString(strNew, "<", "&lt;");
            strNew = replaceString(strNew, ">", "&gt;");
            strNew = replaceString(strNew, "\"", "&quot;");
            strNew = replaceString(strNew, "'", "&#39;");
        } catch (NullPointerException e) {
        }

        return strNew;
    }


    /**
     * formatting을 포함하는 html page 상에서(text area등) 사용할수 있도록 replace
     */
    public static String toText(String strOld) {

        // A space is prepended so that a space at the very start also becomes &nbsp; through the
        // pair rule; the extra character is removed at return.
        String strNew = new StringBuffer(" ").append(StringUtil.toInputText(strOld)).toString();

        try {
            // Order matters: tabs become spaces before the space rules run, and "\n " is handled
            // before "\n" gets <BR>. Example: "a   b" with three spaces gives "a &nbsp; b".
            strNew = replaceString(strNew, "\t", "        ");
            strNew = replaceString(strNew, "\n ", "\n&nbsp;");
            strNew = replaceString(strNew, "  ", " &nbsp;");
            strNew = replaceString(strNew, "\n", "\n<BR>");
        } catch (NullPointerException e) {
        }

        return strNew.substring(1);
    }


    /**
     * strOld를 strSeparator로 separate하여 trim()후 String 배열을 return한다.
     * @param strOld 원본 String
     * @param strSeparator 분리될 조건 String(구분자)
     * @return 분리된 String 배열 strsNew
     */
    public static String[] separateString(String strOld, String strSeparator) {

        // StringTokenizer treats each character of strSeparator as a delimiter and drops empty
        // tokens. Example: "a,,b , c" with "," gives [a, b, c]. A null strOld gives null.
        String[] strsNew = null;

        try {

            ArrayList arrlstNew = new ArrayList();
            StringTokenizer strToken = new StringTokenizer(strOld, strSeparator);

            while (strToken.hasMoreTokens()) {
                arrlstNew.add(strToken.nextToken().trim());
            }

            strsNew = (String[]) arrlstNew.toArray(new String[arrlstNew.size()]);

            return strsNew;

        } catch (NullPointerException e) {
        }

        return strsNew;
    }


    /**
     * strOld를 strSplitter로 split하여 String 배열을 return한다.
     * @param strOld 원본 String
     * @param strSplitter 분리될 조건 String(구분자)
     * @return 분리된 String 배열 strsNew
     */
    public static String[] splitString(String strOld, String strSplitter) {

        // Unlike separateString, this matches the whole splitter string and keeps empty, untrimmed
        // pieces. Example: "a,,b" with "," gives [a, "", b]. Text without the splitter gives a
        // one-element array, and a null strOld gives null.
        String[] strsNew = null;

        try {

            ArrayList arrlstNew = new ArrayList();
            int intSplitterLength = strSplitter.length();
            int intStartIndex = 0;
            int intEndIndex = 0;

            while ((intStartIndex = strOld.indexOf(strSplitter)) > -1 ) {
                intEndIndex = intStartIndex + intSplitterLength;
                arrlstNew.add(strOld.substring(0, intStartIndex));
                strOld = strOld.substring(intEndIndex);
            }

            arrlstNew.add(strOld);

            strsNew = (String[]) arrlstNew.toArray(new String[arrlstNew.size()]);

            return strsNew;

        } catch (NullPointerException e) {
        }

        return strsNew;
    }

    /**
     * text상의 태그로 display할 경우 replace를 해준다.
     * @param strOld 원본 String
     * @return replace된 strNew
     */
    public static String toHtmlDisplay(String strOld){

        // Reverses toInputText. &amp; is decoded last, so "&amp;lt;" comes back as "&lt;".
        String strNew = strOld;

        try {
            strNew = replaceString(strNew, "&lt;", "<");
            strNew = replaceString(strNew, "&gt;", ">");
            strNew = replaceString(strNew, "&quot;", "\"");
            strNew = replaceString(strNew, "&#39;", "'");
            strNew = replaceString(strNew, "&amp;", "&");
        } catch (NullPointerException e) {
        }

        return strNew;
    }
    
    /**
     * Collection을 String으로 변환함.
     */
    public static String collectionToString(Collection tmpCollection, String strFormat){
        
        // Joins the elements with strFormat between them and none after the last, e.g. [a, b, c]
        // with "," gives "a,b,c". Elements must be Strings, and an empty collection gives "".
        int intCount = 0;
        StringBuffer strbfString = new StringBuffer();
        Iterator itrCollection = tmpCollection.iterator();
        String strTemp = null;
        
        while (itrCollection.hasNext()) {
            strTemp = (String) itrCollection.next();
            intCount++;
            if (tmpCollection.size() == intCount) {
                strbfString.append(strTemp);
            } else {
                strbfString.append(strTemp).append(strFormat);
            }
        }
        
        return strbfString.toString();
    }

}
