/*
 * Turns a form submission into per-row DAO calls inside the caller's transaction. Each TABLEID
 * value has the form prefix,TABLE: the prefix selects that table's parameters (prefixCRUDTYPE,
 * prefixKEYVALUE, prefixKEYDATA and the column fields), and the table name selects a DAO class
 * under the configured system_process_class package. Each CRUDTYPE value is one row. Its key
 * columns become NAMEWH criteria, its column values are read at the row's index, and audit fields
 * are added before the matching tran, del or set method is invoked by reflection. Validation
 * errors raise AppException, while DAO failures or zero counts roll back and rethrow.
 */
package com.quavoto.jef.process;

import com.quavoto.jef.dao.DAO;
import com.quavoto.jef.db.BaseProperties;
import com.quavoto.jef.exception.AppException;
import com.quavoto.jef.jndi.JNDIHelper;
import com.quavoto.jef.log.Logger;
import com.quavoto.jef.util.DebugUtil;
import com.quavoto.jef.util.MessageKeys;
import com.quavoto.jef.util.ScreenKeys;
import com.quavoto.jef.util.Util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * 화면에서 넘어온 파라미터를 테이블별 DAO를 통해 저장하는 클래스.
 *
 */

public class ComSaveProcessor
{
	/**
	 * Set from the debug_log setting in doSaveAll and controls Logger tracing.
	 */
	private boolean verbose = false;

	public ComSaveProcessor()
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
		boolean strSaveConfig = false;
		verbose = DebugUtil.getYn("debug_log");
		String strLoginId  		= "";
		String strProgramId 	= "";

		String strTarget = (String)request.getAttribute("strTarget");
		HttpSession session = request.getSession(false);
		String systemCall = (String)request.getAttribute("_SYSTEM_DIV");
		
		if(verbose)
		{
			Logger.log(new StringBuffer("#[call] ComSaveProcessor Call  do or serv ").append(systemCall).append("  -- ").toString());
		}
		// Without a session, only a call marked serv by the _SYSTEM_DIV attribute continues, with
		// an empty login id. Any other call fails, shown as a popup when strTarget is POPUP and at
		// the top level otherwise.
		if(session == null)
		{
			if("serv".equals(systemCall))
			{
				strSaveConfig = true;
			}
			else
			{
				throw new AppException(null, "POPUP".equals(strTarget) ? ScreenKeys.POPUP : ScreenKeys.TOP, MessageKeys.XML, JNDIHelper.getString("no_session_error_message"));
			}
		}
		else
		{
			strLoginId = (String)session.getAttribute("S_LOGIN_ID");
		}

		// Base package for DAO class names.
		String strSystemPaht = JNDIHelper.getString("system_process_class");
		String[] strTableId 	= request.getParameterValues("TABLEID");
		for(int i=0;i<strTableId.length;i++)
		{
			String strTalbe 		= "";
			String strDelimter 	= "";

			// indexOf <= 0 rejects both a missing comma and a leading one. For example, m1_,MEMBER
			// gives prefix m1_ and table MEMBER.
			if(strTableId[i].indexOf(",")<=0)
			{
				throw new AppException(null, "POPUP".equals(strTarget) ? ScreenKeys.POPUP : ScreenKeys.TOP, MessageKeys.XML, "\ub51c\ub9ac\ubbf8\ud130 \uc815\ubcf4\uac00 \uc5c6\uc2b5\ub2c8\ub2e4. ");
			}

			StringTokenizer st = new StringTokenizer(strTableId[i],",");
			if(st.hasMoreTokens())
			strDelimter = st.nextToken();

			if(st.hasMoreTokens())
			strTalbe = st.nextToken();
			else
			{
				throw new AppException(null, "POPUP".equals(strTarget) ? ScreenKeys.POPUP : ScreenKeys.TOP, MessageKeys.XML, "\ud574\ub2f9 table\uc815\ubcf4\uac00 \uc5c6\uc2b5\ub2c8\ub2e4. ");
			}
			// Gives the table name a capital first letter and a lower-case rest, so MEMBER becomes
			// Member for the class and method names.
			String strDoTalbe = new StringBuffer(String.valueOf(strTalbe.substring(0, 1).toUpperCase())).append(strTalbe.substring(1).toLowerCase()).toString();

			// With MEMBER this loads <base>.dao.MemberDAO; one instance serves every row of this
			// table entry.
			DAO classClass  = (DAO)Class.forName(new StringBuffer(String.valueOf(strSystemPaht)).append(".dao.").append(strDoTalbe).append("DAO").toString()).newInstance();
			
			if(verbose)
			{
				Logger.log("# -------------------------------------------------");
				Logger.log(new StringBuffer("# ComSaveProcessor Call  \t sscpros.intranet.dao.").append(strDoTalbe).append("DAO").toString());
				Logger.log("# -------------------------------------------------");
			}

			//------------------------------------------------
			//Key값을 Bean에 쌓아 놓기 위해서 Bean을 만든다.
			//------------------------------------------------
			int intRowcount = 0;

			// Replaced by a fresh instance for every row below.
			BaseProperties baseProperties = new BaseProperties();

			// The number of CRUDTYPE values fixes the row count, and every per-column array is
			// read at the same index.
			String[] strCrudType = request.getParameterValues(new StringBuffer(String.valueOf(strDelimter)).append("CRUDTYPE").toString());
			String strStringKeyValue = request.getParameter(new StringBuffer(String.valueOf(strDelimter)).append("KEYVALUE").toString());
			strStringKeyValue = strStringKeyValue.trim();
			String strDataKey = request.getParameter(new StringBuffer(String.valueOf(strDelimter)).append("KEYDATA").toString());
			strDataKey  = strDataKey.trim();
			// A table with no CRUDTYPE values is skipped, even though its DAO was already created.
			if((strCrudType == null) || (strCrudType.length < 1))
			{
				continue;
			}

			intRowcount = strCrudType.length;
			
			if(verbose)
			{
				Logger.log("# -------------------------------------------------");
				Logger.log(new StringBuffer("#  intRowcount        ").append(Util.itos(intRowcount)).append(" row").toString());
				Logger.log(new StringBuffer("#  strStringKeyValue  ").append(strStringKeyValue).toString());
				Logger.log(new StringBuffer("#  strDataKey         ").append(intRowcount).toString());
				Logger.log("# -------------------------------------------------");
			}

			for(int nowRow = 0; nowRow < intRowcount; nowRow++)
			{
				if(verbose)
				{
					Logger.log("# -------------------------------------------------");
					Logger.log(new StringBuffer("#  loop Row ").append(Util.itos(nowRow)).append(" row").toString());
					Logger.log("# -------------------------------------------------");
				}

				int intcount = 0;
				// A fresh bean per row keeps one row's keys and columns out of the next.
				baseProperties = new BaseProperties();

				//------------------------------------------------
				//자동처리에 관한 유무
				//update 및 delete 하는 경우에만 처리
				//------------------------------------------------

				if("update".equalsIgnoreCase(strCrudType[nowRow]) || "delete".equalsIgnoreCase(strCrudType[nowRow]))
				{
					String strKeyTemp = "";
					// KEYVALUE lists the key columns separated by commas, e.g. id, seq yields the
					// keys id and seq.
					StringTokenizer stkey = new StringTokenizer(strStringKeyValue, ",");
					
					while(stkey.hasMoreTokens())
					{
						strKeyTemp = stkey.nextToken();
						strKeyTemp = strKeyTemp.trim();
						
						if(verbose)
						{
							Logger.log("# -------------------------------------------------");
							Logger.log(new StringBuffer("#  loop Row ").append(Util.itos(nowRow)).append(" strKeyTemp ").append(strKeyTemp).toString());
							Logger.log("# -------------------------------------------------");
						}
						
						// Lookups use the prefix plus the lower-cased key. For key ID with prefix
						// m1_, the current value is m1_id and an optional override is m1___id.
						String[] strKeyTempValue = request.getParameterValues(new StringBuffer(String.valueOf(strDelimter)).append(strKeyTemp.trim().toLowerCase()).toString());
						String[] strKeyTempValue_key = request.getParameterValues(new StringBuffer(String.valueOf(strDelimter)).append("__").append(strKeyTemp.trim().toLowerCase()).toString());
						
						if(verbose)
						{
							Logger.log("# -------------------------------------------------");
							Logger.log(new StringBuffer("#  loop Row ").append(Util.itos(nowRow)).append(" strDelimter + strKeyTemp.trim() ").append(strDelimter).append(strKeyTemp.trim()).toString());
							Logger.log("# -------------------------------------------------");
						}
						
						// Each key needs a non-blank value at this row, or the whole save is
						// rejected.
						if((strKeyTempValue == null) || (strKeyTempValue[nowRow] == null) || ("".equals(strKeyTempValue[nowRow].trim())))
						{
							throw new AppException(null, "POPUP".equals(strTarget) ? ScreenKeys.POPUP : ScreenKeys.TOP, MessageKeys.XML,
														 new StringBuffer("keydata(").append(strKeyTemp.trim()).append(")\uC5D0 \uD574\uB2F9\uD558\uB294 value\uAC12\uC774 \uC874\uC7AC \uD558\uC9C0 \uC54A\uC2B5\uB2C8\uB2E4. \uD655\uC778\uD558\uC5EC \uC8FC\uC2ED\uC2DC\uC694  ").toString());
						}
						
						// When this row has no override value, the current key value is used as
						// the criterion.
						if((strKeyTempValue_key == null) || (strKeyTempValue_key[nowRow] == null) || ("".equals(strKeyTempValue_key[nowRow].trim())))
						{
							strKeyTempValue_key = strKeyTempValue;
						}
						// Criteria are stored under the upper-cased key plus WH, e.g. IDWH, apart
						// from the column value ID set below.
						baseProperties.put(new StringBuffer(String.valueOf(strKeyTemp.toUpperCase())).append("WH").toString(), strKeyTempValue_key[nowRow]);
						intcount++;
					}
				}

				// Update and delete need at least one key; a KEYVALUE with no tokens, such as only
				// commas, reaches here with zero.
				if(((strCrudType[nowRow].equalsIgnoreCase("update")) || (strCrudType[nowRow].equalsIgnoreCase("delete"))) && (intcount < 1))
				{
					throw new AppException(null, "POPUP".equals(strTarget) ? ScreenKeys.POPUP : ScreenKeys.TOP, MessageKeys.XML, "key \uAC12\uC774 \uC874\uC7AC \uD558\uC9C0 \uC54A\uC2B5\uB2C8\uB2E4. \uD655\uC778\uD558\uC5EC \uC8FC\uC2ED\uC2DC\uC694 ");
				}

				//------------------------------------------------
				//구분자로 시작하는 파라미터를 칼럼 데이터로 쌓아준다.
				//update인 경우 strDataKey에 포함된 칼럼만 쌓으며,
				//strDataKey = "*" 이면 전체 칼럼을 쌓는다.
				//------------------------------------------------
				Enumeration e = request.getParameterNames();
				while(e.hasMoreElements())
				{
					String strParamName = (String)e.nextElement();
					String strColumNm = "";
	
					// A parameter name containing the prefix is treated as a column field, and the
					// column name is what remains after the prefix's length is cut from the front.
					if(strParamName.indexOf(strDelimter) >= 0)
					{
						strColumNm = strParamName.substring(strDelimter.length());

						//KEYVALUE, KEYDATA, CRUDTYPE 파라미터는 제외한다.
						if((!strCrudType[nowRow].equalsIgnoreCase("update") || Arrays.asList(strDataKey.toUpperCase().split("\\s*,\\s*")).contains(strColumNm.toUpperCase()) || "*".equals(strDataKey)) && strParamName.indexOf("KEYVALUE") < 0 && strParamName.indexOf("KEYDATA") < 0 && strParamName.indexOf("CRUDTYPE") < 0)
						{
							String[] strTemp = request.getParameterValues(strParamName);

							// A column with fewer values than rows is left out of this row instead
							// of failing.
							if(strTemp.length -1 >= nowRow)
							{
								baseProperties.put(strColumNm.toUpperCase(), strTemp[nowRow]);
							}
						}
					}
				}

				//------------------------------------------------
				//수정자 정보(프로그램ID, IP)를 가져옴
				//------------------------------------------------
				String strProgramId4Session = (String)request.getAttribute("strProgramId");
				strProgramId =strProgramId4Session ;

				String strIpAddr = "";
				// The client address from the container is stored with the login id and program id
				// as audit fields.
				strIpAddr = request.getRemoteAddr();
				String strCommendDao = "";

				// Update maps to tranMember, delete to delMember and insert to setMember; only
				// update and insert get the UPD_ audit fields. Any other type leaves the name
				// empty, so the lookup below fails and rolls back.
				if("UPDATE".equals(strCrudType[nowRow].toUpperCase()))
				{
					strCommendDao = new StringBuffer("tran").append(strDoTalbe).toString();
					baseProperties.put("UPD_USER_ID", strLoginId);
					baseProperties.put("UPD_PGM_ID", strProgramId);
					baseProperties.put("UPD_ID_ADDR", strIpAddr);

				 } else if("DELETE".equals(strCrudType[nowRow].toUpperCase()))
				{
					strCommendDao = new StringBuffer("del").append(strDoTalbe).toString();
				} else if("INSERT".equals(strCrudType[nowRow].toUpperCase()))
				{
					strCommendDao = new StringBuffer("set").append(strDoTalbe).toString();
					
					baseProperties.put("UPD_USER_ID", strLoginId);
					baseProperties.put("UPD_PGM_ID", strProgramId);
					baseProperties.put("UPD_ID_ADDR", strIpAddr);
				}

				//------------------------------------------------
				//리플렉션으로 DAO 메소드를 찾아 호출한다.
				//------------------------------------------------

				try
				{
					Class[] clsParams = new Class[] {Connection.class, BaseProperties.class};

					// Only methods declared directly on the DAO class with (Connection,
					// BaseProperties) are found.
					Method doMethod = classClass.getClass().getDeclaredMethod(strCommendDao, clsParams);

					Object[] objParams  =new Object[] { conn, baseProperties };
					Object reObject = doMethod.invoke(classClass, objParams);
					// The return value goes through its string form to a row count; a count below
					// one throws, and the generic catch below rolls that back too.
					int intR = Util.stoi(reObject.toString());

					if(verbose)
					{
						Logger.log("# -------------------------------------------------");
						Logger.log(new StringBuffer("# ComSaveProcessor return value  \t [ ").append(strCommendDao).append(" ] ").toString());
						Logger.log(new StringBuffer("# ComSaveProcessor return reObject  \t [ ").append(reObject).append(" ] ").toString());
						Logger.log("# -------------------------------------------------");
					}

					
					// ********************************************************************************
					// PROCESS를 돌리는 중에는 필요한 방어로직을 넣어주어야 함.
					// 잘못된 건수가 리턴되면 Rollback 하고 에러메세지를 보여줌
					// ********************************************************************************
					if(intR < 1)
						throw new Exception("처리건수가없습니다.확인하여주십시오!");
				} catch(InvocationTargetException ite)
				{
					// Rolls back all work done on this connection in this call, including earlier
					// rows and tables, then rethrows the DAO's own exception.
					conn.rollback();
					throw (Exception)ite.getTargetException();
				} catch(Exception e2)
				{
					conn.rollback();
					throw e2;
				}
			}
		}

		// Reached only when all rows succeed; failures throw instead of returning false.
		return true;
	}
}
