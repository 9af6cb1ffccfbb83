/*
 * Runs a batch of prepared save items against table-specific DAOs inside the caller's transaction.
 * doSaveAll reads a Vector of BaseProperties from the request attribute _AUTOSAVE_, where each
 * item names a DAO class, a table id and a CRUD type. For each item it creates the DAO, builds a
 * method name, can write a CRUD log line, and invokes the method reflectively on the shared
 * Connection. A failure or a result below one rolls the connection back and rethrows, and commit
 * is left to the caller.
 */
package com.quavoto.jef.process;

import com.quavoto.jef.dao.DAO;
import com.quavoto.jef.db.BaseProperties;
import com.quavoto.jef.log.LogFile;
import com.quavoto.jef.log.Logger;
import com.quavoto.jef.util.DebugUtil;
import com.quavoto.jef.util.Util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * 요청 속성에 쌓인 저장정보를 DAO를 통해 일괄 처리하는 클래스.
 *
 */
public class ComSavePProcessor
{
	/**
	 * Set from the debug_log setting inside doSaveAll and controls Logger tracing.
	 */
	private boolean verbose = false;
	/**
	 * Set from the menu_log setting; when true, each item writes one line to the menu_crud log
	 * file.
	 */
	private boolean m_filelog = false;

	public ComSavePProcessor()
	{
	}
	
	/**
	 * Transaction을 이용하여 일련의 Transation Process를 할수 있도록 설계되었습니다.
	 * @param conn SQL의 Connection 입니다.
	 * @param request HttpServletRequest 입니다.
	 * @param response HttpServletResponse 입니다.
	 * @return boolean 성공 유무(true, false)를 전달합니다.
	 * @exception Exception 강제로 throw합니다.
	 */
	public boolean doSaveAll(Connection conn, HttpServletRequest request, HttpServletResponse response) throws Exception
	{
		if(verbose)
		{
			Logger.log("# -------------------------------------------------");
			Logger.log("# ComSavePProcessor START.. ");
			Logger.log("# -------------------------------------------------");
		}

		boolean strSaveConfig = false;
		verbose = DebugUtil.getYn("debug_log");
		m_filelog = DebugUtil.getYn("menu_log");
		
		Vector m_vecSave = new Vector();
		// The empty Vector is replaced by the request attribute, whose order is the execution
		// order.
		m_vecSave = (Vector)(request.getAttribute("_AUTOSAVE_"));
		int intVsize = m_vecSave.size();
		for(int i=0;i<intVsize;i++)
		{
			BaseProperties baseProperties = new BaseProperties();
			baseProperties  = (BaseProperties)m_vecSave.elementAt(i);
			String strDoTalbe=baseProperties.getString("_TABLEID_");
			String strCRUDTYPE=  baseProperties.getString("_ITEMSTATUTS_");
			String strDAOName= baseProperties.getString("_TABLEDAOID_");

			// _TABLEDAOID_ must be a fully qualified DAO class name with a no-arg constructor;
			// each item gets a new instance.
			DAO classClass  = (DAO)Class.forName(strDAOName).newInstance();
			String strCommendDao="";
			// The method name is a prefix plus the table id, e.g. Member with UPDATE gives
			// tranMember, DELETE gives delMember and INSERT gives setMember. Any other type leaves
			// the name empty, so the lookup below throws NoSuchMethodException and rolls back.
			if("UPDATE".equals(strCRUDTYPE.toUpperCase())){
				strCommendDao = new StringBuffer("tran").append(strDoTalbe).toString();
			}else if("DELETE".equals(strCRUDTYPE.toUpperCase())){
				strCommendDao = new StringBuffer("del").append(strDoTalbe).toString();
			}else if("INSERT".equals(strCRUDTYPE.toUpperCase())){
				strCommendDao = new StringBuffer("set").append(strDoTalbe).toString();
			}

			//----------------------------------------------------------------------------------
			//여기에서 파일로 화면별 crud정보를 남겨준다.
			//----------------------------------------------------------------------------------
			if(m_filelog)
			{
				String strLoginId = "null";
				String strLoginIp = "null";

				// getSession(false) creates no session, so without one the id and IP are logged as
				// the text null.
				HttpSession session = request.getSession(false);
				if(session != null)
				{
					strLoginId = (String)session.getAttribute("S_LOGIN_ID");
					strLoginIp = (String)session.getAttribute("S_IP_ADDR");
				}

				String strProgramId = (String)request.getAttribute("strProgramId");
				LogFile logFile = new LogFile("menu_crud");
				logFile.writeLog(new StringBuffer(String.valueOf(strLoginId)).append(" , ").append(strLoginIp).toString(),
								 new StringBuffer("[").append(strProgramId).append("]").append(strCRUDTYPE.toUpperCase()).toString());
			}

			//------------------------------------------------
			//리플렉션으로 DAO 메소드를 찾아 호출한다.
			//------------------------------------------------
			try
			{
				Class[] clsParams = new Class[] {Connection.class, BaseProperties.class};

				// getDeclaredMethod searches only the DAO's own class, so the method must be
				// declared there with exactly (Connection, BaseProperties).
				Method doMethod = classClass.getClass().getDeclaredMethod(strCommendDao, clsParams);

				Object[] objParams  =new Object[] { conn, baseProperties };
				Object reObject = doMethod.invoke(classClass, objParams);
							int intR = Util.stoi(reObject.toString());

				if(verbose)
				{
					Logger.log("# -------------------------------------------------");
					Logger.log(new StringBuffer("# ComSavePProcessor return table id      [ ").append(strDoTalbe).append(" ] ").toString());
					Logger.log(new StringBuffer("# ComSavePProcessor return crud command  [ ").append(strCommendDao).append(" ] ").toString());
					Logger.log(new StringBuffer("# ComSavePProcessor return crud type     [ ").append(strCRUDTYPE).append(" ] ").toString());
					Logger.log(new StringBuffer("# ComSavePProcessor return count handled [ ").append(reObject).append(" ] ").toString());
					Logger.log("# -------------------------------------------------");
				}

// ********************************************************************************
// PROCESS를 돌리는 중에는 필요한 방어로직을 넣어주어야 함.
// 잘못된 건수가 리턴되면 Rollback 하고 에러메세지를 보여줌
// ********************************************************************************
				if(intR <1){
					// A count below one counts as failure, and the generic catch below rolls back
					// for it too.
					throw new Exception(" \ucc98\ub9ac\uac74\uc218\uac00\uc5c6\uc2b5\ub2c8\ub2e4.\ud655\uc778\ud558\uc5ec\uc8fc\uc2ed\uc2dc\uc694! ");
				}

			}catch (InvocationTargetException ite){
				// Earlier items run on this connection are undone as well, and the DAO's own
				// exception is rethrown.
				conn.rollback();
				throw (Exception)ite.getTargetException();
			}catch (Exception e){
				conn.rollback();
				throw e;
			}
		}//for ..

		// Reached only when every item returned at least one; an empty vector also returns true.
		return true;
	}
}
