/*
 * Holds private integers money, boundary, auditstatus, min, max, all, day and month plus several
 * strings, each set and read as given with no validation or derived values.
 */
package com.galtedex.uyudao.entity;

public class DepositBean extends Basebean{
	
	/**
	 * Every int stays 0 and every String stays null until its setter runs.
	 */
	private int money;
	
	private int boundary;
	
	private String alipayno,realname, identno;
	
	private int auditstatus;
	
	/**
	 * min and max are stored independently, and nothing here keeps min at or below max.
	 */
	private int min,max;
	private int all;
	private int day;
	private int month;
    private String data;

	
	public int getMoney() {
		return money;
	}

	public int getBoundary() {
		return boundary;
	}

	public void setBoundary(int boundary) {
		this.boundary = boundary;
	}

	public String getAlipayno() {
		return alipayno;
	}

	public void setAlipayno(String alipayno) {
		this.alipayno = alipayno;
	}

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public String getIdentno() {
		return identno;
	}

	public void setIdentno(String identno) {
		this.identno = identno;
	}

	public int getAuditstatus() {
		return auditstatus;
	}

	public void setAuditstatus(int auditstatus) {
		this.auditstatus = auditstatus;
	}

	
	public int getMin() {
		return min;
	}

	public void setMin(int min) {
		this.min = min;
	}

	public int getMax() {
		return max;
	}

	public void setMax(int max) {
		this.max = max;
	}

	public void setMoney(int money) {
		this.money = money;
	}

	public int getAll() {
		return all;
	}

	public void setAll(int all) {
		this.all = all;
	}

	public int getDay() {
		return day;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public int getMonth() {
		return month;
	}

	public void setMonth(int month) {
		this.month = month;
	}



	/**
	 * Only all, day and month appear, so the strings and the other ints are left out of logs.
	 */
	@Override
	public String toString() {
		return "DepositBean [all=" + all + ", day=" + day
				+ ", month=" + month + "]";
	}

	
	
}
