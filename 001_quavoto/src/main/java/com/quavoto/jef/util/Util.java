package com.quavoto.jef.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.SimpleTimeZone;

import javax.servlet.http.HttpServletRequest;

/**
 * <pre>
 * 많이 사용되는 Util 모음
 * </pre>
 *
 */
public final class Util {

	/**
	 * Static helpers only; the private constructor stops instantiation.
	 */
	private Util() {}

    /**
     * '' 추가
     *
     * @param field String
     *
     * @return String
     */
    public static String addQuote(String field) {
        // Null becomes an empty value, so the result is at least ''; the content passes through
        // SqlUtil.translate before quoting.
        StringBuffer strbfResult = new StringBuffer();
        return strbfResult.append("'").append(
          SqlUtil.translate(fixNull(field))).append("'").toString();
    }

	/**
	 * 로컬 설정시간의 Timestamp를 Pattern에 따라 구한다.
	 * <pre>
	 * 예)  getLocalDateTime("yyyy.MM.dd") => "2002.07.05"형 스트링 리턴
	 * 	    getLocalDateTime("MM/dd") => "07/05" 형 스트링 리턴
	 *
	 * </pre>
	 *
	 * @param   format
	 * @return  String
	 */
	public static String getLocalDateTime(String format)
	{
		// Formats in the JVM default time zone; an invalid pattern makes the SimpleDateFormat
		// constructor throw IllegalArgumentException.
		SimpleDateFormat fmt = new SimpleDateFormat(format);
		long time = System.currentTimeMillis();
		String strTime = fmt.format(new Date(time));

		return strTime;
	}

	/**
	 * 현재시간을  'yyyy-MM-dd HH:mm:ss' 형태로 출력한다.
	 * <pre>
	 * 예 )
	 * 		getKSTDateTime() 	=> 2003-02-04 16:22:06 형으로 출력한다.
	 * </pre>
	 *
	 * @return 현재시간
	 */
	public static String getKSTDateTime()
	{
		int millisPerHour = 60 * 60 * 1000;
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss" );
        formatter.setTimeZone(new SimpleTimeZone( 9 * millisPerHour, "KST" ));

		Date currentTime = new Date();
		// Get the formatted output
		return formatter.format(currentTime);
	}

    /**
     * itos
     *
     * @param i int
     *
     * @return String
     */
    public static String itos(int i) {
        return (new Integer(i)).toString();
    }

    /**
     * stoi
     *
     * @param str String
     *
     * @return int
     */
    public static int stoi(String str) {
        // Only null maps to 0; an empty or non-numeric string throws NumberFormatException.
        if (str == null)
            return 0;
        return Integer.valueOf(str).intValue();
    }

	/**
	 * 현재시간을  'yyyy-MM-dd' 형태로 출력한다.
	 * <pre>
	 * 예 )
	 * 		getKSTDate() 	=> 2003-02-04 형으로 출력한다.
	 * </pre>
	 *
	 * @return 현재날짜
	 */
	public static String getKSTDate()
	{
        int millisPerHour = 60 * 60 * 1000;
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
        fmt.setTimeZone(new SimpleTimeZone( 9 * millisPerHour, "KST" ));

		Date currentTime = new Date();
		// Get the formatted output
		return fmt.format(currentTime);
	}

    /**
     * like 추가
     *
     * @param field String
     *
     * @return String
     */
    public static String addLike(String field) {
        // Adds % on both sides for a LIKE pattern without quotes; addQLike below also adds the
        // surrounding quotes.
        StringBuffer strbfResult = new StringBuffer();
        return strbfResult.append("%").append(SqlUtil.translate(
          fixNull(field))).append("%").toString();
    }

    /**
     * like 추가
     *
     * @param field String
     *
     * @return String
     */
    public static String addQLike(String field) {
        StringBuffer strbfResult = new StringBuffer();
        return strbfResult.append("'%").append(SqlUtil.translate(
          fixNull(field))).append("%'").toString();
    }

    /**
     * Null 문자열 처리
     *
     * @param field String
     *
     * @return String
     */
    public static String fixNull(String field) {
        return fixNull(field, "");
    }

    /**
     * Null 문자열 처리
     *
     * @param field   String
     * @param replace String
     *
     * @return String
     */
    public static String fixNull(String field, String replace) {
        // Only null is replaced; an empty string is returned unchanged.
        return (field == null) ? replace : field;
    }

    /**
     * 사용자에게 결과를 Handling 한다.
     *
     * @param request        HttpServletRequest
     * @param strMessageMode String
     * @param strMessage     String
     */
    public static void setMessage(HttpServletRequest request, String strMessageMode
                                  , String strMessage) {
        // The values are stored as request attributes under the fixed names strMessageMode and
        // strMessage. They last only for this request.
        request.setAttribute("strMessageMode", strMessageMode);
        request.setAttribute("strMessage", strMessage);
        return;
    }

	/**
	 * String 문자열내에서 문자열을 찾아서 지정된 문자열로 교체한다.
	 * <pre>
	 * 예)  replaceString("e","D","Green") => "GrDDn"
	 * 	    replaceString(" ","_","Ab Cd Ef") => "Ab_Cd_Ef"
	 *
	 * </pre>
	 *
	 * @param	strFind       찾을 문자열
	 * @param	strTo         대신할  문자열
	 * @param	strScource    검색할 문자열
	 * @return				      교체된 문자열
	 */
	public static String replaceString(String strFind, String strTo, String strScource) {
        // Worked example for ("e","D","Green"): match at 2 appends "GrD" and leaves "en". Match at
        // 0 appends "D" and leaves "n". No match appends "n", giving "GrDDn".
        int      intPosition = 0;
        StringBuffer strbfContent = new StringBuffer();

        while( strScource.length() > 0 ) {
            intPosition = strScource.indexOf(strFind );
            if( intPosition == -1 ){ strbfContent.append(strScource); break; }
            if( intPosition!=0 )strbfContent.append(strScource.substring(0,intPosition));
            strbfContent.append(strTo);
            // Stops when the match begins at the last remaining character; for a one-character
            // strFind nothing is left to copy.
            if( strScource.length() == intPosition+1 )break;
            strScource = strScource.substring(intPosition+strFind.length());
        }
		return strbfContent.toString();
	}

}
