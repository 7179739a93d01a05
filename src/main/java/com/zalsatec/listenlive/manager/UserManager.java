/*
 * Process-wide singleton that fronts UserService for registration, lookup, binding and profile
 * updates. getUserInfo and updateUser run the network call on a new thread and block the caller on
 * a CountDownLatch until it finishes. The outcome comes back through the shared fields
 * isHasException and isSuccess and a result list. getUserNickname and getUID build on getUserInfo
 * and use its first entry.
 */
package com.zalsatec.listenlive.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.easemob.exceptions.EaseMobException;
import com.zalsatec.listenlive.exception.LoginException;
import com.zalsatec.listenlive.model.UserInfo;
import com.zalsatec.listenlive.utils.Encrypt;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class UserManager
{
   private static UserManager instance;

   public static final int SUCCESS = 0;
   public static final int FAIL = -1;
   public static final int SHOW_TOAST = 0;

   /**
    * Guards creation of instance in both getInstance overloads.
    */
   private static Object lock = new Object();

   private UserService userService = new UserService();

   /**
    * Bound to the main looper, so the toast shows on the UI thread whatever thread sends
    * SHOW_TOAST. It reads the context field.
    */
   private Handler handler = new Handler(Looper.getMainLooper())
   {
      public void handleMessage(Message msg)
      {
         switch (msg.what)
         {
            case SHOW_TOAST:
               Toast.makeText(context, "无法连接服务器，请稍后再试", Toast.LENGTH_SHORT).show();
               break;

            default:
               break;
         }
      }
   };

   /**
    * Written by updateUser's worker thread and read by the caller after the latch opens.
    */
   private boolean isSuccess = false;

   private Context context;

   private UserManager()
   {

   }


   private UserManager(Context context)
   {
      this.context = context;
   }

   /**
    * Only the first call's context is kept; later calls ignore their argument, and if the
    * no-argument overload ran first the context stays null.
    */
   public static UserManager getInstance(Context context)
   {
      synchronized (lock)
      {
         if (instance == null)
         {
            instance = new UserManager(context);
            return instance;
         }
         return instance;
      }
   }

   public static UserManager getInstance()
   {
      synchronized (lock)
      {
         if (instance == null)
         {
            instance = new UserManager();
            return instance;
         }
         return instance;
      }
   }

   /**
    * Set by getUserInfo's worker when UserService throws LoginException; the waiting caller resets
    * it before rethrowing.
    */
   private boolean isHasException = false;

   /**
    * 注册服务器用戶
    *
    * @param username
    * @param password
    * @param nickname
    * @return 0 服务器注册成功，其他服务器注册异常
    */
   public int createAccountOnServer(String username, String password, String nickname) throws EaseMobException, LoginException
   {
      // The app server is called first, and the chat account is created only when it returns a
      // user. That account is named by the returned uid, with the MD5 of the uid as password. A
      // null user gives FAIL (-1).
      int result = FAIL;
      // 注册失败会抛出EaseMobException
      String name = "";
      UserInfo user = userService.register(username, password, nickname);
      if (user != null)
      {
         name = user.getUid();
         EMChatManager.getInstance().createAccountOnServer(name, Encrypt.encodeByMD5("" + name));
         result = SUCCESS;
      }
      else
      {
         result = FAIL;
      }
      return result;
   }

   /**
    * synchronized on the instance, so one lookup at a time uses isHasException. After the latch
    * opens the caller either throws a fresh LoginException or returns the list, which is empty
    * when the service returned null.
    */
   public synchronized List<UserInfo> getUserInfo(final String user)
   {
      final List<UserInfo> userinfo = new ArrayList<UserInfo>();
      final CountDownLatch latch = new CountDownLatch(1);
      new Thread()
      {
         @Override
         public void run()
         {
            try
            {
               List<UserInfo> userInfos = userService.getUserInfo(user);
               userinfo.clear();
               if (userInfos != null)
               {
                  userinfo.addAll(userInfos);
               }
            }
            catch (LoginException e)
            {
               isHasException = true;
               latch.countDown();
            }
            latch.countDown();

         }
      }.start();
      try
      {
         latch.await();
         if (isHasException)
         {
            isHasException = false;
            throw new LoginException("没有拿到用户信息");
         }
      }
      catch (InterruptedException e)
      {
         // On interruption the trace is printed and whatever the list holds is returned.
         e.printStackTrace();
      }
      return userinfo;
   }


   public UserInfo bindUser(final UserInfo userInfo)
   {
      return userService.bindingUser(userInfo);
   }

   public String getUserNickname(String user)
   {
      List<UserInfo> infos = getUserInfo(user);
      // An empty result falls back to the input string as the nickname.
      UserInfo userInfo = infos.isEmpty() ? null : infos.get(0);
      if (userInfo != null)
      {
         return userInfo.getNickname();
      }
      else
      {
         return user;
      }
   }

   public String getUID(String user)
   {
      List<UserInfo> infos = getUserInfo(user);
      // An empty result yields an empty string.
      UserInfo userInfo = infos.isEmpty() ? null : infos.get(0);
      if (userInfo != null)
      {
         return userInfo.getUid();
      }
      else
      {
         return "";
      }
   }

   public boolean updateUser(final UserInfo userInfo)
   {
      final CountDownLatch latch = new CountDownLatch(1);
      new Thread()
      {
         @Override
         public void run()
         {
            UserService userService = new UserService();
            try
            {
               // LoginException is unchecked, so this catch also turns it into false, as a non-200
               // response does.
               isSuccess = userService.updataUserInfo(userInfo);
            }
            catch (RuntimeException e)
            {
               isSuccess = false;
            }
            latch.countDown();
         }
      }.start();
      try
      {
         latch.await();
      }
      catch (InterruptedException e)
      {
         e.printStackTrace();
      }
      return isSuccess;
   }
}
