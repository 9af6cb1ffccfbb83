package com.quavoto.util;

public class CStringUtil {

	// String객체와 길이를 입력받아 한글처리를 하여 해당 길이만큼 String객체를 잘라서 리턴하는 함수

	public static String cut(String strString, int nLimit) {
		String strResult = strString;
		int nSize = strString.length();
		int nHanChar = 0;
		int nIndex = 0;
		int nLen = 0;
		while (nLen <= nLimit && nIndex < nSize) {
			// 해당 캐릭터의 아스키 코드값을 가져옴
			if (127 > strResult.charAt(nIndex)) {
				nLen++;
			} else {
				nLen += 2;
			}
			nIndex++;
		}

		if (nLen > nLimit) {
			strResult =
				new StringBuffer(String.valueOf(strString.substring(0, nIndex - 1)))
					.append(
					"...")
					.toString();
		}

		return strResult;

	}

	public CStringUtil() {
	}

}
