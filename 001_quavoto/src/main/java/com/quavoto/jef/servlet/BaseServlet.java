package com.quavoto.jef.servlet;

import com.quavoto.jef.db.BasePropertyManager;
import com.quavoto.jef.exception.AppException;
import com.quavoto.jef.jndi.JNDIHelper;
import com.quavoto.jef.log.LogFile;
import com.quavoto.jef.log.Logger;
import com.quavoto.jef.util.DebugUtil;
import com.quavoto.jef.util.MessageKeys;
import com.quavoto.jef.util.ScreenKeys;
import com.quavoto.jef.util.ServletUtil;
import com.quavoto.jef.util.Util;
import com.quavoto.xml.SimpleNode;
import com.quavoto.xml.XTMDocument;

import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * GET and POST both go through doPreProcess: init, conversion, optional logging, then the
 * subclass's doSessionProcess. Any exception ends in doHandleException.
 */
public abstract class BaseServlet extends HttpServlet {
	
	private boolean verbose		= false;		// true(로그:출력)
	private boolean m_filelog   	= false;
	
	
	/**
	* (public) 프로그램 실행
	* 
	* @name : init
	* @return
	*/
	public void init() {
		JNDIHelper.initContext(false);		// 환경변수 불러오기
	}

	
	/**
 	* (public) 기본정보 불러오기(BasePropertyManager 에 선언된 클래스를 초기화한다.)
	* 
	* @name : initBaseProperty
	* @return
	*/
	public static void initBaseProperty() throws Exception{
		BasePropertyManager.init();
	}	
	
	
	/**
	* (public) 프로그램 종료
	* 
	* @name : destroy
	* @return
	*/
	public void destroy() {
		JNDIHelper.destroyContext();		// 환경변수 해제
	}

	
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		
		doPreProcess(request, response);
	}

	
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		
		doPreProcess(request, response);
	}
	
	
	/**
	* (protected) 전처리 과정
	* 
	* @name : doPreProcess
	* @param(HttpServletRequest) request
	* @param(HttpServletResponse) response
	* @return
	*/
	protected void doPreProcess(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {

		// Both flags are read again on every request, not once in init.
		verbose   	= DebugUtil.getYn("debug_log");
		m_filelog   = DebugUtil.getYn("menu_log");
		try{
			// 초기화 처리
			doInitProcess(request, response);
			
			// 변환 처리
			doConvertProcess(request, response);
			
			// Reached only if init and conversion did not throw. endLog below still runs when
			// they did.
			if(verbose){
				Logger.startLog(request);
			}

			if(m_filelog){
				LogFile log = new LogFile("menu_");
				log.writeLog(request);
			}
			
			// 세션 처리
			doSessionProcess(request, response);
			
		} catch(Exception ex) {
			// Catches failures from every step, including subclass processing. The request then
			// goes to an error screen instead of propagating.
			doHandleException(request, response, ex);
		}
		
		if(verbose){
			Logger.endLog(request);
		}
	}
	
	
	/**
	* (protected) 세션
	* 
	* @name : doSessionProcess
	* @param(HttpServletRequest) request
	* @param(HttpServletResponse) response
	* @return
	*/
	protected abstract void doSessionProcess(HttpServletRequest request, HttpServletResponse response) throws Exception;

	
	/**
	* (protected) 예외처리
	* 예외를 발생시킨 Request 정보에 에러 정보를 등록한 후 3-Tier의 View 페이지에서 에러를 출력할 수 있도록 유도한다.
	* 
	*	1) strScreenKey 			:	에러 페이지 선택
	*	2) strMessageKey		:	메세지 표현 종류 선택
	*	3) strMessage			:	사용자에게 보여줄 메세지
	*	
	* 
	* @name : doHandleException
	* @param(HttpServletRequest) request
	* @param(HttpServletResponse) response
	* @param(Exception) ex
	* @return
	*/
	protected void doHandleException(HttpServletRequest request, HttpServletResponse response, Exception ex) {
		
		// An AppException supplies its own screen key, message key and message. Any other
		// exception takes its screen key from the "strTarget" request attribute and always uses
		// the XML message key.
		Logger.log(ex);

		String strUrl 			= "";		// GO URL
		String strGOPage 		= "";		// GO PAGE
		String strScreenKey		= "";		// Screen Key ( 세션 에러시 팝업창을 닫습니다. )
		String strMessageKey 	= "";		// 메세지 Key
		String strMessage		= "";		// 메세지
		
		// default
		strUrl 		= JNDIHelper.getString("go_screen");
		strGOPage	= "PAGE";

		AppException exception = null;
		
		if(ex instanceof AppException) {
			exception = (AppException)ex;
			
			strScreenKey	= exception.getScreenKey();
			strMessageKey	= exception.getMessageKey();
			strMessage		= exception.getMessage();
			
		} else {
			// May be null. equalsIgnoreCase(null) returns false, so no branch below matches and
			// the default screen name stays.
			strScreenKey 	= (String)request.getAttribute("strTarget");
			strMessageKey	= MessageKeys.XML;
			strMessage		= ex.toString();
		}

		// These names are JNDI keys, resolved below. An unmatched key falls back to
		// main_info_screen.
		String strScreenName = "main_info_screen";
		String strScreen	 =  null;
		
		if(ScreenKeys.TOP.equalsIgnoreCase(strScreenKey)) {
			strScreenName 		= "main_info_screen";		// System -> top
		} else if(ScreenKeys.FRAME.equalsIgnoreCase(strScreenKey)) {
			strScreenName 		= "frame_info_screen";		// System -> MainFrame.html -> ( top, mainmenu, leftframe, mainframe )
		} else if(ScreenKeys.POPUP.equalsIgnoreCase(strScreenKey)) {
			strScreenName 		= "popup_info_screen";		// System -> popup
		} else if(ScreenKeys.MAIN.equalsIgnoreCase(strScreenKey)) {						
			strScreenName 		= "main_screen";			// mainframe
		} else if(ScreenKeys.LOGIN.equalsIgnoreCase(strScreenKey)) {						
			strScreenName 		= "login_screen";			// login
		} else if(ScreenKeys.BACK.equalsIgnoreCase(strScreenKey)) {
			strScreenName 		= "go_screen";				// parent
		}

		request.setAttribute("strScreenKey",	Util.fixNull(strScreenKey).toUpperCase());
		request.setAttribute("strMessageKey", strMessageKey);
		request.setAttribute("strMessage", 	strMessage);
		
		// BACK forwards the literal "BACK" as strScreen instead of a configured path.
		if(ScreenKeys.BACK.equalsIgnoreCase(strScreenKey)) {
			strScreen	= "BACK";
		} else {
			strScreen 	= JNDIHelper.getString(strScreenName);
		}
		
		request.setAttribute("strScreen", strScreen);

		// strMessageKey => go_xml_screen
		if (MessageKeys.XML.equalsIgnoreCase(strMessageKey)) {
			strUrl 		= JNDIHelper.getString("go_xml_screen");
			strGOPage	= "XML";
		}

		// The XML body in doDispatch is built only if "XML" here equals MessageKeys.XML exactly,
		// since that check is case-sensitive.
		doDispatch(request, response, strUrl, strMessage, strGOPage);
	}

	
	/**
	* (private) 초기화 처리
	* 시스템아이디 : strSystemId 	=> ex) mcs
	* 각 프로그램아이디 : strProgramId 	=> ex) US00030
	* 
	* @name : doInitProcess
	* @param(HttpServletRequest) request
	* @param(HttpServletResponse) response
	* @return
	*/
	private void doInitProcess(HttpServletRequest request, HttpServletResponse response) throws Exception {

		verbose = DebugUtil.getYn("debug_log");
		
		// do 타입
		int intFirstIndex	 	= 0;
		int intLastIndex	 	= -1;
		int intDoIndex		 	= -1;
		int intServIndex 	= -1;
		String strProgramId		= null;
		String strSystemId		= null;
		String strRequestURI	= request.getRequestURI();				// 실제 url page 명 추출
		
		// Example: "/ctx/mcs.US00030.do" gives "MCS.US00030" between the last "/" and ".do". That
		// yields program "US00030" and system "mcs". The end index must lie after the last "/", or
		// substring throws.
		intFirstIndex 		= strRequestURI.lastIndexOf("/");
		strProgramId		= null;
		intDoIndex 			= strRequestURI.lastIndexOf(".do");
		intServIndex 		= strRequestURI.lastIndexOf(".serv");
		
		if(verbose){
			Logger.log(new StringBuffer("\t\t\t[call] BaseServlet ").append(strRequestURI).toString());
		}
				
		// ".do" takes precedence over ".serv" when both appear.
		if(intDoIndex != -1){		// do type
			intLastIndex 				= intDoIndex;
			request.setAttribute("_SYSTEM_DIV" , "do");		
			
			if(verbose){
				Logger.log("\t\t\t[call] BaseServlet Call  do or serv [do] -- ");
			}
		} else if(intServIndex != -1){
			intLastIndex 				= intServIndex;
			request.setAttribute("_SYSTEM_DIV" , "serv");
			
			if(verbose){
				Logger.log("\t\t\t[call] BaseServlet Call  do or serv [serv] -- ");
			}
		} else {								// jsp or nolink
			// Any other request is treated as LOGIN, and the system id stays null.
			strProgramId = "LOGIN";		
		}
		
		if(strProgramId == null) {
			strProgramId	= strRequestURI.substring(intFirstIndex+1, intLastIndex).toUpperCase();

			Vector vecPgm 	= new Vector();		
			
			// The last dot-separated token is the program id. All earlier tokens are lowercased
			// and concatenated, so "A.B.P1" gives system "ab". StringTokenizer drops empty tokens.
			if(strProgramId.indexOf(".")>=0){
				StringTokenizer st = new StringTokenizer(strProgramId, ".");
				
				while (st.hasMoreTokens()) vecPgm.addElement(st.nextToken());		
				
				StringBuffer   sbSystemId  = new StringBuffer();
				String 		   strTemp     = "";
				for(int i=0;i < vecPgm.size();i++){
					strTemp = (String)vecPgm.elementAt(i);
					
					if(vecPgm.size()- 1 == i){
						strProgramId = strTemp; 
					}else{
						sbSystemId.append(strTemp.toLowerCase());
					}
				}
				
				strSystemId = sbSystemId.toString();
			}else{
				// With no dot, the system id is empty. MainServlet and ServiceServlet then reject
				// the request.
				strSystemId = "";
			}			
		}	
		
		if(verbose){
			Logger.log("\t\t\t[BaseServlet] ====================================== ");
			Logger.log(new StringBuffer("\t\t\t[BaseServlet] strProgramId :: ").append(strProgramId).toString());
			Logger.log(new StringBuffer("\t\t\t[BaseServlet] strSystemId  :: ").append(strSystemId).toString());
			Logger.log("\t\t\t[BaseServlet] ====================================== \n\n\n ");
		}	
		
		request.setAttribute("strProgramId",		strProgramId);		
		request.setAttribute("strSystemId",		strSystemId);
 		// The menu id always equals the program id.
 		request.setAttribute("strMenuId",							strProgramId);
 		
// 		{xxxx}_upload_directory 
 		String strUploadDirectory = JNDIHelper.getString(new StringBuffer(String.valueOf(strProgramId.toLowerCase())).append("_upload_directory").toString());
 		
 		// The upload key is per program, e.g. "us00030_upload_directory". The attribute is set
 		// only when that key is configured.
 		if(strUploadDirectory != null){
 			request.setAttribute("strUploadDirectory", strUploadDirectory);
 		}
		
	}

	
	/**
	* (private) 변환처리
	* 
	* @name : doConvertProcess
	* @param(HttpServletRequest) request
	* @param(HttpServletResponse) response
	* @return
	*/
	private void doConvertProcess(HttpServletRequest request, HttpServletResponse response) throws Exception {
		ServletUtil.doConvert(request);
	}

	
	/**
	* (protected) RequestDispatcher forward
	* RequestDispatcher.forward를 이용하여 특정한 리소스에게 request를 전달 // 지정된 URL로 이동
	* 
	* @name : doDispatch
	* @param(HttpServletRequest)  request  
	* @param(HttpServletResponse) response 
	* @param(String) strTarget
	* @return
	*/
	protected void doDispatch(HttpServletRequest request, HttpServletResponse response, String strTarget) {
		
		RequestDispatcher dispatcher = null;
		try{
			// A null target forwards nothing and writes no response here. Forward failures are
			// only logged.
			if(strTarget != null) {
				dispatcher = getServletContext().getRequestDispatcher(strTarget);
				dispatcher.forward(request, response);		 
			}
		} catch(Exception ex){
			Logger.log(ex.toString());
			Logger.log(new StringBuffer("[EXCEPTION] DISPATCH ERROR : ").append(strTarget).toString());
		}
	}

	
	/**
	* (protected) RequestDispatcher forward
	* RequestDispatcher.forward를 이용하여 특정한 리소스에게 request를 전달 // 지정된 URL로 이동
	* 
	* @name : doDispatch
	* @param(HttpServletRequest)  request
	* @param(HttpServletResponse) response
	* @param(String) strTarget
	* @param(String) strMessage ( 메세지, 에러시 메세지를 XML 포맷으로 처리하기 위함. )
	* @param(String) strGo ( 메세지를 XML 포맷으로 전달할지 여부. strGo = "XML" )
	* @return
	*/
	protected void doDispatch(HttpServletRequest request, HttpServletResponse response, String strTarget, String strMessage, String strGo) {
		
		// A null or empty target falls back to go_xml_screen.
		if (strTarget == null || "".equals(strTarget)) {
			strTarget = JNDIHelper.getString("go_xml_screen");
		}
		
		if(verbose){
			Logger.log("\t\t\t[strTarget] ====================================== ");
			Logger.log(new StringBuffer("\t\t\t[strTarget] strTarget :: ").append(strTarget).toString());
			Logger.log("\t\t\t[strTarget] ====================================== \n ");
		}
		
		// The XML body is produced only for a non-empty message and strGo equal to
		// MessageKeys.XML. It is passed on as the "reDiv" request attribute with an euc-kr XML
		// content type.
		if (strMessage != null && !"".equals(strMessage)) {
		
			// 조건검색 에러처리를 위한 XML 포맷으로 메세지 전달.
			if (MessageKeys.XML.equals(strGo)) {
				try {
					XTMDocument doc = new XTMDocument();
					doc.setAttribute("message", strMessage.trim());
		            doc.setAttribute("replace", "false");
		            
					SimpleNode simpleNode = new SimpleNode("strMessage", "", strMessage);
					doc.appendChild(simpleNode);
					
					response.setContentType("text/xml; charset=euc-kr");
					request.setAttribute("reDiv", doc.toString());
					
					Logger.log(doc.toString());
					
				} catch (Exception e) {
					// A failed XML build is logged only; the forward below still happens.
					Logger.log(e);
				}
			}
			request.setAttribute("strMessage", strMessage);
		}
		doDispatch(request, response, strTarget);
	}

}
