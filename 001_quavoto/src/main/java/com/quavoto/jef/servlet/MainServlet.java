/*
 * Runs a processor for a request after SessionBaseServlet's SSO and authorization steps. It reads
 * the system and program ids that BaseServlet stored as request attributes, builds a class name
 * from them, creates that class reflectively, and forwards to the path its doProcess returns.
 * Failures are logged and rethrown so BaseServlet's error handling picks the error screen.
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

public class MainServlet extends SessionBaseServlet {

	
	/**
	 * Reloaded from debug_log on each doProcess call; it hides BaseServlet's private field of the
	 * same name.
	 */
	private boolean verbose = false;
	
	
	/**
	* (public) 프로세서 실행
	* 
	* @name : doProcess
	* @return
	*/
	public void doProcess(HttpServletRequest request, HttpServletResponse response) throws Exception {
		
		String strMainPath = JNDIHelper.getString("system_process_class");
		
		// 프로세서 메인 디렉토리 
		if (strMainPath == null || "".equals(strMainPath)) {
			// Package root used when system_process_class is missing or empty.
			strMainPath = "taf.intranet";
		}
		
		verbose = DebugUtil.getYn("debug_log");			
		
		if(verbose){
			Logger.log("\t\t\t[MainServlet--] ====================================== ");
			Logger.log("\t\t\t[MainServlet--] ====================================== ");
		}
		
		Processor processor = null;
		String strSystemId = (String)request.getAttribute("strSystemId");
		String strProgramId = (String)request.getAttribute("strProgramId");
		
		// A non-empty system id implies doInitProcess found a dotted name, so strProgramId is
		// non-empty here.
		if (strSystemId != null && !"".equals(strSystemId)) {
			
			
			StringBuffer sbProcessor = new StringBuffer();
			
			// For root taf.intranet, system id mcs and program id US00030 this builds
			// taf.intranet.process.mcs.Us00030Processor, since only the first letter of the
			// program id stays upper case.
			sbProcessor.append(strMainPath)									// 환경변수 가져오기
			.append(".process.")
			.append(strSystemId)											// 시스템아이디
			.append(".")
			.append(strProgramId.substring(0,1).toUpperCase())				// 프로그램아이디_1
			.append(strProgramId.substring(1).toLowerCase())				// 프로그램아이디_2
			.append("Processor");
			
			if(verbose){
				Logger.log(" \n\n\n");
				Logger.log(" \t\t\t=================================================");
				Logger.log(new StringBuffer(" --> \t\t\t@@@@ ").append(sbProcessor.toString()).toString());
				Logger.log(" \t\t\t=================================================");

			}
			
			try {
				processor = (Processor)Class.forName(sbProcessor.toString()).newInstance();
				// A null return from the processor skips the forward, because the three-argument
				// doDispatch checks for null.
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
			// Reached when BaseServlet derived no system id, as for a URI with no dotted name
			// before .do or .serv, or one ending in neither.
			throw new AppException(null, ScreenKeys.TOP, MessageKeys.XML, "( MainServlet ) System을 알수 없습니다. ");
		}
	}
}
