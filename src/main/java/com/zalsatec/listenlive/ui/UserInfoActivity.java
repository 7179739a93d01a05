/*
 * Shows a user's profile for the id passed as the "userid" intent extra. It first looks the id up
 * in the app-wide user list. If the id is not there, it asks UserManager for it and hides the chat
 * button. The views are filled only when a user was found. onCreate must call initView before
 * initData, because initData writes to the views and the button.
 */
package com.zalsatec.listenlive.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chatuidemo.DemoApplication;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.easemob.chatuidemo.utils.ImageUtils;
import com.zalsatec.listenlive.R;
import com.zalsatec.listenlive.manager.UserManager;
import com.zalsatec.listenlive.model.UserInfo;

import java.util.List;

public class UserInfoActivity extends Activity implements View.OnClickListener {

	private ImageView avatar;
	private ImageView sex;
	private ImageView kind;
	private TextView userid;
	private TextView region;
	private TextView desc;
	private TextView nickname;
	private String id;
	private UserInfo userInfo;
	private Button button;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_user_info);
		initView();
		initData();
		initEvent();
	}

	private void initEvent() {
		button.setOnClickListener(this);
	}

	private void initData() {
		id = getIntent().getStringExtra("userid");

		List<UserInfo> userInfoList = DemoApplication.getInstance()
				.getUserInfoList();
		// The loop does not stop at a match, so if the id appears more than once, the last
		// matching entry wins.
		for (int i = 0; i < userInfoList.size(); i++) {
			UserInfo userInfo = userInfoList.get(i);
			if (userInfo.getUid().equals(id)) {
				this.userInfo = userInfo;
			}
		}

		// not in the local list: load from the server and hide the chat button
		if (userInfo == null) {
			// Only the first result is taken; with an empty result list userInfo stays null.
			List<UserInfo> found = UserManager.getInstance().getUserInfo(id);
			this.userInfo = found.isEmpty() ? null : found.get(0);
			button.setVisibility(View.GONE);
		}

		if (this.userInfo != null) {
			nickname.setText(this.userInfo.getNickname());
			ImageUtils.getInstance()
					.showImage(this.userInfo.getIcon(), avatar);
			Log.i("test", "性别为:" + this.userInfo.getSex());
			// Only the two listed sex values and the two listed kind values change an image; any
			// other value leaves the layout's default picture.
			if ("男".equals(this.userInfo.getSex())) {
				sex.setImageResource(R.drawable.male);
			} else if ("女".equals(this.userInfo.getSex())) {
				sex.setImageResource(R.drawable.female);
			}

			if ("听人".equals(this.userInfo.getKind())) {
				kind.setImageResource(R.drawable.ting);
			} else if ("听障人".equals(this.userInfo.getKind())) {
				kind.setImageResource(R.drawable.longren);
			}

			userid.setText("用户号：" + this.userInfo.getUid());
			// The province and city are joined with two spaces; a null field shows as the text
			// "null".
			region.setText(this.userInfo.getLocation_prov() + "  "
					+ this.userInfo.getLocation_city());
			desc.setText(this.userInfo.getIntro());
		}

	}

	private void initView() {
		avatar = (ImageView) findViewById(R.id.avatar);
		sex = (ImageView) findViewById(R.id.sex);
		kind = (ImageView) findViewById(R.id.kind);
		userid = (TextView) findViewById(R.id.userid);
		region = (TextView) findViewById(R.id.region);
		desc = (TextView) findViewById(R.id.desc);
		nickname = (TextView) findViewById(R.id.nickname);
		button = (Button) findViewById(R.id.button);
	}

	@Override
	public void onClick(View v) {
		// The chat screen gets the id from the intent, not the loaded user's uid; the button is
		// only visible when the user came from the local list.
		if (v == button) {
			Intent intent = new Intent(this, ChatActivity.class);
			intent.putExtra("userId", id);
			startActivity(intent);
		}

	}

}
