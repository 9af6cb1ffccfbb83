/*
 * Includes its body only on the pass where the enclosing SourceTag is on its last row, unless
 * visible is "false". The check runs at each start tag, so with a three-row collection the body
 * shows on the third pass only, and never when the collection is empty.
 */
package com.quavoto.jef.taglib.repeater;

import java.util.Collection;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * JSPのタグを対応するクラス。<br>
 * ネストタグの分岐処理のタグで、<br>
 * 親のSourceTagのコレクション(DataSetのList、JavaBeanのList)のデータの<br>
 * 最後のデータかどうかを判定して、<br>
 * Body部の制御をおこなうためのタグ。<br>
 * 対応するSourceTagと連携して使用する。<br>
 * 使用例<br>
 * 
 * <jef:last visible=""  />
 */

public class LastTag extends BodyTagSupport {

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
   * 開始タグの処理オーバーライドのメソッド。<br>
   * そのデータが、最後の行かどうかを判断して、<br>
   * フラグで制御する。<br>
   * EVAL_BODY_INCLUDE、SKIP_BODYで処理を限定する。
   * @throws JspException
   */
  public int doStartTag() throws JspException {
    // 親のチェック
    SourceTag sourceTag = (SourceTag)findAncestorWithClass(this, SourceTag.class);
    // Evaluated on every body pass; the parent's counter equals the collection size only on the
    // final pass.
    if (blnVisible && sourceTag.isLastDisplay()) {
      // 処理を続ける
      return EVAL_BODY_INCLUDE;
    }
    // 処理を中止する
    return SKIP_BODY;
  }

  /*
   * <jef:last visible="" /> のvisible属性のセット
   */
  public void setVisible(String strVisible){
    // Only "false", ignoring case, hides the body.
    blnVisible = !strVisible.equalsIgnoreCase("false");
  }
  
  public void setVisible(boolean blnVisible){
    this.blnVisible = blnVisible;
  }
  
  public Collection getSrc() {
    SourceTag sourceTag = (SourceTag)findAncestorWithClass(this, SourceTag.class);
    return sourceTag.getSrc();
  }

//==================================================================================

}
