/*
 * Console logging helpers behind one static switch, plus start/end pairs that print a request's or
 * a block's elapsed time. log forwards to print only while isDebug is true; print always writes to
 * System.out. startLog and startDgLog store a header and the start time in request attributes, and
 * endLog and endDgLog read them back to print the elapsed seconds. startDgLocalLog instead returns
 * the start time, which the caller passes to endDgLocalLog. Each end method must run after its
 * matching start method.
 */
package com.quavoto.jef.log;

import com.quavoto.jef.util.Util;

import java.util.Calendar;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public final class Logger { 
  
  /**
   * Public and mutable, so any code can switch log output on or off at runtime; calls to print are
   * not affected.
   */
  public static boolean isDebug = true;
  
  /** 생성자 */
  private Logger() {}  
  
  /**
   * System.out.println 현재는 DEBUG MODE, Trace 를 활성화 하는 방법등을 고려한다.
   * @param msg 로깅할 message
   */   
  public static void log(final String msg) {
    if(isDebug) print(msg);
  }

  /**
   * Printing out to your console ( you may want to use log first ).
   * @param msg 로깅할 message
   */   
  public static void print(final String msg) {
    System.out.println(msg);
  }  

  /**
   * Exception log , 현재는 Trace 를 eclipse 의 console 에도 출력하는 기능만 추가.
   * 상태에 따라 이 안에서 trace 를 쌓을 수 있do록 수정.
   * @param e java.lang.Exception
   */   
  public static void log(final Exception e) {
    // With debug on, prints the message and the full stack trace; with it off, prints only
    // toString, which is the class name and message.
    if(isDebug) 
      print(e);
    else 
      print(e.toString());
  }  

  /**
   * Exception log 를 남기고 eclipse 의 console 에도 출력.
   * @param e java.lang.Exception
   */   
  public static void print(final Exception e) {
    // A null message prints as "null" before the stack trace.
    print(e.getMessage());
    e.printStackTrace();
  }  
  
  /**
   * 프로세스 실행 시작로그 생성 
   * <br> 현재는 수행시간 계산을 위해 HttpServletRequest Attribute 객체에 시작 시간을 저장한다.
   * @param request HttpServletRequest
   */   
  public static void startLog(HttpServletRequest request) {
    
    // A session without the S_LOGIN_ID attribute makes the user column print as "null"; with no
    // session the GUEST default stays.
    HttpSession session   = request.getSession(false);
    String strUser        = "GUEST";
    String strSessionId   = "NULL";
    
    if (session != null) {
      strUser        = (String)session.getAttribute("S_LOGIN_ID");
      strSessionId   = session.getId();
    }    
    
    String strRequestURI  = request.getRequestURI();
    String strRequest     = strRequestURI.substring(strRequestURI.indexOf("/"));
    String strSub         = Util.fixNull((String)request.getAttribute("strSub"), "NULL");
    String strCommand     = Util.fixNull((String)request.getAttribute("strCommand"), "NULL");
    String strTarget      = Util.fixNull((String)request.getAttribute("strTarget"), "NULL");
		String strUserIp      = Util.fixNull(request.getRemoteAddr(), "NULL");

    // 현재의 시간을 ms생성
    Calendar startCalendar = null;
    // The locale only sets calendar conventions; the time fields come from the default time zone.
    startCalendar = Calendar.getInstance(Locale.KOREAN);      

    StringBuffer strbfLog = new StringBuffer();
    // Example header: "[PROCESS]GUEST:<ip>:/list.do:NULL:Search:LIST:", with fields taken from the
    // attributes read above.
    strbfLog.append("[PROCESS]")
            .append(strUser)   .append(":")
            .append(strUserIp) .append(":")
            .append(strRequest).append(":")
            .append(strSub)    .append(":")
            .append(strCommand).append(":")
            .append(strTarget) .append(":");
                    
    // Stored before the START part is appended, so endLog starts its END line with the same
    // header.
    request.setAttribute("strLogHeader", strbfLog.toString());
    // MONTH is zero-based, hence the +1; fields are not zero-padded, so 9:05:07 prints as 9:5:7.
    strbfLog.append("START :")
            .append(startCalendar.get(Calendar.YEAR)).append("/")
            .append(startCalendar.get(Calendar.MONTH) + 1 ).append("/")
            .append(startCalendar.get(Calendar.DAY_OF_MONTH)).append("-")
            .append(startCalendar.get(Calendar.HOUR_OF_DAY)).append(":")
            .append(startCalendar.get(Calendar.MINUTE)).append(":")
            .append(startCalendar.get(Calendar.SECOND));

    // endLog subtracts this millisecond value from its own current time.
    request.setAttribute("startTime", new Long (startCalendar.getTimeInMillis()));

    log(strbfLog.toString());

  }
  
  /**
   * 프로세스 실행 종료로그 생성 
   * <br> HttpServletRequest Attribute 객체에 저장된 시작 시간으로 수행시간을 계산한다.
   * @param request HttpServletRequest
   */   
  public static void endLog(HttpServletRequest request) {
    
    String strLogHeader = Util.fixNull((String)request.getAttribute("strLogHeader"), "[UnDefined Log]");
    // Precondition: startLog must have run on the same request; without it the attribute is null
    // and the unboxing throws NullPointerException.
    long   lngStartTime = ((Long)request.getAttribute("startTime")).longValue();
    long   lngEndTime   = Calendar.getInstance(Locale.KOREAN).getTimeInMillis();

    StringBuffer strbfLog = new StringBuffer();
		// Elapsed time in seconds as a double, for example 1500 ms prints "END :1.5", followed by
		// a blank line.
		strbfLog.append(strLogHeader)
	          .append("END :").append((lngEndTime - lngStartTime)/1000.0).append("\n\n");

    log(strbfLog.toString());
  }  
  
  /**
   * A named timer on the request: key "q" uses the attributes "qHeader" and "qstartTime", so
   * timers with different keys can run at the same time within one request.
   */
  public static void startDgLog(HttpServletRequest request, String strKey) {
    
    // 현재의 시간을 ms생성
    Calendar startCalendar = null;
    startCalendar = Calendar.getInstance(Locale.KOREAN);      

    StringBuffer strbfLog = new StringBuffer();
    strbfLog.append("\t\t\t\t\t[DEBUG LOG START ]")
            .append(":")
            .append(strKey);

    request.setAttribute(strKey+"Header", strbfLog.toString());
    strbfLog.append("START :")
            .append(startCalendar.get(Calendar.YEAR)).append("/")
            .append(startCalendar.get(Calendar.MONTH) + 1 ).append("/")
            .append(startCalendar.get(Calendar.DAY_OF_MONTH)).append("-")
            .append(startCalendar.get(Calendar.HOUR_OF_DAY)).append(":")
            .append(startCalendar.get(Calendar.MINUTE)).append(":")
            .append(startCalendar.get(Calendar.SECOND));

    request.setAttribute(strKey+"startTime", new Long (startCalendar.getTimeInMillis()));


    log(strbfLog.toString());

  }
  
  public static void endDgLog(HttpServletRequest request, String strKey) {
    
    // Falls back to a fixed label when no startDgLog with this key stored a header.
    String strLogHeader = Util.fixNull((String)request.getAttribute(strKey+"Header"), "[ DEBUG LOG END ]");
    // Same precondition as endLog: a startDgLog call with the same key and request must come
    // first.
    long   lngStartTime = ((Long)request.getAttribute(strKey+"startTime")).longValue();
    long   lngEndTime   = Calendar.getInstance(Locale.KOREAN).getTimeInMillis();

    StringBuffer strbfLog = new StringBuffer();
		strbfLog.append(strLogHeader).append("END :").append((lngEndTime - lngStartTime)/1000.0);

    log("\t\t\t\t\t"+strbfLog.toString());


  }  
  /**
   * Timer not tied to a request; the returned start time must be passed to endDgLocalLog.
   */
  public static Long startDgLocalLog(String strKey) {
    
    // 현재의 시간을 ms생성
    Calendar startCalendar = null;
    startCalendar = Calendar.getInstance(Locale.KOREAN);      

    StringBuffer strbfLog = new StringBuffer();
    strbfLog.append("[DEBUG Local logLOG START ]")
            .append(":")
            .append(strKey);

    strbfLog.append("START :")
            .append(startCalendar.get(Calendar.YEAR)).append("/")
            .append(startCalendar.get(Calendar.MONTH) + 1 ).append("/")
            .append(startCalendar.get(Calendar.DAY_OF_MONTH)).append("-")
            .append(startCalendar.get(Calendar.HOUR_OF_DAY)).append(":")
            .append(startCalendar.get(Calendar.MINUTE)).append(":")
            .append(startCalendar.get(Calendar.SECOND));

    log(strbfLog.toString());
		return new Long(startCalendar.getTimeInMillis());

  }  
  public static void endDgLocalLog(String strKey,Long inValue) {
    
    // strKey only labels the line; nothing is looked up by it.
    String strLogHeader = "[ DEBUG Local logLOG END ]  "+strKey+" +++++++ ";

		// inValue must be the non-null value returned by startDgLocalLog, or the unboxing throws.
		long   lngStartTime = inValue.longValue();
    long   lngEndTime   = Calendar.getInstance(Locale.KOREAN).getTimeInMillis();

    StringBuffer strbfLog = new StringBuffer();
		strbfLog.append(strLogHeader).append("END :").append((lngEndTime - lngStartTime)/1000.0);

    log(strbfLog.toString());


  }  
}
