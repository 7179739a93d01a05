// Stand-in for the speech cloud SDK's recognizer (com.iflytek.cloud): there is no microphone or
// dictation service here. A run plays the microphone with hear(words, volume); while a session is
// listening the stand-in answers on the main looper as the service does: onBeginOfSpeech and
// onVolumeChanged(volume), then (a second message) onResult with the dictation JSON ({"ws":[{"cw":[{"w":..}]}..]},
// one "ws" entry per character heard) as the last result, which ends the session.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer
{
   private static SpeechRecognizer recognizer;

   private final Map<String, String> params = new HashMap<String, String>();
   private final Handler handler = new Handler(Looper.getMainLooper());
   private RecognizerListener listener;
   private int sn;

   public static SpeechRecognizer createRecognizer(Context context, InitListener initListener)
   {
      recognizer = new SpeechRecognizer();
      if (initListener != null)
      {
         initListener.onInit(0);
      }
      return recognizer;
   }

   public static SpeechRecognizer getRecognizer()
   {
      return recognizer;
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

   public int startListening(RecognizerListener listener)
   {
      this.listener = listener;
      return 0;
   }

   public boolean isListening()
   {
      return listener != null;
   }

   /** 停止录音：之后听到的话不再识别 */
   public void stopListening()
   {
      listener = null;
   }

   /** 麦克风一侧：听到 words，音量 volume；没有在听时什么也不发生 */
   public void hear(String words, final int volume)
   {
      final RecognizerListener l = listener;
      if (l == null)
      {
         return;
      }
      final RecognizerResult result = new RecognizerResult(dictation(words));
      handler.post(new Runnable()
      {
         public void run()
         {
            l.onBeginOfSpeech();
            l.onVolumeChanged(volume);
         }
      });
      handler.post(new Runnable()
      {
         public void run()
         {
            if (listener == l)
            {
               listener = null;
            }
            l.onResult(result, true);
         }
      });
   }

   private String dictation(String words)
   {
      try
      {
         JSONArray ws = new JSONArray();
         for (int i = 0; i < words.length(); i = words.offsetByCodePoints(i, 1))
         {
            String w = words.substring(i, words.offsetByCodePoints(i, 1));
            JSONObject cw = new JSONObject().put("w", w).put("sc", 0);
            ws.put(new JSONObject().put("bg", i).put("cw", new JSONArray().put(cw)));
         }
         return new JSONObject().put("sn", ++sn).put("ls", true).put("ws", ws).toString();
      } catch (JSONException e)
      {
         throw new IllegalStateException(e);
      }
   }

   public void destroy()
   {
      listener = null;
      if (recognizer == this)
      {
         recognizer = null;
      }
   }
}
