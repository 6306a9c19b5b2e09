/*
 * Carries the account and identity values listed below as plain fields, with getters and setters
 * that store and return them unchanged and run no format, length or null checks. paytype and
 * drawingid read 0 until set, and the strings stay null until set.
 */
package com.galtedex.uyudao.entity;

/**
 * 提现
 */
public class TixianBean extends Basebean {

	String realname;//真实姓名
	String alipayno;//支付宝账号
	String identno;//身份证号
	int paytype;//支付方式
	int drawingid;
	String paypicture;//支付宝截图
	
	
	public String getRealname() {
		return realname;
	}
	public void setRealname(String realname) {
		this.realname = realname;
	}
	public String getAlipayno() {
		return alipayno;
	}
	public void setAlipayno(String alipayno) {
		this.alipayno = alipayno;
	}
	public String getIdentno() {
		return identno;
	}
	public void setIdentno(String identno) {
		this.identno = identno;
	}
	public int getPaytype() {
		return paytype;
	}
	public void setPaytype(int paytype) {
		this.paytype = paytype;
	}
	public int getDrawingid() {
		return drawingid;
	}
	public void setDrawingid(int drawingid) {
		this.drawingid = drawingid;
	}
	public String getPaypicture() {
		return paypicture;
	}
	public void setPaypicture(String paypicture) {
		this.paypicture = paypicture;
	}
	
	
}
