/*
 * Drives a repeater. setSrc records the collection, its size and an iterator, and doStartTag
 * stores a fresh instance of the type class under the tag's id. Each doAfterBody then swaps in the
 * next element and re-evaluates the body, while nested tags read that row and the counter. The
 * buffered output of all passes is copied out once the iterator is exhausted; an empty or unset
 * collection gets one buffered pass whose body may supply the nodata text.
 */
package com.quavoto.jef.taglib.repeater;

import com.quavoto.jef.db.BaseResultSet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * JSPのタグを対応するクラス。<br>
 * ネストタグのデータ制御のタグで、<br>
 * srcで指定されたコレクション(DataSetのList、JavaBeanのList)のデータを順に<br>
 * pageContextに設定し、Body部を処理する回数を制御するタグ。<br>
 * type属性でDataSetまたはJavaBeanのクラス名を指定。<br>
 */

public class SourceTag extends BodyTagSupport {

/*
 --------------------------------------------------------
 | インスタンス変数
 |
 */
  private Collection colSrc = null;

  private BaseResultSet brs = null;

  private Iterator itSrc = null;

  /**
   * Collection size from setSrc; also 0 when src was null or never set.
   */
  private int intSize = 0;

  /**
   * 1-based index of the row now in page scope; 0 before the first row and after the last.
   */
  private int intCount = 0;

  /**
   * Filled by a nested NodataTag and cleared after each use.
   */
  private String strNodata = "";

  private String strType = null;

/*
 --------------------------------------------------------
 | メソッド
 |
 */

  /**
   * 開始タグの処理のメソッド。<br>
   * pageContextにtype属性のクラスの空のインスタンスを設定する。<br>
   * 最初の１回目を処理して、EVAL_BODY_BUFFEREDの場合か、なにもしないでSKIP_BODYにするかの処理を行う。<br>
   * @throws JspException
   */
  public int doStartTag() throws JspException {
    try {
      // pageContextに空のインスタンスを入れる
      pageContext.setAttribute(getId(), Class.forName(strType).newInstance());
      if (intSize == 0) {
        // Listのデータが空の場合: the body is buffered, not shown, so a nested NodataTag can
        // hand its text to doAfterBody
        pageContext.getOut();
        return EVAL_BODY_BUFFERED;
      }
      // Calling doAfterBody here loads the first element, so the first body pass already sees row
      // 1.
      return doAfterBody();
    }
    catch(Exception e) {
      throw new JspTagException(e.getMessage());
    }
  }

  /**
   * Bodyの解釈の後、処理を行う。<br>
   * pageContext上のデータを順次、入れ替えを行いEVAL_BODY_BUFFEREDで続けたり、SKIP_BODYにして中断するかを<br>
   * 返す。<br>
   * データがない場合は、設定された表示文字列を出力する。
   * @throws JspException
   */
  public int doAfterBody() throws JspException {
    try {
      if (intSize == 0) {
        if (! strNodata.equals("")) {
          // The text goes to the writer outside the body buffer, because the buffered body is
          // never written out on this path.
          JspWriter out = getPreviousOut();
          out.print(strNodata);
        }
      }
      else {
        if (itSrc.hasNext()) {
          // Incremented before the body runs, so with three rows the passes see 1, 2 and 3, which
          // is what isFirstDisplay and isLastDisplay test.
          intCount++;
          // 指定したデータがコレクション内に存在
          pageContext.setAttribute(getId(), itSrc.next());
          return EVAL_BODY_BUFFERED;
        }
        // 処理した結果をコピー
        if (bodyContent != null) {
          // The same buffer collects every pass, so one write outputs all rows at once.
          bodyContent.writeOut(bodyContent.getEnclosingWriter());
        }
        intCount = 0;
      }
      strNodata = "";
      return SKIP_BODY;
    }
    catch(Exception e) {
      throw new JspTagException(e.getMessage());
    }
  }

  /*
   * src属性のセット
   */
  public void setSrc(Collection colSrc){
    if (colSrc == null) {
      intSize = 0;
      // Replacing null with an empty list keeps getSrc and the iterator non-null.
      colSrc = new ArrayList();
    }
    else {
      intSize = colSrc.size();
    }
    this.colSrc = colSrc;
    itSrc = colSrc.iterator();
  }

  public Collection getSrc() {
    return colSrc;
  }
  
  /*
   * データがないかどうかの判断
   */
  public boolean isNodata(){
    if (intSize == 0) {
      return true;
    }
    return false;
  }

  /*
   * データの先頭かどうかの判断
   */
  public boolean isFirstDisplay(){
    if (intCount == 1){
      return true;
    }
    return false;
  }

  /*
   * データの最後の行の判断
   */
  public boolean isLastDisplay(){
    // An empty collection has no last row; its body only runs for the nodata text
    if (intSize > 0 && intCount == intSize){
      return true;
    }
    return false;
  }

  /*
   * データがない場合の表示文字列のセット
   */
  public void setNodata(String strNodata){
    this.strNodata = strNodata;
  }

  /*
   * type属性のセット
   */
  public void setType(String strType){
    if (strType.equals("DataSet")) {
      this.strType = "com.quavoto.jef.data.DataSet";
    } else {
      this.strType = strType;
    }
  }

//==================================================================================

}
