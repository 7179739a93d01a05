/*
 * Receives results from the WeChat SDK. On creation it builds an IWXAPI for the app id, registers
 * it, and passes the launching intent to the SDK with this activity as handler. In onResp, an
 * authorization response's code goes into a Bundle under "code" for UserWeixinAuth.onComplete; any
 * other response closes the activity.
 */
package com.zalsatec.listenlive.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zalsatec.listenlive.frame.auth.UserWeixinAuth;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler{
	private IWXAPI iwxAPI;
	private UserWeixinAuth userAuth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before handleIntent, because onResp reads userAuth once the SDK delivers a response.
		userAuth = new UserWeixinAuth(this);
		handleIntent();
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp baseResp) {
		if(baseResp instanceof SendAuth.Resp){
			SendAuth.Resp resp = (SendAuth.Resp) baseResp;
			Bundle bundle = new Bundle();
			bundle.putString("code", resp.code);
			userAuth.onComplete(bundle);
		}else{
			finish();
		}
	}

	private void handleIntent() {
		// 通过WXAPIFactory工厂获取IWXApI的示例
		iwxAPI = WXAPIFactory.createWXAPI(this,
				UserWeixinAuth.WX_APPID, true);
		// 将应用的appId注册到微信
		iwxAPI.registerApp(UserWeixinAuth.WX_APPID);
		if (iwxAPI != null) {
			iwxAPI.handleIntent(getIntent(), this);
		}
	}

}
