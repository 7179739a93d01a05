/*
 * Exercises TranslateMainActivity with the "config" preferences seeded with a phrase book of two
 * entries. The static helpers idle, spoken and touch are also used by the fragment and settings
 * tests. spoken reads the last message logged under the SpeechSynthesizer tag, and
 * SpeechRecognizer.getRecognizer().hear feeds recognized text in. The tests cover hold-to-speak
 * transcription into tv2, reading typed text into tv1 with text shrinking, the phrase book
 * dialogs, and the clear, settings, drawing board and close buttons. NATIVE graphics mode lets
 * drawn pixels be read back.
 */
package com.zalsatec.listenlive;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.cloud.SpeechRecognizer;
import com.zalsatec.listenlive.ui.PaintActivty;
import com.zalsatec.listenlive.ui.TranslateMainActivity;
import com.zalsatec.listenlive.ui.TranslateSettingActivity;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TranslateTest
{
   private SharedPreferences sp;
   private TranslateMainActivity a;

   @Before
   public void setUp()
   {
      sp = RuntimeEnvironment.getApplication().getSharedPreferences("config", 0);
      // The phrase book is stored as a JSON array of strings under "ci". Seeding it before the
      // activity is built gives each test two known entries.
      sp.edit().putString("ci", "[\"谢谢了，再见！\",\"美女，交个朋友吧\"]").commit();
      a = Robolectric.buildActivity(TranslateMainActivity.class).setup().visible().get();
      // This runs work posted during setup, so each test starts from a settled screen.
      idle();
   }

   static void idle()
   {
      shadowOf(Looper.getMainLooper()).idle();
   }

   /** the last text the speech stand-in spoke */
   static String spoken()
   {
      List<ShadowLog.LogItem> l = ShadowLog.getLogsForTag("SpeechSynthesizer");
      // Returns null when nothing has been spoken yet; otherwise it returns the newest entry.
      return l.isEmpty() ? null : l.get(l.size() - 1).msg;
   }

   static void touch(View v, int action, float x, float y)
   {
      // Sends one event with zero down time, event time and meta state straight to the view.
      v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
   }

   private <T extends View> T v(int id)
   {
      return a.findViewById(id);
   }

   private int shown(int id)
   {
      return v(id).getVisibility();
   }

   @Test
   public void holdToSpeakPutsWordsHeardInTv2()
   {
      View speak = v(R.id.activity_translate_main_iv_speak);
      TextView tv2 = v(R.id.activity_translate_main_iv_tv2);
      // The first press speaks the greeting and shows the empty volume meter.
      touch(speak, MotionEvent.ACTION_DOWN, 5, 5);
      assertEquals("您好，我听不见，请对着手机讲话", spoken());
      assertEquals(View.VISIBLE, shown(R.id.activity_translate_main_iv_voice_empty));
      // Speech heard while the greeting is still playing does not reach tv2.
      SpeechRecognizer.getRecognizer().hear("不该听到", 10);
      idle(); // the greeting ends, listening starts
      SpeechRecognizer.getRecognizer().hear("你好吗", 10);
      // Only one task runs here: the volume of 10 has already moved the meter to voice_2, but not
      // voice_3, before the text lands.
      shadowOf(Looper.getMainLooper()).runOneTask();
      assertEquals(View.VISIBLE, shown(R.id.activity_translate_main_iv_voice_2));
      assertEquals(View.INVISIBLE, shown(R.id.activity_translate_main_iv_voice_3));
      idle();
      assertEquals("你好吗", tv2.getText().toString());
      touch(speak, MotionEvent.ACTION_UP, 5, 5);
      // After release, new speech is ignored, and within 500 ms a CRLF break ends the line.
      SpeechRecognizer.getRecognizer().hear("松开以后", 10);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
      assertEquals("你好吗\r\n", tv2.getText().toString());

      touch(speak, MotionEvent.ACTION_DOWN, 5, 5);
      // The second press speaks a different prompt, with trailing spaces, instead of the greeting.
      assertEquals("请讲话   ", spoken());
      touch(speak, MotionEvent.ACTION_UP, 5, 5);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
      // A press and release with nothing heard adds no extra line.
      assertEquals("你好吗\r\n", tv2.getText().toString());

      touch(speak, MotionEvent.ACTION_DOWN, 5, 5);
      idle();
      SpeechRecognizer.getRecognizer().hear("再见", 10);
      touch(speak, MotionEvent.ACTION_UP, 5, 5);
      idle(); // what was heard comes after the release, and listening ends
      assertEquals("你好吗\r\n再见", tv2.getText().toString());
      assertFalse(SpeechRecognizer.getRecognizer().isListening());
   }

   @Test
   public void readsTypedTextIntoTv1WhichShrinksToFit()
   {
      EditText et = v(R.id.activity_translate_main_et);
      TextView tv1 = v(R.id.activity_translate_main_iv_tv1);
      View du = v(R.id.activity_translate_main_iv_du);
      // Whitespace-only text shows the clear icon, but reading it is refused with a toast and tv1
      // stays empty.
      et.setText("  ");
      assertEquals(View.VISIBLE, shown(R.id.activity_translate_main_iv_search_delete));
      du.performClick();
      assertEquals("您还没有输入文字哦~", ShadowToast.getTextOfLatestToast());
      assertEquals("", tv1.getText().toString());

      et.setText("请问多少钱");
      du.performClick();
      assertEquals("请问多少钱", spoken());
      idle(); // spoken: the end toast waits a second without holding up the screen
      // The older toast is still the latest one, so the end toast has not fired yet.
      assertEquals("您还没有输入文字哦~", ShadowToast.getTextOfLatestToast());
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
      assertEquals("讲话结束了..", ShadowToast.getTextOfLatestToast());
      et.setText("太贵了 ");
      du.performClick();
      // Each read adds the trimmed text to tv1 after a CRLF.
      assertEquals("请问多少钱\r\n太贵了", tv1.getText().toString());
      Bitmap b = StartTest.drawWindow(a);
      int[] at = new int[2];
      // The window coordinates place tv1 inside the full-window bitmap, and at least one white
      // pixel must appear in its middle half.
      tv1.getLocationInWindow(at);
      int white = 0;
      for (int x = at[0]; x < at[0] + tv1.getWidth(); x++)
      {
         for (int y = at[1] + tv1.getHeight() / 4; y < at[1] + tv1.getHeight() * 3 / 4; y++) // the buttons lie on its edges
         {
            white += b.getPixel(x, y) == Color.WHITE ? 1 : 0;
         }
      }
      assertTrue(white > 0);
      // A successful read clears the input and hides its clear icon.
      assertEquals("", et.getText().toString());
      assertEquals(View.INVISIBLE, shown(R.id.activity_translate_main_iv_search_delete));

      float size = tv1.getTextSize();
      StringBuilder longText = new StringBuilder();
      // Thirty copies of a sentence make text long enough to force tv1 to shrink.
      for (int i = 0; i < 30; i++)
      {
         longText.append("我想去火车站，请问怎么走？");
      }
      et.setText(longText);
      du.performClick();
      // tv1 lowers its text size so that long text fits.
      assertTrue(tv1.getTextSize() < size);
   }

   @Test
   public void phraseBookAddsEditsDeletesAndUsesPhrases()
   {
      v(R.id.activity_translate_main_iv_ci).performClick();
      AlertDialog book = (AlertDialog) ShadowDialog.getLatestDialog();
      ListView lv = book.findViewById(R.id.listview);

      // Adding an empty phrase is refused with a toast; a padded phrase is saved trimmed and the
      // dialog closes.
      book.findViewById(R.id.add_words).performClick();
      AlertDialog add = (AlertDialog) ShadowDialog.getLatestDialog();
      add.findViewById(R.id.tv1).performClick();
      assertEquals("不能为空哦~", ShadowToast.getTextOfLatestToast());
      ((EditText) add.findViewById(R.id.et)).setText(" 早上好 ");
      add.findViewById(R.id.tv1).performClick();
      assertFalse(add.isShowing());

      // Rows are built straight from the adapter, so their edit and delete buttons can be clicked
      // without any layout.
      lv.getAdapter().getView(0, null, lv).findViewById(R.id.listview_cizu_item_iv_edit).performClick();
      AlertDialog edit = (AlertDialog) ShadowDialog.getLatestDialog();
      EditText et = edit.findViewById(R.id.et);
      assertEquals("谢谢了，再见！", et.getText().toString());
      et.setText("再见");
      edit.findViewById(R.id.tv1).performClick();

      // Delete asks for confirmation. After confirming, the stored JSON keeps the edited first
      // phrase and the added one, in that order.
      lv.getAdapter().getView(1, null, lv).findViewById(R.id.listview_cizu_item_iv_delete).performClick();
      ShadowDialog.getLatestDialog().findViewById(R.id.tv1).performClick();
      assertEquals("[\"再见\",\"早上好\"]", sp.getString("ci", ""));
      assertEquals(2, lv.getAdapter().getCount());

      // Before isautoreadci is set to false, clicking a phrase speaks it and shows it in tv1, and
      // the book stays open.
      lv.performItemClick(null, 1, 1);
      assertEquals("早上好", spoken());
      assertEquals("早上好", ((TextView) v(R.id.activity_translate_main_iv_tv1)).getText().toString());
      assertTrue(book.isShowing());

      // With auto reading off, a click only copies the phrase into the input and closes the book;
      // nothing new is spoken.
      sp.edit().putBoolean("isautoreadci", false).commit();
      lv.performItemClick(null, 0, 0);
      assertEquals("再见", ((EditText) v(R.id.activity_translate_main_et)).getText().toString());
      assertEquals("早上好", spoken());
      assertFalse(book.isShowing());
   }

   @Test
   public void clearSettingsDrawingBoardAndClose()
   {
      TextView tv1 = v(R.id.activity_translate_main_iv_tv1), tv2 = v(R.id.activity_translate_main_iv_tv2);
      tv1.setText("一");
      tv2.setText("二");
      // The delete button clears both text views.
      v(R.id.activity_translate_main_iv_delete).performClick();
      assertEquals("", tv1.getText().toString() + tv2.getText());
      ((EditText) v(R.id.activity_translate_main_et)).setText("三");
      v(R.id.activity_translate_main_iv_search_delete).performClick();
      assertEquals("", ((EditText) v(R.id.activity_translate_main_et)).getText().toString());

      // The top-right button opens the settings, and the draw button opens PaintActivty.
      v(R.id.activity_translate_main_iv_youshang).performClick();
      assertEquals(TranslateSettingActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
      v(R.id.activity_translate_main_iv_draw).performClick();
      Intent paint = shadowOf(a).getNextStartedActivity();
      assertEquals(PaintActivty.class.getName(), paint.getComponent().getClassName());

      PaintActivty p = Robolectric.buildActivity(PaintActivty.class, paint).setup().visible().get();
      idle();
      ImageView board = p.findViewById(R.id.activity_paint_iv);
      // A stroke from (20,30) to (120,30) leaves black at (70,30), while (70,60) stays white.
      touch(board, MotionEvent.ACTION_DOWN, 20, 30);
      touch(board, MotionEvent.ACTION_MOVE, 120, 30);
      touch(board, MotionEvent.ACTION_UP, 120, 30);
      Bitmap drawn = ((BitmapDrawable) board.getDrawable()).getBitmap();
      assertEquals(Color.BLACK, drawn.getPixel(70, 30));
      assertEquals(Color.WHITE, drawn.getPixel(70, 60));

      // The top-left button finishes the main screen.
      v(R.id.activity_translate_main_iv_zuoshang).performClick();
      assertTrue(a.isFinishing());
   }
}
