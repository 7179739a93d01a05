// Stand-in for the WeChat SDK's login messages: the answer to a login carries the one-time code
// that the app exchanges at WeChat's OAuth endpoints.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseResp;

public final class SendAuth
{
   public static class Resp extends BaseResp
   {
      public String code;

      public Resp(String code)
      {
         this.code = code;
      }
   }
}
