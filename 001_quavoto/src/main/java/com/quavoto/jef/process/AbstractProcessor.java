/*
 * Runs one command for an HTTP request inside a single database transaction, dispatching it by
 * reflection to a do<Command> method on the concrete subclass. doProcess first calls the
 * subclass's doInit and then validates and normalizes the command and target attributes. It opens
 * a connection with autocommit off and invokes do<Command>, or for SAVE runs the common save
 * processors around doSave and doSaveSub. For AUTOLIST and AUTOSQL it may also fill m_doc through
 * the common load and SQL processors. On success it commits and puts m_doc's XML text in the reDiv
 * attribute; on a failure inside the transaction it rolls back and rethrows, and in both cases it
 * restores autocommit before releasing the connection.
 */
package com.quavoto.jef.process;

import com.quavoto.jef.exception.AppException;
import com.quavoto.jef.jdbc.JDBCHelper;
import com.quavoto.jef.jndi.JNDIHelper;
import com.quavoto.jef.log.Logger;
import com.quavoto.jef.resource.Collector;
import com.quavoto.jef.util.DebugUtil;
import com.quavoto.jef.util.MessageKeys;
import com.quavoto.jef.util.MultipartRequest;
import com.quavoto.jef.util.ScreenKeys;
import com.quavoto.jef.util.UserKeys;
import com.quavoto.xml.XTMDocument;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.util.Enumeration;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Subclasses must declare their do methods themselves, taking (Connection, HttpServletRequest,
 * HttpServletResponse) and returning a String, because lookup uses getDeclaredMethod, which
 * ignores inherited methods.
 */
public abstract class AbstractProcessor implements Processor {
		/**
		 * Reloaded from debug_log at the start of each doProcess; it gates the parameter and
		 * attribute dumps and the trace lines.
		 */
		private boolean verbose = false;
    // 해당 프로그램/사용자에 대한 프로그램 Check/Dept Check Code.
    public  XTMDocument m_doc = null;
    public  String      m_pgm_chk = "Q"; // default Q : 조회 
    public  String      m_dpt_chk = "V"; // default V

    /**
     * Returns the String from the last do method invoked, or null when none ran, as for AUTOLOAD
     * and GETSQL.
     */
    public Object doProcess(HttpServletRequest request, HttpServletResponse response) throws Exception {
      Connection conn = null;
      // Reset on every call; the do methods can write into it, and its text becomes the reDiv
      // attribute after the commit.
      m_doc = new com.quavoto.xml.XTMDocument();
      boolean isAutoCommit = false;  
			String strUrl = null;
			this.verbose = DebugUtil.getYn("debug_log");
	    
			String strSystemId  =(String)request.getAttribute("strSystemId");
	    String strProgramId =(String)request.getAttribute("strProgramId");
			if( verbose ){
				Logger.log("\t\t\t[AbstractProcessor] ====================================== ");
				Logger.log("\t\t\t[AbstractProcessor] strProgramId :: "+strProgramId);
				Logger.log("\t\t\t[AbstractProcessor] strSystemId  :: "+strSystemId);
				Logger.log("\t\t\t[AbstractProcessor] ====================================== \n\n\n ");
			}
					        
			if( verbose ){
				Logger.log("\t\t\t\t # p \t\t========================================  ");

				// Each parameter is printed once per value, so a multi-valued parameter gives
				// several lines.
				for (Enumeration e = request.getParameterNames(); e.hasMoreElements(); ){
	          String strParamName = (String) e.nextElement();
						String strTemp[] = request.getParameterValues(strParamName);
						
						if(verbose) {
							for(int i =0;i< strTemp.length; i++)
								Logger.log("\t\t\t\t # p \t\t "+strParamName+"="+strTemp[i]);
						}
	      }
				Logger.log("\t\t\t\t # p \t\t========================================  \n\n");

				for (Enumeration e = request.getAttributeNames(); e.hasMoreElements(); ){
	          String strParamName = (String) e.nextElement();
						Object strTemp = request.getAttribute(strParamName);
						
						if(verbose && strTemp!=null) Logger.log("\t\t\t\t # a \t\t "+strParamName+"="+strTemp.toString());
	      }

				Logger.log("\t\t\t\t # a \t\t========================================  \n\n");
			}

      // Runs before any command check, so it sees the attributes as they arrived and can still
      // change them before doInitRequest validates them.
      doInit(request, response); 

      
			String strCommand   = (String) request.getAttribute("strCommand");
			String strTarget    = (String) request.getAttribute("strTarget");
			// Commas around each name make indexOf match whole names only, e.g. ",SAVEX," is not
			// found. AUTOLIST and AUTOSQL are not listed, so their doAutolist/doAutosql methods are
			// still called (for the view) before the common list step.
			String strExceptionString = ",SAVE,AUTOLOAD,GETSQL,";


			if( verbose ){
				Logger.log("\t\t\t\t  # === # doInit  ");
			}
	    
			doInitRequest(request, response); 

			if( verbose ){
				Logger.log("\t\t\t\t  # === # doInitRequest  ");
			}
			
			// Reread after normalization, so "SEARCH" or "search" both dispatch to doSearch.
			strCommand  = (String) request.getAttribute("strCommand");
			if( verbose ){
				Logger.log(" \t\t\t\t ========================================================");
				Logger.log(" \t\t\t\t # === # strCommand = "+strCommand);
				Logger.log(" \t\t\t\t # === # doMethod   = do"+strCommand);
				Logger.log(" \t\t\t\t ========================================================");
			}
      
      

      try {
        conn = JDBCHelper.getConnection(JNDIHelper.getString("default_datasource"));
        // Saved so the finally block can restore the connection's own mode before handing it to
        // Collector.release.
        isAutoCommit = conn.getAutoCommit();
        // The do methods and the common processors that receive conn all share this one
        // transaction.
        conn.setAutoCommit(false);
    	
        Class[] clsParams = new Class[]{ Connection.class, HttpServletRequest.class, HttpServletResponse.class};

				// SAVE/AUTOSQL 등 공통 처리 명령이 아니면 do + 명령 메서드를 호출한다.
				if(strExceptionString.indexOf("," + strCommand.toUpperCase() + "," ) < 0){

          Method doMethod	   = null;
          
          try {
            // The name is case-sensitive: command "Search" needs a method named exactly doSearch
            // on the subclass.
            doMethod = this.getClass().getDeclaredMethod("do" + strCommand, clsParams);
            Object[] objParams = new Object[]{conn, request, response};
            strUrl = (String) doMethod.invoke(this, objParams);
          } catch(Exception ex) {
            System.out.println(" [do"+strCommand+"] Method 를 찾을수 없습니다. ");
						throw ex;
          }
        }

          
        // SAVE runs in this order: permission check, ComSaveVProcessor, doSave, ComSavePProcessor,
        // doSaveSub.
        if ("SAVE".equals(strCommand.toUpperCase())){
			    String strPgmCheck = new String();
					strPgmCheck = (String)request.getAttribute("sppgmck");
					String  strUserDiv = (String)request.getAttribute("S_USER_DIV");
		      // A student user on program SUE0110PE of system sue is allowed to save whatever
		      // sppgmck holds.
		      if( UserKeys.STUDENT.equals(strUserDiv)	&&	"sue".equals(strSystemId) &&	"SUE0110PE".equals(strProgramId) ) strPgmCheck="A";

				  String  systemCall  = (String)request.getAttribute("_SYSTEM_DIV");
			    // Only "A", after trimming, allows saving; any other value raises an AppException,
			    // which the catch below rolls back.
			    if (!"A".equals(strPgmCheck.trim())) {
			      throw new AppException(null, ScreenKeys.TOP, MessageKeys.XML, "저장을 사용할 수 없습니다. 권한을 확인 하십시요 ");
			    }

          String[] strTableId = request.getParameterValues("TABLEID");

					MultipartRequest fileRequest=(MultipartRequest)request.getAttribute("fileRequest");
					Boolean blnMultiPartFormData=(Boolean) request.getAttribute("blnMultipart");
					// For multipart forms the table IDs come from the MultipartRequest in
					// fileRequest; the blnMultipart attribute must be set, since a null Boolean
					// fails on unboxing.
					if(blnMultiPartFormData.booleanValue()) strTableId = fileRequest.getParameterValues("TABLEID");
          
				  if (strTableId != null && strTableId.length > 0) {
				    ComSaveVProcessor comSaveVProcessor = new ComSaveVProcessor();
				    // Runs before doSave and is not given conn; a false result aborts the save
				    // with an AppException.
				    if (comSaveVProcessor.doSaveAll(request, response) == false) {
				      throw new AppException(null, ScreenKeys.TOP, MessageKeys.XML, "시스템(서버) 상의 저장에 실패하였습니다.   " );
				    }
				  }
					
				  // doSave and doSaveSub must both be declared on the subclass; a missing one
				  // throws NoSuchMethodException and the transaction rolls back.
				  Method doSaveMethod = this.getClass().getDeclaredMethod("doSave", clsParams);
          Object[] objParams2 = new Object[]{conn, request, response};
          strUrl = (String) doSaveMethod.invoke(this, objParams2);
					
				  if (strTableId != null && strTableId.length > 0) {
				    ComSavePProcessor comSavePProcessor = new ComSavePProcessor();
				    // Runs after doSave on the same connection, so its work commits or rolls back
				    // together with doSave's.
				    if (comSavePProcessor.doSaveAll(conn, request, response) == false) {
				      throw new AppException(null, ScreenKeys.TOP, MessageKeys.XML, "시스템(서버) 상의 저장에 실패하였습니다.  " );
				    }
				  }
          Method doSaveSubMethod = this.getClass().getDeclaredMethod("doSaveSub", clsParams);
          Object[] objParams1 = new Object[]{conn, request, response};
          // doSaveSub's return value replaces doSave's as the returned URL.
          strUrl = (String) doSaveSubMethod.invoke(this, objParams1);
        }//SAVE
        
        if ("AUTOLIST".equals(strCommand.toUpperCase())) {

          String[] strTableId = request.getParameterValues("TABLEID");
				  if (strTableId != null && strTableId.length > 0) {
				    ComLoadProcessor comLoadProcessor = new ComLoadProcessor();
				    // Replaces m_doc with the loader's result; without a TABLEID parameter m_doc
				    // keeps whatever doAutolist wrote.
				    m_doc = comLoadProcessor.doAutoList(m_doc, conn, request, response);
				  }
        }//AUTOLIST
        if ("AUTOSQL".equals(strCommand.toUpperCase())) {
          String[] strSqlId = request.getParameterValues("_SQLID_");
				  if (strSqlId != null && strSqlId.length > 0) {
				    ComSQLProcessor comSQLProcessor = new ComSQLProcessor();
				    m_doc = comSQLProcessor.doAutoList(m_doc, conn, request, response);
				  }
        }//AUTOSQL
				
				if( verbose )	Logger.log(" ### RETURN URL :: "+strUrl);
        
				// Reached only after every step succeeded; any exception above skips the commit.
				conn.commit();
				response.setContentType("text/xml; charset=euc-kr");
				request.setAttribute("reDiv",new String( m_doc.toString() )); 
      }catch ( InvocationTargetException  ite ){
        // Rolls back, then rethrows the do method's own exception instead of the reflection
        // wrapper, so callers see the real error.
        conn.rollback();
        ite.printStackTrace();
        throw (Exception)ite.getCause();
      }catch ( AppException  ae ){
	      conn.rollback();
				throw ae;
      }catch ( Exception  e ){
	      conn.rollback();
				throw e;
			} finally{
        // Runs on success and failure, so the connection is always handed back in the mode it had
        // when borrowed.
        conn.setAutoCommit(isAutoCommit);
        Collector.release(conn);
			}
      return strUrl;
    }
    
    private void doInitRequest(HttpServletRequest request, HttpServletResponse response) throws Exception{
			String strCommand   = (String) request.getAttribute("strCommand");
			String strTarget    = (String) request.getAttribute("strTarget");

			if (strCommand == null) { throw new AppException(null, ScreenKeys.TOP, MessageKeys.BASE, JNDIHelper.getString("no_command_error_message")); }
			if (strTarget  == null) { throw new AppException(null, ScreenKeys.TOP, MessageKeys.BASE, JNDIHelper.getString("no_target_error_message")); }

			// Only the first letter is kept upper case, e.g. "autoLIST" becomes "Autolist", which
			// matches a doAutolist method.
			strCommand = strCommand.substring(0, 1).toUpperCase() + strCommand.substring(1).toLowerCase();
			request.setAttribute("strCommand",strCommand);
			request.setAttribute("strTarget",strTarget.toUpperCase());
		}

		/**
		 * Loads the class named in the strSubProcessor attribute, creates it through its
		 * no-argument constructor and passes it the same request and response.
		 */
		private Object executeSubProcessor(HttpServletRequest request, HttpServletResponse response) throws Exception {
			String strSubProcessor = (String) request.getAttribute("strSubProcessor");

			Processor subProcessor = (Processor) Class.forName(strSubProcessor).newInstance();
			return subProcessor.doProcess(request, response);
		}

    /**
     * Subclass hook called first in doProcess, before command validation and before any connection
     * is opened.
     */
    public abstract Object doInit(HttpServletRequest req, HttpServletResponse res) throws Exception;

}
