/*
 * Builds a page title from a template looked up in JNDI, replacing ${body} with the tag's
 * evaluated body and ${contextpath} with the request's context path. When the request carries an
 * authSet attribute, a help icon whose click calls doMenual with the program id and two authSet
 * values is first appended to the body.
 */
package com.quavoto.jef.taglib.html;

import com.quavoto.jef.data.DataSet;
import com.quavoto.jef.jndi.JNDIHelper;
import com.quavoto.jef.util.StringUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class TitleTag extends BodyTagSupport{

    /**
     * body 이후 이벤트 처리
     */

    public int doAfterBody() throws JspException
    {
        try
        {
            // bodyContent is the current out while the body is buffered, so the result goes to the
            // enclosing writer instead.
            JspWriter out = getPreviousOut();

            /* 소스 바디부분 */
            String strBodyContent = bodyContent.getString();

            HttpServletRequest request = (HttpServletRequest)pageContext.getRequest();
            String strContextPath = request.getContextPath();   // 컨텍스트 경로

            /* 타이틀 소스 */
            String strTitle = (String)JNDIHelper.lookup("java:comp/env/html.title");


            // A missing strProgramId, strWho or strUserDiv is appended as the text null by
            // StringBuffer.
            String strProgramId = (String) request.getAttribute("strProgramId");    // 프로그램ID
            DataSet authSet     = (DataSet) request.getAttribute("authSet");

            // 도움말 아이콘 추가
            if(authSet != null)
            {
                String strWho = authSet.getString("strWho");
                String strUserDiv = authSet.getString("strUserDiv");
                strBodyContent = new StringBuffer(String.valueOf(strBodyContent))
                        .append("&nbsp;<img onClick=\"javaScript:doMenual('")
                        .append(strProgramId).append("','")
                        .append(strWho).append("','")
                        .append(strUserDiv).append("');\"")
                        .append("src=\"images/question.gif\" border=\"0\" align=\"middle\" style=\"cursor:hand;\">")
                        .toString();
            }



            /* 타이틀에 컨텐츠와 컨텍스트패스를 설정해준다. */
            strTitle = StringUtil.replaceString(strTitle, "${body}", strBodyContent);
            // The body is substituted first, so a literal ${contextpath} inside the body text is
            // also replaced.
            strTitle = StringUtil.replaceString(strTitle, "${contextpath}", strContextPath);

            /* 아웃풋 */
            out.print(strTitle);

        }
        catch(Exception e)
        {
            throw new JspTagException(e.getMessage());
        }

        // Returning SKIP_BODY means the body is evaluated once and this method runs once per tag.
        return SKIP_BODY;
    }
}
