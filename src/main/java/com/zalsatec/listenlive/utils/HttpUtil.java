/*
 * Sends blocking HTTP GET and POST requests, making a new AndroidHttpClient for each call and
 * closing it in finally. The String methods return the body only for status 200, and otherwise
 * return "{}", swallowing every exception. The HttpBaseData methods first record the status code,
 * then on 200 store the raw body, on 300 or above read the JSON "error" field, and on other codes
 * replace the result with the body parsed as HttpBaseData. An exception leaves baseData as it was
 * at that point. Calls do network I/O, so run them off the UI thread.
 */
package com.zalsatec.listenlive.utils;

import android.content.Context;
import android.net.http.AndroidHttpClient;

import com.zalsatec.listenlive.model.HttpBaseData;

import java.net.URL;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.auth.AuthScope;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HTTP;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class HttpUtil {

	
	/**
	 * Passed to AndroidHttpClient.newInstance as the User-Agent for every request.
	 */
	private String userAgent = "android";
	private String TAG = HttpUtil.class.getSimpleName();
	
	private Context ctx;
	
	public HttpUtil(){
		
	}
	
	public HttpUtil(Context ctx){
		this.ctx = ctx;
	}
	public void setContext(Context ctx){
		this.ctx =ctx;
	}
	
	
	public String postMethod(String url, List<NameValuePair> params) {
		AndroidHttpClient httpClient = AndroidHttpClient.newInstance(userAgent);
		try {
			URL urlObj = new URL(url);
			AuthScope scope = new AuthScope(urlObj.getHost(), urlObj.getPort());
			CredentialsProvider cp = new BasicCredentialsProvider();
			cp.setCredentials(scope, null);
			HttpContext localContext = new BasicHttpContext();
			localContext.setAttribute(ClientContext.CREDS_PROVIDER, cp);
			HttpPost request = new HttpPost(url);
			// Parameters are sent form-urlencoded in UTF-8; a null list fails while building the
			// entity and ends in the catch, giving "{}".
			HttpEntity httpEntity = new UrlEncodedFormEntity(params,HTTP.UTF_8);
			request.setEntity(httpEntity);
			// Asks the server for compressed bodies; a gzipped body is unpacked before it is read.
			request.addHeader("accept-encoding", "gzip,deflate");
			HttpResponse response = httpClient.execute(request);
			StatusLine statusLine = response.getStatusLine();
			HttpEntity entity = response.getEntity();
			if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
				// getUngzippedContent unwraps a gzip stream when the response says so; -1 marks
				// the length unknown. Copying the content type lets EntityUtils.toString take the
				// charset from it, else ISO-8859-1.
				InputStreamEntity body = new InputStreamEntity(AndroidHttpClient.getUngzippedContent(entity), -1);
				body.setContentType(entity.getContentType());
				return EntityUtils.toString(body);
			}
		} catch (Exception e) {
		} finally {
			if (httpClient != null)
				httpClient.close();
		}
		// Reached for any non-200 status and for any exception, so callers cannot tell a failure
		// from an empty JSON object reply.
		return "{}";
	}
	
	public HttpBaseData postBaseMethod(String url, List<NameValuePair> params) {		
		HttpBaseData baseData = new HttpBaseData();		
		AndroidHttpClient httpClient = AndroidHttpClient.newInstance(userAgent);		
		String data="";
		try {		
			HttpPost request = new HttpPost(url);
			HttpEntity httpEntity = new UrlEncodedFormEntity(params,HTTP.UTF_8);
			request.setEntity(httpEntity);
			
			HttpResponse response = httpClient.execute(request);
			StatusLine statusLine = response.getStatusLine();
			HttpEntity entity = response.getEntity();
			// Set before reading the body, so the status code survives even if a later parse step
			// throws.
			baseData.setCode(response.getStatusLine().getStatusCode());
			if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
				data=EntityUtils.toString(entity);		
				baseData.setData(data);
			
			}else if(statusLine.getStatusCode()>=300){//exception process
				
				// The body is read into a string before consumeContent releases the stream;
				// reversing the order would lose it.
				data=EntityUtils.toString(entity);		
				if (entity != null)
					entity.consumeContent();
			
				// A body that is not JSON, or lacks "error", throws here and is caught, leaving
				// the code set but no error text.
				JSONObject jsonObj =new JSONObject(data);
				baseData.setCode(statusLine.getStatusCode());
				baseData.setError(jsonObj.getString("error"));
				
			}else{
				data=EntityUtils.toString(entity);	
				JsonUtil jsonUtil = new JsonUtil();
				// Replaces the whole object, so code comes from the JSON, not the status line. A
				// 2xx reply with an empty body makes Gson return null, and the method then returns
				// null.
				baseData=jsonUtil.parseObject(data, HttpBaseData.class);
			}
		} catch (Exception e) {
		} finally {
			if (httpClient != null)
				httpClient.close();
		}
		return baseData;
	}

	/**
	 * Same flow and result rules as postBaseMethod, but sends a caller-built multipart body and
	 * sets no form encoding.
	 */
	public HttpBaseData postMethod(String url, MultipartEntity mulentity) {
	
		HttpBaseData baseData = new HttpBaseData();		
		AndroidHttpClient httpClient = AndroidHttpClient.newInstance(userAgent);		
		String data="";
		try {		
			HttpPost request = new HttpPost(url);
			request.setEntity(mulentity);
			HttpResponse response = httpClient.execute(request);
			StatusLine statusLine = response.getStatusLine();
			HttpEntity entity = response.getEntity();
			baseData.setCode(response.getStatusLine().getStatusCode());
			if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
				data=EntityUtils.toString(entity);		
				baseData.setData(data);
			
			}else if(statusLine.getStatusCode()>=300){//exception process
				
				data=EntityUtils.toString(entity);		
				if (entity != null)
					entity.consumeContent();
			
				JSONObject jsonObj =new JSONObject(data);
				baseData.setCode(statusLine.getStatusCode());
				baseData.setError(jsonObj.getString("error"));
				
			}else{
				data=EntityUtils.toString(entity);	
				JsonUtil jsonUtil = new JsonUtil();
				baseData=jsonUtil.parseObject(data, HttpBaseData.class);
			}
		} catch (Exception e) {
		} finally {
			if (httpClient != null)
				httpClient.close();
		}
		return baseData;
	}
	
	
	
	/**
	 * GET without the gzip header; gives the body on 200, else "{}", with exceptions swallowed.
	 */
	public String getMethod(String url) {
		AndroidHttpClient httpClient = AndroidHttpClient.newInstance(userAgent);
		try {
			URL urlObj = new URL(url);
			AuthScope scope = new AuthScope(urlObj.getHost(), urlObj.getPort());
			CredentialsProvider cp = new BasicCredentialsProvider();
			cp.setCredentials(scope, null);
			HttpContext localContext = new BasicHttpContext();
			localContext.setAttribute(ClientContext.CREDS_PROVIDER, cp);
			HttpGet request = new HttpGet(url);
			HttpResponse response = httpClient.execute(request);
			StatusLine statusLine = response.getStatusLine();
			HttpEntity entity = response.getEntity();
			if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
				return EntityUtils.toString(entity);
			}
		} catch (Exception e) {
		} finally {
			if (httpClient != null)
				httpClient.close();
		}
		return "{}";
	}
	
}
