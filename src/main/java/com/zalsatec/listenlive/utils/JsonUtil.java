/*
 * Wraps Gson: parseObject and parseToJson build a Gson from the shared builder that reads or
 * writes only fields marked @Expose, while toJson uses a default Gson that includes all fields.
 * The exclusion option is set again on each call, which keeps the same setting.
 */
package com.zalsatec.listenlive.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

import org.json.JSONException;

public class JsonUtil {

	private GsonBuilder gsonb;

	public JsonUtil() {
		gsonb=new GsonBuilder();
	}
	
	public <T>T parseObject(String jsonData,Type type) throws JsonSyntaxException {
		
		gsonb.excludeFieldsWithoutExposeAnnotation();
		Gson gson= gsonb.create();
		return gson.fromJson(jsonData, type);
	}

	public String parseToJson(Object object,Type type) throws JsonSyntaxException {
		
		gsonb.excludeFieldsWithoutExposeAnnotation();
		Gson gson= gsonb.create();
		return gson.toJson(object, type);
	}
	
	public String toJson(Object object) throws JSONException {
		Gson gson = new Gson();
		return gson.toJson(object);
	}
	
}
