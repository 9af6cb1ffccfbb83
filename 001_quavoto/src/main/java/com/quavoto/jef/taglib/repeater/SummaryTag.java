/*
 * Renders one aggregate (sum, avg, min or max) of a single column over the rows of an enclosing
 * FirstTag or, failing that, LastTag, whose getSrc collection holds DataSet rows. doStartTag picks
 * the rows and dispatches on the function attribute to avgFunction, minmaxFunction or sumFunction.
 * Those read each row's value under the key from getId() through the typed sum or sort helpers,
 * then optionally round by the scale attribute. The result is format-converted for type String,
 * replaced by alt when empty, and printed; the tag never evaluates its body.
 */
package com.quavoto.jef.taglib.repeater;

import com.quavoto.jef.data.DataSet;
import com.quavoto.jef.exception.DataTypeException;
import com.quavoto.jef.util.StringUtil;

import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

public class SummaryTag extends TagSupport {
	/**
	 * Compared case-insensitively in doStartTag; any value other than avg, max, min or sum yields
	 * an empty result and so prints the alt text.
	 */
	private String strFunction = "sum";
	/**
	 * The empty default matches no typed branch, so sum concatenates each value's toString and min
	 * or max sort the raw objects.
	 */
	private String strType = "";
	/**
	 * Parsed by Integer.parseInt only when a rounding branch runs; null means no rounding, and a
	 * non-numeric value throws NumberFormatException, which reaches the page as JspTagException.
	 */
	private String strScale = null;
	/**
	 * Consulted only when the type is String.
	 */
	private String strFormat = "";
	/**
	 * Printed in place of an empty result.
	 */
	private String strAlt = "";

	public int doStartTag() throws JspException {
		try {
			JspWriter out = pageContext.getOut();

			Collection colSrc = null;

			// The nearest FirstTag ancestor wins; a LastTag ancestor is searched for only when no
			// FirstTag encloses this tag.
			Object object = findAncestorWithClass(this, FirstTag.class);
			if (object == null) {

				object = findAncestorWithClass(this, LastTag.class);

				LastTag lastTag = (LastTag)object;
				colSrc = lastTag.getSrc();

			}
			else {

				FirstTag firstTag = (FirstTag)object;
				colSrc = firstTag.getSrc();
			}

			// The row count is taken before iteration; avg divides by it, and min or max use it to
			// size the sort array and, for max, as the last index.
			int intSize = colSrc.size();

			Iterator itSrc = colSrc.iterator();

			String strOut = "";

			if (strFunction.equalsIgnoreCase("avg")) {
				strOut = avgFunction(getId(), strType, intSize, strScale, itSrc);

			}
			else if (strFunction.equalsIgnoreCase("max")) {
				// After the ascending sort the last index holds the largest value, e.g. rows 5, 2,
				// 9 sort to [2, 5, 9] and index 2 gives 9.
				strOut = minmaxFunction(getId(), strType, intSize, strScale, itSrc, intSize - 1);

			}
			else if (strFunction.equalsIgnoreCase("min")) {
				strOut = minmaxFunction(getId(), strType, intSize, strScale, itSrc, 0);

			}
			else if (strFunction.equalsIgnoreCase("sum")) {
				strOut = sumFunction(getId(), strType, strScale, itSrc);

			}
			else {
				strOut = "";
			}

			// Format conversion applies only to type String; setFormat lower-cases the format, so
			// TEXT also matches text.
			if (strType.equals("String")) {
				if (strFormat.equals("text")) {
					strOut = StringUtil.toText(strOut);
				}
				else if (strFormat.equals("input")) {
					strOut = StringUtil.toInputText(strOut);
				}

			}

			if (strOut == null) {
				strOut = "";
			}

			// An unknown function or empty values leave an empty string, which falls back to alt,
			// itself empty by default.
			if (strOut.equals("")) {
				strOut = strAlt;
			}

			out.print(strOut);

			return SKIP_BODY;
		}
		catch (Exception e) {
			throw new JspTagException(e.getMessage());
		}
	}

	/**
	 * Sums the column with a typed helper and divides by the row count from doStartTag. Integral
	 * types divide in integer arithmetic, so a total of 7 over 2 rows gives 3, and with a scale
	 * that truncated average is what roundLong receives. Float with a scale is summed as double
	 * and cast afterwards. With no rows, double and float give NaN, while integral types throw
	 * ArithmeticException. Unrecognised types return an empty string.
	 */
	private String avgFunction(final String strId, final String strType, final int intSize, final String strScale,
		final Iterator itSrc) throws DataTypeException {
		String strOut = "";
		if (strScale == null) {

			if (strType.equals("double")) {
				strOut = String.valueOf(sumDouble(strId, itSrc) / intSize);

			}
			else if (strType.equals("float")) {
				strOut = String.valueOf(sumFloat(strId, itSrc) / intSize);

			}
			else if (strType.equals("long")) {
				strOut = String.valueOf(sumLong(strId, itSrc) / intSize);

			}
			else if (strType.equals("int")) {
				strOut = String.valueOf(sumInt(strId, itSrc) / intSize);

			}
			else if (strType.equals("short")) {
				strOut = String.valueOf(sumShort(strId, itSrc) / intSize);

			}

		}
		else {

			if (strType.equals("double")) {
				strOut = String.valueOf(roundDouble((sumDouble(strId, itSrc) / intSize), strScale));

			}
			else if (strType.equals("float")) {
				strOut = String.valueOf(
					(float)roundDouble((sumDouble(strId, itSrc) / intSize), strScale));

			}
			else if (strType.equals("long")) {
				strOut = String.valueOf(roundLong((sumLong(strId, itSrc) / intSize), strScale));

			}
			else if (strType.equals("int")) {
				strOut = String.valueOf(
					(int)roundLong((sumLong(strId, itSrc) / intSize), strScale));

			}
			else if (strType.equals("short")) {
				strOut = String.valueOf(
					(short)(int)roundLong((sumLong(strId, itSrc) / intSize), strScale));

			}

		}

		return strOut;
	}

	/**
	 * Returns the element at intMinMax of an ascending sort: index 0 for min, the last index for
	 * max. Numeric types are read by sortNumber and converted to the requested primitive, rounded
	 * when a scale is set. Other types are read by sortObject, whose natural-order sort needs
	 * mutually Comparable values. At least one row is required, since the index must fall inside
	 * the array.
	 */
	private String minmaxFunction(final String strId, final String strType, final int intSize, final String strScale,
		final Iterator itSrc,final int intMinMax) throws DataTypeException {
		String strOut = "";
		Object[] objsNumber = null;
		// the rows can be read only once, so they are sorted as numbers only for numeric types
		if (strType.equals("double") || strType.equals("float") || strType.equals("long")
			|| strType.equals("int") || strType.equals("short")) {
			objsNumber = sortNumber(strId, intSize, itSrc);
		}
		Object[] objsOut;
		if (strScale == null) {

			if (strType.equals("double")) {
				strOut = String.valueOf(((Number)objsNumber[intMinMax]).doubleValue());

			}
			else if (strType.equals("float")) {
				strOut = String.valueOf(((Number)objsNumber[intMinMax]).floatValue());

			}
			else if (strType.equals("long")) {
				strOut = String.valueOf(((Number)objsNumber[intMinMax]).longValue());

			}
			else if (strType.equals("int")) {
				strOut = String.valueOf(
					((Number)objsNumber[intMinMax]).intValue());

			}
			else if (strType.equals("short")) {
				strOut = String.valueOf(((Number)objsNumber[intMinMax]).shortValue());

			}
			else {
				objsOut = sortObject(strId, intSize, itSrc);

				if (strType.equals("String")) {
					strOut = (String)objsOut[intMinMax];

				}
				else {
					strOut = objsOut[intMinMax].toString();

				}

			}

		}
		else {

			if (strType.equals("double")) {
				strOut = String.valueOf(
					roundDouble(
						((Number)objsNumber[intMinMax]).doubleValue(), strScale));

			}
			else if (strType.equals("float")) {
				strOut = String.valueOf(
					(float)roundDouble(
						((Number)objsNumber[intMinMax]).doubleValue(), strScale));

			}
			else if (strType.equals("long")) {
				strOut = String.valueOf(
					roundLong(
						((Number)objsNumber[intMinMax]).longValue(), strScale));

			}
			else if (strType.equals("int")) {
				strOut = String.valueOf(
					(int)roundLong(
						((Number)objsNumber[intMinMax]).longValue(), strScale));

			}
			else if (strType.equals("short")) {
				strOut = String.valueOf(
					(short)(int)roundLong(
						((Number)objsNumber[intMinMax]).longValue(), strScale));

			}
			else {
				objsOut = sortObject(strId, intSize, itSrc);

				if (strType.equals("String")) {
					strOut = (String)objsOut[intMinMax];

				}
				else {
					strOut = objsOut[intMinMax].toString();

				}

			}

		}

		return strOut;
	}

	/**
	 * Unlike avg and min or max, sum has a String branch that concatenates values; String and
	 * other non-numeric types ignore the scale. With a scale, int and short totals are computed
	 * and rounded as long before being narrowed by the cast.
	 */
	private String sumFunction(final String strId, final String strType, final String strScale, final Iterator itSrc)
		throws DataTypeException {
		String strOut = "";
		if (strScale == null) {

			if (strType.equals("double")) {
				strOut = String.valueOf(sumDouble(strId, itSrc));

			}
			else if (strType.equals("float")) {
				strOut = String.valueOf(sumFloat(strId, itSrc));

			}
			else if (strType.equals("long")) {
				strOut = String.valueOf(sumLong(strId, itSrc));

			}
			else if (strType.equals("int")) {
				strOut = String.valueOf(sumInt(strId, itSrc));

			}
			else if (strType.equals("short")) {
				strOut = String.valueOf(sumShort(strId, itSrc));

			}
			else if (strType.equals("String")) {
				strOut = sumString(strId, itSrc);

			}
			else {
				strOut = sumObject(strId, itSrc);

			}

		}
		else {

			if (strType.equals("double")) {
				strOut = String.valueOf(roundDouble(sumDouble(strId, itSrc), strScale));

			}
			else if (strType.equals("float")) {
				strOut = String.valueOf(
					(float)roundDouble(sumDouble(strId, itSrc), strScale));

			}
			else if (strType.equals("long")) {
				strOut = String.valueOf(roundLong(sumLong(strId, itSrc), strScale));

			}
			else if (strType.equals("int")) {
				strOut = String.valueOf((int)roundLong(sumLong(strId, itSrc), strScale));

			}
			else if (strType.equals("short")) {
				strOut = String.valueOf((short)(int)roundLong(sumLong(strId, itSrc), strScale));

			}
			else if (strType.equals("String")) {
				strOut = sumString(strId, itSrc);

			}
			else {
				strOut = sumObject(strId, itSrc);

			}

		}

		return strOut;
	}

	// rounds to a multiple of 10^scale
	private double roundDouble(final double dblValue, final String strScale) throws DataTypeException {
		final int intScale = Integer.parseInt(strScale);
		return Math.round(dblValue / Math.pow(10, intScale)) * Math.pow(10, intScale);
	}

	// rounds to a multiple of 10^scale; negative scales are treated as 0
	private long roundLong(final long lngValue, final String strScale) throws DataTypeException {
		int intScale = Integer.parseInt(strScale);
		if (intScale < 0) {
			intScale = 0;
		}
		return Math.round(lngValue / Math.pow(10, intScale)) * (long)Math.pow(10, intScale);
	}

	/**
	 * Collects the column from every row into intSize slots, substituting an empty string for
	 * null, then sorts by natural ordering.
	 */
	private Object[] sortObject(final String strId, final int intSize, final Iterator itSrc) throws DataTypeException {
		Object[] objsOut = new Object[intSize];
		Object objOut = null;

		DataSet dataSet = null;
		int i = 0;
		while (itSrc.hasNext()) {
			dataSet = (DataSet)itSrc.next();
			objOut = dataSet.getObject(strId);
			if (objOut == null) {
				objOut = "";
			}
			objsOut[i++] = objOut;
		}
		Arrays.sort(objsOut);

		return objsOut;
	}

	/**
	 * Same collection pass as sortObject, but null becomes Integer 0, so a missing value counts as
	 * zero for min and max; every stored value must be a Number for the comparator's cast.
	 */
	private Object[] sortNumber(final String strId, final int intSize, final Iterator itSrc) throws DataTypeException {
		Object[] objsOut = new Object[intSize];
		Object objOut = null;

		DataSet dataSet = null;
		int i = 0;
		while (itSrc.hasNext()) {
			dataSet = (DataSet)itSrc.next();
			objOut = dataSet.getObject(strId);
			if (objOut == null) {
				objOut = new Integer(0);
			}
			objsOut[i++] = objOut;
		}
		// Compared by value, so the Integer 0 of a missing value sorts among Doubles or Longs.
		Arrays.sort(objsOut, new Comparator() {
			public int compare(Object o1, Object o2) {
				return Double.compare(((Number)o1).doubleValue(), ((Number)o2).doubleValue());
			}
		});

		return objsOut;
	}

	/**
	 * Each typed sum drains the iterator it receives, so a second call on the same iterator finds
	 * no rows and returns 0.
	 */
	private double sumDouble(final String strId, final Iterator itSrc) throws DataTypeException {
		double dblOut = 0;

		DataSet dataSet = null;
		while (itSrc.hasNext()) {
			dataSet = (DataSet)itSrc.next();
			dblOut += dataSet.getDouble(strId);
		}

		return dblOut;
	}

	private float sumFloat(final String strId, final Iterator itSrc) throws DataTypeException {
		float fltOut = 0;

		DataSet dataSet = null;
		while (itSrc.hasNext()) {
			dataSet = (DataSet)itSrc.next();
			fltOut += dataSet.getFloat(strId);
		}

		return fltOut;
	}

	private long sumLong(final String strId, final Iterator itSrc) throws DataTypeException {
		long lngOut = 0;

		DataSet dataSet = null;
		while (itSrc.hasNext()) {
			dataSet = (DataSet)itSrc.next();
			lngOut += dataSet.getLong(strId);
		}

		return lngOut;
	}

	/**
	 * Overflow wraps without error, as Java int addition does.
	 */
	private int sumInt(final String strId, final Iterator itSrc) throws DataTypeException {
		int intOut = 0;

		DataSet dataSet = null;
		while (itSrc.hasNext()) {
			dataSet = (DataSet)itSrc.next();
			intOut += dataSet.getInt(strId);
		}

		return intOut;
	}

	private short sumShort(final String strId, final Iterator itSrc) throws DataTypeException {
		short shtOut = 0;

		DataSet dataSet = null;
		while (itSrc.hasNext()) {
			dataSet = (DataSet)itSrc.next();
			// The compound assignment narrows to short after each addition, so two rows of 30000
			// give -5536.
			shtOut += dataSet.getShort(strId);
		}

		return shtOut;
	}

	/**
	 * Concatenates getString of each row in iteration order, e.g. rows "a" and "b" give "ab".
	 */
	private String sumString(final String strId, final Iterator itSrc) throws DataTypeException {
		String strOut = "";

		DataSet dataSet = null;
		while (itSrc.hasNext()) {
			dataSet = (DataSet)itSrc.next();
			strOut += dataSet.getString(strId);
		}

		return strOut;
	}

	/**
	 * Concatenates the toString of each raw value; sum uses it when the type is neither numeric
	 * nor String.
	 */
	private String sumObject(final String strId, final Iterator itSrc) {
		String strOut = "";

		DataSet dataSet = null;
		while (itSrc.hasNext()) {
			dataSet = (DataSet)itSrc.next();
			strOut += dataSet.get(strId).toString();
		}

		return strOut;
	}

	/**
	 * セットアトリビュートです。
	 *
	 *
	 * @param strFunction function アトリビュート
	 */
	public void setFunction(final String strFunction) {
		// Stored lower-cased, though doStartTag compares ignoring case either way.
		this.strFunction = strFunction.toLowerCase();
	}

	/**
	 * セットアトリビュートです。
	 *
	 *
	 * @param strType type アトリビュート
	 */
	public void setType(final String strType) {
		// Only the fully qualified String name is shortened; other qualified names such as
		// java.lang.Double match no typed branch and are handled as plain objects.
		if (strType.equals("java.lang.String")) {
			this.strType = "String";
		}
		else {
			this.strType = strType;
		}
	}

	/**
	 * セットアトリビュートです。
	 *
	 *
	 * @param strScale scale アトリビュート
	 */
	public void setScale(final String strScale) {
		this.strScale = strScale;
	}

	/**
	 * セットアトリビュートです。
	 *
	 *
	 * @param strFormat format アトリビュート
	 */
	public void setFormat(final String strFormat) {
		// Lower-cased so the case-sensitive checks against text and input in doStartTag accept any
		// casing.
		this.strFormat = strFormat.toLowerCase();
	}

	/**
	 * セットアトリビュートです。
	 *
	 *
	 * @param strAlt alt アトリビュート
	 */
	public void setAlt(final String strAlt) {
		this.strAlt = strAlt;
	}

}
