// Stand-in for the speech cloud SDK (com.iflytek.cloud): the parameter names the app sets.
package com.iflytek.cloud;

public class SpeechConstant
{
   public static final String SPEED = "speed";
   public static final String VOLUME = "volume";
   public static final String ENGINE_TYPE = "engine_type";
   public static final String TYPE_CLOUD = "cloud";
   public static final String LANGUAGE = "language";
   public static final String DOMAIN = "domain";
   public static final String ACCENT = "accent";
   public static final String VOICE_NAME = "voice_name";
}
