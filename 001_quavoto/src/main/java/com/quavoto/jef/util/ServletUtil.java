/*
 * Copies the request's form parameters into request attributes, reading them from a
 * MultipartRequest when the body is multipart/form-data. The public doConvert detects the type
 * with doCheckMultipart and builds the MultipartRequest from the strUploadDirectory attribute. It
 * stores that object and the flag as attributes, then hands both to the private doConvert for the
 * copy.
 */
package com.quavoto.jef.util;

import java.util.Enumeration;

import javax.servlet.http.HttpServletRequest;

public class ServletUtil {

    private ServletUtil() {}

    public static void doConvert(HttpServletRequest request) throws Exception {

        /* multipart 요청이면 MultipartRequest를 생성하여 업로드 디렉토리에 파일을 저장한다. */
        boolean blnMultipart = doCheckMultipart(request);
        // The caller must set strUploadDirectory before this call; the value is used only when the
        // request is multipart.
        String strUploadDirectory = (String) request.getAttribute("strUploadDirectory");
        MultipartRequest fileRequest = null;

        if (blnMultipart) {
            fileRequest = new MultipartRequest(request, strUploadDirectory);
        }

        // Both attributes are set on every call; fileRequest is null for a request that is not
        // multipart.
        request.setAttribute("fileRequest", fileRequest);
        request.setAttribute("blnMultipart", new Boolean(blnMultipart));

        doConvert(fileRequest, request);
    }

    private static void doConvert(MultipartRequest fileRequest, HttpServletRequest request) throws Exception {

        Enumeration enumParamNames = null;
        String strParamName = null;
        String[] strValues = null;

        // Multipart fields are taken from fileRequest and the method returns, so
        // request.getParameterNames is never read for such requests.
        if (fileRequest != null) {

            enumParamNames = fileRequest.getParameterNames();

            while (enumParamNames.hasMoreElements()) {

                strParamName = (String) enumParamNames.nextElement();
                strValues = fileRequest.getParameterValues(strParamName);
                // A single value is stored as a String and several as a String[]; for example
                // ?a=1&a=2 stores {"1","2"} under a.
                if (strValues.length == 1) {
                    request.setAttribute(strParamName, strValues[0]);
                } else {
                    request.setAttribute(strParamName, strValues);
                }

            }

            return;

        }

        enumParamNames = request.getParameterNames();

        while (enumParamNames.hasMoreElements()) {

            strParamName = (String) enumParamNames.nextElement();
            strValues = request.getParameterValues(strParamName);
            if (strValues.length == 1) {
                request.setAttribute(strParamName, strValues[0]);
            } else {
                request.setAttribute(strParamName, strValues);
            }

        }
    }


    public static boolean doCheckMultipart(HttpServletRequest request) {

        boolean blnMultipart = false;
        String strType = null;
        String strType1 = request.getHeader("Content-Type");
        String strType2 = request.getContentType();

        // Uses whichever of the header and getContentType is present, and the longer one when both
        // are; when neither is present strType stays null and the result is false.
        if (strType1 == null && strType2 != null) {
            strType = strType2;
        } else if ((strType2 == null) && (strType1 != null)){
            strType = strType1;
        } else if ((strType1 != null) && (strType2 != null)) {
            strType = (strType1.length() > strType2.length()) ? strType1 : strType2;
        }

        // The prefix test ignores case, so "Multipart/Form-Data; boundary=x" counts as multipart.
        if (strType != null && strType.toLowerCase().startsWith("multipart/form-data")) {
            blnMultipart = true;
        }

        return blnMultipart;
   }
}
