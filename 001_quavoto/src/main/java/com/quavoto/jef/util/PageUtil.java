package com.quavoto.jef.util;

import com.quavoto.jef.data.DataSet;

import javax.servlet.http.HttpServletRequest;

public final class PageUtil {

    /**
     * Page size and current page come from request attributes and default to 10 rows and page 1.
     * Non-numeric values throw NumberFormatException. The result is also bound to the request as
     * "pageSet".
     */
    public static Object getPageInfo(HttpServletRequest request, int intTotalCnt) throws Exception {
        String strPartPage      = Util.fixNull((String) request.getAttribute("strPartPage"));
        String strSelectPage    = Util.fixNull((String) request.getAttribute("strSelectPage"));
        DataSet pageSet = new DataSet();

        // 파라미터가 없을 경우 기본값 설정
        strPartPage   = "".equals(strPartPage) ? "10" : strPartPage;
        strSelectPage = "".equals(strSelectPage) ? "1" : strSelectPage;

        int intPartPage = Integer.parseInt(strPartPage);
        int intSelectPage = Integer.parseInt(strSelectPage);

        // 전체 건수가 한 페이지 이내일 경우는 1페이지로 처리
        if (intPartPage >= intTotalCnt && intSelectPage > 1) {
            // Only the stored string is reset, and nothing below reads intSelectPage.
            strSelectPage = "1";
        }

        // 전체 결과건수, 부분페이지 단위, 선택된 페이지 정보를
        // DataSet에 저장하고 HttpServletRequest에 바인드한다.
        pageSet.put("strTotalCnt",    Integer.toString(intTotalCnt));
        pageSet.put("strPartPage",    strPartPage);
        pageSet.put("strSelectPage",  strSelectPage);
        request.setAttribute("pageSet", pageSet);

        return pageSet;
    }
}
