package com.quavoto.jef.util;

import java.io.Serializable;

/**
 * 사용자 키
 *  01 : PROFESSOR
 *  02 : EMPLOYEE
 *  03 : STUDENT
 *  04 : GRADUATE
 *  10 : MANAGER
 *
 */
public final class UserKeys implements Serializable {
	 /** PROFESSOR */
	 public static String PROFESSOR = "01";
	 /** EMPLOYEE */
	 public static String EMPLOYEE  = "02";
	 /** STUDENT */
	 public static String STUDENT   = "03";
	 /** GRADUATE */
	 public static String GRADUATE  = "04";
	 /** MANAGER */
	 public static String MANAGER   = "10";
	 /** 교직원,일반 작업 */
	 public static String PERSONAL  = "20";

	 /** 모든 프로그램 */
	 public static String PGMALL  	  = "A";
	 /** 질의 프로그램 */
	 public static String PGMQUERY    = "E";

	 /** 전체 부서 */
	 public static String DPTALL	  = "A";
	 /** 교직원 부서 */
	 public static String DPTEMPLOYEE = "E";
	 /** 교수 부서 */
	 public static String DPTPROFESSOR= "P";
	 /** 개인 */
	 public static String DPTSELF	  = "S";
}
