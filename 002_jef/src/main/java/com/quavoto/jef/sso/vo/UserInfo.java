/*
 * Holds one user's attributes as a map whose String keys are stored in upper case, so mixed-case
 * puts and the typed getters share the same entries. The typed setters write fixed upper-case keys
 * straight to the parent map.
 */
package com.quavoto.jef.sso.vo;

import java.util.HashMap;

public class UserInfo extends HashMap {
	
	static final long serialVersionUID = -6659240354302285624L;

	/*
	 * Map.put(Object, Object)
	 */
	public Object put(Object key, Object value) {
		
		// Non-String keys are dropped and null is returned, the same result as a new key, so
		// callers can't tell the two apart.
		if (!(key instanceof String)) {
			return null;
		}
		
		String localKey = (String) key;
		// For example, put("user_id", "a") stores under "USER_ID", which getUserId() then reads;
		// get("user_id") finds nothing because get is not overridden.
		return super.put(localKey.toUpperCase(), value);
	}
	
	
	public String getUserId() {
		// The cast throws ClassCastException if put stored a non-String value under this key.
		return (String) super.get("USER_ID");
	}
	
	public void setUserId(String userId) {
		super.put("USER_ID", userId);
	} 
	
	public String getPassword() {
		return (String) super.get("PASSWORD");
	}
	
	public void setPassword(String password) {
		super.put("PASSWORD", password);
	} 
	
	public String getUserDiv() {
		return (String) super.get("USER_DIV");
	}
	
	public void setUserDiv(String userDiv) {
		super.put("USER_DIV", userDiv);
	} 
	
	public String getNm() {
		return (String) super.get("NM");
	}
	
	public void setNm(String userNm) {
		super.put("NM", userNm);
	} 
	
	public String getSsn() {
		return (String) super.get("SSN");
	}
	
	public void setSsn(String ssn) {
		super.put("SSN", ssn);
	} 
	
	public String getPersonalId() {
		return (String) super.get("PERSONAL_ID");
	}
	
	public void setPersonalId(String personalId) {
		super.put("PERSONAL_ID", personalId);
	} 
	
	public String getMPhone() {
		return (String) super.get("M_PHONE");
	}
	
	public void setMPhone(String mPhone) {
		super.put("M_PHONE", mPhone);
	} 
	
	public String getEmail() {
		return (String) super.get("EMAIL");
	}

	public void setEmail(String email) {
		super.put("EMAIL", email);
	} 
}
