package com.quavoto.jef.manage;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Handles one request. Implementations may throw any exception to the caller.
 */
public interface Manager {

	/**
	 * 기능 요청
	 * @param request  : 요청
	 * @param response : 응답
	 * @return 처리 결과
	 * @throws Exception
	 */
	public Object execute(HttpServletRequest request, HttpServletResponse response) throws Exception;
}
