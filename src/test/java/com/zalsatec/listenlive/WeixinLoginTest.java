package com.zalsatec.listenlive;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zalsatec.listenlive.frame.auth.UserWeixinAuth;
import com.zalsatec.listenlive.manager.UserService;
import com.zalsatec.listenlive.model.UserInfo;
import com.zalsatec.listenlive.utils.DataUtils;
import com.zalsatec.listenlive.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import standin.AccountServer;

@RunWith(AppTestRunner.class)
public class WeixinLoginTest
{
   /** WXEntryActivity started with WeChat's answer, after the login thread (if any) is done */
   private WXEntryActivity answer(String type, String code) throws InterruptedException
   {
      Intent intent = new Intent().putExtra(WXAPIFactory.EXTRA_RESP, type).putExtra(WXAPIFactory.EXTRA_CODE, code);
      WXEntryActivity a = Robolectric.buildActivity(WXEntryActivity.class, intent).create().get();
      // Waits at most 500 rounds of 10 ms (about 5 s), running the main looper's pending tasks
      // each round so results posted from the login thread get handled; the activity is returned
      // even if it never finishes, so each caller asserts isFinishing.
      for (int i = 0; i < 500 && !a.isFinishing(); i++)
      {
         Thread.sleep(10);
         shadowOf(Looper.getMainLooper()).idle();
      }
      return a;
   }

   @Test
   public void authResponseBindsAndSavesWeixinUser() throws Exception
   {
      AccountServer server = TestServer.start();
      // Sends the WeChat OAuth requests to the same host as the account requests.
      UserWeixinAuth.WX_DOMAIN = UserService.DOMAIN;
      String code = server.weixinCode("wx-open-1", "微信小明", "http://img/head.png");
      WXEntryActivity a = answer("auth", code);
      assertTrue(a.isFinishing());
      UserInfo saved = DataUtils.getUserInfo(a);
      assertEquals("微信小明", saved.getNickname());
      assertEquals("http://img/head.png", saved.getIcon());
      assertEquals("wx-open-1", saved.getAuthInfo().getuId());
      // The server's binding stores the account under its type and openid joined by a colon, so
      // the server-side user behind the saved uid must carry that name.
      assertEquals("weixin:wx-open-1", server.users.get(saved.getUid()).get("user"));

      // a code works once: the second answer fails with a toast and still finishes
      assertTrue(answer("auth", code).isFinishing());
      assertEquals("微信登录失败！", ShadowToast.getTextOfLatestToast());
   }

   @Test
   public void otherResponseJustFinishes() throws Exception
   {
      WXEntryActivity a = answer("message", null);
      assertTrue(a.isFinishing());
      assertNull(DataUtils.getUserInfo(a));
   }
}
