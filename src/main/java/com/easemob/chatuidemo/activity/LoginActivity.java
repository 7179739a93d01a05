/*
 * Handles one login button: the trimmed name and the raw password go to the account service on a
 * new thread, the returned user is saved, and its uid then logs into the chat server. The progress
 * dialog is shown on tap and hidden on chat success, on chat error and on LoginException. Only
 * chat-login success closes the activity; each failure leaves it open with a toast.
 */
package com.easemob.chatuidemo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.zalsatec.listenlive.R;
import com.zalsatec.listenlive.exception.LoginException;
import com.zalsatec.listenlive.frame.ui.ProgressDialogUtils;
import com.zalsatec.listenlive.manager.UserService;
import com.zalsatec.listenlive.model.UserInfo;
import com.zalsatec.listenlive.utils.DataUtils;
import com.zalsatec.listenlive.utils.Encrypt;
import com.zalsatec.listenlive.utils.UiUtility;

/**
 * 登录：账号服务器验证用户名密码，保存用户，再用 uid 和 uid 的 MD5 登录聊天服务器
 */
public class LoginActivity extends Activity implements View.OnClickListener
{
   private EditText username;
   private EditText password;
   private ProgressDialogUtils progress;

   @Override
   protected void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_login);
      username = (EditText) findViewById(R.id.username);
      password = (EditText) findViewById(R.id.password);
      findViewById(R.id.login).setOnClickListener(this);
      progress = new ProgressDialogUtils(this);
   }

   @Override
   public void onClick(View v)
   {
      // Only the name is trimmed; spaces in the password are kept.
      final String name = username.getText().toString().trim();
      final String pwd = password.getText().toString();
      progress.showMessage();
      // Account login, saving and the chat login call all run off the main thread, which stays
      // free while they work.
      new Thread()
      {
         @Override
         public void run()
         {
            try
            {
               UserInfo user = new UserService().login(name, pwd);
               // Saved before the chat login, so the user stays stored even if that login then
               // fails.
               DataUtils.setUserInfo(user, LoginActivity.this);
               String uid = user.getUid();
               // The chat password is the MD5 of the uid; "" + uid turns a null uid into the text
               // "null" before hashing.
               EMChatManager.getInstance().login(uid, Encrypt.encodeByMD5("" + uid), new EMCallBack()
               {
                  @Override
                  public void onSuccess()
                  {
                     progress.hideMessage();
                     runOnUiThread(new Runnable()
                     {
                        @Override
                        public void run()
                        {
                           // finish touches the activity, so it is posted to the main thread.
                           finish();
                        }
                     });
                  }

                  @Override
                  public void onError(int code, String message)
                  {
                     progress.hideMessage();
                     UiUtility.showToast(LoginActivity.this, message);
                  }

                  @Override
                  public void onProgress(int progress, String status)
                  {
                  }
               });
            }
            catch (LoginException e)
            {
               progress.hideMessage();
               UiUtility.showToast(LoginActivity.this, e.getMessage());
            }
         }
      }.start();
   }
}
