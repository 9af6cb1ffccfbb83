/*
 * JSP tag that either passes its body through to the page or, when made invisible, skips the body
 * and prints an optional alt text in its place.
 */
package com.quavoto.jef.taglib.html;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * <html:display> 커스텀 태그 클래스
 * <p>
 * 특성 : visible="false" 이면 body를 처리하지 않고 alt만 출력함
 */
public class DisplayTag extends TagSupport {

	private boolean blnVisible = true;
	private String strAlt = "";

	public int doStartTag() throws JspException {

		if (blnVisible) {
			return EVAL_BODY_INCLUDE;
		} else {
			// alt를 화면표시한다.
			try {
				if (!strAlt.equals("")) {
					JspWriter out = pageContext.getOut();
					out.print(strAlt);
				}
			} catch (Exception e) {
				throw new JspTagException(e.getMessage());
			}
		}

		return SKIP_BODY;
	}

	public void setVisible(String strVisible) {
		// Only the text "false", in any letter case, hides the body; any other value, including an
		// empty string, keeps it visible, and a null argument throws.
		this.blnVisible = !strVisible.equalsIgnoreCase("false");
	}

	public void setVisible(boolean blnVisible) {
		this.blnVisible = blnVisible;
	}

	public void setAlt(String strAlt) {
		this.strAlt = strAlt;
	}
}
