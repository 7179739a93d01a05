/*
 * Checks that ShareActivity sends one fixed share item to the chosen target. start registers each
 * given package as an activity that answers ACTION_SEND for plain text, then launches the screen
 * with a ShareObject built from a title, content and url. Plain-text targets get a started
 * ACTION_SEND intent, while the two buttons that go through WXAPIFactory leave requests in its
 * REQUESTS list. A missing app gives a toast, and the code button opens a dialog.
 */
package com.zalsatec.listenlive;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zalsatec.listenlive.model.ShareObject;
import com.zalsatec.listenlive.ui.ShareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class ShareActivityTest
{
   /** ShareActivity for "标题"/"内容"/"http://u" with these apps installed as plain-text share targets */
   private ShareActivity start(String... apps) throws Exception
   {
      ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
      for (String app : apps)
      {
         // The class name is built from the package name; only the package and the filter matter
         // for matching.
         ComponentName cn = new ComponentName(app, app + ".ShareTarget");
         pm.addActivityIfNotPresent(cn);
         IntentFilter filter = new IntentFilter(Intent.ACTION_SEND, "text/plain");
         // Implicit intents resolve only to filters that carry the default category.
         filter.addCategory(Intent.CATEGORY_DEFAULT);
         pm.addIntentFilterForActivity(cn, filter);
      }
      ShareObject share = new ShareObject();
      share.setTitle("标题");
      share.setContent("内容");
      share.setUrl("http://u");
      Intent intent = new Intent().putExtra(ShareActivity.SHARE_OBJECT, share);
      return Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
   }

   @Test
   public void qqSharesTextBySend() throws Exception
   {
      ShareActivity a = start("com.tencent.mobileqq");
      a.findViewById(R.id.qq).performClick();
      Intent sent = shadowOf(a).getNextStartedActivity();
      assertEquals(Intent.ACTION_SEND, sent.getAction());
      assertEquals("com.tencent.mobileqq", sent.getComponent().getPackageName());
      // The shared text is the title, a colon and a space, the content, a space, and then the url.
      assertEquals("标题: 内容 http://u", sent.getStringExtra(Intent.EXTRA_TEXT));
      assertTrue(a.isFinishing());
   }

   private SendMessageToWX.Req sent(int n) throws InterruptedException
   {
      // The request arrives from another thread, so this polls for up to about five seconds until
      // n requests exist, then returns the nth one.
      for (int i = 0; i < 500 && WXAPIFactory.REQUESTS.size() < n; i++)
      {
         Thread.sleep(10);
      }
      assertEquals(n, WXAPIFactory.REQUESTS.size());
      return (SendMessageToWX.Req) WXAPIFactory.REQUESTS.get(n - 1);
   }

   @Test
   public void weixinSendsToChatAndPengyouquanToTimeline() throws Exception
   {
      ShareActivity a = start("com.tencent.mm");
      // REQUESTS is static and outlives a single test, so it is cleared before counting.
      WXAPIFactory.REQUESTS.clear();
      a.findViewById(R.id.weixin).performClick();
      SendMessageToWX.Req req = sent(1);
      assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
      assertEquals("标题: 内容 http://u", req.message.description);
      assertEquals("http://u", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
      a.findViewById(R.id.pengyouquan).performClick();
      // The second button adds a second request, and its scene is the timeline.
      assertEquals(SendMessageToWX.Req.WXSceneTimeline, sent(2).scene);
   }

   @Test
   public void appNotInstalledGivesToast() throws Exception
   {
      // No packages are registered here, so every target app counts as missing.
      ShareActivity a = start();
      a.findViewById(R.id.weibo).performClick();
      assertEquals("您还没有安装此应用！", ShadowToast.getTextOfLatestToast());
      assertTrue(a.isFinishing());
   }

   @Test
   public void erweimaOpensDialogAndCancelClosesIt() throws Exception
   {
      ShareActivity a = start();
      a.findViewById(R.id.erweima).performClick();
      AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
      assertTrue(dialog.isShowing());
      dialog.findViewById(R.id.cancel).performClick();
      assertFalse(dialog.isShowing());
      // Cancel closes only the dialog; the activity keeps running.
      assertFalse(a.isFinishing());
   }
}
