/*
 * Goes through TranslateSettingActivity's five rows, then opens TranslateMainActivity to check
 * that it uses what the rows stored in the "config" preferences. Row 0 edits the greeting in a
 * dialog, row 1 turns auto reading off, and row 2 changes the voice. Row 3 opens
 * SelectLanguageActivity for a result, and row 4 picks the screen position from a list dialog.
 * click idles before and after each click and returns the row view afresh.
 */
package com.zalsatec.listenlive;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechSynthesizer;
import com.zalsatec.listenlive.ui.SelectLanguageActivity;
import com.zalsatec.listenlive.ui.TranslateMainActivity;
import com.zalsatec.listenlive.ui.TranslateSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(AppTestRunner.class)
public class TranslateSettingTest
{
   private static View click(ListView lv, int row)
   {
      // Idling first lets pending layout place the row, so getChildAt can find it.
      TranslateTest.idle();
      lv.performItemClick(lv.getChildAt(row), row, row);
      TranslateTest.idle();
      // The row is fetched again after the click, because the list may have redrawn and put a new
      // view there.
      return lv.getChildAt(row);
   }

   private static String text(View row, int id)
   {
      return ((TextView) row.findViewById(id)).getText().toString();
   }

   @Test
   public void settingRowsChangeWhatTheTranslateScreenUses()
   {
      SharedPreferences sp = RuntimeEnvironment.getApplication().getSharedPreferences("config", 0);
      // a restored scroll position lays out row 3 before rows 2 and 4
      ActivityController<TranslateSettingActivity> restored = Robolectric.buildActivity(TranslateSettingActivity.class).create();
      ListView first3 = restored.get().findViewById(R.id.activity_translate_setting_lv);
      // The selection is set between create and start, so the first layout begins at row 3.
      first3.setSelection(3);
      restored.start().resume().visible();
      TranslateTest.idle();
      // Row 3 shows its language text correctly even when it is laid out before its neighbours.
      assertEquals("普通话", text(first3.getChildAt(3), R.id.listview_translate_item_tv3));
      // The rest of the test uses a fresh activity.
      TranslateSettingActivity s = Robolectric.buildActivity(TranslateSettingActivity.class).setup().visible().get();
      ListView lv = s.findViewById(R.id.activity_translate_setting_lv);

      click(lv, 0);
      AlertDialog first = (AlertDialog) ShadowDialog.getLatestDialog();
      EditText et = first.findViewById(R.id.et);
      assertEquals("你好，我听不见，请对着手机讲话", et.getText().toString());
      // The trailing space is deliberate; the main screen later speaks the greeting without it.
      et.setText("请慢一点说 ");
      // The dialog's tv1 confirms the edit.
      first.findViewById(R.id.tv1).performClick();

      View row = click(lv, 1);
      // Clicking row 1 stores isautoreadci as false, and the row then shows its close icon.
      assertFalse(sp.getBoolean("isautoreadci", true));
      assertEquals(View.VISIBLE, row.findViewById(R.id.listview_translate_iv_close).getVisibility());
      assertEquals("女声", text(click(lv, 2), R.id.listview_translate_item_tv2));

      click(lv, 3);
      // Row 3 starts the language picker for a result, and its intent is replayed into a new
      // SelectLanguageActivity.
      Intent pick = shadowOf(s).getNextStartedActivityForResult().intent;
      SelectLanguageActivity l = Robolectric.buildActivity(SelectLanguageActivity.class, pick).setup().visible().get();
      TranslateTest.idle();
      ListView langs = l.findViewById(R.id.activity_select_language_lv);
      // The first language is marked as the current one; the second is not marked and has no voice
      // note.
      assertEquals(View.VISIBLE, langs.getChildAt(0).findViewById(R.id.listview_select_language_item_iv).getVisibility());
      assertEquals(View.INVISIBLE, langs.getChildAt(1).findViewById(R.id.listview_select_language_item_iv).getVisibility());
      assertEquals(View.INVISIBLE, langs.getChildAt(1).findViewById(R.id.listview_select_language_item_tv2).getVisibility());
      assertEquals("（仅支持女声）", text(langs.getChildAt(2), R.id.listview_select_language_item_tv2));
      // Position 8 is built straight from the adapter rather than read from the list's children.
      assertEquals("（仅支持男声）", text(langs.getAdapter().getView(8, null, langs), R.id.listview_select_language_item_tv2));
      langs.performItemClick(langs.getChildAt(1), 1, 1);
      assertTrue(l.isFinishing());
      // The result arrives as cancelled with no data, yet row 3 then shows the new language, so
      // the screen does not rely on the result's data for it.
      shadowOf(s).receiveResult(pick, Activity.RESULT_CANCELED, null);
      TranslateTest.idle();
      assertEquals("英语", text(lv.getChildAt(3), R.id.listview_translate_item_tv3));

      click(lv, 4);
      // This picks the first item in the position dialog.
      shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(0);
      TranslateTest.idle();
      assertEquals("上部", text(lv.getChildAt(4), R.id.listview_translate_item_tv2));

      TranslateMainActivity a = Robolectric.buildActivity(TranslateMainActivity.class).setup().get();
      View speak = a.findViewById(R.id.activity_translate_main_iv_speak);
      // With the first position chosen, tv1 is 180 high and the speak button sits 140 from the
      // top.
      assertEquals(180, a.findViewById(R.id.activity_translate_main_iv_tv1).getLayoutParams().height);
      assertEquals(140, ((ViewGroup.MarginLayoutParams) speak.getLayoutParams()).topMargin);
      // mTts is read by reflection. Its voice name and the recognizer's language follow the
      // choices made in rows 2 and 3.
      assertEquals("Catherine", ((SpeechSynthesizer) ReflectionHelpers.getField(a, "mTts")).getParameter("voice_name"));
      assertEquals("en_us", SpeechRecognizer.getRecognizer().getParameter("language"));
      TranslateTest.touch(speak, MotionEvent.ACTION_DOWN, 5, 5);
      // The greeting edited through row 0 is spoken without its trailing space.
      assertEquals("请慢一点说", TranslateTest.spoken());
   }
}
