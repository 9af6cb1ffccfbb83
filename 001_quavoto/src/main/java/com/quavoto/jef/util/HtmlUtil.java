/*
 * Builds HTML for a page navigator whose links call the JavaScript function doPage(n), and escapes
 * text for HTML display. The two static methods share no state.
 */
package com.quavoto.jef.util;

/**
 * HTML 특정 태그 관련 처리 유틸리티 클래스입니다.
 */
public final class HtmlUtil
{
    /**
     * Paging 네비게이션을 String buffer 리턴.
     * <p>
     * @param intPage 현재 페이지 번호
     * @param intTotalPage 전체 페이지 번호
     * @param intDisplayPageNum 화면에 보여질 페이지 번호 수
     */
    public static String getPageNavigation(int intPage, int intTotalPage ,int intDisplayPageNum)
    {
        StringBuffer strbfPageNavigation = new StringBuffer();
        
        int intPageGroup = 1;
        int intTotalPageGroup = 1;
        int intCursor = 1;
        int intPrevCursor = 1;
        int intNextCursor = 1;
        
        // Pages are 1-based and intDisplayPageNum must not be 0. Example: page 12, total 35,
        // display 10 gives group 2 of 4, intPrevCursor 10 and intNextCursor 21. The output is "1",
        // "Prev" to 10, pages 11–20 with 12 in bold, then "Next" to 21 and "35".
        intPageGroup = ((intPage - 1) / intDisplayPageNum) + 1;
        intTotalPageGroup = ((intTotalPage - 1) / intDisplayPageNum) + 1;
        
        intPrevCursor = (intPageGroup - 1) * intDisplayPageNum;
        intNextCursor = intPrevCursor + intDisplayPageNum + 1;
        
        if(intPageGroup > 1)
        {
            strbfPageNavigation.append("[<A HREF=\"JavaScript:doPage(").append(1).append(")\" class=\"light\">1</A>] ")
                .append("[<A HREF=\"JavaScript:doPage(").append(intPrevCursor).append(")\" class=\"light\">Prev</A>] ... ");
        }
        
        for(int i = 1 ; i <= intDisplayPageNum ; i++)
        {
            intCursor = intPrevCursor + i;
            
            // Cuts off the last group at the total, e.g. group 4 of 35 shows only 31–35.
            if (intCursor <= intTotalPage)
            {
                // The current page is shown in bold without a link.
                if(intCursor == intPage)
                {
                    strbfPageNavigation.append("[<B class=\"title\">").append(intCursor).append("</B>]");
                }
                else
                {
                    strbfPageNavigation.append("[<A HREF=\"JavaScript:doPage(").append(intCursor).append(")\" class=\"light\">")
                    .append(intCursor).append("</A>]");
                }
            }
        }
        
        if (intPageGroup < intTotalPageGroup)
        {
            strbfPageNavigation.append(" ... [<A HREF=\"JavaScript:doPage(").append(intNextCursor).append(")\" class=\"light\">Next</A>] ")
                               .append("     [<A HREF=\"JavaScript:doPage(").append(intTotalPage).append(")\" class=\"light\">").append(intTotalPage).append("</A>]");
        }
        
        return strbfPageNavigation.toString();
    }
    
    /**
     * XSS(Cross Site Scripts) 처리 메소드.
     */
    public static String translate(String strSource)
    {
        strSource = Util.fixNull(strSource);
        
        StringBuffer strbfResult = new StringBuffer();
        char[] chArray = strSource.toCharArray();
        int intLength = chArray.length;

        for(int i = 0; i < intLength; i++)
        {
            // Each character is checked once, so existing entities are escaped again: "&lt;"
            // becomes "&amp;lt;". A tab becomes four "&nbsp; " pairs, a newline becomes "<br>"
            // followed by the newline, and '\r' passes through unchanged.
            if (chArray[i] == '&')
                strbfResult.append("&amp;");
            else if (chArray[i] == '<') 
                strbfResult.append("&lt;");
            else if (chArray[i] == '>') 
                strbfResult.append("&gt;");
            else if (chArray[i] == '"') 
                strbfResult.append("&quot;");
            else if (chArray[i] == '\'')
                strbfResult.append("&#039;");
            else if (chArray[i] == '\t')
                strbfResult.append("&nbsp; &nbsp; &nbsp; &nbsp; ");
            else if (chArray[i] == '\n')
                strbfResult.append("<br>\n");
            else
                strbfResult.append(chArray[i]);
        }
        return strbfResult.toString();
    }
}
