/*
 * Runs a processor for a request without any SSO or authorization step, since it extends
 * GeneralBaseServlet. It takes the system and program ids BaseServlet stored on the request, forms
 * a Processor class name from them, creates it reflectively and forwards to the path it returns.
 * Failures are logged and rethrown for BaseServlet's error handling.
 */
package com.quavoto.jef.servlet;

import com.quavoto.jef.exception.AppException;
import com.quavoto.jef.jndi.JNDIHelper;
import com.quavoto.jef.log.Logger;
import com.quavoto.jef.process.Processor;
import com.quavoto.jef.resource.Collector;
import com.quavoto.jef.util.DebugUtil;
import com.quavoto.jef.util.MessageKeys;
import com.quavoto.jef.util.ScreenKeys;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ServiceServlet extends GeneralBaseServlet {

	/**
	 * Refreshed from debug_log on each call to doProcess; it hides BaseServlet's private field of
	 * the same name.
	 */
	private boolean verbose = false;
	
	public void doProcess(HttpServletRequest request, HttpServletResponse response) throws Exception {

		String strMainPath = JNDIHelper.getString("system_process_class");
		
		// 프로세서 메인 디렉토리 
		if (strMainPath == null || "".equals(strMainPath)) {
			// Default package root when system_process_class is missing or empty.
			strMainPath = "taf.intranet";
		}
		
		verbose    = DebugUtil.getYn("debug_log");		
		
		Processor processor   = null;

		String strSystemId 	  = (String)request.getAttribute("strSystemId");
		String strProgramId   = (String)request.getAttribute("strProgramId");

		if(verbose){
			Logger.log("\t\t\t[ServiceServlet] ====================================== ");
			Logger.log(new StringBuffer("\t\t\t[ServiceServlet] strProgramId :: ").append(strProgramId).toString());
			Logger.log(new StringBuffer("\t\t\t[ServiceServlet] strSystemId  :: ").append(strSystemId).toString());
			Logger.log("\t\t\t[ServiceServlet] ====================================== \n\n\n ");
			
		}

		if (strSystemId != null && !"".equals(strSystemId)) {
			
			StringBuffer sbProcessor = new StringBuffer();

			// Example: root taf.intranet, system id mcs and program id US00030 give
			// taf.intranet.process.mcs.Us00030Processor; the program id keeps only its first
			// letter upper case.
			sbProcessor.append(strMainPath)																// 환경변수 가져오기
			.append(".process.")			
			.append(strSystemId)										// 시스템아이디 
			.append(".")
			.append(strProgramId.substring(0,1).toUpperCase())			// 프로그램아이디_1
			.append(strProgramId.substring(1).toLowerCase())				// 프로그램아이디_2
			.append("Processor");

			if(verbose){
				Logger.log(" \t\t\t=================================================");
				Logger.log(new StringBuffer(" --> \t\t\t@@@@ ").append(sbProcessor.toString()).toString());
				Logger.log(" \t\t\t=================================================");
			}
			
			try {
				// The named class needs a public no-argument constructor and must implement
				// Processor, or the reflection or cast error lands in the generic catch below.
				processor = (Processor)Class.forName(sbProcessor.toString()).newInstance();
				doDispatch(request, response, (String)processor.doProcess(request, response));
			} catch(AppException e) {
				Logger.log(new StringBuffer(" @@@@ ").append(sbProcessor.toString()).toString());
				e.printStackTrace();

				throw e;
			} catch(Exception e) {
				Logger.log(new StringBuffer(" @@@@ ").append(sbProcessor.toString()).toString());
				e.printStackTrace();
				
				throw e;
			} finally {
				Collector.release(processor);		
			}
		} else {
			// Thrown when no system id was derived, as for /US00030.serv with no dotted prefix;
			// doHandleException sends it to the top screen as an XML message.
			throw new AppException(null, ScreenKeys.TOP, MessageKeys.XML, "( ServiceServlet ) System을 알수 없습니다. ");
		}
	}

}
