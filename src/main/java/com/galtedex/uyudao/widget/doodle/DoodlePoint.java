package com.galtedex.uyudao.widget.doodle;

import com.galtedex.uyudao.entity.Basebean;

/**
 * One point of a stroke, in screen pixels. Part of the DoodleData message, so it has a no-argument
 * constructor and setters for the JSON reader.
 */
public class DoodlePoint extends Basebean {
	private float x;
	private float y;

	public DoodlePoint() {
	}

	public DoodlePoint(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public float getX() {
		return x;
	}

	public void setX(float x) {
		this.x = x;
	}

	public float getY() {
		return y;
	}

	public void setY(float y) {
		this.y = y;
	}
}
