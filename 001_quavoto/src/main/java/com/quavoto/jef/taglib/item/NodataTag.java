package com.quavoto.jef.taglib.item;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * 收集上层SourceTag判断您所设定的visible属性状态，当visible为true且SourceTag
 * 没有内容时将body中的内容传给SourceTag.setNodata()
 * <p>此Tag只是用来将SourceTag套住的html替代成所设置的内容
 */
public class NodataTag extends BodyTagSupport {
    private boolean blnVisible = true;

    /**
     * body content放入SourceTag內
     */
    public int doAfterBody() throws JspException {
        try {
            String strBodyContent = this.bodyContent.getString();
            if (strBodyContent == null) {
                strBodyContent = "";
            }
            SourceTag sourceTag = 
                (SourceTag)this.findAncestorWithClass(this, SourceTag.class);
            // 若source没有内容且SourceTag要转换内容时则从body放入内容
            if (blnVisible && sourceTag.isNodata()) {
                sourceTag.setNodata(strBodyContent);
            }
        } catch (Exception e) {
            throw new JspTagException(e.getMessage());
        }
        return SKIP_BODY;
    }

    /**
     * 设定此Tag是否有效
     * @param strVisible "true"/"false"
     */
    public void setVisible(String strVisible) {
        // Only "false", in any case, turns the tag off; any other value turns it on.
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
