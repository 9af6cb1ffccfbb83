/*
 * Writes one HTML OPTION element for the element an enclosing SelectTag has stored under its id
 * for the current body pass. The value, text and optional upcd attribute are read from that
 * element, through getString when it is a DataSet and otherwise through a no-arg getter found by
 * reflection. The disabled and selected attributes are added when the configured value or text
 * matches the current one. SelectTag evaluates its body once per element, so this tag runs once
 * per element and its output lands in SelectTag's buffered body.
 */
package com.quavoto.jef.taglib.html;

import com.quavoto.jef.data.DataSet;
import com.quavoto.jef.util.StringUtil;

import java.lang.reflect.Method;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

public class OptionsTag extends TagSupport
{
    private String strValueid = "";
    private String strTextid = "";
    private String strDisabledvalue = null;
    private String strDisabledtext = null;
    private String strSelectedvalue = null;
    private String strSelectedtext = null;
    private String strStyle = null;
    private String strStyleclass = null;
    private String strUpcd = null;

    public int doStartTag() throws JspException
    {
        try
        {
            JspWriter out = pageContext.getOut();

            /*****************************************************************
             * 상위 태그 중 SelectTag에 해당하는 상위 태그를 가져옴
             ****************************************************************/
            SelectTag selectTag = (SelectTag)findAncestorWithClass(this,SelectTag.class);
            // Without a SelectTag ancestor, findAncestorWithClass returns null, and the
            // NullPointerException from this call is rethrown as JspTagException by the catch
            // below.
            String strParentId = selectTag.getId();

            /*****************************************************************
             * 상위 태그의 아이디로 오브젝트를 가져옴
             ****************************************************************/
            Object object = pageContext.getAttribute(strParentId);

            String strValue = "";
            String strText = "";
            // With no attribute under that id, value and text stay empty and an OPTION with an
            // empty value and empty text is still written.
            if(object!=null)
            {
                if(object instanceof DataSet)
                {
                    DataSet dataSet = (DataSet)object;
                    strValue = StringUtil.toInputText(dataSet.getString(strValueid));
                    strText= StringUtil.toInputText(dataSet.getString(strTextid));
                    strUpcd = StringUtil.toInputText(dataSet.getString(strUpcd));
                }
                else
                {
                    strValue = StringUtil.toInputText(getMethodData(object,strValueid));
                    strText= StringUtil.toInputText(getMethodData(object,strTextid));
                    // For other objects the upcd lookup runs only when an upcd name was set, since
                    // getMethodData would throw on a null name.
                    if(strUpcd!=null) strUpcd = StringUtil.toInputText(getMethodData(object,strUpcd));
                }
            }

            if(strValue==null)
                strValue = "";
            if(strText==null)
                strText = "";


            StringBuffer strbfOut = new StringBuffer();
            strbfOut.append("<OPTION value=").append('"').append(strValue).append('"');
            // Both sides pass through StringUtil.toHtmlDisplay before equals, and either a value
            // match or a text match is enough; for example, disabledvalue "02" with a current
            // value of "02" adds disabled="true" whatever the text is.
            if((strDisabledvalue!=null && StringUtil.toHtmlDisplay(strDisabledvalue).equals(StringUtil.toHtmlDisplay(strValue))) || (strDisabledtext!=null && StringUtil.toHtmlDisplay(strDisabledtext).equals(StringUtil.toHtmlDisplay(strText))) )
                strbfOut.append(" disabled=").append('"').append("true").append('"');

            if((strSelectedvalue!=null && StringUtil.toHtmlDisplay(strSelectedvalue).equals(StringUtil.toHtmlDisplay(strValue))) || (strSelectedtext!=null && StringUtil.toHtmlDisplay(strSelectedtext).equals(StringUtil.toHtmlDisplay(strText))) )
                strbfOut.append(" selected=").append('"').append("true").append('"');

            // setStyle has already turned double quotes into &quot;, but the class is written
            // exactly as given.
            if(strStyle!=null)      strbfOut.append(" style=").append('"').append(strStyle).append('"');
            if(strStyleclass!=null) strbfOut.append(" class=").append('"').append(strStyleclass).append('"');
            // upcd is written only when the looked-up value is non-null and non-empty.
            if(strUpcd!=null && !"".equals(strUpcd)) strbfOut.append(" upcd=").append('"').append(strUpcd).append('"');
            strbfOut.append(">").append(strText).append("</OPTION>");

            // During SelectTag's buffered body pass pageContext.getOut() returns its bodyContent,
            // so this text reaches the page only when SelectTag writes that buffer out after the
            // last element.
            out.print(strbfOut.toString());
        }
        catch(Exception e)
        {
            // Only the message of the original exception is carried into the JspTagException.
            throw new JspTagException(e.getMessage());
        }

        return SKIP_BODY;
    }

    /**
     * Option에 들어갈 값으로 지정한 id의 dataSet의 colName을 보여준다.
     * @param strValueid
     */
    public void setValueid(String strValueid)
    {
        this.strValueid = strValueid;
    }

    /**
     * Option에 들어갈 내용으로 지정한 id의 dataSet의 colName을 보여준다.
     * @param strTextid
     */
    public void setTextid(String strTextid)
    {
        this.strTextid = strTextid;
    }

    public void setDisabledvalue(String strDisabledvalue)
    {
        this.strDisabledvalue = strDisabledvalue;
    }

    public void setDisabledtext(String strDisabledtext)
    {
        this.strDisabledtext = strDisabledtext;
    }

    public void setSelectedvalue(String strSelectedvalue)
    {
        this.strSelectedvalue = strSelectedvalue;
    }

    public void setSelectedtext(String strSelectedtext)
    {
        this.strSelectedtext = strSelectedtext;
    }

    public void setStyle(String strStyle)
    {
        if(strStyle!=null)
            strStyle = StringUtil.replaceString(strStyle,"\"","&quot;");
        this.strStyle = strStyle;
    }

    public void setStyleclass(String strStyleclass)
    {
        this.strStyleclass = strStyleclass;
    }

    public void setUpcd(String strUpcd)
    {
        this.strUpcd = strUpcd;
    }

    private String getMethodData(Object object,String propertyName) throws JspException
    {
        try
        {
            // The getter name is "get" plus the property name with its first letter upper-cased,
            // so "codeName" becomes getCodeName; an empty name makes substring throw, and a getter
            // returning a non-String fails the cast, both ending as JspTagException.
            Method method = object.getClass().getMethod(new StringBuffer("get").append(propertyName.substring(0,1).toUpperCase()).append(propertyName.substring(1)).toString(),null);
            String strData = (String)method.invoke(object,null);
            return strData;
        }
        catch(Exception e)
        {
            throw new JspTagException(e.getMessage());
        }
    }
}
