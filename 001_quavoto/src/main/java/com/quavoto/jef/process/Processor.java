package com.quavoto.jef.process;

import java.io.Serializable;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public interface Processor extends Serializable {

	/**
	 * Do the actual work here  main call 
	 * @param request HttpServletRequest
	 * @param response HttpServletResponse
	 */
	public Object doProcess(
		HttpServletRequest request,
		HttpServletResponse response)
		throws Exception;
}
