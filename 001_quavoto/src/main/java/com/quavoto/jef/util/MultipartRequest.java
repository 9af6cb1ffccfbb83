package com.quavoto.jef.util;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;

import com.quavoto.jef.jndi.JNDIHelper;

/**
 * multipart/form-data 요청. FormDataRequest parses the form, decoding text in the JNDI setting
 * board.char.system; the uploaded files are saved under their own names into the upload
 * directory (nothing is saved when it is null).
 */
public class MultipartRequest extends FormDataRequest {

    public MultipartRequest(HttpServletRequest request, String strUploadDirectory) throws IOException {
        super(request, JNDIHelper.getString("board.char.system"));
        if (strUploadDirectory == null) {
            return;
        }
        for (int i = 0; i < intFileNum; i++) {
            // A file input left empty has no name and no data.
            if (!"".equals(str2sFileName[i][1])) {
                saveFile(str2sFileName[i][0], strUploadDirectory);
            }
        }
    }

    /**
     * As HttpServletRequest.getParameterValues: null for a name that is absent.
     */
    public String[] getParameterValues(String strName) {
        String[] strsValue = super.getParameterValues(strName);
        return strsValue.length == 0 ? null : strsValue;
    }
}
