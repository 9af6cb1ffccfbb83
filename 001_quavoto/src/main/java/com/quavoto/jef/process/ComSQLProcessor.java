/*
 * Runs SQL text supplied in the request and appends each result to the caller's document. Each
 * _SQLID_ value is paired with the _SQLTEXT_ value at the same position, and the results are added
 * as Repeaters named by the ids. Ids must be unique and the two arrays must be the same length. A
 * failing query rolls back the connection and is rethrown.
 */
package com.quavoto.jef.process;

import com.quavoto.jef.db.BaseProperties;
import com.quavoto.jef.db.BaseQuery;
import com.quavoto.jef.db.BaseResultSet;
import com.quavoto.jef.jndi.JNDIHelper;
import com.quavoto.jef.log.Logger;
import com.quavoto.jef.util.DebugUtil;
import com.quavoto.xml.Encoder;
import com.quavoto.xml.Repeater;
import com.quavoto.xml.XTMDocument;

import java.sql.Connection;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class ComSQLProcessor{
	
	private boolean verbose = false;
	static final String COMPONENT_NAME = "ComSQLProcessor";
	/**
	 * A static field overwritten on every call and passed to BaseQuery with each query, so it is
	 * shared by all instances.
	 */
	private static String METHOD_NAME = "";
	
	
	public XTMDocument doAutoList(XTMDocument m_doc, Connection conn,HttpServletRequest request, HttpServletResponse response) throws Exception{
		
				METHOD_NAME = "doAutoList";
				boolean strSaveConfig = false;
				Object reObject = null;
				Repeater rpP = null;

				verbose= DebugUtil.getYn("debug_log");
				String strLoginId = "";

				String strTarget = request.getParameter("strTarget");
				HttpSession session = request.getSession(false);
				
				String systemCall = (String)request.getAttribute("_SYSTEM_DIV");
				
				if(verbose)Logger.log(new StringBuffer("#[call] ComLoadProcessor Call  do or serv  :: ").append(systemCall).append("  -- ").toString());
				
				String strSystemPaht = JNDIHelper.getString("system_process_class");
				
				//get sqlid and sql name

				String[] strSqlId = request.getParameterValues("_SQLID_");
				String[] strSqlTxt = request.getParameterValues("_SQLTEXT_");
				int intconfig = 0;
				// Each id is compared with every id, including itself, so a count of 1 is normal.
				// Two equal ids give a count of 2 and throw.
				for(int z=0;z<strSqlId.length;z++){
					intconfig = 0;
					String strTempCk = strSqlId[z];
					for(int z1=0;z1<strSqlId.length;z1++){
						String strTempCk1 = strSqlId[z1];
						if(strTempCk1.equals(strTempCk)){
							intconfig ++;
						}
					}
					if(intconfig>1)throw new Exception("sqlid가 중복되었습니다. ");
				}
				
				
				// Zero ids return the document unchanged; with an empty array the duplicate check
				// above does nothing.
				if(strSqlId.length <1){
					return m_doc;
				}
				// Ids and texts are paired by position, so their counts must match.
				if(strSqlTxt.length!=strSqlId.length){
					throw new Exception("sqlid와 sqltext가 일치하지 않습니다. ");
				}
				
				for(int i  = 0; i < strSqlId.length; i++) {
					String strSqlIdTemp = strSqlId[i];
					String strSqlTxtTemp = strSqlTxt[i];
					if(verbose){
						Logger.log("# -------------------------------------------------");
						Logger.log(new StringBuffer("# ComLoadProcessor Call  \t sql i").append("  d  ").append(strSqlIdTemp).toString());
						Logger.log(new StringBuffer("# ComLoadProcessor Call  \t sql text").append("  ").append(strSqlTxtTemp).toString());
						Logger.log("# -------------------------------------------------");
					}
					//baseProperties param
					BaseProperties prParam = new BaseProperties();
					BaseResultSet rs = null;
					
					try{
						BaseQuery quering = new BaseQuery();
						// The SQL text goes to BaseQuery unchanged, together with the component
						// and method names under the keys it receives here.
						prParam.put("Query",(strSqlTxtTemp));
						prParam.put("CalssName",COMPONENT_NAME);
						prParam.put("MethodName",METHOD_NAME);
						
						
						rs = quering.getQueryExqu(conn,prParam);
						
						// Each result becomes a CDATA-mode Repeater named by its sql id, which is
						// why ids have to be unique.
						rpP = new Repeater(strSqlIdTemp,"","list");
						rpP.setMode(Encoder.CDATA);
						rpP.store(rs);
						m_doc.appendChild(rpP);
					} catch(Exception e1){
						conn.rollback();
						throw e1;
					}
				}
				return m_doc;
	}		
}
