/*
 * Application that stores itself statically on creation and holds one shared list of known users,
 * which logout empties before leaving the chat server.
 */
package com.easemob.chatuidemo;

import android.app.Application;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.zalsatec.listenlive.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class DemoApplication extends Application
{
   private static DemoApplication instance;

   /** 本次运行中已知的用户 */
   private List<UserInfo> userInfoList = new ArrayList<UserInfo>();

   @Override
   public void onCreate()
   {
      super.onCreate();
      // Until this runs, getInstance returns null.
      instance = this;
   }

   public static DemoApplication getInstance()
   {
      return instance;
   }

   public List<UserInfo> getUserInfoList()
   {
      // Returns the field itself, so every caller edits the same list.
      return userInfoList;
   }

   /**
    * 退出聊天服务器，并清掉本次运行保存的用户
    */
   public void logout(EMCallBack callback)
   {
      userInfoList.clear();
      EMChatManager.getInstance().logout(callback);
   }
}
