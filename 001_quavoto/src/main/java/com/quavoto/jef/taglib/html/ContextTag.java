package com.quavoto.jef.taglib.html;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * <html:context> 커스텀 태그 클래스
 * </p>
 * &lt;html:context id="contextpath" /&gt;
 * <p>
 * </p>
 * 
 * 
 */
public class ContextTag extends TagSupport {

	private boolean blnVisible = true;

	public int doStartTag() throws JspException {
		try {
			HttpServletRequest request = (HttpServletRequest) pageContext
					.getRequest();
			String strOut = request.getContextPath();

			// 일단 context path를 변수에 저장해놓는다.
			pageContext.setAttribute(getId(), strOut);

			if (blnVisible) {
				JspWriter out = pageContext.getOut();
				out.print(strOut);
			}
		} catch (Exception e) {
			throw new JspTagException(e.getMessage());
		}

		// 태그 body는 처리하지 않음
		return SKIP_BODY;
	}

	public void setVisible(String strVisible) {
		blnVisible = !strVisible.equalsIgnoreCase("false");
	}

}
