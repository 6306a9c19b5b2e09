package com.galtedex.uyudao.widget.opendanmaku;

import android.content.Context;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Transparent overlay on which text items fly from right to left. Items wait in a queue until a
 * lane (one text line high) has room at its right end; as many lanes as fit the view's height are
 * used. Nothing moves until show() is called.
 */
public class DanmakuView extends View {

    private final LinkedList<DanmakuItem> waiting = new LinkedList<DanmakuItem>();
    private final List<DanmakuItem> flying = new ArrayList<DanmakuItem>();
    /** The last item put on each lane, to keep the next one from overlapping it. */
    private DanmakuItem[] laneTails = new DanmakuItem[0];
    private boolean showing;
    private long lastFrame;

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DanmakuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addItem(DanmakuItem item) {
        waiting.add(item);
        if (showing) {
            invalidate();
        }
    }

    /** Makes the view visible and starts the items flying. */
    public void show() {
        setVisibility(VISIBLE);
        if (!showing) {
            showing = true;
            lastFrame = SystemClock.uptimeMillis();
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!showing) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        long elapsed = now - lastFrame;
        lastFrame = now;

        Iterator<DanmakuItem> it = flying.iterator();
        while (it.hasNext()) {
            DanmakuItem item = it.next();
            item.move(elapsed);
            if (item.isOut()) {
                it.remove();
            }
        }
        placeWaiting();
        for (DanmakuItem item : flying) {
            item.draw(canvas);
        }
        if (!flying.isEmpty() || !waiting.isEmpty()) {
            postInvalidateDelayed(16);
        }
    }

    private void placeWaiting() {
        if (waiting.isEmpty()) {
            return;
        }
        float lineHeight = waiting.getFirst().getHeight() * 1.2f;
        int lanes = Math.max(1, (int) (getHeight() / lineHeight));
        if (laneTails.length != lanes) {
            DanmakuItem[] resized = new DanmakuItem[lanes];
            System.arraycopy(laneTails, 0, resized, 0, Math.min(lanes, laneTails.length));
            laneTails = resized;
        }
        float gap = getResources().getDisplayMetrics().density * 20;
        while (!waiting.isEmpty()) {
            int lane = -1;
            for (int i = 0; i < lanes; i++) {
                DanmakuItem tail = laneTails[i];
                if (tail == null || !flying.contains(tail) || tail.getX() + tail.getWidth() + gap < getWidth()) {
                    lane = i;
                    break;
                }
            }
            if (lane < 0) {
                return;
            }
            DanmakuItem item = waiting.removeFirst();
            item.place(getWidth(), lane * lineHeight);
            laneTails[lane] = item;
            flying.add(item);
        }
    }
}
