/*
 * Draws a row of MAX_VOLUME thin vertical bars, where the first volume bars are red and the rest
 * are gray. onLayout sets the bar spacing from the view's width, onDraw paints the bars, and
 * setVolume stores the level and asks for a redraw.
 */
package com.zalsatec.listenlive.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class VolumeView extends View {

    private int top;
    private int bottom;
    private int left;
    private int gap;
    private int length;
    private Paint paint;
    /**
     * Starts at 0, so every bar draws gray until setVolume is called.
     */
    private int volume = 0;

    private static final int MAX_VOLUME = 30;

    public VolumeView(Context context) {
        super(context);
        paint = new Paint();
    }

    public VolumeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
    }

    public VolumeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint = new Paint();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The canvas in onDraw uses the view's own coordinates, not the parent's
        this.left = 0;
        this.length = right - left;
        this.top = 0;
        this.bottom = bottom - top;
        // Integer division: a 300 px width gives a gap of 10, so bars start at x 0, 10, …, 290,
        // each 3 px wide; a width under 30 gives a gap of 0 and stacks all bars at the left edge.
        this.gap = length / MAX_VOLUME;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(Color.RED);
        // The two loops split the indices at volume, so for a volume from 0 to MAX_VOLUME each bar
        // is drawn exactly once.
        for(int i=0;i<volume;i++){
            Rect r = new Rect(left+gap*i, top, left+gap*i+3, bottom);
            canvas.drawRect(r, paint);
        }

        paint.setColor(Color.GRAY);
        for(int i=volume;i<MAX_VOLUME;i++){
            Rect r = new Rect(left+gap*i, top, left+gap*i+3, bottom);
            canvas.drawRect(r, paint);
        }
    }

    /**
     * 设置音量
     * @param volume        最大为MAX_VOLUME
     */
    public void setVolume(int volume){
        this.volume = volume;
        // Schedules onDraw; without it the bars keep the old level until something else redraws
        // the view.
        invalidate();
    }
}
