// Stand-in for the speech cloud SDK's synthesizer (com.iflytek.cloud): there is no speaker here, so
// each text "spoken" is written to the log (tag "SpeechSynthesizer") and the listener is answered on
// the main looper as the service does: onSpeakBegin, then onCompleted(null).
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class SpeechSynthesizer
{
   private final Map<String, String> params = new HashMap<String, String>();
   private final Handler handler = new Handler(Looper.getMainLooper());
   private boolean speaking;

   public static SpeechSynthesizer createSynthesizer(Context context, InitListener listener)
   {
      if (listener != null)
      {
         listener.onInit(0);
      }
      return new SpeechSynthesizer();
   }

   public boolean setParameter(String key, String value)
   {
      params.put(key, value);
      return true;
   }

   public String getParameter(String key)
   {
      return params.get(key);
   }

   /**
    * No onBufferProgress or onSpeakProgress callbacks come here, unlike the SDK, which reports
    * both while it speaks.
    */
   public int startSpeaking(final String text, final SynthesizerListener listener)
   {
      stopSpeaking();
      speaking = true;
      Log.i("SpeechSynthesizer", text);
      handler.post(new Runnable()
      {
         public void run()
         {
            listener.onSpeakBegin();
         }
      });
      handler.post(new Runnable()
      {
         public void run()
         {
            speaking = false;
            listener.onCompleted(null);
         }
      });
      return 0;
   }

   public boolean isSpeaking()
   {
      return speaking;
   }

   /** 停止朗读：未送出的回调不再送出（不会有 onCompleted） */
   public void stopSpeaking()
   {
      handler.removeCallbacksAndMessages(null);
      speaking = false;
   }

   public boolean destroy()
   {
      stopSpeaking();
      return true;
   }
}
