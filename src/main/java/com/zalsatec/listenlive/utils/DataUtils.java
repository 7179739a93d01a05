/*
 * Stores and reads app settings in one private SharedPreferences file named by ASHOW, through
 * typed setters and getters, a JSON-encoded user record under USER_INFO, and a logout that wipes
 * the file. Getters fall back to "", 0 or false when a key is absent. The user record goes through
 * JsonUtil, so only Gson @Expose fields survive the round trip. userLogout clears the file, calls
 * DemoApplication's logout and removes WebView cookies.
 */
package com.zalsatec.listenlive.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.easemob.chatuidemo.DemoApplication;
import com.zalsatec.listenlive.model.UserInfo;

import java.io.File;

public class DataUtils {
	
	/**
	 * Every method here reads and writes this one file, so renaming it leaves earlier saved values
	 * unreachable.
	 */
	public static String ASHOW = "listenlive"; 
	/**
	 * Key holding the whole user record as a JSON string.
	 */
	public static String USER_INFO = "user_info";//用户信息
	
	
	/**
	 * commit() writes synchronously, so the value is on disk when this returns.
	 */
	public static void setKeyValue(Context ctx,String key, String value){
		Editor editor = ctx.getSharedPreferences(ASHOW, Context.MODE_PRIVATE).edit();
		editor.putString(key, value);
		editor.commit();
	}
	public static void setKeyValue(Context ctx,String key, boolean value){
		Editor editor = ctx.getSharedPreferences(ASHOW, Context.MODE_PRIVATE).edit();
		editor.putBoolean(key, value);
		editor.commit();
	}
	
	public static void setKeyValue(Context ctx,String key, int value){
		Editor editor = ctx.getSharedPreferences(ASHOW, Context.MODE_PRIVATE).edit();
		editor.putInt(key, value);
		editor.commit();
	}
	
	public static String getKeyStrValue(Context ctx,String key){
		SharedPreferences sp = ctx.getSharedPreferences(ASHOW, Context.MODE_PRIVATE);
		return sp.getString(key, "");
	}
	
	public static int getKeyIntValue(Context ctx,String key){
		SharedPreferences sp = ctx.getSharedPreferences(ASHOW, Context.MODE_PRIVATE);
		return sp.getInt(key, 0);
	}
	
	public static boolean getKeyBoolValue(Context ctx,String key){
		SharedPreferences sp = ctx.getSharedPreferences(ASHOW, Context.MODE_PRIVATE);
		return sp.getBoolean(key, false);
	}
	
	/**
	 * Hands the absolute path of the app's internal files directory to DeleteFileUtil.
	 */
	public static void deleteFiles(Context context)
	  {
	    File file = context.getFilesDir();
	    DeleteFileUtil.deleteDirectoryFile(file.getAbsolutePath());
	  }
	
	public static void setUserInfo(UserInfo userInfo,Context context){
		Editor editor = context.getSharedPreferences(ASHOW, Context.MODE_PRIVATE).edit();
		JsonUtil jsonUtil = new JsonUtil();
		String userStr=jsonUtil.parseToJson(userInfo, UserInfo.class);
		editor.putString(USER_INFO, userStr);
		editor.commit();
		
	}
	
	public static UserInfo getUserInfo(Context context){
		SharedPreferences sp = context.getSharedPreferences(ASHOW, Context.MODE_PRIVATE);
		JsonUtil jsonUtil = new JsonUtil();
		// With no saved record the string is empty, and Gson returns null for empty input, so
		// callers must handle a null result.
		String userStr = sp.getString(USER_INFO, "");
		return jsonUtil.parseObject(userStr,UserInfo.class);
	}
	
	public static void userLogout(Context context){
	  	Editor editor = context.getSharedPreferences(ASHOW, Context.MODE_PRIVATE).edit();
	  	// clear() drops every key in the file, including values written by setKeyValue, not only
	  	// the user record.
	  	editor.clear();
	  	editor.commit();
	  	DemoApplication.getInstance().logout(null);
	  	UiUtility.clearCookie(context);
	}

}
