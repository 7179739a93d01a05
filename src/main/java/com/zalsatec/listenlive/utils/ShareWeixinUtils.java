/*
 * Wraps one API handle registered with the app id in the constructor; each shareText call builds a
 * fresh message and request and hands them to that handle.
 */
package com.zalsatec.listenlive.utils;

import android.app.Activity;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zalsatec.listenlive.frame.auth.UserWeixinAuth;

/**
 * 分享到微信：有链接时发网页，没有时发文字；toTimeline 为 true 发到朋友圈，否则发给好友
 */
public class ShareWeixinUtils
{
   private IWXAPI api;

   public ShareWeixinUtils(Activity activity)
   {
      api = WXAPIFactory.createWXAPI(activity, UserWeixinAuth.WX_APPID, true);
      api.registerApp(UserWeixinAuth.WX_APPID);
   }

   public void shareText(String title, String content, String url, boolean toTimeline)
   {
      WXMediaMessage msg;
      // Utility.isEmpty treats only null and "" as no link, so a URL of spaces is still shared as
      // a page.
      if (Utility.isEmpty(url))
      {
         WXTextObject text = new WXTextObject();
         text.text = content;
         msg = new WXMediaMessage(text);
      }
      else
      {
         WXWebpageObject page = new WXWebpageObject();
         page.webpageUrl = url;
         msg = new WXMediaMessage(page);
      }
      // Title and description are set for both kinds, so plain text is also sent as the
      // description.
      msg.title = title;
      msg.description = content;
      SendMessageToWX.Req req = new SendMessageToWX.Req();
      req.message = msg;
      req.scene = toTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
      api.sendReq(req);
   }
}
