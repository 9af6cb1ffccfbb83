/*
 * Declares to the JSP translator a variable named by the tag's id, typed by the type attribute
 * with "DataSet" expanded, visible only inside the tag body.
 */
package com.quavoto.jef.taglib.html;

import javax.servlet.jsp.tagext.TagData;
import javax.servlet.jsp.tagext.TagExtraInfo;
import javax.servlet.jsp.tagext.VariableInfo;

public class SelectTEI extends TagExtraInfo {
    public VariableInfo[] getVariableInfo(TagData data) {
        String strType = data.getAttributeString("type");
        if(strType.equals("DataSet"))
            strType = "com.quavoto.jef.data.DataSet";
        return new VariableInfo[] {
            new VariableInfo(data.getId(),
            strType,
            true,
            VariableInfo.NESTED)
        };
    }
}
