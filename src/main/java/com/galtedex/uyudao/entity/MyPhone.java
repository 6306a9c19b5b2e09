/*
 * Holds a set of device strings and hands them out through getters that never return null. An
 * unset or empty value reads back as an empty string, except imei, which reads back as ten zeros.
 * Setters and the five-argument constructor store values unchanged, so the substitution happens
 * only on read.
 */
package com.galtedex.uyudao.entity;

import android.text.TextUtils;

public class MyPhone  extends Basebean{
	
	String imei;
	String imsi;
	String mtype;
	String mtyb;
	String numer;
	String sdk;
	
	
	public String getSdk() {
		return TextUtils.isEmpty(sdk)?"":sdk;
	}
	public void setSdk(String sdk) {
		this.sdk = sdk;
	}
	public MyPhone() {
		super();
		
	}
	/**
	 * Leaves sdk null, and getSdk still returns an empty string for it.
	 */
	public MyPhone(String imei, String imsi, String mtype, String mtyb,
			String numer) {
		super();
		this.imei = imei;
		this.imsi = imsi;
		this.mtype = mtype;
		this.mtyb = mtyb;
		this.numer = numer;
	}
	
	public String getImei() {
		return TextUtils.isEmpty(imei)?"0000000000":imei;
	}
	public void setImei(String imei) {
		this.imei = imei;
	}
	public String getImsi() {
		return TextUtils.isEmpty(imsi)?"":imsi;
	}
	public void setImsi(String imsi) {
		this.imsi = imsi;
	}
	public String getMtype() {
		return TextUtils.isEmpty(mtype)?"":mtype;
	}
	public void setMtype(String mtype) {
		this.mtype = mtype;
	}
	
	
	public String getMtyb() {
		return TextUtils.isEmpty(mtyb)?"":mtyb;
	}
	public void setMtyb(String mtyb) {
		this.mtyb = mtyb;
	}
	public String getNumer() {
		return TextUtils.isEmpty(numer)?"":numer;
	}
	public void setNumer(String numer) {
		this.numer = numer;
	}
	
	

}
