/*
 * Integration tests of the account layer: before each test a server is started, and UserManager,
 * UserService, HttpUtil and Encrypt are called against it. Outcomes are checked through return
 * values, LoginException messages and the server's stored users and images. UserManager is a
 * process-wide singleton, and the tests register distinct user names.
 */
package com.zalsatec.listenlive;

import static org.junit.Assert.*;

import com.easemob.chat.EMChatManager;
import com.easemob.exceptions.EaseMobException;
import com.zalsatec.listenlive.exception.LoginException;
import com.zalsatec.listenlive.frame.auth.AuthUserInfo;
import com.zalsatec.listenlive.manager.UserManager;
import com.zalsatec.listenlive.manager.UserService;
import com.zalsatec.listenlive.model.HttpBaseData;
import com.zalsatec.listenlive.model.UserInfo;
import com.zalsatec.listenlive.utils.Encrypt;
import com.zalsatec.listenlive.utils.HttpUtil;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import standin.AccountServer;

@RunWith(AppTestRunner.class)
public class AccountTest
{
   private AccountServer server;
   private UserManager manager;

   @Before
   public void setUp() throws Exception
   {
      server = TestServer.start();
      manager = UserManager.getInstance();
   }

   /**
    * Runs an account call and returns null when it succeeds or the LoginException message when it
    * fails; any other exception escapes and fails the test.
    */
   private String message(Runnable call)
   {
      try
      {
         call.run();
         return null;
      }
      catch (LoginException e)
      {
         return e.getMessage();
      }
   }

   @Test
   public void registersLogsInAndLooksUpUsers() throws Exception
   {
      assertEquals(UserManager.SUCCESS, manager.createAccountOnServer("amy", "pw1", "艾米"));
      assertEquals(UserManager.SUCCESS, manager.createAccountOnServer("bob", "pw2", "鲍勃"));
      // Runnable cannot throw checked exceptions, so EaseMobException is rethrown as an
      // AssertionError, and a duplicate name must surface as LoginException.
      assertEquals("用户名已存在！", message(() -> {
         try { manager.createAccountOnServer("amy", "x", "x"); } catch (EaseMobException e) { throw new AssertionError(e); }
      }));
      String amy = manager.getUID("amy"), bob = manager.getUID("bob");
      assertNotEquals(amy, bob);
      // the chat account was made with (uid, MD5 of uid)
      try
      {
         // Creating a chat account for amy's uid again must fail, which shows that registration
         // already made one under that uid.
         EMChatManager.getInstance().createAccountOnServer(amy, "x");
         fail();
      }
      catch (EaseMobException expected)
      {
      }

      UserInfo user = new UserService().login("amy", "pw1");
      assertEquals(amy, user.getUid());
      assertEquals("艾米", user.getNickname());
      assertEquals("用户名不存在！", message(() -> new UserService().login("nobody", "pw1")));
      assertEquals("密码错误！", message(() -> new UserService().login("amy", "bad")));

      // Uids go in comma-joined and the list comes back in the order asked, so bob is second.
      List<UserInfo> both = manager.getUserInfo(amy + "," + bob);
      assertEquals(2, both.size());
      assertEquals("鲍勃", both.get(1).getNickname());
      assertEquals("艾米", manager.getUserNickname(amy));
      assertEquals("鲍勃", manager.getUserNickname(bob));
      // Unknown ids fall back: the nickname lookup returns the id itself, and the uid lookup
      // returns an empty string.
      assertEquals("nobody", manager.getUserNickname("nobody"));
      assertEquals("", manager.getUID("nobody"));
   }

   @Test
   public void bindsAndUpdatesUsers() throws Exception
   {
      UserInfo info = new UserInfo();
      AuthUserInfo auth = new AuthUserInfo();
      auth.setType("weixin");
      auth.setuId("openid-1");
      info.setAuthInfo(auth);
      info.setNickname("微信用户");
      UserInfo bound = manager.bindUser(info);
      assertEquals("微信用户", bound.getNickname());
      // bindUser hands back the very AuthUserInfo object passed in, and binding the same identity
      // twice yields the same uid.
      assertSame(auth, bound.getAuthInfo());
      assertEquals(bound.getUid(), manager.bindUser(info).getUid());

      File image = File.createTempFile("face", ".png");
      // Bytes including 0 and 0xff check that the icon upload reaches the server unchanged.
      Files.write(image.toPath(), new byte[] { 1, 2, 3, 0, (byte) 0xff });
      bound.setIcon(image.getAbsolutePath());
      bound.setNickname("新名字");
      bound.setSex("女");
      bound.setKind("听障人");
      bound.setLocation_prov("广东省");
      bound.setLocation_city("广州市");
      bound.setIntro("你好");
      assertTrue(manager.updateUser(bound));
      assertFalse(manager.updateUser(new UserInfo())); // no nickname: the update throws on its thread
      // The server keeps each user's fields as a map and the uploaded image bytes, both keyed by
      // uid.
      Map<String, String> kept = server.users.get(bound.getUid());
      assertEquals("新名字", kept.get("nickname"));
      assertEquals("广州市", kept.get("location_city"));
      assertEquals("你好", kept.get("intro"));
      assertArrayEquals(new byte[] { 1, 2, 3, 0, (byte) 0xff }, server.images.get(bound.getUid()));

      bound.setUid("no-such-uid");
      // An update for a uid the server does not know reports false instead of throwing.
      assertFalse(manager.updateUser(bound));
   }

   @Test
   public void getMethodReturnsBodyOnlyOn200() throws Exception
   {
      assertEquals(UserManager.SUCCESS, manager.createAccountOnServer("carl", "pw", "卡尔"));
      String uid = manager.getUID("carl");
      // A GET for a known command returns the raw body, which contains the nickname.
      assertTrue(new HttpUtil().getMethod(UserService.DOMAIN + "/sh.php?m=user&c=getuserinfo&users=" + uid).contains("卡尔"));
      // A GET the server rejects yields "{}" rather than the server's reply.
      assertEquals("{}", new HttpUtil().getMethod(UserService.DOMAIN + "/sh.php?m=user&c=none"));
      // the server gzips the body when asked, as postMethod asks
      assertTrue(new HttpUtil().postMethod(UserService.DOMAIN + "/sh.php", List.of(new BasicNameValuePair("m", "user"),
            new BasicNameValuePair("c", "getuserinfo"), new BasicNameValuePair("users", uid))).contains("卡尔"));
      // postBaseMethod parses the reply into HttpBaseData, exposing the 400 status and the error
      // text.
      HttpBaseData bad = new HttpUtil().postBaseMethod(UserService.DOMAIN + "/sh.php?m=user", List.of(new BasicNameValuePair("c", "none")));
      assertEquals(400, bad.getCode());
      assertEquals("bad request", bad.getError());
      MultipartEntity parts = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
      parts.addPart("c", new StringBody("none"));
      // The multipart overload of postMethod also returns HttpBaseData.
      assertEquals("bad request", new HttpUtil().postMethod(UserService.DOMAIN + "/sh.php?m=user", parts).getError());
      assertEquals("e10adc3949ba59abbe56e057f20f883e", Encrypt.encodeByMD5("123456"));
   }
}
