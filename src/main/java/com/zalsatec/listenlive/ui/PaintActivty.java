/*
 * Draws freehand strokes into a white bitmap shown by one ImageView: a down event paints a dot,
 * each move draws a segment from the last point, and the view is redrawn after every event. The
 * drawing lives only in memory.
 */
package com.zalsatec.listenlive.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.zalsatec.listenlive.R;

/**
 * 画板：手指在白板上划过的地方画出黑色线条
 */
public class PaintActivty extends Activity implements View.OnTouchListener
{
    private ImageView iv;
    private Bitmap bitmap;
    private Canvas canvas;
    private Paint paint = new Paint();
    /**
     * Last touch point, where the next move segment starts.
     */
    private float lastX, lastY;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_paint);
        iv = (ImageView) findViewById(R.id.activity_paint_iv);
        iv.setOnTouchListener(this);
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(8);
        // Round caps make a down event's single point a visible dot and hide gaps where segments
        // meet.
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        // 画布在第一次落笔时按画板的大小建立
        if (bitmap == null)
        {
            // Sized once from the view's current size; later size changes do not resize it.
            bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
            canvas = new Canvas(bitmap);
            canvas.drawColor(Color.WHITE);
            iv.setImageBitmap(bitmap);
        }
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                canvas.drawPoint(lastX, lastY, paint);
                break;
            case MotionEvent.ACTION_MOVE:
                canvas.drawLine(lastX, lastY, event.getX(), event.getY(), paint);
                lastX = event.getX();
                lastY = event.getY();
                break;
            default:
                break;
        }
        // The bitmap was changed in place, so the view must be told to redraw.
        iv.invalidate();
        // Consuming the down event keeps the following move events coming to this listener.
        return true;
    }

    public void back(View view)
    {
        finish();
    }
}
