/*
 * Checks that SpeakingActivity copies the volume from a "voice_changed" broadcast into its volume
 * view, and that a touch finishes it with result code 0.
 */
package com.zalsatec.listenlive;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;

import com.zalsatec.listenlive.ui.SpeakingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

@RunWith(AppTestRunner.class)
public class SpeakingTest
{
   @Test
   public void volumeBroadcastSetsMeterAndTouchCloses()
   {
      SpeakingActivity activity = Robolectric.buildActivity(SpeakingActivity.class).setup().get();
      activity.sendBroadcast(new Intent("voice_changed").putExtra("volume", 12));
      // The broadcast is delivered through the main looper, so the receiver runs only after idle.
      shadowOf(Looper.getMainLooper()).idle();
      Object meter = activity.findViewById(R.id.volumeView);
      assertEquals(12, (int) ReflectionHelpers.getField(meter, "volume"));

      activity.setResult(5);
      activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
      assertTrue(activity.isFinishing());
      // When a touch closes the screen, the result 5 set just before is replaced by 0.
      assertEquals(0, shadowOf(activity).getResultCode());
   }
}
