// Stand-in for the WeChat SDK's API to the WeChat app (made by WXAPIFactory): register the app,
// send a request, read WeChat's answer from an intent.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI
{
   boolean registerApp(String appId);

   boolean handleIntent(Intent intent, IWXAPIEventHandler handler);

   boolean sendReq(BaseReq req);
}
