/*
 * Holds the strings sxName and sxCode, set through the two-argument constructor or the setters;
 * the no-argument constructor leaves both null.
 */
package com.galtedex.uyudao.entity;

public class Shengxiaobean extends Basebean{
	
	private String sxName;
	private String sxCode;
	
	public Shengxiaobean(String sxName, String sxCode) {
		super();
		this.sxName = sxName;
		this.sxCode = sxCode;
	}
	public Shengxiaobean() {
		super();
	}
	public String getSxName() {
		return sxName;
	}
	public void setSxName(String sxName) {
		this.sxName = sxName;
	}
	public String getSxCode() {
		return sxCode;
	}
	public void setSxCode(String sxCode) {
		this.sxCode = sxCode;
	}

}
