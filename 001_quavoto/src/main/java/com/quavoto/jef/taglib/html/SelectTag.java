package com.quavoto.jef.taglib.html;

import com.quavoto.jef.util.StringUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * <pre>
 * Select 태그에 관한 설명
 *
 * 사용법 : &lt;coms:select id="obj"
 * 	             type="com.quavoto.jef.data.DataObject"  //object의 type
 * 	             name="my_select_tag>                   // name을 지정
 * 	             disabled="false"                       // 수정가능 true or false
 * 	             multiple="true"                        // multipule select true or false
 * 	             onchange="change()"                    // 이벤트 설정
 * 	             size="3"                               // object size지정
 * 	             style="color:blue"                     // object style지정
 * 	             styleclass="aaa"                       // object style class지정
 * 	             title="aaa"                            // object title지정
 * 	         &gt;
 * 	         .
 * 	         .
 * 	         .
 * 	         &lt;/coms:select&gt;
 * </pre>
 */
public class SelectTag extends BodyTagSupport
{
    /**
     * Writes a SELECT element and evaluates its body once for each element of src, exposing each
     * element in page scope under id.
     */
    private Iterator itSrc = null;
    private String strType = null;
    private String strName = null;
    private int intSize = 0;
    private int intCount = 0;

    private boolean blnDisabled = false;
    private String strMultiple = null;
    private String strOnblur = null;
    private String strOnchange = null;
    private String strOnclick = null;
    private String strOndblclick = null;
    private String strOnfocus = null;
    private String strOnkeydown = null;
    private String strOnkeypress = null;
    private String strOnkeyup = null;
    private String strOnmousedown = null;
    private String strOnmousemove = null;
    private String strOnmouseout = null;
    private String strOnmouseover = null;
    private String strOnmouseup = null;
    private String strSize = null;
    private String strStyle = null;
    private String strStyleclass = null;
    private String strTitle = null;

    /**
     * 태그 시작 시 처리.
     * @throws javax.servlet.jsp.JspException
     */
    public int doStartTag() throws JspException
    {
        try
        {
            // Before the first body pass, the id attribute holds a new instance of type. This
            // requires type to be set and the class to have a public no-argument constructor.
            pageContext.setAttribute(getId(),Class.forName(strType).newInstance());
            JspWriter out = pageContext.getOut();
            StringBuffer strbfSelectPrefix = new StringBuffer();

            strbfSelectPrefix.append("<SELECT");
            // When name is omitted, the tag id is used for both the name and the id attribute.
            if(strName==null)
            {
                strbfSelectPrefix.append(" name=").append('"').append(getId()).append('"')
                                 .append(" id=").append('"').append(getId()).append('"');
            }
            else
            {
                strbfSelectPrefix.append(" name=").append('"').append(strName).append('"')
                                 .append(" id=").append('"').append(strName).append('"');
            }

            if(blnDisabled)
                strbfSelectPrefix.append(" disabled=").append('"').append("true").append('"');

            if(strMultiple!=null && !strMultiple.equalsIgnoreCase("false"))
                strbfSelectPrefix.append(" multiple=").append('"').append(strMultiple).append('"');

            if(strOnblur!=null)
                strbfSelectPrefix.append(" onblur=").append('"').append(strOnblur).append('"');

            if(strOnchange!=null)
                strbfSelectPrefix.append(" onchange=").append('"').append(strOnchange).append('"');

            if(strOnclick!=null)
                strbfSelectPrefix.append(" onclick=").append('"').append(strOnclick).append('"');

            if(strOndblclick!=null)
                strbfSelectPrefix.append(" ondblclick=").append('"').append(strOndblclick).append('"');

            if(strOnfocus!=null)
                strbfSelectPrefix.append(" onfocus=").append('"').append(strOnfocus).append('"');

            if(strOnkeydown!=null)
                strbfSelectPrefix.append(" onkeydown=").append('"').append(strOnkeydown).append('"');

            if(strOnkeypress!=null)
                strbfSelectPrefix.append(" onkeypress=").append('"').append(strOnkeypress).append('"');

            if(strOnkeyup!=null)
                strbfSelectPrefix.append(" onkeyup=").append('"').append(strOnkeyup).append('"');

            if(strOnmousedown!=null)
                strbfSelectPrefix.append(" onmousedown=").append('"').append(strOnmousedown).append('"');

            if(strOnmousemove!=null)
                strbfSelectPrefix.append(" onmousemove=").append('"').append(strOnmousemove).append('"');

            if(strOnmouseout!=null)
                strbfSelectPrefix.append(" onmouseout=").append('"').append(strOnmouseout).append('"');

            if(strOnmouseover!=null)
                strbfSelectPrefix.append(" onmouseover=").append('"').append(strOnmouseover).append('"');

            if(strOnmouseup!=null)
                strbfSelectPrefix.append(" onmouseup=").append('"').append(strOnmouseup).append('"');

            if(strSize!=null)
                strbfSelectPrefix.append(" size=").append('"').append(strSize).append('"');

            if(strStyle!=null)
                strbfSelectPrefix.append(" style=").append('"').append(strStyle).append('"');

            if(strStyleclass!=null)
                strbfSelectPrefix.append(" class=").append('"').append(strStyleclass).append('"');

            if(strTitle!=null)
                strbfSelectPrefix.append(" title=").append('"').append(strTitle).append('"');

            strbfSelectPrefix.append(">");

            out.print(strbfSelectPrefix.toString());
        }
        catch(Exception e)
        {
            throw new JspTagException(e.getMessage());
        }

        // Calling doAfterBody here loads the first element before the first body pass. For a
        // non-empty src it returns EVAL_BODY_AGAIN, which has the same value as
        // EVAL_BODY_BUFFERED, so the body is buffered into bodyContent. For an empty src it
        // returns SKIP_BODY and only the SELECT start and end tags are written. A pooled
        // instance still holds the bodyContent of its last use, so it is cleared first.
        bodyContent = null;
        return this.doAfterBody();
    }

    /**
     * 태그 body 처리 후 실행
     * @throws javax.servlet.jsp.JspException
     */
    public int doAfterBody() throws JspException
    {
        try
        {
            // src must have been set; if it was not, itSrc is null and this line throws.
            if(itSrc.hasNext())
            {
                // intCount is the 1-based position of the element exposed to the coming body pass.
                intCount++;
                pageContext.setAttribute(getId(),itSrc.next());
                return EVAL_BODY_AGAIN;
            }
            

            // Output from every body pass accumulates in bodyContent and is written to the
            // enclosing writer once, after the last element. Without this step the options never
            // reach the page. bodyContent is null when the body was not evaluated in this use.
            if( bodyContent != null ) {
                bodyContent.writeOut(bodyContent.getEnclosingWriter()); 
            }

            // Resetting here means a reused tag instance starts counting from zero again.
            intCount = 0;


            return SKIP_BODY;
        }
        catch(Exception e)
        {
            throw new JspTagException(e.getMessage());
        }
    }

    /**
     * 태그 종료시 처리.
     * @throws javax.servlet.jsp.JspException
     */
    public int doEndTag() throws JspException
    {
        try
        {
            JspWriter out = pageContext.getOut();
            // The closing tag comes after the buffered options that doAfterBody has already
            // written out.
            out.print("</SELECT>");
        }
        catch(Exception e)
        {
            throw new JspTagException(e.getMessage());
        }
        return EVAL_PAGE;
    }

    /**
     * True during the body pass for the first element.
     */
    public boolean isFirstDisplay()
    {
        if(intCount==1)
            return true;
        else
            return false;
    }

    /**
     * True during the pass for the last element; for example, with three elements this is the
     * third pass.
     */
    public boolean isLastDisplay()
    {
        if(intCount==intSize)
            return true;
        else
            return false;
    }

    /**
     * A null collection is treated as empty. The size and the iterator are both taken at the
     * moment src is set.
     */
    public void setSrc(Collection colSrc)
    {
        if(colSrc==null)
        {
            intSize = 0;
            itSrc = Collections.EMPTY_LIST.iterator();
        }
        else
        {
            intSize = colSrc.size();
            itSrc = colSrc.iterator();
        }
    }

    /**
     * object의 type.<br>
     * DataSet일 경우 type을 DataSet으로 미리 설정.<br>
     * 그외 상속받아 구현한 클래스는 페키지와 클래스명을 모두 기술.
     * @param strType
     */
    public void setType(String strType)
    {
        // "DataSet" is a shorthand; any other type must be a fully qualified class name. A null
        // type throws here.
        if(strType.equals("DataSet"))
            this.strType = "com.quavoto.jef.data.DataSet";
        else
            this.strType = strType;
    }

    /**
     * name을 지정
     * @param strName
     */
    public void setName(String strName)
    {
        this.strName = strName;
    }

    /**
     * 수정가능 true or fasle<br>
     * true사용불가, false사용가능
     * @param strDisabled
     */
    public void setDisabled(String strDisabled)
    {
        // Only "true", in any letter case, sets the flag; any other string clears it.
        blnDisabled = strDisabled.equalsIgnoreCase("true");
    }
    
    public void setDisabled(boolean blnDisabled)
    {
        this.blnDisabled = blnDisabled;
    }

    /**
     * multiple 체크
     * @param strMultiple
     */
    public void setMultiple(String strMultiple)
    {
        this.strMultiple = strMultiple;
    }

    /**
     * Event Set
     * @param strOnblur
     */
    public void setOnblur(String strOnblur)
    {
        // Double quotes become &quot; because the value is written inside a double-quoted
        // attribute. The other event, style and title setters follow the same rule.
        if(strOnblur!=null)
            strOnblur = StringUtil.replaceString(strOnblur,"\"","&quot;");
        this.strOnblur = strOnblur;
    }

    /**
     * Event Set
     * @param strOnchange
     */
    public void setOnchange(String strOnchange)
    {
        if(strOnchange!=null)
            strOnchange = StringUtil.replaceString(strOnchange,"\"","&quot;");
        this.strOnchange = strOnchange;
    }

    /**
     * Event Set
     * @param strOnclick
     */
    public void setOnclick(String strOnclick)
    {
        if(strOnclick!=null)
            strOnclick = StringUtil.replaceString(strOnclick,"\"","&quot;");
        this.strOnclick = strOnclick;
    }

    /**
     * Event Set
     * @param strOndblclick
     */
    public void setOndblclick(String strOndblclick)
    {
        if(strOndblclick!=null)
            strOndblclick  = StringUtil.replaceString(strOndblclick,"\"","&quot;");
        this.strOndblclick = strOndblclick;
    }

    /**
     * Event Set
     * @param strOnfocus
     */
    public void setOnfocus(String strOnfocus)
    {
        if(strOnfocus!=null)
            strOnfocus = StringUtil.replaceString(strOnfocus,"\"","&quot;");
        this.strOnfocus = strOnfocus;
    }

    /**
     * Event Set
     * @param strOnkeydown
     */
    public void setOnkeydown(String strOnkeydown)
    {
        if(strOnkeydown!=null)
            strOnkeydown = StringUtil.replaceString(strOnkeydown,"\"","&quot;");
        this.strOnkeydown = strOnkeydown;
    }

    /**
     * Event Set
     * @param strOnkeypress
     */
    public void setOnkeypress(String strOnkeypress)
    {
        if(strOnkeypress!=null)
            strOnkeypress = StringUtil.replaceString(strOnkeypress,"\"","&quot;");
        this.strOnkeypress = strOnkeypress;
    }

    /**
     * Event Set
     * @param strOnkeyup
     */
    public void setOnkeyup(String strOnkeyup)
    {
        if(strOnkeyup!=null)
            strOnkeyup = StringUtil.replaceString(strOnkeyup,"\"","&quot;");
        this.strOnkeyup = strOnkeyup;
    }

    /**
     * Event Set
     * @param strOnmousedown
     */
    public void setOnmousedown(String strOnmousedown)
    {
        if(strOnmousedown!=null)
            strOnmousedown = StringUtil.replaceString(strOnmousedown,"\"","&quot;");
        this.strOnmousedown = strOnmousedown;
    }

    /**
     * Event Set
     * @param strOnmousemove
     */
    public void setOnmousemove(String strOnmousemove)
    {
        if(strOnmousemove!=null)
            strOnmousemove = StringUtil.replaceString(strOnmousemove,"\"","&quot;");
        this.strOnmousemove = strOnmousemove;
    }

    /**
     * Event Set
     * @param strOnmouseout
     */
    public void setOnmouseout(String strOnmouseout)
    {
        if(strOnmouseout!=null)
            strOnmouseout = StringUtil.replaceString(strOnmouseout,"\"","&quot;");
        this.strOnmouseout = strOnmouseout;
    }

    /**
     * Event Set
     * @param strOnmouseover
     */
    public void setOnmouseover(String strOnmouseover)
    {
        if(strOnmouseover!=null)
            strOnmouseover = StringUtil.replaceString(strOnmouseover,"\"","&quot;");
        this.strOnmouseover = strOnmouseover;
    }

    /**
     * Event Set
     * @param strOnmouseup
     */
    public void setOnmouseup(String strOnmouseup)
    {
        if(strOnmouseup!=null)
            strOnmouseup = StringUtil.replaceString(strOnmouseup,"\"","&quot;");
        this.strOnmouseup = strOnmouseup;
    }

    /**
     * object size
     * @param strSize
     */
    public void setSize(String strSize)
    {
        this.strSize = strSize;
    }

    /**
     * style
     * @param strStyle
     */
    public void setStyle(String strStyle)
    {
        if(strStyle!=null)
            strStyle = StringUtil.replaceString(strStyle,"\"","&quot;");
        this.strStyle = strStyle;
    }

    /**
     * style class
     * @param strStyleclass
     */
    public void setStyleclass(String strStyleclass)
    {
        this.strStyleclass = strStyleclass;
    }

    /**
     * title
     * @param strTitle
     */
    public void setTitle(String strTitle)
    {
        if(strTitle!=null)
            strTitle = StringUtil.replaceString(strTitle,"\"","&quot;");
        this.strTitle = strTitle;
    }
}
