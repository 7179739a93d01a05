// Stand-in for the WeChat SDK's response base class: what the WeChat app answers, handed to
// IWXAPIEventHandler.onResp by IWXAPI.handleIntent (see WXAPIFactory).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp
{
}
