package com.galtedex.uyudao.widget.doodle;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * A free-hand stroke: starts at a point and follows every point it is moved to, drawn with a copy
 * of the paint it was made with (later changes to that paint do not reach it).
 */
public class MyPath extends Action {
	private final Path path = new Path();
	private final Paint paint;
	private String id;
	private String from;

	public MyPath(float x, float y, Paint paint, String id) {
		super(paint != null ? paint.getColor() : 0xff000000);
		this.paint = paint != null ? new Paint(paint) : new Paint();
		this.id = id;
		path.moveTo(x, y);
		// A lone point is still visible as a dot.
		path.lineTo(x, y);
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.drawPath(path, paint);
	}

	@Override
	public void move(float x, float y) {
		path.lineTo(x, y);
	}

	@Override
	public String getID() {
		return id;
	}

	@Override
	public void setID(String id) {
		this.id = id;
	}

	@Override
	public void setFrom(String from) {
		this.from = from;
	}

	@Override
	public String getFrom() {
		return from;
	}
}
