// Stand-in for the chat SDK's manager: a plain in-memory chat server in this process
// (accounts, the logged-in user, text messages between users), since the real chat server is not available here.
package com.easemob.chat;

import com.easemob.EMCallBack;
import com.easemob.exceptions.EaseMobException;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one shared state for the whole process: the accounts, the logged-in user and each user's
 * conversations. login and sendMessage run their callback on the caller's thread before returning,
 * after leaving the lock. onProgress is never called.
 */
public class EMChatManager
{
   public static final int INVALID_PASSWORD = 202;
   public static final int MESSAGE_SEND_FAILED = 500;

   private static EMChatManager instance = new EMChatManager();

   /** 账号 -> 密码 */
   private final Map<String, String> accounts = new HashMap<String, String>();
   private String currentUser;
   /** 账号 -> (对方 -> 会话) */
   private final Map<String, Map<String, EMConversation>> conversations = new HashMap<String, Map<String, EMConversation>>();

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

   /** 当前登录用户与 username 的会话 */
   public synchronized EMConversation getConversation(String username)
   {
      return conversation(currentUser, username);
   }

   private EMConversation conversation(String owner, String peer)
   {
      Map<String, EMConversation> own = conversations.get(owner);
      if (own == null)
      {
         own = new HashMap<String, EMConversation>();
         conversations.put(owner, own);
      }
      EMConversation conversation = own.get(peer);
      if (conversation == null)
      {
         conversation = new EMConversation();
         own.put(peer, conversation);
      }
      return conversation;
   }

   /** 以当前登录用户的身份发送：消息进入双方的会话；未登录或对方账号不存在时 onError */
   public void sendMessage(EMMessage message, EMCallBack callback)
   {
      String error = null;
      synchronized (this)
      {
         if (currentUser == null)
         {
            error = "not logged in";
         }
         else if (!accounts.containsKey(message.getTo()))
         {
            error = "no such user: " + message.getTo();
         }
         else
         {
            message.setFrom(currentUser);
            conversation(currentUser, message.getTo()).addMessage(message);
            if (!currentUser.equals(message.getTo()))
            {
               conversation(message.getTo(), currentUser).addMessage(message);
            }
         }
      }
      if (error != null)
      {
         callback.onError(MESSAGE_SEND_FAILED, error);
      }
      else
      {
         callback.onSuccess();
      }
   }

   public synchronized String getCurrentUser()
   {
      return currentUser;
   }
}
