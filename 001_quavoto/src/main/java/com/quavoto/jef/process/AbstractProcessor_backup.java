/*
 * Runs one servlet request as a named command inside a single database transaction. It reads the
 * debug flag and, when it is on, logs every request parameter and attribute. It then calls the
 * subclass's doInit and normalizes the strCommand and strTarget attributes through doInitRequest.
 * It opens a connection with autocommit off and reflectively calls the subclass method named "do"
 * plus the command. Save and Autolist commands also get shared save or list handling. On success
 * it commits and puts the XML text of m_doc in the reDiv attribute; on failure it rolls back;
 * either way it restores autocommit, releases the connection and returns the URL string from the
 * command method.
 */
package com.quavoto.jef.process;

import com.quavoto.jef.exception.AppException;
import com.quavoto.jef.jdbc.JDBCHelper;
import com.quavoto.jef.jndi.JNDIHelper;
import com.quavoto.jef.log.Logger;
import com.quavoto.jef.util.DebugUtil;
import com.quavoto.jef.util.MessageKeys;
import com.quavoto.jef.util.ScreenKeys;
import com.quavoto.xml.XTMDocument;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.util.Enumeration;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public abstract class AbstractProcessor_backup  implements Processor{

	private boolean verbose = false;
	/**
	 * Replaced with a fresh document at the start of each doProcess call; command methods and the
	 * Autolist step append to it, and its text is handed on in the reDiv request attribute.
	 */
	public XTMDocument m_doc = null;

	public Object doProcess(HttpServletRequest request, HttpServletResponse response) throws Exception {
		Connection conn = null;

		m_doc = new XTMDocument();

		
		boolean isAutoCommit = false;
		String strUrl = null;
		verbose= DebugUtil.getYn("debug_log");
		if(verbose){
			Logger.log(new StringBuffer("# p \t\t========================================  ").toString());
			Enumeration e = request.getParameterNames();
			while (e.hasMoreElements()) {
				String strParamName  = (String) e.nextElement();
				String[] strTemp = request.getParameterValues(strParamName);
				if(verbose){
					for(int i=0;i<strTemp.length;i++){
						Logger.log(new StringBuffer("# p \t\t ").append(strParamName).append("=").append(strTemp[i]).toString());
					}
				}
			}
			Logger.log(new StringBuffer("# p \t\t========================================  \n\n").toString());


			Enumeration e1 = request.getAttributeNames();
			while (e1.hasMoreElements()) {
				String strParamName  = (String) e1.nextElement();
				Object strTemp1 = request.getAttribute(strParamName);
				if(verbose && strTemp1 != null){
					Logger.log(new StringBuffer("# a \t\t ").append(strParamName).append("=").append(strTemp1.toString()).toString());
				}
			}
			Logger.log(new StringBuffer("# p \t\t========================================  \n\n").toString());

		}
		// doInit runs before any command validation, so a subclass can set the strCommand and
		// strTarget attributes here for doInitRequest to check.
		doInit(request,response);
		String strCommand = (String)request.getAttribute("strCommand");
		String strTarget = (String)request.getAttribute("strTarget");

		if(verbose){
			Logger.log(" # === # doInit  ");
		}


		doInitRequest(request,response);
		if(verbose){
			Logger.log(" # === # doInitRequest  ");
		}

		// Read again because doInitRequest replaced the attribute with its capitalized form, e.g.
		// "SAVE" becomes "Save", so the method looked up below is doSave.
		strCommand = (String)request.getAttribute("strCommand");

		if(verbose){
			Logger.log(new StringBuffer(" # === # strCommand = ").append(strCommand).toString());
		}


		try {
			conn = JDBCHelper.getConnection(JNDIHelper.getString("default_datasource"));
			// The starting autocommit mode is kept so the finally block can put it back before the
			// connection is released.
			isAutoCommit = conn.getAutoCommit();
			conn.setAutoCommit(false);


			////		do process !!

			
			Class[] clsParams = new Class[]{
									Connection.class, 
									HttpServletRequest.class,
									HttpServletResponse.class
								  };
			
			// getDeclaredMethod searches only the runtime subclass itself, not its superclasses,
			// for a method with exactly these three parameter types; if there is none,
			// NoSuchMethodException reaches the generic catch and the transaction is rolled back.
			Method doMethod = this.getClass().getDeclaredMethod("do"+strCommand, clsParams);
			Object[] objParams = new Object[]{conn, request, response};
			strUrl = (String) doMethod.invoke(this, objParams);
			// The command is "Save" after normalization, so this branch runs after doSave has
			// already executed in the same transaction.
			if("SAVE".equals(strCommand.toUpperCase())){
				String strPgmCheck = new String();
				strPgmCheck = (String)request.getAttribute("sppgmck");
				String systemCall = (String)request.getAttribute("_SYSTEM_DIV");
				// Saving is refused unless the call is a "serv" system call or sppgmck holds
				// something other than blank or "Q"; the exception rolls back what doSave already
				// did.
				if (!"serv".equals(systemCall) && (strPgmCheck==null || "".equals(strPgmCheck.trim()) || "Q".equals(strPgmCheck.trim()))) {
					throw new AppException(null, ScreenKeys.TOP, MessageKeys.XML, "저장을 사용할 수 없습니다. 권한을 확인 하십시오 ");
				}
				String[] strTableId = request.getParameterValues("TABLEID");
				// ComSaveProcessor runs only when TABLEID values are present, and a false result
				// aborts the whole save with an AppException.
				if(strTableId !=null && strTableId.length> 0){
					ComSaveProcessor comSaveProcessor = new ComSaveProcessor();
					boolean sProcessorT = comSaveProcessor.doSaveAll(conn,request,response);
					if(!sProcessorT){
						throw new AppException(null, ScreenKeys.TOP, MessageKeys.XML, "시스템(서버) 상의 저장이 없습니다.  ");
					}
				}
				// Every Save command also needs a doSaveSub method on the subclass; its return
				// value replaces the URL returned by doSave.
				Method doMethod1 = this.getClass().getDeclaredMethod("doSaveSub", clsParams);
				Object[] objParams1 = new Object[]{conn, request, response};
				strUrl = (String) doMethod1.invoke(this, objParams1);
			}

			// For Autolist, ComLoadProcessor appends one list per TABLEID entry to m_doc after
			// doAutolist has run.
			if("AUTOLIST".equals(strCommand.toUpperCase())){
				
				String[] strTableId = request.getParameterValues("TABLEID");
				if(strTableId !=null && strTableId.length> 0){
					ComLoadProcessor comLoadProcessor = new ComLoadProcessor();
					m_doc = comLoadProcessor.doAutoList(m_doc,conn,request,response);				
				}
			}


			if(verbose)Logger.log(new StringBuffer(" ### RETURN URL :: ").append(strUrl).toString());

			
			conn.commit();
			
			

			
			response.setContentType("text/xml; charset=euc-kr");
			
			request.setAttribute("reDiv",m_doc.toString() );

		}catch(InvocationTargetException ite){
			// Exceptions thrown inside the reflected method arrive wrapped; after rollback the
			// cause is rethrown so callers see the original exception.
			conn.rollback();
			ite.printStackTrace();
			throw  (Exception)ite.getCause();
		} catch(AppException ae){
			conn.rollback();
			throw ae;
		}catch(Exception e){
			conn.rollback();
			throw e;
		}finally{
			conn.setAutoCommit(isAutoCommit);
			com.quavoto.jef.resource.Collector.release(conn);
		}

		return strUrl;
	}


	/**
	 * Throws an AppException with a configured message when either attribute is missing. It then
	 * rewrites the command as first letter upper case and the rest lower case, e.g. "autoLIST"
	 * becomes "Autolist", and upper-cases the target. An empty command string makes substring(0,1)
	 * throw.
	 */
	private void doInitRequest(HttpServletRequest request, HttpServletResponse response) throws Exception {

		String strCommand = (String)request.getAttribute("strCommand");
		String strTarget = (String)request.getAttribute("strTarget");

		if(strCommand == null){
			throw new AppException(null, ScreenKeys.TOP, MessageKeys.BASE, JNDIHelper.getString("no_command_error_message"));
		}
		if(strTarget == null){
			throw new AppException(null, ScreenKeys.TOP, MessageKeys.BASE, JNDIHelper.getString("no_target_error_message"));
		}
		strCommand= new StringBuffer(strCommand.substring(0,1).toUpperCase()).append(strCommand.substring(1).toLowerCase()).toString();


		request.setAttribute("strCommand", strCommand);
		request.setAttribute("strTarget", strTarget.toUpperCase());
	}

	/**
	 * Instantiates the class named by the strSubProcessor attribute through its no-argument
	 * constructor and delegates the whole request to its doProcess.
	 */
	private Object executeSubProcessor(HttpServletRequest request, HttpServletResponse response) throws Exception {
		String strSubProcessor = (String)request.getAttribute("strSubProcessor");
		
		Processor subProcessor = (Processor)Class.forName(strSubProcessor).newInstance();

		return  subProcessor.doProcess(request,response);
	}

	/**
	 * initialize
	 * Name :  doInit
	 * @param request
	 * @param response
	 * @return Object
	 *
	 */

	public abstract Object doInit(HttpServletRequest request,HttpServletResponse response) throws Exception;


}
