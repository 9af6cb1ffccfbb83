package com.quavoto.jef.taglib.html;

import com.quavoto.jef.jndi.JNDIHelper;
import com.quavoto.jef.util.StringUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * <html:button> 커스텀 태그 클래스
 * </p>
 * &lt;html:button value="" disabled="" /&gt;<br>
 * &lt;html:button href=""&gt; &lt;/html:button&gt;
 * <p>
 * 특징 :<br>
 * 1.JNDI 환경 항목 html.button.enable, html.button.disable을 변경하면 버튼의 html
 * 포맷이 변경된다.<br>
 * 2.html.button.enable과 html.button.disable에서 사용할 수 있는 변수는 아래와 같다.<br>
 * ${href}, ${body}, ${contextpath}, ${title}
 * 
 * 
 */
public class ButtonTag extends BodyTagSupport {

	private String strHref = null;
	private boolean blnDisabled = false;

	/**
	 * 태그닫히고 처리하는 항목
	 */
	public int doAfterBody() throws JspException {
		try {
			JspWriter out = getPreviousOut();

			String strBodyContent = bodyContent.getString();

			// contex path
			String strContextPath = ((HttpServletRequest) pageContext
					.getRequest()).getContextPath();

			// 버튼 생성
			String strButton = "";
			if (blnDisabled) {
				// disabled 버튼일 때
				strButton = (String) JNDIHelper
						.lookup("java:comp/env/html.button.disable");
			} else {
				// enabled 버튼일 때
				strButton = (String) JNDIHelper
						.lookup("java:comp/env/html.button.enable");
				strButton = StringUtil.replaceString(strButton, "${href}",
						strHref); // 그리고 href를 처리해준다
			}
			strButton = StringUtil.replaceString(strButton, "${body}",
					strBodyContent);
			strButton = StringUtil.replaceString(strButton, "${contextpath}",
					strContextPath);
			strButton = StringUtil.replaceString(strButton, "${title}",
					strBodyContent);

			out.print(strButton);

		} catch (Exception e) {
			throw new JspTagException(e.getMessage());
		}

		return SKIP_BODY;
	}

	/*
	 * Setter 셋팅 정보
	 */

	public void setHref(String strHref) {

		// " 역지를 처리
		if (strHref != null) {
			strHref = StringUtil.replaceString(strHref, "\"", "&quot;");
		}

		this.strHref = strHref;
	}

	public void setDisabled(String strDisabled) {
		this.blnDisabled = strDisabled.equalsIgnoreCase("true");
	}

	public void setDisabled(boolean blnDisabled) {
		this.blnDisabled = blnDisabled;
	}
}
