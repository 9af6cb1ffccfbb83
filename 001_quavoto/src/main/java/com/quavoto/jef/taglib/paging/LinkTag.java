package com.quavoto.jef.taglib.paging;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * 收集上层SourceTag判断您所设定的visible属性状态，当被SourceTag收集到的属性为
 * true时将显示其body内容，否则不显示
 * <p>从SourceTag的分页设定，判断现在浏览位置是否为目前页，当某 
 * Tag设定属性为visible="true"且SourceTag分页浏览的CurrentPage不等于intCursor时，
 * 表示这个分页不是当前显示位置，doStartTag()会回传EVAL_BODY_INCLUDE让 
 * Tag body内容被显示。
 * @see com.quavoto.jef.taglib.paging.SourceTag
 */
public class LinkTag extends BodyTagSupport {
    private boolean blnVisible = true;

    /**
     * Shows the body on every pass except the current page. The tag must sit inside a paging
     * SourceTag; otherwise the lookup returns null and the call throws NullPointerException.
     */
    public int doStartTag() throws JspException {
        SourceTag sourceTag = 
            (SourceTag)this.findAncestorWithClass(this, SourceTag.class);
        // 表格页有效、非现在页
        if (blnVisible && !sourceTag.isCurrentPage()) {
            return EVAL_BODY_INCLUDE;
        } else {
            return SKIP_BODY;
        }
    }

    /**
     * 设定此Tag是否有效
     * @param strVisible "true"/"false"
     */
    public void setVisible(String strVisible) {
        // Only "false", ignoring case, turns the tag off; any other string turns it on.
        blnVisible = !strVisible.equalsIgnoreCase("false");
    }
    
    /**
     * 设定此Tag是否有效
     * @param blnVisible true/false
     */
    public void setVisible(boolean blnVisible) {
        this.blnVisible = blnVisible;
    }
}
