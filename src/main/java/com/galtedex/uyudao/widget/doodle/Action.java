/*
 * Base for a drawable stroke: a color that defaults to black, drawing onto a canvas, moving to a
 * point, and an ID and source tag.
 */
package com.galtedex.uyudao.widget.doodle;

import android.graphics.Canvas;
import android.graphics.Color;

public abstract class Action {
	public int color;

	Action() {
		color = Color.BLACK;
	}

	Action(int color) {
		this.color = color;
	}

	public abstract void draw(Canvas canvas);
	public abstract void move(float f, float g);
	public abstract String getID();
	public abstract void setID(String id);
	public abstract void setFrom(String from);
	public abstract String getFrom();
}
