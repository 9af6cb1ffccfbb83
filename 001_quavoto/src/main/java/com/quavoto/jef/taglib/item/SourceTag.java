/*
 * Publishes a source object in page scope under the tag id and decides whether the tag body
 * renders. With no src, it instantiates type through its no-argument constructor and enters nodata
 * mode; an empty DataSet also enters nodata mode. In that mode the body is buffered rather than
 * shown, so a nested NodataTag can pass text back through setNodata. doAfterBody then prints that
 * text to the outer writer in place of the body.
 */
package com.quavoto.jef.taglib.item;

import com.quavoto.jef.data.DataSet;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * Tag的收集来源
 * <p> 此Tag收集资料并以setAttribute的方式设定名称，让同页面的Tag、JavaBean可
 * 取得继承关系lookup到资料
 * <p> 来源物件为null时会以type初始化(newInstance)物件，并允许以NodataTag放替代字串
 */
public class SourceTag extends BodyTagSupport {
    private Object objSrc = null;
    private String strType = null;
    private String strNodata = "";
    private boolean blnNodata = false;

    //---流程控制处理
    public int doStartTag() throws JspException {
        int intBodySkipInclude = SKIP_BODY;
        try {
            // When no src is set, type must name a class with a public no-argument constructor;
            // otherwise the failure becomes a JspTagException.
            if (objSrc == null) {
                blnNodata = true;
                pageContext.setAttribute(getId(),
                    Class.forName(strType).newInstance());
            } else {
                pageContext.setAttribute(getId(), objSrc);
                // A non-DataSet object is never treated as empty, however it looks.
                if (objSrc instanceof DataSet &&
                    ((DataSet) objSrc).size() == 0) {
                    blnNodata = true;
                } else {
                    blnNodata = false;
                    intBodySkipInclude = EVAL_BODY_INCLUDE;
                }
            }
            // 當同Sourcetag下的NoDataTag有指定內容，則使用此內容輸出替代html
            if (blnNodata) {
                pageContext.getOut();
                // The buffered body is never written out, so in nodata mode only the text set by
                // NodataTag reaches the page.
                intBodySkipInclude = EVAL_BODY_BUFFERED;
            }
        } catch (Exception e) {
            throw new JspTagException(e.getMessage());
        }
        return intBodySkipInclude;
    }

    /**
     * 输出nodata替代内容
     */
    public int doAfterBody() throws JspException {
        try {
            if (blnNodata && !strNodata.equals("")) {
                // Writes to the writer outside the body buffer, because anything printed into the
                // buffer would be discarded.
                JspWriter out = getPreviousOut();
                out.print(strNodata);
            }
            // reset variable
            strNodata = "";
        } catch (Exception e) {
            throw new JspTagException(e.getMessage());
        }
        return SKIP_BODY;
    }

    /**
     * 来源没有内容时回传true
     */
    public boolean isNodata() {
        // Read by a nested NodataTag to decide whether to hand over its body text.
        if (blnNodata) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 收集nodata处理的字串
     */
    public void setNodata(String strNodata) {
        this.strNodata = strNodata;
    }


    //---參數的設定
    /**
     * 传入来源物件
     */
    public void setSrc(Object objSrc) {
        this.objSrc = objSrc;
    }

    /**
     * 要帶入的物件型態。當不給物件時，會以此型態做出物件
     */
    public void setType(String strType) {
        // Expands the short name so that Class.forName in doStartTag receives a fully qualified
        // class name.
        if (strType.equals("DataSet")){
            // type為DataSet時換成完整類別名稱
            this.strType = "com.quavoto.jef.data.DataSet";
        } else {
            this.strType = strType;
        }
    }
}
