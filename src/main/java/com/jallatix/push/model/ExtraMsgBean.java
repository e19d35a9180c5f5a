/*
 * Carries a tag, a target id and a user id for a push message; the getters normalize on read and
 * store the result back into the field.
 */
package com.jallatix.push.model;

public class ExtraMsgBean {

	private String tag;

	private String targetid;
	
	private String userid;
	
	public String getUserid() {
		if(userid!=null){
			// For example "a-b-c" is stored and returned as "a_b_c", and later calls leave it
			// unchanged.
			userid = userid.replaceAll("-", "_");
		}
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	
	public String getTag() {
		return tag;
	}
	public void setTag(String tag) {
		this.tag = tag;
	}
	public String getTargetid() {
		if(targetid == null){
			targetid = "http://wap.market.example/";
		}
		return targetid;
	}
	public void setTargetid(String targetid) {
		this.targetid = targetid;
	}
	
	
}
