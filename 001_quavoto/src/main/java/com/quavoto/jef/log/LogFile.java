/*
 * Appends one timestamped line per call to a daily log file, holding either two caller-supplied
 * strings or a summary of an HTTP request. Each writeLog call rereads the log directory and the
 * debug flag from configuration and builds the path from directory, base name and the current day.
 * It then opens the file for appending or creates it, writes a single line, and closes the file in
 * finally. Any exception is printed to the console and does not reach the caller.
 */
package com.quavoto.jef.log;

import com.quavoto.jef.jndi.JNDIHelper;
import com.quavoto.jef.util.DebugUtil;
import com.quavoto.jef.util.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * An instance keeps only the base file name between calls; the path and verbose fields are
 * overwritten by every writeLog call.
 */
public class LogFile {
	
	protected String m_logFilePath = null;
	protected String m_logFilNm    = null;
	protected boolean verboseb     = false;
	
	public LogFile(){
		// The default base name produces files named log_ followed by the yyyyMMdd day and .log.
		this.m_logFilNm = "log";
	}
	
	/**
	 * The name goes between the directory and the "_" day suffix; a null name is appended as the
	 * text "null".
	 */
	public LogFile(String strFileNmIn){
		this.m_logFilNm = strFileNmIn;
	}
	
	public void writeLog(String strMsg1, String msg){
	  
    PrintWriter out = null;
		StringBuffer logBuff = null;
		
		// Read on every call, so a changed configuration value applies to the next write without a
		// new instance.
		this.m_logFilePath = JNDIHelper.getString("filelog_path"); 
		this.verboseb      = DebugUtil.getYn("debug_log");
   
		String  currentDate  = null;
    try{
      currentDate = Util.getLocalDateTime("yyyyMMddHHmmss");
      // substring(0, 8) keeps the yyyyMMdd part of the 14-character stamp, so every write on one
      // day goes to the same file and a new file starts when the day changes.
      logBuff = new StringBuffer()
           .append(this.m_logFilePath)
           .append(File.separator)
           .append(m_logFilNm)
           .append("_")
           .append(currentDate.substring(0, 8))
           .append(".log");

			if( verboseb){
				System.out.println(new StringBuffer()
					.append( new java.text.SimpleDateFormat("yyyy.MM.dd hh:mm:ss").format(new java.util.Date()) )
					.append( " Open Log File : " )
					.append( logBuff.toString() )
					.toString() );
			}
	                     
      File openFile = new File(logBuff.toString());
      // Existing files are opened in append mode, and missing ones are created by the stream; the
      // second PrintWriter argument true turns on autoflush for println.
      if( openFile.exists() ){
        out = new PrintWriter( new FileOutputStream(logBuff.toString(),true), true);
      }else{
        out = new PrintWriter( new FileOutputStream(logBuff.toString()), true);
      }// end if
      
			// The hh pattern gives the 12-hour clock hour (01 to 12) with no AM/PM marker; the
			// line reads time, strMsg1, " :: ", msg.
			StringBuffer toWriteBuff  = new StringBuffer()
        .append( new java.text.SimpleDateFormat("yyyy.MM.dd hh:mm:ss").format(new java.util.Date()) )
        .append( ", " )
        .append( strMsg1 )
        .append( " :: " )
        .append( msg );

      out.println( toWriteBuff.toString() );

    }catch(java.io.IOException ioe){
      // Errors are only printed, so the caller cannot tell that the line was not written.
      System.out.println(new StringBuffer("IOException : ").append(ioe.getMessage()).toString());
      ioe.printStackTrace();
    }catch(Exception e){
      System.out.println(new StringBuffer("Exception : ").append(e.getMessage()).toString());
      e.printStackTrace();
    }finally{
      // out stays null when opening the file failed; otherwise closing here releases the handle
      // after both success and failure.
      if( out != null ) out.close();
    }

	}

	/**
	 * Writes one line per request: time, user, IP, request path and command, comma separated and
	 * ending in " :: ".
	 */
	public void writeLog(HttpServletRequest request){
	  
    PrintWriter out = null;
		StringBuffer logBuff = null;
		
		this.m_logFilePath = JNDIHelper.getString("filelog_path"); 
		this.verboseb      = DebugUtil.getYn("debug_log");
   
		String strUser      = "GUEST";
    String strSessionId = "NULL";
    String strIpAddr    = null;

		String  currentDate  = null;


		// getSession(false) never creates a session. Without one, the GUEST defaults stay. A
		// missing session attribute replaces the default with null; the IP column then shows the
		// request's remote address.
		HttpSession session = request.getSession(false);
    if (session != null) {
      strUser      = (String)session.getAttribute("S_LOGIN_ID");
			strIpAddr    = (String)session.getAttribute("S_IP_ADDR");
    }

    String strRequestURI =  request.getRequestURI();
    // Keeps the URI from its first slash onward; a URI that starts with a slash, such as
    // "/app/list.do", is kept whole.
    String strRequest    =  strRequestURI.substring(strRequestURI.indexOf("/"));
    // strCommand is a request attribute set earlier in the request's handling; when it is absent
    // the column shows "NULL".
    String strCommand    =  Util.fixNull((String)request.getAttribute("strCommand"), "NULL");


		String strUserIp   =  Util.fixNull(request.getRemoteAddr(), "NULL");
    try{
      currentDate = Util.getLocalDateTime("yyyyMMddHHmmss");
      logBuff = new StringBuffer()
           .append(this.m_logFilePath)
           .append(File.separator)
           .append(m_logFilNm)
           .append("_")
           .append(currentDate.substring(0, 8))
           .append(".log");

			if( verboseb){
				System.out.println(new StringBuffer()
					.append( new java.text.SimpleDateFormat("yyyy.MM.dd hh:mm:ss").format(new java.util.Date()) )
					.append( " Open Log File : " )
					.append( logBuff.toString() )
					.toString() );
			}
	                     
      File openFile = new File(logBuff.toString());
      if( openFile.exists() ){
        out = new PrintWriter( new FileOutputStream(logBuff.toString(),true), true);
      }else{
        out = new PrintWriter( new FileOutputStream(logBuff.toString()), true);
      }// end if
      
			StringBuffer toWriteBuff  = new StringBuffer()
        .append( new java.text.SimpleDateFormat("yyyy.MM.dd hh:mm:ss").format(new java.util.Date()) )
        .append( ", " )
        .append( strUser )
        .append( ", " )
        .append( Util.fixNull(strIpAddr, strUserIp) )
        .append( ", " )
        .append( strRequest )
        .append( ", " )
        .append( strCommand )
        .append( " :: " );

      out.println( toWriteBuff.toString() );

    }catch(java.io.IOException ioe){
      System.out.println(new StringBuffer("IOException : ").append(ioe.getMessage()).toString());
      ioe.printStackTrace();
    }catch(Exception e){
      System.out.println(new StringBuffer("Exception : ").append(e.getMessage()).toString());
      e.printStackTrace();
    }finally{
      if( out != null ) out.close();
    }

	}

}     // end LogFile
