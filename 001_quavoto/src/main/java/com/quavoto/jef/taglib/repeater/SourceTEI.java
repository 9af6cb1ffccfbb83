/*
 * Declares to the JSP compiler a scripting variable named by the tag's id and typed by its type
 * attribute. "DataSet" is expanded to the full class name, as SourceTag.setType also does.
 */
package com.quavoto.jef.taglib.repeater;

import javax.servlet.jsp.tagext.TagData;
import javax.servlet.jsp.tagext.TagExtraInfo;
import javax.servlet.jsp.tagext.VariableInfo;

/**
 * JSPのタグを対応するクラス。<br>
 * SourceTagの拡張クラス（TagExtraInfo）の実装をおこなう。<br>
 * id属性の名前で、type属性の型のスクリプト変数を宣言する。
 */
public class SourceTEI extends TagExtraInfo {

/**
 * スクリプト変数の情報を返すオーバーライドメソッド。
 * type属性が"DataSet"の時はDataSetのクラス名に置き換える。
 */
    public VariableInfo[] getVariableInfo(TagData data) {
       String strType = data.getAttributeString("type");
       if (strType.equals("DataSet")) {
         strType = "com.quavoto.jef.data.DataSet";
       }
        // NESTED limits the variable to the tag body.
        return new VariableInfo[] {
            new VariableInfo(data.getId(),
            strType,
            true,
            VariableInfo.NESTED)
        };
    }
}
