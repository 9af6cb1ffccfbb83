/*
 * Converts between a fixed-width tuition data file and DataSet records. doConvertData reads every
 * line first, then cuts each line into named fields with cropByte, whose end bound counts chars
 * above 127 as two bytes. Fields after the name shift by one or two columns depending on the
 * name's length. doConvertFile takes such a collection, defaults empty fees to zero, totals the
 * fee and scholarship groups, and writes one padded record per set through StringFormat. Both
 * report failure through their return value rather than by throwing, and byte2hexStr is a separate
 * hex helper.
 */
package com.quavoto.jef.util;

import com.quavoto.jef.data.DataSet;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * ConvertFile class
 *
 * 고정 길이 등록금 데이터 파일 변환.
 */

public class ConvertFile {

	/**
	 * doConvertData Data Conversion(read from file)
	 * @param strFile
	 */
	public static Object doConvertData(String strFile){
		File	file = new File(strFile);
		int		intStack = 0;
		int		intLength = (int)file.length();
		Collection	dataCollection = new ArrayList();

		try {
			// Read file
            BufferedReader reader =new BufferedReader(new FileReader(strFile));
			// file.length() counts bytes, and each line readLine returns uses at least one byte,
			// so this array has room for every line and intStack ends as the line count.
			String[] strsInput = new String[intLength];
			String strTemp = "";
			while ((strTemp=reader.readLine())!=null) {
				strsInput[intStack++] = strTemp;
			}
			reader.close();

			for (int i=0;i<intStack; i++ ) {
				String strData = strsInput[i];
				DataSet		tempSet;
				tempSet = new DataSet();
				// For an all-ASCII line the end bound i yields chars k up to i-2, so bank (0, 7)
				// is chars 0-5 and student code (8, 19) is chars 8-17.
				tempSet.put("strRegisterBank", cropByte(strData, 0, 7).trim());
				tempSet.put("strStudentGubun", cropByte(strData, 6, 8).trim());
				tempSet.put("strUnivGubun", cropByte(strData, 7, 9).trim());
				tempSet.put("strStudentCd", cropByte(strData, 8, 19).trim());
				tempSet.put("strDeptCd", cropByte(strData, 18, 22).trim());
				tempSet.put("strStudentYear", cropByte(strData, 21, 23).trim());
				tempSet.put("strStudentNm", cropByte(strData, 22, 33).trim());

				String strStudentNm = cropByte(strData, 22, 33);
				int intTemp = 0;

				// A trimmed name of 3 chars moves every later start right by 2, and a name of 4
				// chars moves it by 1; any other length moves nothing. With a 3-char name the
				// admission fee starts at char 29 instead of 27, and the end bounds stay the same.
				if (strStudentNm.trim().length() == 3) intTemp = 2;
				else if (strStudentNm.trim().length() == 4) intTemp = 1;

				tempSet.put("strAdmissFee", cropByte(strData, 27 + intTemp, 40).trim());
				tempSet.put("strSchoolFee", cropByte(strData, 34 + intTemp, 47).trim());
				tempSet.put("strKisungFee", cropByte(strData, 41 + intTemp, 54).trim());
				tempSet.put("strEtc1", cropByte(strData, 48 + intTemp, 61).trim());
				tempSet.put("strEtc2", cropByte(strData, 55 + intTemp, 68).trim());
				tempSet.put("strEtc3", cropByte(strData, 62 + intTemp, 75).trim());
				tempSet.put("strSumFee", cropByte(strData, 69 + intTemp, 82).trim());
				tempSet.put("strSchAdmissFee", cropByte(strData, 76 + intTemp, 89).trim());
				tempSet.put("strSchSchoolFee", cropByte(strData, 83 + intTemp, 96).trim());
				tempSet.put("strSchKisungFee", cropByte(strData, 90 + intTemp, 103).trim());
				tempSet.put("strSumSch", cropByte(strData, 97 + intTemp, 110).trim());
				tempSet.put("strStudentFee", cropByte(strData, 104 + intTemp, 117).trim());
				tempSet.put("strEtcFee1", cropByte(strData, 111 + intTemp, 124).trim());
				tempSet.put("strEtcFee2", cropByte(strData, 118 + intTemp, 131).trim());
				tempSet.put("strEtcFee3", cropByte(strData, 125 + intTemp, 138).trim());
				tempSet.put("strEtcFee4", cropByte(strData, 132 + intTemp, 145).trim());
				tempSet.put("strEtcFee5", cropByte(strData, 139 + intTemp, 152).trim());
				tempSet.put("strSumEtc", cropByte(strData, 146 + intTemp, 159).trim());
				tempSet.put("strRealFee", cropByte(strData, 153 + intTemp, 166).trim());
				// Once the line has at least 173 bytes, a start of 160 or more makes cropByte
				// return everything from that char to the end of the line.
				tempSet.put("strRegisterDt", cropByte(strData, 160 + intTemp, 173).trim());
				dataCollection.add(tempSet);
			}
		}

		// File Not Found.
		catch (FileNotFoundException fe) {
			// A missing file gives an empty list. Other exceptions are printed and give null, so a
			// partly read file is never taken for the whole.
			return new ArrayList();
		} catch (Exception e) {
			System.out.println(" [ Exception in doConvertData ] ");
			System.out.println( ( e).toString() );
			// A crop start beyond the walked end throws StringIndexOutOfBoundsException and lands
			// here, so one short line makes the whole call return null.
			return null;
		}
		return dataCollection;
	}

	/**
	 * doConvertFile Data Conversion(write to file)
	 *
	 * @param	obj			DataSet Collection
	 * @param	objWrite	output file path
	 * @return	String		"1" saved, "2" file not found, "0" not saved (any other error)
	 */
	public static Object doConvertFile(Object obj,Object objWrite){
		// These casts sit outside the try, so an argument of the wrong type throws
		// ClassCastException to the caller instead of giving a result code.
		Collection	objCollection	= (Collection)obj;
		String		strWrite		= (String)objWrite;

		try {
			String		strStudentCd = "";
			String		strStudentNm = "";
			String		strDeptCd = "";
			String		strStudentYear = "";
			String		strAdmissFee = "";
			String		strSchoolFee = "";
			String		strKisungFee = "";
			String		strSchAdmissFee = "";
			String		strSchSchoolFee = "";
			String		strSchKisungFee = "";
			String		strSmt = "";
			String		strNo = "";
			String		strRealFee = "";
			String		strStudentFee = "";
			DataSet		objSet;

			int intFeeSum = 0;
			int intSchSum = 0;
			int intCount = 0;

			String[] output = new String[objCollection.size()];

			// FileWriter creates or truncates the target here, before any record is built; a path
			// that cannot be opened throws FileNotFoundException and gives "2".
			PrintWriter pw = new PrintWriter(new BufferedWriter(new FileWriter(strWrite)));
			Iterator itrCollection = objCollection.iterator();

			while( itrCollection.hasNext() ) {
				objSet = (DataSet)itrCollection.next();

				strStudentCd = objSet.getString("strStudentCd");
				strStudentNm = objSet.getString("strStudentNm");
				strDeptCd = objSet.getString("strDeptCd");
				strStudentYear = objSet.getString("strStudentYear");
				strAdmissFee = objSet.getString("strAdmissFee");
				strSchoolFee = objSet.getString("strSchoolFee");
				strKisungFee = objSet.getString("strKisungFee");
				strSchAdmissFee = objSet.getString("strSchAdmissFee");
				strSchSchoolFee = objSet.getString("strSchSchoolFee");
				strSchKisungFee = objSet.getString("strSchKisungFee");
				strSmt = objSet.getString("strSmt");
				strRealFee = objSet.getString("strRealFee");
				strStudentFee = objSet.getString("strStudentFee");

				strStudentCd = StringFormat.format("               ", strStudentCd, StringFormat.RIGHT);
				strStudentNm = StringFormat.format("                    ", strStudentNm, StringFormat.RIGHT);
				strNo = "0000000";
				// Only the first char of the term value is kept; an empty value throws
				// StringIndexOutOfBoundsException and the call returns "0".
				strSmt = strSmt.substring(0,1) ;

				// Empty fees become "0" because Integer.parseInt rejects an empty string; for
				// example, fees "1000", "" and "500" sum to 1500. Real and student fees get no
				// default because they are not summed.
				strAdmissFee = "".equals(strAdmissFee) ? "0" : strAdmissFee;
				strSchoolFee = "".equals(strSchoolFee) ? "0" : strSchoolFee;
				strKisungFee = "".equals(strKisungFee) ? "0" : strKisungFee;
				strSchAdmissFee = "".equals(strSchAdmissFee) ? "0" : strSchAdmissFee;
				strSchSchoolFee = "".equals(strSchSchoolFee) ? "0" : strSchSchoolFee;
				strSchKisungFee = "".equals(strSchKisungFee) ? "0" : strSchKisungFee;

				intFeeSum = Integer.parseInt(strAdmissFee) + Integer.parseInt(strSchoolFee) + Integer.parseInt(strKisungFee);
				intSchSum = Integer.parseInt(strSchAdmissFee) + Integer.parseInt(strSchSchoolFee) + Integer.parseInt(strSchKisungFee);

				strAdmissFee = StringFormat.format("       ", strAdmissFee, StringFormat.LEFT);
				strSchoolFee = StringFormat.format("       ", strSchoolFee, StringFormat.LEFT);
				strKisungFee = StringFormat.format("       ", strKisungFee, StringFormat.LEFT);
				strSchAdmissFee = StringFormat.format("       ", strSchAdmissFee, StringFormat.LEFT);
				strSchSchoolFee = StringFormat.format("       ", strSchSchoolFee, StringFormat.LEFT);
				strSchKisungFee = StringFormat.format("       ", strSchKisungFee, StringFormat.LEFT);
				strRealFee = StringFormat.format("       ", strRealFee, StringFormat.LEFT);
				strStudentFee = StringFormat.format("       ", strStudentFee, StringFormat.LEFT);

				// The sums take the same 7-column field as the fees, so every record has one width.
				output[intCount++] = strStudentCd+strStudentNm+strNo+strDeptCd+strStudentYear+"001"+strSmt+"1"+"1"+strAdmissFee+strSchoolFee+strKisungFee+StringFormat.format("       ", String.valueOf(intFeeSum), StringFormat.LEFT)+strSchAdmissFee+strSchSchoolFee+strSchKisungFee+StringFormat.format("       ", String.valueOf(intSchSum), StringFormat.LEFT)+strRealFee+strStudentFee+"0000000"+"0000000"+"0000000";
			}

			// Lines are written only after every record is built, so a record that fails leaves
			// the file without any lines.
			for (int i=0; i<output.length; i++) {
				pw.println(output[i]);
			}
			pw.close();
			return "1";	//"저장되었습니다.";
		}

		// File Not Found.
		catch (FileNotFoundException fe) {
			// "2" comes only from FileNotFoundException. Every other exception ends in "0".
			return "2";  //"파일이 없습니다. 파일을 확인하시기 바랍니다."
		} catch (Exception e) {
			System.out.println(" [ Exception in doConvertFile ] ");
			System.out.println( ( e).toString() );
		}
		return "0";  //"저장하지 못했습니다." 	
	}

	/**
	 * Byte에 해당하는 문자열 짜르기.
	 * @param strData 문자열 데이터.
	 * @param k int.
	 * @param i int.
	 * ex)cropByte(data, 0, 5) ->  0~5까지의 byte로 기준으로 문자열을 짜른다.
	 */
	public static String cropByte(String strData, int k, int i){
		// A null line yields an empty string, and a line shorter than i bytes comes back whole,
		// with k ignored.
		if (strData == null)  return "";

		String tmp=strData;

		char c;
		int slen=0, blen=0;
		// The length test uses getBytes() in the platform default charset, while the walk below
		// counts chars above 127 as two bytes. The two counts agree only when that charset uses
		// two bytes for such chars.
		if(tmp.getBytes().length>= i){
			// Chars above 127 count as two bytes, and the walk stops at i-1 bytes or at the end of
			// the string. For example, ASCII "ABCDEFGH" with k=0 and i=7 gives "ABCDEF". k is a
			// char index, not a byte offset.
			while (blen+1 < i && slen < tmp.length()){
				c= tmp.charAt(slen);
				blen++;
				slen++;
				if(c > 127)
					blen++;
			}
			if (k >= 160) {
				tmp = tmp.substring(k);
			} else {
				tmp=tmp.substring(k, slen);
			}
		}
		return tmp;
	}

	/**
	 * byte => hex ascii.
	 */
    public static String byte2hexStr(byte[] b) {
		String buf = new String();
		char[] hexChars = {
			'0', '1', '2', '3', '4', '5', '6', '7',
			'8', '9', 'A', 'B', 'C', 'D', 'E', 'F',
		};

		int high = 0;
		int low = 0;

		for (int i = 0; i < b.length; i++) {
	    	high = ((b[i] & 0xf0) >> 4);
	    	low = (b[i] & 0x0f);
	    	buf += hexChars[high];
	    	buf += hexChars[low];
		}
		return buf;
    }
}
