package com.quavoto.jef.taglib.paging;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * Tag的分页处理流程
 * <p> 将传入的各种浏览状态，包括目前页、总页数、每组显示页数，
 * 根据这个资料将各种分页状态纪录保留在Tag循环中，在适当的时候提供所需要的值，以及控
 * 制循环的行为。
 * <p> 此Tag必须搭配其它分页的Tag使用，包括有：paging:next, paging:link,
 * paging:current, paging:prev，本身不会输出额外的html，使用时请视浏览器显示将
 * 其它paging:xxx排版设定tag body。
 * <p> 以同最外层的SourceTag为基准，剩餘的paging:xxx的tag，会视是否在同SourceTag循环中，
 * 以所带入的visible属性参数来判断是否显示。这可以用来设计丰富的分页资讯和达到条件式
 * html输出。
 * @see com.quavoto.jef.taglib.paging.CurrentTag
 * @see com.quavoto.jef.taglib.paging.LinkTag
 * @see com.quavoto.jef.taglib.paging.NextTag
 * @see com.quavoto.jef.taglib.paging.PrevTag
 */
public class SourceTag extends BodyTagSupport {
    //---变数宣告
    private int intPage = 1;
    private int intTotal = 1;
    private int intCount = 10;
    private int intLength = 10;
    private int intCursor = 1;
    /**
     * Pass counter within the current group. 0 means no loop is running, and the counter is reset
     * to 0 at the end so the next use starts fresh.
     */
    private int intCursorLength = 0;

    //---流程控制处理
    public int doStartTag() throws JspException {
        // doStartTag runs the same step as every later pass, so it counts as pass 1. A pooled
        // instance still holds the bodyContent of its last use, so it is cleared first.
        bodyContent = null;
        return doAfterBody();
    }

    /**
     * 在各循环内切换处理循环、页表参数
     * <p>检查目前循环进行状况，设定循环参数与页表参数，每次循环将目前页码以id设定到
     * pageContext的属性，直到本组页数循环结束后输出Tag body的内容并跳出。
     * <p>此Tag可搭配使用其它分页Tag：paging:next, paging:link, paging:current, paging:prev
     */
    public int doAfterBody() throws JspException {
        int intBodySkipInclude = SKIP_BODY;
        try {
            intCursorLength++;
            // 第一次进入循环时做循环页表处理
            if (intCursorLength == 1) {
                // Group start by integer division: page 13 with count 10 gives 12/10*10 = 10, so
                // the group covers pages 11-20.
                intCursor = (intPage - 1) / intCount * intCount;
                // 最後一組
                if (intTotal < intCursor + intCount) {
                    // Last group: total 25 from cursor 20 gives 25 % 10 = 5 pages (21-25). With
                    // total 20 and page 25 the result is 0 and the loop ends at once.
                    intLength = intTotal % intCount;
                // 非最後一組
                } else {
                    intLength = intCount;
                }
            }
            intCursor = intCursor + 1;
            // 是否未达到循环尾部
            if (intCursorLength <= intLength) {
                pageContext.setAttribute(getId(), String.valueOf(intCursor));
                // Buffers the body from doStartTag and repeats it from doAfterBody, so all passes
                // collect in one buffer that is written out once.
                intBodySkipInclude = EVAL_BODY_TAG;
            } else {
                // bodyContent is null when a zero-length group ends in doStartTag, because no body
                // was buffered in this use.
                if (bodyContent != null) {
                    bodyContent.writeOut(bodyContent.getEnclosingWriter());
                }
                intCursorLength = 0;
            }
        } catch (Exception e) {
            throw new JspTagException(e.getMessage());
        }
        return intBodySkipInclude;
    }

    // 以下几个is属性与子Tag的visible属性配合使用，is属性来判断是否显示，visible来收集是否有效
    /**
     * 此循环内是否为前页位置
     * @return boolean true/false
     */
    public boolean isPrevDisplay() {
        // True only on the first pass of a group that does not start at page 1.
        if (intCursorLength == 1 && intCursor > 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 此循环内是否为后页位置
     * @return boolean true/false
     */
    public boolean isNextDisplay() {
        // True only on the last pass of a group when pages remain after it, e.g. page 20 of 25.
        if (intCursorLength == intLength && intCursor < intTotal) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 此循环内是否为当前页位置
     * @return boolean true/false
     */
    public boolean isCurrentPage() {
        // intCursor holds the page of the current pass, so this is meaningful only during body
        // evaluation.
        if (intCursor == intPage) {
            return true;
        } else {
            return false;
        }
    }

    //---参数的设定
    /**
     * 设定现在页
     * @param strPage 
     */
    public void setPage(String strPage) {
        this.intPage = Integer.parseInt(strPage);
    }

    /**
     * 设定总页数
     * @param strTotal 
     */
    public void setTotal(String strTotal) {
        this.intTotal = Integer.parseInt(strTotal);
    }

    /**
     * 设定每组显示的页数
     * @param strCount 
     */
    public void setCount(String strCount) {
        this.intCount = Integer.parseInt(strCount);
    }
}
