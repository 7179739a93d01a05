// Stand-in for the chat SDK's manager: a plain in-memory chat server in this process
// (accounts, the logged-in user), since the real chat server is not available here.
package com.easemob.chat;

import com.easemob.EMCallBack;
import com.easemob.exceptions.EaseMobException;

import java.util.HashMap;
import java.util.Map;

public class EMChatManager
{
   public static final int INVALID_PASSWORD = 202;

   private static EMChatManager instance = new EMChatManager();

   /** 账号 -> 密码 */
   private final Map<String, String> accounts = new HashMap<String, String>();
   private String currentUser;

   public static EMChatManager getInstance()
   {
      return instance;
   }

   public synchronized void createAccountOnServer(String user, String pwd) throws EaseMobException
   {
      if (accounts.containsKey(user))
      {
         throw new EaseMobException("user already exists: " + user);
      }
      accounts.put(user, pwd);
   }

   public void login(String user, String pwd, EMCallBack callback)
   {
      synchronized (this)
      {
         if (pwd == null || !pwd.equals(accounts.get(user)))
         {
            callback.onError(INVALID_PASSWORD, "invalid user or password");
            return;
         }
         currentUser = user;
      }
      callback.onSuccess();
   }

   public void logout(EMCallBack callback)
   {
      synchronized (this)
      {
         currentUser = null;
      }
      if (callback != null)
      {
         callback.onSuccess();
      }
   }

   public synchronized String getCurrentUser()
   {
      return currentUser;
   }
}
