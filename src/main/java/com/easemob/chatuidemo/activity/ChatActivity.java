/*
 * Reads the partner's uid from the intent, looks up the nickname once, and fills a plain string
 * list from the whole stored conversation. A send goes through the chat manager, and only after it
 * reports success is the input cleared and the list rebuilt.
 */
package com.easemob.chatuidemo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.zalsatec.listenlive.R;
import com.zalsatec.listenlive.manager.UserManager;
import com.zalsatec.listenlive.utils.UiUtility;

/**
 * 聊天：标题为对方昵称（extra "userId" 为对方的 uid），显示与对方的会话，发送文字消息
 */
public class ChatActivity extends Activity implements View.OnClickListener
{
   private String userId;
   private String nickname;
   private EditText content;
   private ArrayAdapter<String> adapter;

   @Override
   protected void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_chat);
      userId = getIntent().getStringExtra("userId");
      // Looked up once here, so the title and the row labels keep this value for the activity's
      // life.
      nickname = UserManager.getInstance().getUserNickname(userId);
      setTitle(nickname);
      content = (EditText) findViewById(R.id.content);
      adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
      ((ListView) findViewById(R.id.list)).setAdapter(adapter);
      findViewById(R.id.send).setOnClickListener(this);
      showMessages();
   }

   /**
    * Clears and re-adds every message, so calling it again never duplicates rows.
    */
   private void showMessages()
   {
      adapter.clear();
      for (EMMessage message : EMChatManager.getInstance().getConversation(userId).getAllMessages())
      {
         // A message from the partner's uid gets the nickname, and any other gets "我"; e.g. with
         // nickname N, the partner's "hi" shows as "N：hi" and one's own as "我：hi".
         adapter.add((userId.equals(message.getFrom()) ? nickname : "我") + "：" + message.getText());
      }
   }

   @Override
   public void onClick(View v)
   {
      String text = content.getText().toString();
      // Whitespace-only input is dropped, but any other text is sent untrimmed.
      if (text.trim().length() == 0)
      {
         return;
      }
      EMChatManager.getInstance().sendMessage(new EMMessage(userId, text), new EMCallBack()
      {
         @Override
         public void onSuccess()
         {
            // The view changes are posted to the main thread, where views may be touched.
            runOnUiThread(new Runnable()
            {
               @Override
               public void run()
               {
                  content.setText("");
                  showMessages();
               }
            });
         }

         @Override
         public void onError(int code, String message)
         {
            UiUtility.showToast(ChatActivity.this, message);
         }

         @Override
         public void onProgress(int progress, String status)
         {
         }
      });
   }
}
