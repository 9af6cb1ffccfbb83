/*
 * Holds one permission record as plain mutable fields. Every setter stores its argument as given
 * and every getter returns it, with no validation, trimming or null handling. String fields stay
 * null until set. The two flags start out granting use but not editing. Each flag's get-style and
 * is-style readers return the same field, so either may be used.
 */
package com.quavoto.jef.auth;

/**
  * 세션에 저장되는 권한데이터의 모든 기능 정의
  */


public class AuthSetImpl implements AuthSet {
  /**
   * Fixed serialization version; changing it makes previously serialized instances of this class
   * fail to deserialize.
   */
  private static final long serialVersionUID = 1L;
  private String strSystem;          		// 대시스템
  private String strSubSystem;       		// 중시스템
  private String strProgramId;            // 프로그램Id
  private String strProgramNm;       		// 프로그램명
  private String strProgramCheck;    		// 프로그램등록여부
  private String strDeptCheck;       		// 부서
  private String strUserDiv;         		// 사용자구분
  private String strUserId;          		// 사용자Id

  /**
   * These starting values mean a record built without calling the flag setters reports usable but
   * not editable.
   */
  private boolean usable			 				= true;	// 프로그램사용권한 true인경우: 등록된권한, false 등록안된권한
  private boolean editable   				= false;// 프로그램등록권한 true인경우: 등록된권한, false 등록안된권한

  public String getSystem() {
    return strSystem;
  } public void setSystem(String strSystem) {
    this.strSystem = strSystem;
  }

  public String getSubSystem() {
    return strSubSystem;
  } public void setSubSystem(String strSubSystem) {
    this.strSubSystem = strSubSystem;
  }

  public String getProgramId() {
    return strProgramId;
  } public void setProgramId(String strProgramId) {
    this.strProgramId = strProgramId;
  }

  public String getProgramNm() {
    return strProgramNm;
  } public void setProgramNm(String strProgramNm) {
    this.strProgramNm = strProgramNm;
  }

  public String getProgramCheck() {
    return strProgramCheck;
  } public void setProgramCheck(String strProgramCheck) {
    this.strProgramCheck = strProgramCheck;
  }

  public String getDeptCheck() {
    return strDeptCheck;
  } public void setDeptCheck(String strDeptCheck) {
    this.strDeptCheck = strDeptCheck;
  }

  public String getUserDiv() {
    return strUserDiv;
  } public void setUserDiv(String strUserDiv) {
    this.strUserDiv = strUserDiv;
  }

  public String getUserId() {
    return strUserId;
  } public void setUserId(String strUserId) {
    this.strUserId = strUserId;
  }

  public boolean getUsable() {
    return this.usable;
  } public void setUsable(boolean usable) {
    this.usable = usable;
  } public boolean isUsable() {
    return this.usable;
  }

  public boolean getEditable() {
    return this.editable;
  } public void setEditable(boolean editable) {
    this.editable = editable;
  } public boolean isEditable() {
    return this.editable;
  }
}
