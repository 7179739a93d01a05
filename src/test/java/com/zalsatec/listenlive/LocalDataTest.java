/*
 * Checks the app's local storage and login state against the Robolectric application context. It
 * covers key/value storage in DataUtils, the stored user that UiUtility.isLogin depends on,
 * userLogout, and file deletion. It also drives the login screen against the shared account server
 * and checks ProgressDialogUtils. All state goes through ctx, so inside each test the order of
 * calls matters: for example, a user must be stored before isLogin can report true.
 */
package com.zalsatec.listenlive;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.widget.EditText;

import com.easemob.chat.EMChatManager;
import com.easemob.chatuidemo.activity.LoginActivity;
import com.zalsatec.listenlive.frame.ui.ProgressDialogUtils;
import com.zalsatec.listenlive.manager.UserManager;
import com.zalsatec.listenlive.model.UserInfo;
import com.zalsatec.listenlive.utils.DataUtils;
import com.zalsatec.listenlive.utils.UiUtility;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class LocalDataTest
{
   private final Context ctx = RuntimeEnvironment.getApplication();

   @Test
   public void storesValuesAndUserUntilLogout() throws Exception
   {
      DataUtils.setKeyValue(ctx, "s", "文字");
      DataUtils.setKeyValue(ctx, "b", true);
      DataUtils.setKeyValue(ctx, "i", 7);
      assertEquals("文字", DataUtils.getKeyStrValue(ctx, "s"));
      assertTrue(DataUtils.getKeyBoolValue(ctx, "b"));
      assertEquals(7, DataUtils.getKeyIntValue(ctx, "i"));
      // No user is stored yet, so isLogin reports false even though other keys already exist.
      assertFalse(UiUtility.isLogin(ctx));

      UserInfo user = new UserInfo();
      user.setUid("42");
      user.setNickname("小明");
      DataUtils.setUserInfo(user, ctx);
      assertEquals("小明", DataUtils.getUserInfo(ctx).getNickname());
      assertTrue(UiUtility.isLogin(ctx));

      DataUtils.userLogout(ctx);
      assertFalse(UiUtility.isLogin(ctx));
      // userLogout clears more than the user: a plain string key set earlier also reads back as
      // empty.
      assertEquals("", DataUtils.getKeyStrValue(ctx, "s"));

      File sub = new File(ctx.getFilesDir(), "dir");
      sub.mkdirs();
      new File(sub, "a.txt").createNewFile();
      new File(ctx.getFilesDir(), "b.txt").createNewFile();
      DataUtils.deleteFiles(ctx);
      // An empty listing means deleteFiles removed the top-level file and also the nested folder
      // together with its file.
      assertEquals(0, ctx.getFilesDir().list().length);
   }

   private void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException
   {
      // This polls up to 500 times with a 10 ms sleep. Each round idles the main looper, so
      // callbacks posted by background work get to run. The final assert fails if the condition
      // never held.
      for (int i = 0; i < 500 && !done.getAsBoolean(); i++)
      {
         Thread.sleep(10);
         shadowOf(Looper.getMainLooper()).idle();
      }
      assertTrue(done.getAsBoolean());
   }

   private LoginActivity login(String name, String pwd)
   {
      LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
      ((EditText) activity.findViewById(R.id.username)).setText(name);
      ((EditText) activity.findViewById(R.id.password)).setText(pwd);
      activity.findViewById(R.id.login).performClick();
      return activity;
   }

   @Test
   public void loginActivityLogsInOrShowsTheError() throws Exception
   {
      // The server is created only on the first start, and createAccountOnServer registers the
      // account that both logins below use.
      TestServer.start();
      assertEquals(UserManager.SUCCESS, UserManager.getInstance().createAccountOnServer("dora", "secret", "朵拉"));
      String uid = UserManager.getInstance().getUID("dora");

      LoginActivity bad = login("dora", "wrong");
      // A wrong password produces a toast, and the screen stays open.
      waitFor(() -> "密码错误！".equals(ShadowToast.getTextOfLatestToast()));
      assertFalse(bad.isFinishing());

      LoginActivity good = login("dora", "secret");
      // A correct login finishes the activity and stores the server's uid both locally and as the
      // chat manager's current user.
      waitFor(good::isFinishing);
      assertEquals(uid, DataUtils.getUserInfo(ctx).getUid());
      assertEquals(uid, EMChatManager.getInstance().getCurrentUser());
      assertTrue(UiUtility.isLogin(ctx));
      // getIntent, given the finished screen, still names LoginActivity as its component.
      assertEquals(LoginActivity.class.getName(),
            UiUtility.getIntent(good).getComponent().getClassName());

      DataUtils.userLogout(ctx);
      assertFalse(UiUtility.isLogin(ctx));
      // Logging out also clears the chat manager's current user.
      assertNull(EMChatManager.getInstance().getCurrentUser());
   }

   @Test
   public void progressDialogShowsAndHides()
   {
      Activity activity = Robolectric.setupActivity(Activity.class);
      ProgressDialogUtils progress = new ProgressDialogUtils(activity);
      progress.showMessage();
      // The dialog is shown and dismissed through the main looper, so the looper is idled before
      // each check.
      shadowOf(Looper.getMainLooper()).idle();
      Dialog dialog = ShadowDialog.getLatestDialog();
      assertTrue(dialog.isShowing());
      progress.hideMessage();
      shadowOf(Looper.getMainLooper()).idle();
      assertFalse(dialog.isShowing());
   }
}
