package com.quavoto.jef.taglib.paging;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * 收集上层SourceTag判断您所设定的visible属性状态，当被SourceTag收集到的属性为
 * true时将显示其body内容，否则不显示
 * <p>从SourceTag的分页设定，判断现在浏览位置是否有效并且有前续页，即前页位置，当某 
 * Tag设定属性为visible="true"且SourceTag处于循环第一页并且intCursor > 1，表示有前面页可
 * 以翻页，doStartTag()会回传EVAL_BODY_INCLUDE让Tag body内容被显示。
 * @see com.quavoto.jef.taglib.paging.SourceTag
 */
public class PrevTag extends BodyTagSupport {
    private boolean blnVisible = true;

    /**
     * Shows the body only on the first pass of a group that starts after page 1. The tag must sit
     * inside a paging SourceTag; otherwise the lookup returns null and throws.
     */
    public int doStartTag() throws JspException {
        SourceTag sourceTag = 
            (SourceTag)this.findAncestorWithClass(this, SourceTag.class);
        // 上一頁連結正確且有效
        if (blnVisible && sourceTag.isPrevDisplay()) {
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
