/*
 * Builds XML list data for each TABLEID request value. Each entry is split into an optional prefix
 * and a table name. A DAO class is loaded by name under the configured system_process_class
 * package, and every request parameter starting with the prefix is gathered into a BaseProperties.
 * The DAO's get method is then called reflectively and the result set is appended to the caller's
 * document as a Repeater. Any failure rolls back the caller's connection and is rethrown, and the
 * same document object is returned.
 */
package com.quavoto.jef.process;

import com.quavoto.jef.dao.DAO;
import com.quavoto.jef.db.BaseProperties;
import com.quavoto.jef.db.BaseResultSet;
import com.quavoto.jef.exception.AppException;
import com.quavoto.jef.jndi.JNDIHelper;
import com.quavoto.jef.log.Logger;
import com.quavoto.jef.util.DebugUtil;
import com.quavoto.jef.util.MessageKeys;
import com.quavoto.jef.util.ScreenKeys;
import com.quavoto.xml.Encoder;
import com.quavoto.xml.Repeater;
import com.quavoto.xml.XTMDocument;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.util.Enumeration;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class ComLoadProcessor{
	
	private boolean verbose = false;

	
	
	public XTMDocument doAutoList(XTMDocument m_doc, Connection conn,HttpServletRequest request, HttpServletResponse response) throws Exception{
			
				

				boolean strSaveConfig = false;
				Object reObject = null;
				Repeater rpP = null;

				verbose= DebugUtil.getYn("debug_log");
				String strLoginId = "";

				String strTarget = (String)request.getAttribute("strTarget");
				HttpSession session = request.getSession(false);
				
				String systemCall = (String)request.getAttribute("_SYSTEM_DIV");
				
				if(verbose)Logger.log(new StringBuffer("#[call] ComLoadProcessor Call  do or serv  :: ").append(systemCall).append("  -- ").toString());
				
				
				
				// A request without a session is accepted only as a "serv" system call; in that
				// case strLoginId stays empty.
				if(session == null) { 
					
					if(!"serv".equals(systemCall)){
						throw new AppException(null, "POPUP".equals(strTarget)?ScreenKeys.POPUP:ScreenKeys.TOP, MessageKeys.XML, JNDIHelper.getString("no_session_error_message")); 
					}
					//System_call
					strSaveConfig = true;
				}else{
					strLoginId = (String)session.getAttribute("S_LOGIN_ID");
				}


				String strSystemPaht = JNDIHelper.getString("system_process_class");
				
				String[] strTableId = request.getParameterValues("TABLEID");
					
				

				// AbstractProcessor_backup calls this only when TABLEID has at least one value; a
				// null array here would throw NullPointerException.
				for(int i=0; i<strTableId.length;i++){

					String strTalbe = "";//get talbe name
					String strDelimter = "";//get dilimiter(key) 

					// The entry format is "prefix,table", e.g. "E,member" gives prefix "E" and
					// table "member". A comma at position 0 is not > 0, so the whole string
					// becomes the table name. "E," has no second token and throws an AppException.
					if(strTableId[i].indexOf(",") > 0){
						StringTokenizer st = new StringTokenizer(strTableId[i],",");
						if(st.hasMoreTokens()){
							strDelimter = st.nextToken();
						}
						if(st.hasMoreTokens()){
							strTalbe = st.nextToken();
						}else{
							throw new AppException(null, "POPUP".equals(strTarget)?ScreenKeys.POPUP:ScreenKeys.TOP, MessageKeys.XML, "해당 table정보가 없습니다. "); 
						}
					}else{
						strDelimter = "";
						strTalbe = strTableId[i];
					}


					// For "member" this gives "Member", so the class loaded is
					// <system_process_class>.dao.MemberDAO and the method called later is
					// getMember.
					String strDoTalbe= new StringBuffer(strTalbe.substring(0,1).toUpperCase()).append(strTalbe.substring(1).toLowerCase()).toString();

					DAO classClass = (DAO)Class.forName(new StringBuffer(strSystemPaht)
					.append(".dao.")
					.append(strDoTalbe)
					.append("DAO")
					.toString()).newInstance();
					if(verbose){
						Logger.log("# -------------------------------------------------");
						Logger.log(new StringBuffer("# ComLoadProcessor Call  \t sscpros.intranet.dao.").append(strDoTalbe).append("DAO").toString());
						Logger.log(new StringBuffer("# ComLoadProcessor Call  \t table name  ").append(strTalbe).append("   ").toString());
						Logger.log(new StringBuffer("# ComLoadProcessor Call  \t dilimiter name ").append(strDelimter).append("  ").toString());
						Logger.log("# -------------------------------------------------");
					}

					int intRowcount = 0;

					BaseProperties baseProperties = new BaseProperties();
					String 	elementName = null;
					String ls_value="";
					String ls_return_key="";
					
					// This is the prefix length plus one for the underscore, e.g. 2 for "E" and 1
					// for an empty prefix.
					int intDSize = new StringBuffer(strDelimter).append("_").toString().length();

					Enumeration e = request.getParameterNames();
					while(e.hasMoreElements()) {
						
						elementName = (String)e.nextElement();
						
						System.out.println(elementName.indexOf(strDelimter));
						// An index of 0 means the name starts with the prefix. An empty prefix
						// matches every parameter, because indexOf("") is 0.
						if(elementName.indexOf(strDelimter) == 0) {
							if(verbose)Logger.log(new StringBuffer("&&&   elementName  :: ").append(elementName).append(" --> ").toString());
							// The <prefix>_INSTANSNAME parameter names the resulting Repeater
							// instead of becoming a query value.
							if((new StringBuffer(strDelimter).append("_INSTANSNAME").toString()).equals(elementName)){
								ls_return_key = request.getParameter(elementName);
								if(verbose)Logger.log(new StringBuffer("&&&  RETURN INSTANS  <-- ").append(strDelimter).append("_INSTANSNAME :: ").append(ls_return_key).append(" --> ").toString());
								if(verbose)Logger.log(new StringBuffer("&&&  RETURN INSTANS          ").append(elementName.substring(intDSize)).toString());
								continue;
							}
							ls_value = request.getParameter(elementName);
							if(verbose){
								Logger.log(new StringBuffer("&&&  in value elementName < ").append(elementName).append(" > ").toString());
								Logger.log(new StringBuffer("&&&  in elementName Value   ").append(ls_value).toString());
								Logger.log(new StringBuffer("&&&  in key name            ").append(elementName.substring(intDSize-1)).toString());
							}
							// The key drops the prefix but keeps the underscore: with prefix "E",
							// "E_NAME" becomes "_NAME". With an empty prefix the whole name is the
							// key.
							baseProperties.put(elementName.substring(intDSize-1),ls_value);
						}
					}
										
					try{
						String strCommendDao = new StringBuffer("get").append(strDoTalbe).toString();

						Class[] clsParams = new Class[]{Connection.class, BaseProperties.class};
						// Only methods declared on the DAO class itself with (Connection,
						// BaseProperties) parameters are found; a missing one is rolled back and
						// rethrown by the generic catch.
						Method doMethod = classClass.getClass().getDeclaredMethod(strCommendDao, clsParams);
						Object[] objParams = new Object[]{conn, baseProperties};
						
						BaseResultSet rs = (BaseResultSet) doMethod.invoke(classClass, objParams);
						
						// Without an instance name the list is called "mainlist", so two unnamed
						// tables both append a "mainlist" child.
						if(ls_return_key==null || "".equals(ls_return_key)) ls_return_key = "mainlist";
						if(verbose)Logger.log(new StringBuffer("&&&  RETURN INSTANS NAME  <-- ").append(ls_return_key).append(" --> ").toString());
						// The rows are stored in a Repeater set to CDATA mode and appended, so
						// each table adds exactly one child to the document.
						rpP = new Repeater(ls_return_key,"","list");
						rpP.setMode(Encoder.CDATA);
						rpP.store(rs);
						m_doc.appendChild(rpP);
					if(verbose){
						Logger.log("# -------------------------------------------------");
						Logger.log(new StringBuffer("# ComLoadProcessor return value    \t [ ").append(strCommendDao).append(" ] ").toString());
						Logger.log(new StringBuffer("# ComLoadProcessor return instans  \t [ ").append(ls_return_key).append(" ] ").toString());
						Logger.log("# -------------------------------------------------");
					}


					} catch(InvocationTargetException ite){
						// The DAO's own exception is unwrapped from the reflection wrapper and
						// rethrown after rollback.
						conn.rollback();
						throw (Exception)ite.getTargetException();
					} catch(Exception e1){
						conn.rollback();
						throw e1;
					}

				}
				
				return m_doc;
				
	}		
}
