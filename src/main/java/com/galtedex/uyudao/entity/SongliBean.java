/*
 * Holds one gift entry: its gid, name, unit, a much value, a quantity num and two separate
 * selection flags. getGiftDrwable maps gid to a drawable resource id from the app's R class, so a
 * view can show the image without storing it. The flags and numbers are plain fields, and nothing
 * checks them against each other.
 */
package com.galtedex.uyudao.entity;

import com.galtedex.uyudao.R;

public class SongliBean extends Basebean {
	/**
	 * select and isselected are independent, and setting one never changes the other.
	 */
	private boolean select;
	private int gid;
	private boolean isselected;
	private String name;
	private String unit;
	private int much;
	private int num;
	
	
	
	public int getMuch() {
		return much;
	}
	public void setMuch(int much) {
		this.much = much;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getUnit() {
		return unit;
	}
	public void setUnit(String unit) {
		this.unit = unit;
	}
	public int getNum() {
		return num;
	}
	public void setNum(int num) {
		this.num = num;
	}
	/**
	 * Leaves num at 0, while the six-argument constructor starts num at 1 and ignores no argument
	 * for it; after that num changes only through setNum.
	 */
	public SongliBean() {
		super();
	}
	public SongliBean(boolean select, int gid, boolean isselected, int much,String name, String unit) {
		this.select = select;
		this.gid = gid;
		this.isselected = isselected;
		this.num = 1;
		this.much = much;
		this.name = name;
		this.unit = unit;
	}
	public boolean isSelect() {
		return select;
	}
	public void setSelect(boolean select) {
		this.select = select;
	}
	public int getGid() {
		return gid;
	}
	public void setGid(int gid) {
		this.gid = gid;
	}
	public boolean isIsselected() {
		return isselected;
	}
	public void setIsselected(boolean isselected) {
		this.isselected = isselected;
	}
	// Unknown gift ids fall back to the first gift image
	public int getGiftDrwable(){
		// Each gid from 1 to 18 has its own drawable. Example: gid 7 gives present_7, and gid 19
		// matches no case and keeps this starting value.
		int drawblae=R.drawable.present_1;
		
		switch (gid) {
		case 1:
			drawblae = R.drawable.present_1;
			break;
		case 2:
			drawblae = R.drawable.present_2;
			break;
		case 3:
			drawblae = R.drawable.present_3;
			break;
		case 4:
			drawblae = R.drawable.present_4;
			break;
		case 5:
			drawblae = R.drawable.present_5;
			break;
		case 6:
			drawblae = R.drawable.present_6;
			break;
		case 7:
			drawblae = R.drawable.present_7;
			break;
		case 8:
			drawblae = R.drawable.present_8;
			break;
		case 9:
			drawblae = R.drawable.present_9;
			break;
		case 10:
			drawblae = R.drawable.present_10;
			break;
		case 11:
			drawblae = R.drawable.present_11;
			break;
		case 12:
			drawblae = R.drawable.present_12;
			break;
		case 13:
			drawblae = R.drawable.present_13;
			break;
		case 14:
			drawblae = R.drawable.present_14;
			break;
		case 15:
			drawblae = R.drawable.present_15;
			break;
		case 16:
			drawblae = R.drawable.present_16;
			break;
		case 17:
			drawblae = R.drawable.present_17;
			break;
		case 18:
			drawblae = R.drawable.present_18;
			break;


		}
		return drawblae;
	}
	

}
