// Stand-in for the WeChat SDK's request base class: what an app sends to the WeChat app
// (kept by the stand-in IWXAPI, see WXAPIFactory).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq
{
}
