/*
 * Runs the whole third-party login on one new thread: two GET requests in order, the second using
 * the token and openid from the first, then a bind call whose returned user is saved. JSON and
 * login failures are shown as toasts, and the activity is finished afterwards whether or not the
 * login worked.
 */
package com.zalsatec.listenlive.frame.auth;

import android.app.Activity;
import android.os.Bundle;

import com.zalsatec.listenlive.exception.LoginException;
import com.zalsatec.listenlive.manager.UserManager;
import com.zalsatec.listenlive.model.UserInfo;
import com.zalsatec.listenlive.utils.DataUtils;
import com.zalsatec.listenlive.utils.HttpUtil;
import com.zalsatec.listenlive.utils.UiUtility;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信登录：用微信给的 code 换 access_token 和 openid，取微信用户，绑定到账号服务器并保存，然后关闭界面
 */
public class UserWeixinAuth
{
   public static final String WX_APPID = "wx0000000000000000";
   public static final String WX_SECRET = "00000000000000000000000000000000";
   /** 微信 OAuth 接口的地址 */
   public static String WX_DOMAIN = "https://api.weixin.qq.com";

   private Activity mActivity;

   public UserWeixinAuth(Activity activity)
   {
      mActivity = activity;
   }

   /**
    * values should hold the authorization under "code"; if it is absent, getString returns null
    * and the query carries the text "null".
    */
   public void onComplete(final Bundle values)
   {
      new Thread()
      {
         @Override
         public void run()
         {
            HttpUtil httpUtil = new HttpUtil();
            try
            {
               JSONObject token = new JSONObject(httpUtil.getMethod(WX_DOMAIN + "/sns/oauth2/access_token?appid=" + WX_APPID
                     + "&secret=" + WX_SECRET + "&code=" + values.getString("code") + "&grant_type=authorization_code"));
               // getString throws JSONException if the key is missing, so a reply without openid
               // or access_token ends in the generic failure toast.
               String openid = token.getString("openid");
               JSONObject wxUser = new JSONObject(httpUtil.getMethod(WX_DOMAIN + "/sns/userinfo?access_token="
                     + token.getString("access_token") + "&openid=" + openid));
               AuthUserInfo authInfo = new AuthUserInfo();
               authInfo.setType("weixin");
               authInfo.setuId(openid);
               UserInfo userInfo = new UserInfo();
               // This record carries only the auth identity, nickname and icon; the server's bound
               // user, not this one, is what gets saved.
               userInfo.setAuthInfo(authInfo);
               userInfo.setNickname(wxUser.getString("nickname"));
               userInfo.setIcon(wxUser.getString("headimgurl"));
               DataUtils.setUserInfo(UserManager.getInstance().bindUser(userInfo), mActivity);
            }
            catch (JSONException e)
            {
               UiUtility.showToast(mActivity, "微信登录失败！");
            }
            catch (LoginException e)
            {
               UiUtility.showToast(mActivity, e.getMessage());
            }
            // Reached after success and after either caught failure; finish is posted to the main
            // thread.
            mActivity.runOnUiThread(new Runnable()
            {
               @Override
               public void run()
               {
                  mActivity.finish();
               }
            });
         }
      }.start();
   }
}
