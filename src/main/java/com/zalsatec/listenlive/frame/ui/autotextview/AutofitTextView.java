/*
 * Re-fits the text size whenever the text or the view size changes. It measures the wrapped text
 * with a StaticLayout at the inner width, stepping down one pixel at a time from the starting size
 * until the height fits.
 */
package com.zalsatec.listenlive.frame.ui.autotextview;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * 文字放不下时缩小字号，直到整段文字放进控件（最小 8sp）；字号不超过布局里给的大小
 */
public class AutofitTextView extends TextView
{
   private float maxTextSize;
   private float minTextSize;

   public AutofitTextView(Context context)
   {
      super(context);
      init();
   }

   public AutofitTextView(Context context, AttributeSet attrs)
   {
      super(context, attrs);
      init();
   }

   public AutofitTextView(Context context, AttributeSet attrs, int defStyle)
   {
      super(context, attrs, defStyle);
      init();
   }

   private void init()
   {
      // Read once, so refit's own setTextSize calls never lower it and a shorter text can grow
      // back.
      maxTextSize = getTextSize();
      minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 8, getResources().getDisplayMetrics());
   }

   @Override
   protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter)
   {
      super.onTextChanged(text, start, lengthBefore, lengthAfter);
      refit(getWidth(), getHeight());
   }

   @Override
   protected void onSizeChanged(int w, int h, int oldw, int oldh)
   {
      super.onSizeChanged(w, h, oldw, oldh);
      refit(w, h);
   }

   private void refit(int width, int height)
   {
      int w = width - getCompoundPaddingLeft() - getCompoundPaddingRight();
      int h = height - getCompoundPaddingTop() - getCompoundPaddingBottom();
      // maxTextSize is still 0 until init runs after the superclass constructor, so a call during
      // construction does nothing; an unlaid-out view with no inner size is skipped too.
      if (maxTextSize == 0 || w <= 0 || h <= 0)
      {
         return;
      }
      // A copy, so trying sizes does not change the paint the view draws with.
      TextPaint paint = new TextPaint(getPaint());
      float size = maxTextSize;
      while (size > minTextSize)
      {
         paint.setTextSize(size);
         StaticLayout layout = new StaticLayout(getText(), paint, w, Layout.Alignment.ALIGN_NORMAL,
               getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
         if (layout.getHeight() <= h)
         {
            break;
         }
         size--;
      }
      // If nothing fits, the loop stops at the first size not above the minimum; e.g. start 24px,
      // minimum 21.5px: 24, 23 and 22 are tried, 21 ends the loop, and Math.max sets 21.5.
      setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.max(size, minTextSize));
   }
}
