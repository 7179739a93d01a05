package com.zalsatec.listenlive.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.easemob.chatuidemo.DemoApplication;
import com.zalsatec.listenlive.model.UserInfo;

import java.io.File;

public class DataUtils {
	
	/**
	 * Every preference helper in this class reads and writes this one file, so userLogout's
	 * clear() wipes all keys stored through it, not just user data.
	 */
	public static String ASHOW = "listenlive"; 
	public static String USER_INFO = "user_info";//用户信息
	
	
	/**
	 * Mode 0 is MODE_PRIVATE; commit() writes synchronously, so the value is on disk when this
	 * returns.
	 */
	public static void setKeyValue(Context ctx,String key, String value){
		Editor localEditor = ctx.getSharedPreferences(ASHOW, 0).edit();
		localEditor.putString(key, value);
		localEditor.commit();
	}
	public static void setKeyValue(Context ctx,String key, boolean value){
		Editor localEditor = ctx.getSharedPreferences(ASHOW, 0).edit();
		localEditor.putBoolean(key, value);
		localEditor.commit();
	}
	
	public static void setKeyValue(Context ctx,String key, int value){
		Editor localEditor = ctx.getSharedPreferences(ASHOW, 0).edit();
		localEditor.putInt(key, value);
		localEditor.commit();
	}
	
	/**
	 * A missing key yields "" rather than null; callers cannot tell an absent key from an empty
	 * stored string.
	 */
	public static String getKeyStrValue(Context ctx,String key){
		SharedPreferences local = ctx.getSharedPreferences(ASHOW, 0);
		return local.getString(key, "");
	}
	
	/**
	 * A missing key yields 0, indistinguishable from a stored 0.
	 */
	public static int getKeyIntValue(Context ctx,String key){
		SharedPreferences local = ctx.getSharedPreferences(ASHOW, 0);
		return local.getInt(key, 0);
	}
	
	/**
	 * A missing key yields false.
	 */
	public static boolean getKeyBoolValue(Context ctx,String key){
		SharedPreferences local = ctx.getSharedPreferences(ASHOW, 0);
		return local.getBoolean(key, false);
	}
	
	public static void deleteFiles(Context paramContext)
	  {
	    File file = paramContext.getFilesDir();
	    DeleteFileUtil.deleteDirectoryFile(file.getAbsolutePath());
	  }
	
	public static void setUserInfo(UserInfo userInfo,Context paramContext){
		Editor localEditor = paramContext.getSharedPreferences(ASHOW, 0).edit();
		JsonUtil jsonUtil = new JsonUtil();
		String userStr=jsonUtil.parseToObject(userInfo, UserInfo.class);
		localEditor.putString(USER_INFO, userStr);
		localEditor.commit();
		
	}
	
	/**
	 * With nothing stored the empty string is handed to Gson; isLogin relies on the result being
	 * empty-checked rather than on an exception.
	 */
	public static UserInfo getUserInfo(Context paramContext){
		SharedPreferences local = paramContext.getSharedPreferences(ASHOW, 0);
		JsonUtil jsonUtil = new JsonUtil();
		String userStr = local.getString(USER_INFO, "");
		return jsonUtil.parseObject(userStr,UserInfo.class);
	}
	
	/**
	 * Order: local preferences are cleared first, then the chat session is logged out, then
	 * WebView cookies are dropped.
	 */
	public static void userLogout(Context paramContext){
	  	Editor localEditor = paramContext.getSharedPreferences(ASHOW, 0).edit();
	  	localEditor.clear();
	  	localEditor.commit();
	  	DemoApplication.getInstance().logout(null);
	  	UiUtility.clearCookie(paramContext);
	}

}
