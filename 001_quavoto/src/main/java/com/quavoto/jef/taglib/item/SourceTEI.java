/*
 * Tells the JSP compiler to declare one new scripting variable, named by the tag id and typed by
 * the type attribute, available from the start tag onward.
 */
package com.quavoto.jef.taglib.item;

import javax.servlet.jsp.tagext.TagData;
import javax.servlet.jsp.tagext.TagExtraInfo;
import javax.servlet.jsp.tagext.VariableInfo;

/**
 * 针对SourceTag的Tag Extra Information
 * @see javax.servlet.jsp.tagext.TagExtraInfo
 */
public class SourceTEI extends TagExtraInfo {
    
    /**
     * 回传此Tag需要提供的物件
     */
    public VariableInfo[] getVariableInfo(TagData data) {
        String strType = data.getAttributeString("type");
        // Applies the same "DataSet" alias as SourceTag.setType, so the declared type matches the
        // class the tag instantiates.
        if (strType.equals("DataSet")) {
            strType = "com.quavoto.jef.data.DataSet";
        }
        return new VariableInfo[] {
            new VariableInfo(data.getId(),
                strType,
                true,
                VariableInfo.AT_BEGIN)
        };
    }
}
