/*
 * Shown as a full-width panel at the bottom of the screen, it reads a ShareObject from the intent
 * and finds the installed apps from show_shareList that accept a plain-text ACTION_SEND, recording
 * them in data. onClick maps each share button's id to a package name. If data holds an entry for
 * that package, the share goes either through ShareWeixinUtils on a new thread or through an
 * explicit ACTION_SEND intent to that app's activity. init has to run before getShareTargets
 * because it creates data. The second package of show_shareList is entered twice, the copy under a
 * synthetic ".friend" name, so two buttons can share through it.
 */
package com.zalsatec.listenlive.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.zalsatec.listenlive.R;
import com.zalsatec.listenlive.model.ShareObject;
import com.zalsatec.listenlive.utils.ShareWeixinUtils;
import com.zalsatec.listenlive.utils.UiUtility;
import com.zalsatec.listenlive.utils.Utility;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 分享界面,,点击底部弹出的分享按钮
 */
public class ShareActivity extends Activity {
	private String shareSubject;// 分享的标题
	private String shareContent;// 内容
	private String shareUrl;
	private Window window;
	/* 分享的图片url */
	private String imageUrl;
	private ShareWeixinUtils weixinUtils;
	// 显示分享的软件
	private String[] show_shareList = new String[] { "com.tencent.mobileqq",
			"com.tencent.mm", "com.sina.weibo", "com.renren.mobile.android" };
	/* 不显示分享的图片的应用app */
	private String extra_applist = "com.android.mms,com.tencent.mobileqq,com.tencent.mm,com.tencent.mm.friend";
	private TextView tv_cancel;// 取消按钮
	/**
	 * Entries compare by package name only, so data.contains keeps at most one entry per package.
	 */
	private List<PackageInfo> data;
	public static final String SHOW_ERWEIMA = "show_erweima";
	/** Activity之间传递的分享类型对象名，其中对象类型为ShareObject，参见ShareObject字段说明 */
	public static String SHARE_OBJECT = "shareObject";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);
		window = this.getWindow();
		// Together with the width set below, this pins the panel to the bottom edge across the
		// full screen width.
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.dialoganimation); // 添加动画
		WindowManager.LayoutParams params = window.getAttributes();
		Display display = getWindowManager().getDefaultDisplay();
		int width = display.getWidth();
		// 改变dialog的大小
		params.width = width;
		window.setAttributes(params);
		weixinUtils = new ShareWeixinUtils(ShareActivity.this);
		init();
		getShareTargets();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result, whatever its codes, starts an activity of the parent's class and closes this
		// panel.
		Intent i = new Intent(ShareActivity.this, getParent().getClass());
		startActivity(i);
		finish();
	}

	private void init() {

		data = new ArrayList<ShareActivity.PackageInfo>();

		tv_cancel = (TextView) findViewById(R.id.cancel);
		tv_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Intent intent = getIntent();
		ShareObject shareObject = (ShareObject) intent
				.getSerializableExtra(SHARE_OBJECT);
		// Every field ends up non-null, at least "", so the text concatenation and isEmpty checks
		// in onClick never see null, even when no ShareObject was passed.
		if (!Utility.isEmpty(shareObject)) {
			shareSubject = shareObject.getTitle();
			imageUrl = shareObject.getImgUrl();
			shareUrl = shareObject.getUrl();
			shareContent = shareObject.getContent();
		}
		if (Utility.isEmpty(shareSubject)) {
			shareSubject = "";
		}
		if (Utility.isEmpty(imageUrl)) {
			imageUrl = "";
		}
		if (Utility.isEmpty(shareUrl)) {
			shareUrl = "";
		}
		if (Utility.isEmpty(shareContent)) {
			shareContent = "";
		}
	}

	/**
	 * 查询可用的分享平台
	 */
	private void getShareTargets() {
		Intent intent = new Intent(Intent.ACTION_SEND, null);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.setType("text/plain");
		PackageManager pm = getPackageManager();
		List<ResolveInfo> infos = pm.queryIntentActivities(intent, 0);
		List<ResolveInfo> returnInfos = new ArrayList<ResolveInfo>();
		// Keeps only the resolved activities whose package is listed in show_shareList; the inner
		// break stops at the first match, and contains prevents the same ResolveInfo from being
		// added twice.
		for (ResolveInfo resolveInfo : infos) {
			String packageName = resolveInfo.activityInfo.packageName;
			for (String strPackage : show_shareList) {
				if (strPackage.equals(packageName)
						&& !returnInfos.contains(resolveInfo)) {
					returnInfos.add(resolveInfo);
					break;
				}
			}
		}
		for (ResolveInfo info : returnInfos) {
			Log.v("xyl", info.activityInfo.packageName);
		}
		if (returnInfos.size() > 0) {
			for (int i = 0; i < returnInfos.size(); i++) {
				ApplicationInfo apinfo = returnInfos.get(i).activityInfo.applicationInfo;
				ActivityInfo mActivityInfo = returnInfos.get(i).activityInfo;
				PackageInfo packageInfo = new PackageInfo();
				packageInfo.setInfo(apinfo.loadLabel(pm).toString());
				packageInfo.setDrawable(apinfo.loadIcon(pm));
				packageInfo.setActivityInfoName(mActivityInfo.name);
				packageInfo
						.setActivityInfoPackageName(mActivityInfo.packageName);
				// Example: an app with two send activities yields two ResolveInfos with the same
				// package; the second fails data.contains, so only the first activity is kept.
				if (!data.contains(packageInfo)) {
					data.add(packageInfo);
					// For this package, the first entry's label gets one suffix. A second entry
					// with the same activity, a different suffix and the package name plus
					// ".friend" is then added. That name is not an installed package; it only
					// serves as the lookup key for the pengyouquan button.
					if (mActivityInfo.packageName.equals("com.tencent.mm")) {
						packageInfo.setInfo(apinfo.loadLabel(pm).toString()
								+ "朋友圈");
						PackageInfo pInfo = new PackageInfo();
						pInfo.setInfo(apinfo.loadLabel(pm).toString() + "好友");
						pInfo.setDrawable(apinfo.loadIcon(pm));
						pInfo.setActivityInfoName(mActivityInfo.name);
						pInfo.setActivityInfoPackageName(mActivityInfo.packageName + ".friend");
						data.add(pInfo);
					}
				}
			}

		} else {
			UiUtility.showToast(getApplicationContext(), "暂无分享应用");
		}

	}

	/**
	 * 点击分享平台或二维码
	 * 
	 * @param view
	 */
	public void onClick(View view) {
		// Each case below scans data for an entry with its package name; since data holds at most
		// one entry per package, at most one can match.
		PackageInfo mPackageInfo = null;
		switch (view.getId()) {
		case R.id.weixin:
			for (int i = 0; i < data.size(); i++) {
				if (data.get(i).getActivityInfoPackageName()
						.equals("com.tencent.mm")) {
					mPackageInfo = data.get(i);
				}
			}
			break;
		case R.id.qq:
			for (int i = 0; i < data.size(); i++) {
				if (data.get(i).getActivityInfoPackageName()
						.equals("com.tencent.mobileqq")) {
					mPackageInfo = data.get(i);
				}
			}
			break;
		case R.id.pengyouquan:
			for (int i = 0; i < data.size(); i++) {
				if (data.get(i).getActivityInfoPackageName()
						.equals("com.tencent.mm.friend")) {
					mPackageInfo = data.get(i);
				}
			}
			break;
		case R.id.weibo:
			for (int i = 0; i < data.size(); i++) {
				if (data.get(i).getActivityInfoPackageName()
						.equals("com.sina.weibo")) {
					mPackageInfo = data.get(i);
				}
			}
			break;
		case R.id.renren:
			for (int i = 0; i < data.size(); i++) {
				if (data.get(i).getActivityInfoPackageName()
						.equals("com.renren.mobile.android")) {
					mPackageInfo = data.get(i);
				}
			}
			break;
		// The QR-code button only opens a dialog and returns early, skipping all of the sharing
		// code below.
		case R.id.erweima:// 我的二维码
			AlertDialog.Builder builder = new AlertDialog.Builder(this,
					R.style.mydialog);
			View alertView = View.inflate(this, R.layout.erweima, null);
			builder.setView(alertView);
			final AlertDialog dialog = builder.create();
			dialog.setCanceledOnTouchOutside(false);
			TextView tv = (TextView) alertView.findViewById(R.id.cancel);
			tv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.show();
			return;
		default:
			break;
		}
		if (mPackageInfo != null) {
			final String packageName = mPackageInfo.ActivityInfoPackageName;
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			if (!Utility.isEmpty(imageUrl)) {
				if (!extra_applist.contains(packageName)) {
					// 显示图片的
					intent.setType("image/*");
					intent.putExtra(Intent.EXTRA_STREAM,
							Uri.fromFile(new File(imageUrl)));
				}
			}
			// The component and package are both set, so the intent goes straight to the recorded
			// activity instead of showing a chooser.
			intent.setComponent(new ComponentName(mPackageInfo
					.getActivityInfoPackageName(), mPackageInfo
					.getActivityInfoName()));
			intent.setPackage(packageName);
			// Example: subject "A", content "B" and url "u" give "A: B u"; with an empty subject
			// the result is "B u".
			final String tempContent = (Utility.isEmpty(shareSubject) ? ""
					: (shareSubject + ": "))
					+ shareContent + " " + shareUrl;
			// contains matches both the real entry and its ".friend" copy, and endsWith then
			// selects the true flag only for the copy. On this path the prepared intent is not
			// started and the panel stays open.
			if (packageName.contains("com.tencent.mm")) {
				new Thread() {
					public void run() {
						if (packageName.endsWith("friend")) {
							weixinUtils.shareText(shareSubject, tempContent,
									shareUrl, true);
						} else {
							weixinUtils.shareText(shareSubject, tempContent,
									shareUrl, false);
						}

					}
				}.start();
			} else {
				// Other apps receive the same text in four extras and start in a new task, after
				// which the panel closes.
				intent.putExtra(Intent.EXTRA_SUBJECT, shareSubject);
				intent.putExtra(Intent.EXTRA_TITLE, tempContent);
				intent.putExtra(Intent.EXTRA_HTML_TEXT, tempContent);
				intent.putExtra(Intent.EXTRA_TEXT, tempContent);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				finish();
			}

		} else {
			// Reached when the button's package had no entry in data, meaning that app was not
			// found among the send targets.
			Toast.makeText(getApplicationContext(), "您还没有安装此应用！", Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	/**
	 * Holds one share target: activity name, package name, display label and icon. equals compares
	 * only the package name, which is what lets data.contains deduplicate by package.
	 */
	class PackageInfo {
		private String ActivityInfoName;
		private String ActivityInfoPackageName;
		private String info;
		private Drawable drawable;

		public String getActivityInfoName() {
			return ActivityInfoName;
		}

		public void setActivityInfoName(String activityInfoName) {
			ActivityInfoName = activityInfoName;
		}

		public String getActivityInfoPackageName() {
			return ActivityInfoPackageName;
		}

		public void setActivityInfoPackageName(String activityInfoPackageName) {
			ActivityInfoPackageName = activityInfoPackageName;
		}

		public String getInfo() {
			return info;
		}

		public void setInfo(String info) {
			this.info = info;
		}

		public Drawable getDrawable() {
			return drawable;
		}

		public void setDrawable(Drawable drawable) {
			this.drawable = drawable;
		}

		@Override
		public boolean equals(Object o) {
			if (o instanceof PackageInfo) {
				return ActivityInfoPackageName
						.equals(((PackageInfo) o).getActivityInfoPackageName());
			}
			return false;
		}
	}

}
