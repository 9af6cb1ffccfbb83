package com.quavoto.jef.util;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Vector;

/**
 * ConvertCurrency class
 *
 * 숫자 금액을 한글 금액으로 바꾼다.
 */

public class ConvertCurrency {    	
	

/**
 * 수를 한글 금액으로 바꾸기
 * @param won 금액
 * @return 한글 금액 문자열
 */
	
	public Object changeWonToKorean(long won){
			
		// Worked example: 3050 has exponent 3, so 3 gives 삼천, 0 gives nothing, 5 gives 오십 and the
		// final 0 adds the empty unit, making 삼천오십원.
		StringBuffer convert = new StringBuffer();
		//가장 높은 자리의 지수 (자릿수 - 1)
		int intWonLength=new StringBuffer(String.valueOf(won)).toString().length() - 1;		
		long lngWon = won;
		//현재 자리의 숫자
		int numberToKorean;
	
		//변환 루틴
		for(int i=intWonLength;i>=0;i--){	
			
			//i번째 자리의 숫자를 구하고 나머지를 남긴다.
			numberToKorean=(int)(won/Math.pow(10,i));
			// Keeps only the lower digits for the next pass, e.g. 3050 becomes 50 after the 3 at
			// exponent 3 is taken.
			won=(long)(won-numberToKorean*Math.pow(10,i));
						
			
			if(numberToKorean==0){
			/*- 숫자가 0이면 만/억/조 단위 자리에서만, 그 네 자리가 모두 0이 아닐 때 단위를 붙인다. - */
			
				if(i%4==0 && (long)(lngWon/Math.pow(10,i))%10000 != 0){
					convert.append(UnitForKorea(i));	
				}
					
			}else{
			/* - 0이 아닌 숫자는 한글 숫자와 단위를 붙인다. */
			
				convert.append(changeComplete(numberToKorean));
				
				convert.append(UnitForKorea(i));
			}		
		}
		
		
			convert.append("원");		
		
		return(convert.toString());
	}
	
	
	/**
	 * Maps 1 to 9 to Korean digits; 0 and any other value give null.
	 */
	public String changeComplete(int numberToKorean){
		
		switch(numberToKorean){
		
			case 1: return("일"); 
			
			case 2: return("이");
			
			case 3: return("삼");
		
			case 4: return("사");
		
			case 5: return("오");
		
			case 6: return("육");
		
			case 7: return("칠");
		
			case 8: return("팔");
		
			case 9: return("구");
		
					
		}
		
		return null;
	}
	
	
	/**
	 * Maps a power-of-ten exponent from 0 to 12 to its unit; 9 to 11 repeat 십, 백, 천 below 억, and
	 * anything above 12 gives null.
	 */
	public String UnitForKorea(int intWonLength){
	
		
		switch(intWonLength){
			case 0  : return("");
			
			case 1: case 5 :
				return("십");
			
			case 2 : case 6 :
				return("백");
		
			case 3 : case 7 :
				return("천");
			
			case 4 :
				return("만");
	
			case 8 : 
				return("억");
		
			case 12 :
				return("조");
			
			case 9 :
				return("십");
		
			case 10 : 
				return("백");
		
			case 11 : 
				return("천");
		}
		
		return null;
	
	}
	
public static void fileRead() throws IOException {
			
			BufferedReader fr = new BufferedReader (new FileReader("D:\\exampleintranet\\applications\\webapps\\orange.xls"));
			Vector vsUploadFile = new Vector(300);
			
			String sFileLine = " ";
			int iReadChar = 0;
			
			sFileLine = fr.readLine();      
			
			while( sFileLine!= null ) {
			    System.out.println("Current read Id:   " + sFileLine);
			    vsUploadFile.add(sFileLine);
			
			    iReadChar++;
			    System.out.println("Current reading:    " + iReadChar);
			
			    sFileLine = fr.readLine();
			}	
		
			fr.close();
		
			
		}
}
