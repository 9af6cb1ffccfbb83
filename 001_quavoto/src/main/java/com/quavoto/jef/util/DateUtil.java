package com.quavoto.jef.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * DateUtil class
 *
 *  날짜 관련 Helper
 */

public final class DateUtil {
	/**
	  오늘 YYYY/MM/DD
	 * @return String
	 */
	public static String getToday(){

		SimpleDateFormat formatter= new SimpleDateFormat ("yyyy/MM/dd");
		Date dtToday = new Date();
		return formatter.format(dtToday);
	}
/**
  오늘.YYYY/MM/DD, Array[3]
 * @return int[]
 */
	public static int[] getTodayArray(){
		Calendar calendar =Calendar.getInstance();
		// Calendar.MONTH counts from 0, so 1 is added.
		return new int[]{calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH)+1,calendar.get(Calendar.DATE)};
	}
/**
 * 해당 연월의 날짜를 주별로 7개씩 담은 Array를 준다. (빈 칸은 0)
 * @param int 년
 * @param int 월
 * @return int[][]
 */
	public static int[][] getCalendar(int o_year, int o_month) {
		Calendar m_calendar = Calendar.getInstance();
		m_calendar.set(Calendar.YEAR, o_year);
		// o_month is 1-based.
		m_calendar.set(Calendar.MONTH, o_month - 1);
		m_calendar.set(Calendar.DATE, 1);
		int vDate = 0;

		switch (o_month) {
			case 2 :
				if ((o_year % 4 == 0 && o_year % 100 != 0)
					|| o_year % 400 == 0)
					vDate = 29;
				else
					vDate = 28;
				break;
			case 4 :
				vDate = 30;
				break;
			case 6 :
				vDate = 30;
				break;
			case 9 :
				vDate = 30;
				break;
			case 11 :
				vDate = 30;
				break;
			default :
				vDate = 31;
				break;
		}

		// DAY_OF_WEEK starts at 1 for Sunday, so this is the number of empty cells before day 1 in
		// a week that starts on Sunday.
		int Preblank=m_calendar.get(Calendar.DAY_OF_WEEK)-1;
		int feet= (Preblank+vDate)%7;
		// Example: 3 leading blanks plus 31 days is 34, and 34 % 7 is 6, so there is 1 trailing
		// blank and 35 / 7 gives 5 weeks.
		int LastBlank=7-feet;
		if(LastBlank==7)
			LastBlank=0;

		int WeekCount= (Preblank+vDate+LastBlank)/7;
		int DateNum=1;
		int[][] int2sDate=new int[WeekCount][7];
		//최초주
		for(int i=Preblank;i<7;i++){
			int2sDate[0][i]=DateNum;
			DateNum++;
		}

		//중간주들
		for(int j=1;j<WeekCount-1;j++){
			for(int k=0;k<7;k++){
				int2sDate[j][k]=DateNum;
				DateNum++;
			}

		}
		//마지막주
		for(int l=0;l<7-LastBlank;l++){
			int2sDate[WeekCount-1][l]=DateNum;
			DateNum++;
		}

		return int2sDate;
	}

/**
 * 두 시간 간격은 day로 돌려준다.
 * @param Date
 * @param Date
 * @return int
 *
 * Example
 * DateUtil.getDayInterval(dtNow, dtCur)
 */
	public static int getDayInterval(Date dateFrom, Date dateTo) {
		// This is 10 ms short of a day, so a gap that falls a few milliseconds short of whole days
		// still counts them. Division truncates.
		final int ONE_DAY = 86399990;		// 하루보다 약간 짧은 밀리초
		int days = 0;
		days = (int)(Math.abs(dateTo.getTime() - dateFrom.getTime()) / ONE_DAY);

		return days ;
	}

/**
 * 두 날짜간 간격은 day로 돌려준다.
 * @param String
 * @param String
 * @return int
 *
  Example
 * DateUtil.getDayInterval(String dateFrom, String dateTo)
 */
	public static int getDayInterval(String strFromDt, String strToDt) {
		final int ONE_DAY = 86399990;		// 하루보다 약간 짧은 밀리초
		int days = 0;

		Date dateFrom = toDate(strFromDt);
		Date dateTo = toDate(strToDt);

		// There is no abs here, so the result is negative when strToDt is earlier.
		days = (int)((dateTo.getTime() - dateFrom.getTime()) / ONE_DAY);

		return days ;
	}
/**
 * toDate
 * YYYYMMDD, YYYY-MM-DD, YYYY/MM/DD 포멧으로 Date로 Convert.
 * @param ymd String
 * @return Date
 *
  Example
 * DateUtil.toDate(strFromDt)
 */

	public static Date toDate(String ymd) {
		// Null or blank input gives the current time.
		if (ymd == null || ymd.trim().length() < 1) return new Date();

		int year, mon, day=0;
		Calendar cal = Calendar.getInstance();

		// With a separator present, the digits are read at fixed positions 0-4, 5-7 and 8-10.
		if (ymd.indexOf("/") > 0 || ymd.indexOf("-") > 0) {
			year = Integer.parseInt(ymd.substring(0, 4));
			mon  = Integer.parseInt(ymd.substring(5, 7));
			day  = Integer.parseInt(ymd.substring(8, 10));
		} else {
			year = Integer.parseInt(ymd.substring(0, 4));
			mon  = Integer.parseInt(ymd.substring(4, 6));
			day  = Integer.parseInt(ymd.substring(6, 8));
		}

		// Only hours, minutes and seconds are zeroed. Milliseconds keep the value from
		// getInstance.
		cal.set(year, mon - 1, day, 0, 0, 0);
		return cal.getTime();
	}
}
