/*
 * Declares a serializable permission record that is read and written through paired accessors. It
 * holds string identifiers for system, sub-system, program, department check, user division and
 * user id, plus two boolean flags. Each flag has both a get-style and an is-style reader, so code
 * using either bean naming convention can query it.
 */
package com.quavoto.jef.auth;

import java.io.Serializable;

/**
  * 세션에 저장되는 권한데이터의 모든 기능 정의
  */

public interface AuthSet extends Serializable {
  public abstract String getSystem();
	public abstract void setSystem(String strSystem);
	public abstract String getSubSystem();
	public abstract void setSubSystem(String strSubSystem);
	public abstract String getProgramId();
	public abstract void setProgramId(String strProgramId);
	public abstract String getProgramNm();
	public abstract void setProgramNm(String strProgramNm);
	public abstract String getProgramCheck();
	public abstract void setProgramCheck(String strProgramCheck);
	public abstract String getDeptCheck();
  public abstract void setDeptCheck(String strDeptCheck);
  public abstract String getUserDiv();
  public abstract void setUserDiv(String strUserDiv);
  public abstract String getUserId();
  public abstract void setUserId(String strUserId);
  public abstract boolean getUsable();
  public abstract void setUsable(boolean usable);
  public abstract boolean isUsable();
  public abstract boolean getEditable();
  public abstract void setEditable(boolean editable);
  public abstract boolean isEditable();
}
