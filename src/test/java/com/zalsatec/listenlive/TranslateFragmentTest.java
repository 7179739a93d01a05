/*
 * Hosts TranslateFragment in a bare FragmentActivity and checks that it behaves like the main
 * translate screen. The stored "position" preference sets tv1's height. Holding the speak button
 * speaks a greeting and then listens, and releasing it stops the recognizer. The read button shows
 * and speaks the typed text, and an end toast follows a second later. The test reuses
 * TranslateTest's static helpers for touches, looper idling and the last spoken text.
 */
package com.zalsatec.listenlive;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.iflytek.cloud.SpeechRecognizer;
import com.zalsatec.listenlive.ui.TranslateFragment;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class TranslateFragmentTest
{
   @Test
   public void fragmentSpeaksListensAndReadsLikeTheActivity()
   {
      // The preference is written before the fragment exists, so its view is laid out with that
      // value.
      RuntimeEnvironment.getApplication().getSharedPreferences("config", 0).edit().putString("position", "下部").commit();
      FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
      TranslateFragment f = new TranslateFragment();
      host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commit();
      // This runs the commit at once, so getView is already non-null.
      host.getSupportFragmentManager().executePendingTransactions();
      View root = f.getView();
      // With this position tv1 is 380 high; TranslateSettingTest checks 180 for the other choice.
      assertEquals(380, root.findViewById(R.id.activity_translate_main_iv_tv1).getLayoutParams().height);

      TranslateTest.touch(root.findViewById(R.id.activity_translate_main_iv_speak), MotionEvent.ACTION_DOWN, 5, 5);
      assertEquals("您好，我听不见，请对着手机讲话", TranslateTest.spoken());
      TranslateTest.idle();
      SpeechRecognizer.getRecognizer().hear("几点了", 5);
      TranslateTest.idle();
      assertEquals("几点了", ((TextView) root.findViewById(R.id.activity_translate_main_iv_tv2)).getText().toString());
      // More speech arrives just before release. After release and an idle, the recognizer is no
      // longer listening.
      SpeechRecognizer.getRecognizer().hear("了", 5);
      TranslateTest.touch(root.findViewById(R.id.activity_translate_main_iv_speak), MotionEvent.ACTION_UP, 5, 5);
      TranslateTest.idle();
      assertFalse(SpeechRecognizer.getRecognizer().isListening());

      ((EditText) root.findViewById(R.id.activity_translate_main_et)).setText("三点");
      root.findViewById(R.id.activity_translate_main_iv_du).performClick();
      assertEquals("三点", ((TextView) root.findViewById(R.id.activity_translate_main_iv_tv1)).getText().toString());
      assertEquals("三点", TranslateTest.spoken());
      TranslateTest.idle();
      // Right after idle there is no toast yet, because the end toast waits for one second of
      // main-looper time.
      assertNull(ShadowToast.getLatestToast());
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
      assertEquals("讲话结束了..", ShadowToast.getTextOfLatestToast());
   }
}
