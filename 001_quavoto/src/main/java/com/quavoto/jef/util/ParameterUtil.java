/*
 * Turns request attributes into collections of strings or DataSets, and packs a DataSet into one
 * delimited string and back. The single-name readers handle either a String[] or a String
 * attribute. The indexed readers scan all attribute names for a prefix followed by an integer. The
 * multi-name readers build one DataSet per row, pairing values at the same position or with the
 * same index suffix. The encoded form joins name and value with "@=@" and pairs with "@&@", which
 * decodeParameter reverses.
 */
package com.quavoto.jef.util;

import com.quavoto.jef.data.DataSet;
import com.quavoto.jef.log.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

public final class ParameterUtil {

    public static String encodeParameter(DataSet infoSet) throws Exception {
        StringBuffer strbfParameter = new StringBuffer();
        int intIndex = 0;
        Set keySet = infoSet.keySet();
        Iterator itrKeySet = keySet.iterator();
        while (itrKeySet.hasNext()) {
            String strKey = (String) itrKeySet.next();
            String strValue = infoSet.getString(strKey);
            strbfParameter.append(strKey).append("@=@").append(strValue);
            intIndex++;
            if (intIndex < keySet.size()) strbfParameter.append("@&@");
        }
        return strbfParameter.toString();
    }

    /**
     * Every piece must contain "@=@": without it indexOf gives -1 and substring throws, which also
     * happens for an empty input string. The value is everything after the first "@=@", skipping
     * its three characters.
     */
    public static DataSet decodeParameter(String strParameter) throws Exception {
        DataSet infoSet = new DataSet();
        String[] strSplit = strParameter.split("@&@");
        for (int i = 0; i < strSplit.length; i++) {
            int intIndex = strSplit[i].indexOf("@=@");
            String strName = strSplit[i].substring(0, intIndex);
            String strValue = strSplit[i].substring(intIndex + 3);
            infoSet.put(strName, strValue);
        }
        return infoSet;
    }

    public static Collection decodeParameterCollection(Collection infoCollection) throws Exception {
        Collection paramCollection = new ArrayList();
        Iterator itrInfoCollection = infoCollection.iterator();
        while (itrInfoCollection.hasNext()) {
            String strValue = (String) itrInfoCollection.next();
            // Null and empty entries are skipped because decodeParameter would throw on them.
            if (strValue != null && !"".equals(strValue)) {
                DataSet paramSet = decodeParameter(strValue);
                paramCollection.add(paramSet);
            }
        }
        return paramCollection;
    }

    public static Collection addAttributeToCollection(Collection infoCollection, String strName, String strValue) throws Exception {
        // The cast requires an ArrayList of DataSet; every element is changed in place and the
        // same collection is returned.
        ArrayList infoList = (ArrayList) infoCollection;
        int intLength = infoList.size();
        for (int i = 0; i < intLength; i++) {
            DataSet infoSet = (DataSet) infoList.get(i);
            infoSet.put(strName, strValue);
        }
        return infoCollection;
    }

    public static Collection getCollectionWithSameName(HttpServletRequest request, String strParamName, boolean nullable) throws Exception {
        Collection paramCollection = new ArrayList();

        // Any other attribute type, or a missing attribute, yields an empty collection. With
        // nullable false only empty strings are dropped; a null array element still passes the
        // check and is added.
        if (request.getAttribute(strParamName) instanceof String[]) {
            String[] strValues = (String[]) request.getAttribute(strParamName);
            int intLength = strValues.length;
            for (int i = 0; i < intLength; i++) {
                if (nullable) {
                    paramCollection.add(strValues[i]);
                } else if (!"".equals(strValues[i])) {
                    paramCollection.add(strValues[i]);
                }
            }

        } else if (request.getAttribute(strParamName) instanceof String) {
            String strValue = (String) request.getAttribute(strParamName);
            if (nullable) {
                paramCollection.add(strValue);
            } else if (!"".equals(strValue)) {
                paramCollection.add(strValue);
            }
        }

        return paramCollection;
    }

    public static Collection getCollectionWithSameName(HttpServletRequest request, String strParamName) throws Exception {
        return getCollectionWithSameName(request, strParamName, false);
    }

    public static Collection getCollectionFromIndexedName(HttpServletRequest request, String strParamNameWithoutIndex, boolean nullable) throws Exception {
        Collection paramCollection = new ArrayList();
        Enumeration enumNames = request.getAttributeNames();
        while (enumNames.hasMoreElements()) {
            String strName = (String) enumNames.nextElement();
            // Example with prefix "item": "item0" and "item12" pass, while "item" (empty suffix)
            // and "itemName" fail the integer check and are logged and skipped. Values come in
            // attribute enumeration order, not index order.
            if (strName.startsWith(strParamNameWithoutIndex)) {
                String strIndex = strName.substring(strParamNameWithoutIndex.length());
                // 이름 뒤의 인덱스가 숫자인지 확인
                try {
                    Integer.parseInt(strIndex);
                } catch (Exception e) {
                    Logger.log("[DEVELOPER INFORMATION] Index형태의 배열에 잘못된 이름이 포함되었습니다.");
                    continue;
                }

                String strValue = (String) request.getAttribute(strName);
                if (nullable) {
                    paramCollection.add(strValue);
                } else {
                    if (!"".equals(strValue)) {
                        paramCollection.add(strValue);
                    }
                }
            }
        }
        return paramCollection;
    }

    public static Collection getCollectionFromIndexedName(HttpServletRequest request, String strParamNameWithoutIndex) throws Exception {
        return getCollectionFromIndexedName(request, strParamNameWithoutIndex, false);
    }

    public static Collection getCollectionWithSameNames(HttpServletRequest request, String[] strParamNames) throws Exception {
        Collection paramCollection = new ArrayList();
        int intLength = strParamNames.length;
        // The first name fixes the row count; every other name must have at least as many values
        // or get(i) throws, and an empty name array throws here. Passing nullable true keeps empty
        // strings so positions stay aligned across names.
        int intValueLength = getCollectionWithSameName(request, strParamNames[0], true).size();

        ArrayList valueCollectionList = new ArrayList();
        for (int i = 0; i < intLength; i++) {
            valueCollectionList.add(getCollectionWithSameName(request, strParamNames[i], true));
        }

        // Example: names {"id","qty"} with id=["a","b"] and qty=["1","2"] give two DataSets,
        // {id=a, qty=1} and {id=b, qty=2}.
        for (int i = 0; i < intValueLength; i++) {
            DataSet paramSet = new DataSet();
            for (int j = 0; j < intLength; j++) {
                String strValue = (String) ((ArrayList) valueCollectionList.get(j)).get(i);
                paramSet.put(strParamNames[j], strValue);
            }
            paramCollection.add(paramSet);
        }
        return paramCollection;
    }

    public static Collection getCollectionFromIndexedNames(HttpServletRequest request, String[] strParamNamesWithoutIndex) throws Exception {
        Collection paramCollection = new ArrayList();
        int intLength = strParamNamesWithoutIndex.length;
        Enumeration enumNames = request.getAttributeNames();
        while (enumNames.hasMoreElements()) {
            String strName = (String) enumNames.nextElement();
            // Only the first prefix decides which indexes exist; the same suffix is then appended
            // to each prefix.
            if (strName.startsWith(strParamNamesWithoutIndex[0])) {
                String strIndex = strName.substring(strParamNamesWithoutIndex[0].length());
                // 이름 뒤의 인덱스가 숫자인지 확인
                try {
                    Integer.parseInt(strIndex);
                } catch (Exception e) {
                    Logger.log("[DEVELOPER INFORMATION] Index형태의 배열에 잘못된 이름이 포함되었습니다.");
                    continue;
                }

                DataSet paramSet = new DataSet();
                for (int i = 0; i < intLength; i++) {
                    String strNameWithIndex = new StringBuffer(String.valueOf(strParamNamesWithoutIndex[i])).append(strIndex).toString();
                    String strValueWithIndex = (String) request.getAttribute(strNameWithIndex);
                    // Keys keep their index, e.g. "qty3" rather than "qty", and an absent
                    // attribute is put with a null value.
                    paramSet.put(strNameWithIndex, strValueWithIndex);
                }
                paramCollection.add(paramSet);
            }
        }
        return paramCollection;
    }
}
