// Stand-in for the WeChat SDK's callback interface: what IWXAPI.handleIntent calls with the
// request or response it found in an intent.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler
{
   void onReq(BaseReq req);

   void onResp(BaseResp resp);
}
