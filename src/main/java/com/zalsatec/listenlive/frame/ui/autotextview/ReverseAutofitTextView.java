/*
 * Draws the AutofitTextView content upside down by rotating the canvas 180 degrees about the
 * view's centre for the parent's draw.
 */
package com.zalsatec.listenlive.frame.ui.autotextview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

public class ReverseAutofitTextView extends AutofitTextView
{
   public ReverseAutofitTextView(Context context)
   {
      super(context);
   }

   public ReverseAutofitTextView(Context context, AttributeSet attrs)
   {
      super(context, attrs);
   }

   public ReverseAutofitTextView(Context context, AttributeSet attrs, int defStyle)
   {
      super(context, attrs, defStyle);
   }

   @Override
   protected void onDraw (Canvas canvas)
   {
      canvas.save();
      // For a 200x50 view the pivot is (100, 25), so the flipped text stays within the same
      // bounds.
      canvas.rotate(180, getWidth()/2, getHeight()/2);
      super.onDraw(canvas);
      canvas.restore();
   }
}
