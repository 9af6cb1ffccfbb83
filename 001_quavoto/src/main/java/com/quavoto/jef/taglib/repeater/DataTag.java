/*
 * Prints one field of the current row of an enclosing repeater. It reads the object that its
 * nearest SourceTag ancestor keeps in page scope under the ancestor's id, and takes the field
 * named by this tag's own id. It can round numbers by the scale attribute and escape strings by
 * the format attribute. A DataSet row is read through typed getters chosen by the type attribute;
 * any other row is read through a no-argument getter found by reflection.
 */
package com.quavoto.jef.taglib.repeater;

import com.quavoto.jef.data.DataSet;
import com.quavoto.jef.exception.DataTypeException;
import com.quavoto.jef.util.StringUtil;

import java.lang.reflect.Method;
import java.util.Objects;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * JSPのタグを対応するクラス。<br>
 * ネストタグのデータ表示のタグで、<br>
 * 常にタグのid属性の値が対応するデータの項目名となる。<br>
 * 使用例<br>
 * <jef:data id="first_name" type="String" alt='項目がnullの時の表示指定' />
 */

public class DataTag extends TagSupport {

  private String strName = null;

  /**
   * Empty unless set, so none of the typed checks match and the generic get path is used; setType
   * maps "java.lang.String" to "String".
   */
  private String strType = "";

  /**
   * Null means no rounding; any non-null value sends the DataSet branch to the rounding path,
   * where it must parse as an int or the tag fails.
   */
  private String strScale = null;

  /**
   * Stored lower-cased by setFormat; only "text" and "input" change the output.
   */
  private String strFormat = "";

  /**
   * Printed instead of the value when the value is null or empty; it defaults to empty, so such a
   * field prints nothing.
   */
  private String strAlt = "";

/*
 --------------------------------------------------------
 | メソッド
 |
 */
  /**
   * 開始タグの処理オーバーライドのメソッド。<br>
   * 親のSourceTagに対応するDataSet、または、Beanのデータ項目を取得して表示。<br>
   * Stringのデータ項目の時は、format属性（text、input）で変換を指定できる。
   * @throws JspException
   */
  public int doStartTag() throws JspException {
    try {
      JspWriter out = pageContext.getOut();
      // 親のチェック
      SourceTag sourceTag = (SourceTag)findAncestorWithClass(this, SourceTag.class);
      // The parent's id is the page-scope attribute name under which SourceTag places the current
      // row before each body pass.
      String strParentId = sourceTag.getId();
      // データの取得
      Object object = pageContext.getAttribute(strParentId);
      String strOut = null;
      // With no row stored, strOut stays null and falls through to the alt text.
      if (object != null) {
        if (object instanceof DataSet) {
          // DataSetの場合
          DataSet dataSet = (DataSet)object;
          if (strScale == null) {
            if (strType.equals("double")) {
              strOut = String.valueOf(dataSet.getDouble(getId()));
            }
            else if (strType.equals("float")) {
              strOut = String.valueOf(dataSet.getFloat(getId()));
            }
            else if (strType.equals("long")) {
              strOut = String.valueOf(dataSet.getLong(getId()));
            }
            else if (strType.equals("int")) {
              strOut = String.valueOf(dataSet.getInt(getId()));
            }
            else if (strType.equals("short")) {
              strOut = String.valueOf(dataSet.getShort(getId()));
            }
            else if (strType.equals("boolean")) {
              strOut = String.valueOf(dataSet.getBoolean(getId()));
            }
            else if (strType.equals("byte")) {
              strOut = String.valueOf(dataSet.getByte(getId()));
            }
            else if (strType.equals("char")) {
              strOut = String.valueOf(dataSet.getChar(getId()));
            }
            else if (strType.equals("String")) {
              strOut = dataSet.getString(getId());
            }
            else {
              // An unknown or unset type falls back to the raw value's toString, with null kept as
              // null so the alt text applies.
              strOut = Objects.toString(dataSet.get(getId()), null);
            }
          } else {
            if (strType.equals("double")) {
              strOut = String.valueOf(roundDouble(dataSet.getDouble(getId()), strScale));
            }
            else if (strType.equals("float")) {
              // A float is read as a double and rounded before narrowing, so it uses the same
              // arithmetic as the double case.
              strOut = String.valueOf((float)roundDouble(dataSet.getDouble(getId()), strScale));
            }
            else if (strType.equals("long")) {
              strOut = String.valueOf(roundLong(dataSet.getLong(getId()), strScale));
            }
            else if (strType.equals("int")) {
              // int and short read the value as a long and narrow after rounding; e.g. scale "1"
              // on 47 gives round(4.7)=5, times 10, so 50.
              strOut = String.valueOf((int)roundLong(dataSet.getLong(getId()), strScale));
            }
            else if (strType.equals("short")) {
              strOut = String.valueOf((short)(int)roundLong(dataSet.getLong(getId()), strScale));
            }
            else if (strType.equals("boolean")) {
              // These types ignore scale and are read the same way as in the unscaled branch.
              strOut = String.valueOf(dataSet.getBoolean(getId()));
            }
            else if (strType.equals("byte")) {
              strOut = String.valueOf(dataSet.getByte(getId()));
            }
            else if (strType.equals("char")) {
              strOut = String.valueOf(dataSet.getChar(getId()));
            }
            else if (strType.equals("String")) {
              strOut = dataSet.getString(getId());
            }
            else {
              strOut = Objects.toString(dataSet.get(getId()), null);
            }
          }
          // Escaping applies only when type is String, so numeric output from a DataSet never
          // passes through StringUtil.
          if (strType.equals("String")) {
            if (strFormat.equals("text")) {
              strOut = StringUtil.toText(strOut);
            }
            else if (strFormat.equals("input")) {
              strOut = StringUtil.toInputText(strOut);
            }
          }
        }
        // DataSet以外の場合（BeanList）
        else {
          // The getter name is "get" plus the id with its first letter upper-cased, e.g. id
          // "firstName" calls getFirstName(). The null argument list means a no-argument method,
          // and a missing getter throws and ends in a JspTagException.
          Method method = 
           object.getClass().getMethod(new StringBuffer("get").append(getId().substring(0, 1).toUpperCase()).append(getId().substring(1)).toString(),null);
          strOut = Objects.toString(method.invoke(object,null), null);
          // Unlike the DataSet branch, format applies to bean values of any type, after toString.
          if (strFormat.equals("text")) {
            strOut = StringUtil.toText(strOut);
          }
          else if (strFormat.equals("input")) {
            strOut = StringUtil.toInputText(strOut);
          }
        }
      }
      // Null and empty results both become the alt text.
      if (strOut == null) {
        strOut = "";
      }
      if (strOut.equals("")) {
        strOut = strAlt;
      }
      out.print(strOut);
      return SKIP_BODY;
    }
    catch(Exception e) {
      // Only the message is kept; the original exception is not attached as a cause.
      throw new JspTagException(e.getMessage());
    }
  }

  /**
   * Rounds half up to a multiple of 10^scale, e.g. 1234.5 with "2" gives 12.345, then 12, then
   * 1200.0. A negative scale keeps decimal places, e.g. "-1" keeps one, subject to floating-point
   * error.
   */
  private double roundDouble(double dblValue, String strScale)
    throws DataTypeException {
    int intScale = Integer.parseInt(strScale);
    return Math.round(dblValue / (Math.pow(10, intScale))) * (Math.pow(10,intScale));
  }

  /**
   * Uses the same rounding for whole numbers, e.g. 1250 with "2" gives 12.5, then 13, then 1300.
   * Negative scales are clamped to 0, which leaves the value unchanged. The division is done in
   * double, so values beyond 2^53 can lose precision.
   */
  private long roundLong(long lngValue, String strScale)
    throws DataTypeException {
    int intScale = Integer.parseInt(strScale);
    if (intScale < 0) {
      intScale = 0;
    }
    return Math.round(lngValue / (Math.pow(10, intScale))) * (long)(Math.pow(10,intScale));
  }

  /*
   * <jef:data name="" /> のname属性のセット
   */
  public void setName(String strName){
    this.strName = strName;
  }

  /*
   * <jef:data type="" /> のtype属性のセット
   */
  public void setType(String strType){
    // The fully qualified String name is normalised so that the "String" checks in doStartTag
    // match it.
    if (strType.equals("java.lang.String")) {
      this.strType = "String";
    } else {
      this.strType = strType;
    }
  }

  /*
   * <jef:data scale="" /> のscale属性のセット
   */
  public void setScale(String strScale){
    this.strScale = strScale;
  }

  /*
   * <jef:data format="" /> のformat属性のセット
   */
  public void setFormat(String strFormat){
    // Lower-cased so that "TEXT" or "Text" matches the checks in doStartTag.
    this.strFormat = strFormat.toLowerCase();
  }

  /*
   * <jef:data alt="" /> のalt属性のセット
   */
  public void setAlt(String strAlt){
    this.strAlt = strAlt;
  }

//==================================================================================

}
