/*
 * Captures its own body text and, when the enclosing SourceTag has an empty collection, hands that
 * text to the parent, which prints it in its own doAfterBody. The body is buffered, the default
 * start result of BodyTagSupport, so nothing inside it is written out directly. With a non-empty
 * collection it runs on every row but passes nothing on.
 */
package com.quavoto.jef.taglib.repeater;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * JSPのタグを対応するクラス。<br>
 * ネストタグの分岐処理のタグで、<br>
 * 親のSourceTagのコレクション(DataSetのList、JavaBeanのList)にデータがない場合に、<br>
 * データがなかった旨の表示文字列を親に設定するためのタグ。<br>
 */

public class NodataTag extends BodyTagSupport {

/*
 --------------------------------------------------------
 | インスタンス変数
 |
 */
  private boolean blnVisible = true;


/*
 --------------------------------------------------------
 | メソッド
 |
 */
  /**
   * Body部の処理後のオーバーライドのメソッド。<br>
   * Bodyの解釈の後、処理を行う。そのデータが、ない場合表示する文字列を<br>
   * 親のSourceTagに設定する。
   * @throws JspException
   */
  public int doAfterBody() throws JspException {
    try {
      // This runs before the parent's doAfterBody, so the text is already set when the parent
      // prints it.
      String strBodyContent = bodyContent.getString();
      if (strBodyContent == null) {
        strBodyContent = "";
      }

      // 親のチェック
      SourceTag sourceTag = (SourceTag)findAncestorWithClass(this, SourceTag.class);
      if (blnVisible && sourceTag.isNodata()) {
        sourceTag.setNodata(strBodyContent);
      }
      return SKIP_BODY;
    }
    catch(Exception e) {
      throw new JspTagException(e.getMessage());
    }
  }

  /*
   * visible属性のセット
   */
  public void setVisible(String strVisible){
    blnVisible = !strVisible.equalsIgnoreCase("false");
  }
  
  public void setVisible(boolean blnVisible){
    this.blnVisible = blnVisible;
  }

//==================================================================================

}
