/*
 * Client for one HTTP user endpoint. Every call posts to the same baseUrl with a "c" parameter
 * naming the action, and JsonUtil turns the HttpBaseData reply into UserInfo objects. Errors
 * surface as LoginException with a user-facing message; since these methods declare no throws
 * clause, it is unchecked. Passwords travel as MD5 hashes from Encrypt. Only updataUserInfo sends
 * a multipart body, so that an icon file can be uploaded.
 */
package com.zalsatec.listenlive.manager;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.zalsatec.listenlive.exception.LoginException;
import com.zalsatec.listenlive.frame.auth.AuthUserInfo;
import com.zalsatec.listenlive.model.HttpBaseData;
import com.zalsatec.listenlive.model.UserInfo;
import com.zalsatec.listenlive.utils.Encrypt;
import com.zalsatec.listenlive.utils.HttpUtil;
import com.zalsatec.listenlive.utils.JsonUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class UserService
{
   public final String TAG = UserService.class.getSimpleName();

   private JsonUtil jsonUtil = new JsonUtil();

   /**
    * A mutable static that baseUrl reads when each instance is created, so a later change affects
    * only new UserService objects.
    */
   public static String DOMAIN = "https://service.example";

   private String baseUrl = DOMAIN + "/sh.php?m=user";

   HttpUtil httpUtil = new HttpUtil();

   /**
    * 登录
    * 
    * @param username
    * @param password
    * @return
    */
   public UserInfo login(String username, String password)
   {
      List<NameValuePair> params = new ArrayList<NameValuePair>();
      params.add(new BasicNameValuePair("c", "login"));
      params.add(new BasicNameValuePair("user", username));
      params.add(new BasicNameValuePair("pwd", Encrypt.encodeByMD5(password)));
      HttpBaseData hb = httpUtil.postBaseMethod(baseUrl, params);

      // The body is inspected before the HTTP status. A JSON object with a code field is always a
      // login error: -1 and -2 get specific messages and every other code a generic server error.
      String data = hb.getData();
      try
      {
         JSONObject obj = new JSONObject(data);
         if (obj.has("code"))
         {
            int code = Integer.parseInt(obj.get("code").toString());

            if (code == -1)
            {
               throw new LoginException("用户名不存在！");
            }
            else if (code == -2)
            {
               throw new LoginException("密码错误！");
            }
            else
            {
               throw new LoginException("服务器错误,请稍后再试");
            }
         }
      }
      catch (JSONException e1)
      {
         e1.printStackTrace();
      }
      // Reached only when the body had no code field.
      if (hb.getCode() != HttpStatus.SC_OK)
      {
         throw new LoginException("服务器错误,请稍后再试");
      }

      return jsonUtil.parseObject(hb.getData(), UserInfo.class);
   }

   public UserInfo register(String username, String password, String nickname)
   {
      List<NameValuePair> params = new ArrayList<NameValuePair>();
      params.add(new BasicNameValuePair("c", "register"));
      params.add(new BasicNameValuePair("user", username));
      params.add(new BasicNameValuePair("pwd", Encrypt.encodeByMD5(password)));
      params.add(new BasicNameValuePair("nickname", nickname));

      UserInfo temp = null;
      HttpBaseData hb = httpUtil.postBaseMethod(baseUrl, params);
      String json = hb.getData();

      try
      {
         JSONObject obj = new JSONObject(json);
         // Here any code field at all is reported as a duplicate username, before the status is
         // checked.
         if (obj.has("code"))
         {
            throw new LoginException("用户名已存在！");
         }
         if (hb.getCode() != HttpStatus.SC_OK)
         {
            throw new LoginException("注册失败！");
         }
         temp = jsonUtil.parseObject(hb.getData(), UserInfo.class);
      }
      catch (JSONException e1)
      {
         e1.printStackTrace();
      }

      return temp;
   }

   /**
    * 绑定用户
    * 
    * @param userInfo
    * @return
    */
   public UserInfo bindingUser(UserInfo userInfo)
   {
      // Type and id come from the AuthUserInfo, face and nickname from the UserInfo.
      List<NameValuePair> params = new ArrayList<NameValuePair>();
      UserInfo temp = null;
      AuthUserInfo authInfo = userInfo.getAuthInfo();
      params.add(new BasicNameValuePair("c", "binding"));
      params.add(new BasicNameValuePair("type", authInfo.getType()));
      params.add(new BasicNameValuePair("user", authInfo.getuId()));
      params.add(new BasicNameValuePair("face", userInfo.getIcon()));
      params.add(new BasicNameValuePair("nickname", userInfo.getNickname()));

      HttpBaseData hb = httpUtil.postBaseMethod(baseUrl, params);
      if (hb == null)
      {
         // A null reply returns null; a non-200 status or malformed JSON throws LoginException.
         return temp;
      }
      if (hb.getCode() != HttpStatus.SC_OK)
      {
         throw new LoginException("绑定失败！");
      }
      try
      {
         Type type = new TypeToken<UserInfo>() {}.getType();
         temp = jsonUtil.parseObject(hb.getData(), type);
         // The caller's authInfo is attached to the parsed user, so the result carries the same
         // auth data as the input.
         temp.setAuthInfo(authInfo);
      }
      catch (JsonSyntaxException e)
      {
         throw new LoginException(e);
      }
      return temp;
   }

   public List<UserInfo> getUserInfo(String users)
   {
      // users is sent unchanged as a single parameter. The method returns null when HttpUtil
      // returns null. A non-200 status or a body Gson cannot parse as a list throws LoginException
      // with an empty message.
      List<UserInfo> temp = null;

      List<NameValuePair> params = new ArrayList<NameValuePair>();
      params.add(new BasicNameValuePair("c", "getuserinfo"));
      params.add(new BasicNameValuePair("users", users));

      HttpBaseData hb = httpUtil.postBaseMethod(baseUrl, params);
      if (hb == null)
      {
         return temp;
      }
      if (hb.getCode() != HttpStatus.SC_OK)
      {
         throw new LoginException("");
      }
      try
      {
         Type type = new TypeToken<List<UserInfo>>() {}.getType();
         temp = jsonUtil.parseObject(hb.getData(), type);
      }
      catch (JsonSyntaxException e)
      {
         e.printStackTrace();
         throw new LoginException("");
      }
      return temp;
   }

   /**
    * 更新用戶信息
    * 
    * @param userInfo
    * @return
    */
   public boolean updataUserInfo(UserInfo userInfo)
   {
      FileBody filebody;
      // The image part is added only when the icon path names a non-empty file; File.length() is 0
      // for a missing file, so such a path is skipped.
      String path = userInfo.getIcon();
      MultipartEntity mulentity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);

      if (path == null || new File(path).length() == 0)
      {

      }
      else
      {
         filebody = new FileBody(new File(path));
         mulentity.addPart("image", filebody);
      }

      try
      {
         // The c and uid parts use StringBody's default charset; the rest are UTF-8 so they can
         // hold non-ASCII text. After a caught encoding error the parts added so far remain and
         // the request is still sent.
         mulentity.addPart("c", new StringBody("update"));
         mulentity.addPart("uid", new StringBody("" + userInfo.getUid()));
         mulentity.addPart("nickname", new StringBody(userInfo.getNickname(), Charset.forName("utf-8")));
         mulentity.addPart("sex", new StringBody(userInfo.getSex(), Charset.forName("utf-8")));
         mulentity.addPart("kind", new StringBody(userInfo.getKind(), Charset.forName("utf-8")));
         mulentity.addPart("location_prov", new StringBody(userInfo.getLocation_prov(), Charset.forName("utf-8")));
         mulentity.addPart("location_city", new StringBody(userInfo.getLocation_city(), Charset.forName("utf-8")));
         mulentity.addPart("intro", new StringBody(userInfo.getIntro(), Charset.forName("utf-8")));
      }
      catch (UnsupportedEncodingException e)
      {
         e.printStackTrace();
      }

      HttpBaseData hb = httpUtil.postMethod(baseUrl, mulentity);
      // Success means only HTTP 200; the response body is not inspected.
      if (hb.getCode() == HttpStatus.SC_OK)
      {
         return true;
      }
      else
      {
         return false;
      }
   }
}
