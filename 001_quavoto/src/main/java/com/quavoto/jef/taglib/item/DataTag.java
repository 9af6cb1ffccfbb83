/*
 * Prints one field of an object stored in page scope. doStartTag looks up the object under the
 * name attribute and reads the field named by the tag id. It converts the value per type and, when
 * scale is given, rounds numeric values. A String value is then formatted per format, and the
 * result is written, with alt used when it comes out empty. DataSet sources are read through typed
 * getters; any other object is read by calling a no-argument getter by reflection. Any exception
 * is rethrown as a JspTagException that carries only its message.
 */
package com.quavoto.jef.taglib.item;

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
 * 取出source（整合JavaBean和DataSet两种类型）内容的Tag
 * <p> 设定属性name作为对象名称，type作为字段变形类型(boolean,byte,short,char,int,long,float,double)
 * 时，会将原字段值转型；scale属性用于指定型态为double/long时四舍五入的位数；
 * format属性用于字串(String)型态转换格式(text/input)。
 * <p> 若属性alt有指定字串，则此字串内容即为当转型后字段值为空或null时的输出内容。
 * <p> 若转型过程产生错误会丢出异常(Exception)；若取得的型态非对应的DataSet或JavaBean也会产生错误。
 */
public class DataTag extends TagSupport {
    /**
     * Key of the source object. The no-scope getAttribute call looks in page scope only, so an
     * object placed in request or session scope is not found.
     */
    private String strName = null;
    /**
     * An empty or unrecognised type takes the last branch, which prints the raw value through
     * toString().
     */
    private String strType = "";
    /**
     * Null selects the unrounded branch. Any non-null value, even an empty one, selects rounding
     * and must parse as an int; otherwise the NumberFormatException surfaces as a JspTagException.
     */
    private String strScale = null;
    // format只有在String型态才会做编排
    private String strFormat = "";
    /**
     * Printed whenever the converted value is null or empty.
     */
    private String strAlt = "";

    public int doStartTag() throws JspException {
        try {
            String strOut = null;
            JspWriter out = pageContext.getOut();
            // When no object is found, nothing is read and the alt text is printed.
            Object object = pageContext.getAttribute(strName);
            if (object != null) {
                if (object instanceof DataSet) {
                    DataSet ds = (DataSet)object;
                    if (strScale == null) {
                        if (strType.equals("double")) {
                            strOut = String.valueOf(ds.getDouble(getId()));
                        } else if (strType.equals("float")) {
                            strOut = String.valueOf(ds.getFloat(getId()));
                        } else if (strType.equals("long")) {
                            strOut = String.valueOf(ds.getLong(getId()));
                        } else if (strType.equals("int")) {
                            strOut = String.valueOf(ds.getInt(getId()));
                        } else if (strType.equals("short")) {
                            strOut = String.valueOf(ds.getShort(getId()));
                        } else if (strType.equals("boolean")) {
                            strOut = String.valueOf(ds.getBoolean(getId()));
                        } else if (strType.equals("byte")) {
                            strOut = String.valueOf(ds.getByte(getId()));
                        } else if (strType.equals("char")) {
                            strOut = String.valueOf(ds.getChar(getId()));
                        } else if (strType.equals("String")) {
                            strOut = ds.getString(getId());
                        } else {
                            // An unknown or empty type prints the raw value via toString(); a null
                            // field value prints the alt text.
                            strOut = Objects.toString(ds.get(getId()), null);
                        }
                    } else {
                        // With a scale set, only the double, float, long, int and short types are
                        // rounded. Float is read as double and int or short as long, then narrowed
                        // after rounding; the other types behave as in the unrounded branch.
                        if (strType.equals("double")) {
                            strOut = String.valueOf(
                                    this.roundDouble(ds.getDouble(getId()), strScale));
                        } else if (strType.equals("float")) {
                            strOut = String.valueOf((float)
                                    this.roundDouble(ds.getDouble(getId()), strScale));
                        } else if (strType.equals("long")) {
                            strOut = String.valueOf(
                                    this.roundLong(ds.getLong(getId()), strScale));
                        } else if (strType.equals("int")) {
                            strOut = String.valueOf((int)
                                    this.roundLong(ds.getLong(getId()), strScale));
                        } else if (strType.equals("short")) {
                            strOut = String.valueOf((short)
                                    this.roundLong(ds.getLong(getId()), strScale));
                        } else if (strType.equals("boolean")) {
                            strOut = String.valueOf(ds.getBoolean(getId()));
                        } else if (strType.equals("byte")) {
                            strOut = String.valueOf(ds.getByte(getId()));
                        } else if (strType.equals("char")) {
                            strOut = String.valueOf(ds.getChar(getId()));
                        } else if (strType.equals("String")) {
                            strOut = ds.getString(getId());
                        } else {
                            strOut = Objects.toString(ds.get(getId()), null);
                        }
                    }
                    // Formatting applies only to type String. Since setFormat lower-cases its
                    // input, "TEXT" also matches, and any other format leaves the value unchanged.
                    if (strType.equals("String")) {
                        if (strFormat.equals("text")) {
                            strOut = StringUtil.toText(strOut);
                        } else if (strFormat.equals("input")) {
                            strOut = StringUtil.toInputText(strOut);
                        }
                    }
                } else {
                    // 兼容既有的JavaBean Tag，只取得getXXX()取得字串
                    Method method = object.getClass().getMethod(
                            "get" + getId().substring(0, 1).toUpperCase() + getId().substring(1),
                            null);
                    // The getter name is the id with its first letter upper-cased, e.g. id "title"
                    // calls getTitle(). The id must be non-empty; a value that is not a String is
                    // printed through toString().
                    strOut = Objects.toString(method.invoke(object, null), null);
                }
            }
            // Null and empty results both fall through to alt; when alt is also empty, nothing
            // visible is printed.
            if (strOut == null) {
                strOut = "";
            }
            if (strOut.equals("")) {
                strOut = strAlt;
            }
            out.print(strOut);
        } catch (Exception e) {
            throw new JspTagException(e.getMessage());
        }
        return SKIP_BODY;
    }

    // 取得四舍五入double
    private double roundDouble(double dblValue, String strScale) throws DataTypeException {
        int intScale = Integer.parseInt(strScale);
        // Scale counts the digits left of the decimal point that are rounded away. For example,
        // 1250.0 with scale 2 becomes 12.5, rounds up to 13 (Math.round sends ties upward), and
        // gives 1300.0. A negative scale keeps decimals instead.
        double dblMax = Math.round(dblValue / Math.pow(10, intScale)) * Math.pow(10, intScale);
        return dblMax;
    }

    // 取得四舍五入long(scale小于0时视为0)
    private long roundLong(long lngValue, String strScale) throws DataTypeException {
        int intScale = Integer.parseInt(strScale);
        // A long has no fractional digits, so a negative scale is treated as 0, which returns the
        // value unchanged. For example, 1250 with scale 2 gives 1300, while -1250 gives -12.5,
        // which rounds to -12 and gives -1200.
        if (intScale < 0) {
            intScale = 0;
        }
        long lngMax = Math.round(lngValue / Math.pow(10, intScale)) * (long) Math.pow(10, intScale);
        return lngMax;
    }

    public void setName(String strName) {
        this.strName = strName;
    }

    public void setType(String strType) {
        // The full class name is accepted as an alias for "String". Any other spelling is stored
        // as given, so "Double" falls to the raw-value branch.
        if (strType.equals("java.lang.String")) {
            this.strType = "String";
        } else {
            this.strType = strType;
        }
    }

    public void setScale(String strScale) {
        this.strScale = strScale;
    }

    public void setFormat(String strFormat) {
        // Lower-casing makes the "text"/"input" comparison in doStartTag case-insensitive.
        this.strFormat = strFormat.toLowerCase();
    }

    public void setAlt(String strAlt) {
        this.strAlt = strAlt;
    }
}
