// Stand-in for the WeChat SDK's factory and, behind it, the WeChat app, which is not on this
// device. The IWXAPI it makes keeps every request it is sent in REQUESTS, for a run to read, and
// reads WeChat's answers from plain intent extras: EXTRA_RESP "auth" (the code in EXTRA_CODE)
// gives a SendAuth.Resp, "message" a SendMessageToWX.Resp.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class WXAPIFactory
{
   public static final String EXTRA_RESP = "wx_resp";
   public static final String EXTRA_CODE = "wx_code";

   /** Every request sent through any IWXAPI of this process, oldest first */
   public static final List<BaseReq> REQUESTS = new CopyOnWriteArrayList<BaseReq>();

   /**
    * appId and checkSignature are ignored here. The SDK checks the sending app's signature when
    * checkSignature is true.
    */
   public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature)
   {
      return new IWXAPI()
      {
         private String registered;

         @Override
         public boolean registerApp(String id)
         {
            registered = id;
            return true;
         }

         @Override
         public boolean sendReq(BaseReq req)
         {
            if (registered == null)
            {
               return false;
            }
            REQUESTS.add(req);
            return true;
         }

         @Override
         public boolean handleIntent(Intent intent, IWXAPIEventHandler handler)
         {
            String type = intent.getStringExtra(EXTRA_RESP);
            BaseResp resp;
            if ("auth".equals(type))
            {
               resp = new SendAuth.Resp(intent.getStringExtra(EXTRA_CODE));
            }
            else if ("message".equals(type))
            {
               resp = new SendMessageToWX.Resp();
            }
            else
            {
               return false;
            }
            handler.onResp(resp);
            return true;
         }
      };
   }
}
