/*
 * Renders one HTML OPTION element in a JSP page and marks it disabled or selected when a
 * configured match value or text equals this option's own value or text, or when explicit disabled
 * or selected attributes are given. The location attribute ties output to the enclosing SelectTag,
 * which decides whether a "first" or "last" option appears. Value and style have double quotes
 * escaped when set, so they can sit inside quoted attributes, while the text is written as given.
 */
package com.quavoto.jef.taglib.html;

import com.quavoto.jef.util.StringUtil;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * <html:option> 커스텀 태그 클래스
 * </p>
 * 입력형태 :<br>
 * &lt;html:option value="[OPTION VALUE]" text="[OPTION TEXT]" /&gt;<br>
 * -----------------------------------------------------------------------<br>
 * 출력태그(기본값) : &lt;OPTION value="[OPTION VALUE]"&gt;[OPTION TEXT]&lt;/OPTION&gt;<br>
 * -----------------------------------------------------------------------<br>
 * <p>
 * 특성 :<br>
 * 1.disabledvalue나 disabledtext가 option의 value나 text와 일치하면 option disabled를 자동 설정함<br>
 * 2.selectedvalue나 selectedtext가 option의 value나 text와 일치하면 option selected를 자동 설정함
 * 
 * 
 */
public class OptionTag extends TagSupport {

	private boolean blnVisible = true;

	private String strValue = "";
	private String strText = "";
	private String strLocation = null;

	private String strDisabledvalue = null;
	private String strDisabledtext = null;
	private String strSelectedvalue = null;
	private String strSelectedtext = null;

	private String strDisabled = null;
	private String strSelected = null;

	private String strStyle = null;
	private String strStyleclass = null;
	private String strUpcd = null;

	public int doStartTag() throws JspException {
		try {

			JspWriter out = pageContext.getOut();

			if (blnVisible) {

				// Without a location the option is printed here unconditionally; with one,
				// printing depends on the enclosing select tag's first and last display flags.
				if (strLocation == null) {
					out.print(getOptionTag());
				} else {
					SelectTag selectTag = (SelectTag) findAncestorWithClass(this,
							SelectTag.class);
					// Any location other than "first" or "last" leaves this false, so the option
					// is not printed at all.
					boolean blnDisplay = false;

					// location 설정이 되어 있으면 판단
					if (strLocation.equalsIgnoreCase("first")) {

						// 위치 설정이 first일 때
						if (selectTag.isFirstDisplay()) {
							blnDisplay = true;
						}

					} else if (strLocation.equalsIgnoreCase("last")) {

						// 위치 설정이 last일 때
						if (selectTag.isLastDisplay()) {
							blnDisplay = true;
						}
					}

					if (blnDisplay) {
						out.print(getOptionTag());
					}
				}
			}

		} catch (Exception e) {
			throw new JspTagException(e.getMessage());
		}

		return SKIP_BODY;
	}

	/*
	 * Setter 셋팅 정보
	 */

	public void setVisible(String strVisible) {
		// Only "false", in any letter case, hides the option; a null string throws.
		this.blnVisible = !strVisible.equalsIgnoreCase("false");
	}

	public void setVisible(boolean blnVisible) {
		this.blnVisible = blnVisible;
	}

	public void setValue(String strValue) {

		// " 역지를 처리
		if (strValue != null) {
			// Escaping quotes keeps the value from closing the value="..." attribute early; for
			// example a"b is stored as a&quot;b.
			strValue = StringUtil.replaceString(strValue, "\"", "&quot;");
		}

		this.strValue = strValue;
	}

	public void setText(String strText) {
		this.strText = strText;
	}

	public void setLocation(String strLocation) {
		this.strLocation = strLocation;
	}

	public void setSelected(String strSelected) {
		this.strSelected = strSelected;
	}

	public void setDisabled(String strDisabled) {
		this.strDisabled = strDisabled;
	}

	public void setDisabledvalue(String strDisabledvalue) {
		this.strDisabledvalue = strDisabledvalue;
	}

	public void setDisabledtext(String strDisabledtext) {
		this.strDisabledtext = strDisabledtext;
	}

	public void setSelectedvalue(String strSelectedvalue) {
		this.strSelectedvalue = strSelectedvalue;
	}

	public void setSelectedtext(String strSelectedtext) {
		this.strSelectedtext = strSelectedtext;
	}

	public void setStyle(String strStyle) {

		// " 역지를 처리
		if (strStyle != null) {
			strStyle = StringUtil.replaceString(strStyle, "\"", "&quot;");
		}

		this.strStyle = strStyle;
	}

	public void setStyleclass(String strStyleclass) {
		this.strStyleclass = strStyleclass;
	}

	public void setUpcd(String strUpcd) {
		this.strUpcd = strUpcd;
	}

	/*
	 * Private
	 */
	private String getOptionTag() {
		StringBuffer strbfOut = new StringBuffer();

		strbfOut.append("<OPTION value=\"").append(strValue).append("\"");

		// Both sides pass through StringUtil.toHtmlDisplay before comparing, and a match on either
		// the value or the text is enough to add the attribute.
		if ((strDisabledvalue != null && (StringUtil
				.toHtmlDisplay(strDisabledvalue).equals(StringUtil
				.toHtmlDisplay(strValue))))
				|| (strDisabledtext != null && (StringUtil.toHtmlDisplay(
						strDisabledtext).equals(StringUtil
						.toHtmlDisplay(strText))))) {
			strbfOut.append(" disabled=\"true\"");
		}

		if ((strSelectedvalue != null && (StringUtil.toHtmlDisplay(
				strSelectedvalue).equals(StringUtil.toHtmlDisplay(strValue))))
				|| (strSelectedtext != null && (StringUtil.toHtmlDisplay(
						strSelectedtext).equals(StringUtil
						.toHtmlDisplay(strText))))) {
			strbfOut.append(" selected=\"true\"");
		}

		// The explicit disabled and selected attributes are appended independently of the matches
		// above, so a matched disabled and an explicit disabled can both appear on the same tag.
		if (strDisabled != null) {
			strbfOut.append(" disabled=\"").append(strDisabled).append("\"");
		}

		if (strSelected != null) {
			strbfOut.append(" selected=\"").append(strSelected).append("\"");
		}

		if (strStyle != null)
			strbfOut.append(" style=\"").append(strStyle).append("\"");

		if (strStyleclass != null)
			strbfOut.append(" class=\"").append(strStyleclass).append("\"");

		if (strUpcd != null)
			strbfOut.append(" upcd=\"").append(strUpcd).append("\"");

		// The text goes between the tags unchanged; only value and style had quotes escaped in
		// their setters.
		strbfOut.append(">").append(strText).append("</OPTION>");

		return strbfOut.toString();
	}
}
