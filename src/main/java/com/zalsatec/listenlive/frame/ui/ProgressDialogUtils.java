/*
 * Keeps one ProgressDialog for an Activity and sends show and hide requests through a Handler.
 * Callers post SHOW_PROGRESS (1) or HIDE_PROGRESS (0), and handleMessage creates, shows or
 * dismisses the dialog on the Handler's looper thread. setMessage works on the dialog directly.
 */
package com.zalsatec.listenlive.frame.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

import com.zalsatec.listenlive.utils.Log;
import com.zalsatec.listenlive.utils.Utility;

public class ProgressDialogUtils
{
   public final int SHOW_PROGRESS = 1;
   public final int HIDE_PROGRESS = 0;

   private Activity ctx;
   private ProgressDialog dialog;

   /**
    * The no-argument Handler binds to the looper of the thread that constructs this object, so
    * that thread needs a looper, and every dialog change from sendMessage runs there.
    */
   @SuppressLint("HandlerLeak")
   private Handler handler = new Handler()
   {
      public void handleMessage(Message msg)
      {
         switch (msg.what)
         {
            case SHOW_PROGRESS:
               // A dialog rebuilt here only gets setCanceledOnTouchOutside(false), not the
               // constructor's message or setCancelable(false).
               if (Utility.isEmpty(dialog))
               {
                  dialog = new ProgressDialog(ctx);
                  dialog.setCanceledOnTouchOutside(false);
               }
               // The isShowing check makes repeated SHOW_PROGRESS messages harmless.
               if (!dialog.isShowing())
               {
                  dialog.show();
               }
               break;

            case HIDE_PROGRESS:
               if (!Utility.isEmpty(dialog) && dialog.isShowing())
               {
                  // Any exception from dismiss is logged and swallowed, so a hide request never
                  // throws out of the handler.
                  try
                  {
                     dialog.dismiss();
                  }
                  catch (Exception e)
                  {
                     Log.e("Dialog", "exp Dialog dismiss");
                  }
               }

               break;

         }
      }
   };

   public ProgressDialogUtils(Activity ctx)
   {
      this.ctx = ctx;
      dialog = new ProgressDialog(ctx);
      dialog.setMessage("正在加载数据……");
      dialog.setCancelable(false);
      dialog.setCanceledOnTouchOutside(false);
   }

   /**
    * Only 1 and 0 have a case, so any other what value is delivered and ignored.
    */
   public void sendMessage(int what)
   {
      handler.sendEmptyMessage(what);
   }

   /**
    * Runs on the calling thread, not through the handler; an empty dialog is replaced by a new one
    * that has only the message set.
    */
   public void setMessage(String message)
   {
      if (!Utility.isEmpty(dialog))
      {
         dialog.setMessage(message);
      }
      else
      {
         dialog = new ProgressDialog(ctx);
         dialog.setMessage(message);
      }
   }

   public void showMessage()
   {
      handler.sendEmptyMessage(SHOW_PROGRESS);
   }

   public void hideMessage()
   {
      handler.sendEmptyMessage(HIDE_PROGRESS);
   }
}
