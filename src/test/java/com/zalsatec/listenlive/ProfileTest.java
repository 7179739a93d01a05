/*
 * Tests UserInfoActivity's profile screen, and the ChatActivity it opens, against the shared
 * account server. register creates an account and returns the uid the server assigned to it.
 * profile opens the screen for a uid passed in the "userid" extra. A user already in
 * DemoApplication's user info list is shown from that entry and gets a chat button. A user known
 * only to the server is shown without that button, and an unknown uid also hides it.
 */
package com.zalsatec.listenlive;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.*;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chatuidemo.DemoApplication;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.zalsatec.listenlive.manager.UserManager;
import com.zalsatec.listenlive.model.UserInfo;
import com.zalsatec.listenlive.ui.UserInfoActivity;
import com.zalsatec.listenlive.utils.Encrypt;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class ProfileTest
{
   private UserManager manager;

   @Before
   public void setUp() throws Exception
   {
      // TestServer creates its server only once, so accounts from earlier tests can still exist;
      // each test registers names of its own.
      TestServer.start();
      manager = UserManager.getInstance();
   }

   private String register(String name, String nickname) throws Exception
   {
      manager.createAccountOnServer(name, "pw", nickname);
      return manager.getUID(name);
   }

   private UserInfoActivity profile(String uid)
   {
      return Robolectric.buildActivity(UserInfoActivity.class,
            new Intent().putExtra("userid", uid)).setup().get();
   }

   private String text(android.app.Activity a, int id)
   {
      return ((TextView) a.findViewById(id)).getText().toString();
   }

   private int image(android.app.Activity a, int id)
   {
      // This reads back the drawable resource the image was created from, so icons can be compared
      // by resource id.
      return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
   }

   @Test
   public void listedUserShownAndChatSendsMessages() throws Exception
   {
      String peer = register("profile_peer", "小红");
      UserInfo info = new UserInfo();
      info.setUid(peer);
      info.setNickname("红红");
      info.setSex("女");
      info.setKind("听障人");
      info.setLocation_prov("广东省");
      info.setLocation_city("广州市");
      info.setIntro("你好呀");
      // With this entry in the app's in-memory list, the profile shows these local values instead
      // of the registered nickname.
      DemoApplication.getInstance().getUserInfoList().add(info);

      UserInfoActivity a = profile(peer);
      assertEquals("红红", text(a, R.id.nickname));
      assertEquals("用户号：" + peer, text(a, R.id.userid));
      // Province and city are joined with two spaces.
      assertEquals("广东省  广州市", text(a, R.id.region));
      assertEquals("你好呀", text(a, R.id.desc));
      assertEquals(R.drawable.female, image(a, R.id.sex));
      assertEquals(R.drawable.longren, image(a, R.id.kind));
      View button = a.findViewById(R.id.button);
      assertEquals(View.VISIBLE, button.getVisibility());
      button.performClick();
      Intent chat = shadowOf(a).getNextStartedActivity();
      assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
      assertEquals(peer, chat.getStringExtra("userId"));

      ChatActivity c = Robolectric.buildActivity(ChatActivity.class, chat).setup().get();
      // The chat title is the nickname registered on the server, not the local one set above.
      assertEquals("小红", c.getTitle().toString());
      EditText input = (EditText) c.findViewById(R.id.content);
      ListView list = (ListView) c.findViewById(R.id.list);
      // not logged in: the chat server refuses, nothing is shown
      EMChatManager.getInstance().logout(null);
      input.setText("在吗");
      c.findViewById(R.id.send).performClick();
      assertEquals("not logged in", ShadowToast.getTextOfLatestToast());
      assertEquals(0, list.getAdapter().getCount());

      String me = register("profile_me", "我自己");
      // The password is the MD5 of the uid, and the callback fails the test if the login reports
      // an error.
      EMChatManager.getInstance().login(me, Encrypt.encodeByMD5(me), new EMCallBack()
      {
         public void onSuccess() {}
         public void onError(int code, String message) { fail(message); }
         public void onProgress(int progress, String status) {}
      });
      // The text typed earlier is still in the box because the refused send kept it. This time the
      // send clears the box and lists the message with its sender prefix.
      c.findViewById(R.id.send).performClick();
      assertEquals("", input.getText().toString());
      assertEquals("我：在吗", list.getAdapter().getItem(0));
   }

   @Test
   public void otherUserFetchedFromServerWithoutChat() throws Exception
   {
      String uid = register("profile_far", "远方");
      UserInfoActivity a = profile(uid);
      assertEquals("远方", text(a, R.id.nickname));
      assertEquals("用户号：" + uid, text(a, R.id.userid));
      assertEquals(View.GONE, a.findViewById(R.id.button).getVisibility());
      // A uid with no account still opens the screen, but the chat button stays hidden.
      assertEquals(View.GONE, profile("no-such-user").findViewById(R.id.button).getVisibility());
   }
}
