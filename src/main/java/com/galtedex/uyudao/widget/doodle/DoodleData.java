/*
 * Carries one stroke between devices: its points, the pen color and size as strings, an eraser
 * flag, the sender's screen size, a source tag and a stroke ID. Doodle.refreshDoodle divides its
 * own screen size by width and hight to scale the points, parses paintColor with Color.parseColor
 * and paintSize as a float, and stores from and iqid on the created stroke.
 */
package com.galtedex.uyudao.widget.doodle;

import com.galtedex.uyudao.entity.Basebean;

import java.util.List;

public class DoodleData extends Basebean {
	private List<DoodlePoint> pointList;
	private String paintColor; 
	private String paintSize;
	private String action;
	private String background;
	private String from;// 画笔的来源
	public float hight;// 屏幕的高度
	public float width;// 屏幕的宽度
	/**
	 * When true, paintColor is ignored and the remote eraser paint is used.
	 */
	private boolean isEraser = false;
	private String iqid;
	public DoodleData() {
		super();
	}
	public DoodleData(String background,String action) {
		super();
		this.background = background;
		this.action = action;
	}

	public List<DoodlePoint> getPointList() {
		return pointList;
	}

	public void setPointList(List<DoodlePoint> pointList) {
		this.pointList = pointList;
	}
	
	public String getPaintColor(){
		return paintColor;
	}
	
	public void setPaintColor(String paintColor){
		this.paintColor = paintColor;
	}
	
	public String getPaintSize(){
		return paintSize;
	}
	
	public void setPaintSize(String paintSize){
		this.paintSize = paintSize;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}
	public String getBackground() {
		return background;
	}
	public void setBackground(String background) {
		this.background = background;
	}
	public boolean isEraser() {
		return isEraser;
	}
	public void setEraser(boolean isEraser) {
		this.isEraser = isEraser;
	}
	public String getIqid() {
		return iqid;
	}
	public void setIqid(String iqid) {
		this.iqid = iqid;
	}
	
}
