// Stand-in for the WeChat SDK's share messages: a request to send a message to a chat or to the
// timeline, and WeChat's answer to it.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public final class SendMessageToWX
{
   public static class Req extends BaseReq
   {
      /** 发给好友（聊天） */
      public static final int WXSceneSession = 0;
      /** 发到朋友圈 */
      public static final int WXSceneTimeline = 1;

      public WXMediaMessage message;
      public int scene = WXSceneSession;
   }

   public static class Resp extends BaseResp
   {
   }
}
