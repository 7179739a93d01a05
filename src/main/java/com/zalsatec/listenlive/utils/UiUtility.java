/*
 * Static Android UI helpers: toasts, dp and px conversion, sizing a layout for a bitmap, screen
 * size, app version, phone number, view visibility, login check from stored user data, WebView
 * cookie clearing and a login Intent. The Activity toast overloads post through runOnUiThread, so
 * worker threads may call them; passing an Activity picks these more specific overloads.
 */
package com.zalsatec.listenlive.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.easemob.chatuidemo.activity.LoginActivity;
import com.zalsatec.listenlive.model.UserInfo;

public class UiUtility {
  /**
   * Shows the toast at once on the calling thread, so call it from the UI thread.
   */
  public static void showToast(Context context, String text) {
    Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
  }

  public static void showToast(final Activity context, final String text) {
    context.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
      }
    });
  }

  public static void showToast(Context context, int resId) {
    Toast.makeText(context, context.getResources().getString(resId), Toast.LENGTH_SHORT).show();
  }

  public static void showToast(final Activity context, final int resId) {
    context.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        Toast.makeText(context, context.getResources().getString(resId), Toast.LENGTH_SHORT).show();
      }
    });
  }

  /**
   * 获取手机号码
   */
  public static String getTelphone(Context context) {
    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    // Returns "" when there is no telephony service or no number; otherwise every "+86" in the
    // number is removed.
    if (Utility.isEmpty(tm)) return "";
    else if (Utility.isEmpty(tm.getLine1Number())) return "";
    else return tm.getLine1Number().replace("+86", "");
  }

  /**
   * 根据手机的分辨率从: dp 的单位 转成为: px(像素)
   */
  public static int dip2px(Context context, float dipValue) {
    final float scale = context.getResources().getDisplayMetrics().density;
    // Adding 0.5 before the int cast rounds positive results to nearest: 9 dp at density 1.5 is
    // 13.5 + 0.5 = 14 px.
    return (int) (dipValue * scale + 0.5f);
  }

  /**
   * 根据手机的分辨率从: px(像素) 的单位 转成为: dp
   */
  public static int px2dip(Context context, float pxValue) {
    final float scale = context.getResources().getDisplayMetrics().density;
    return (int) (pxValue / scale + 0.5f);
  }

  public static RelativeLayout.LayoutParams getParams(Context context,
      Bitmap bitmap) {
    float width = bitmap.getWidth();
    float height = bitmap.getHeight();
    // aspect ratio rounded to two decimals
    float ratio = (float) (Math.round(width / height * 100.0f) / 100.0);
    // Doubles the pixel size before converting to dp: at density 2, 400 px becomes 800 / 2 + 0.5,
    // so 400 dp.
    width = px2dip(context, width * 2.0f);
    height = px2dip(context, height * 2.0f);
    // Wide images cap width at 150 dp and derive height from the ratio, clamped to no less than
    // width / 3. Example at density 2 for 400x300: width 150, height (int)(150 / 1.33) = 112,
    // giving 300 x 224 px.
    if (ratio > 1) {
      if (width > 150) {
        width = 150;
      }
      if (ratio < 3) {
        height = (int) (width / ratio);
      } else {
        height = width / 3.0f;
      }
    } else {
      if (height > 150) {
        height = 150;
      }
      if (ratio > 1 / 3.0f) {
        width = (int) (height * ratio);
      } else {
        width = height / 3.0f;
      }
    }
    return new RelativeLayout.LayoutParams(dip2px(context, width),
        dip2px(context, height));
  }

  public static int getHeight(Context ctx) {
    return ctx.getResources().getDisplayMetrics().heightPixels;
  }

  public static int getWidth(Context ctx) {
    return ctx.getResources().getDisplayMetrics().widthPixels;
  }

  public static int getVersion(Context ctx) {
    int version=0;
    PackageManager packageManager = ctx.getPackageManager();
    PackageInfo packageInfo;
    try {
      packageInfo = packageManager.getPackageInfo(ctx.getPackageName(), 0);
      // version stays 0 if the package lookup fails.
      version=packageInfo.versionCode;
    } catch (PackageManager.NameNotFoundException e) {
    }
    return version;
  }
  
  /**
   * portal 是否登陆
   */
  public static boolean isLogin(Context pContext) {
    // Reads the record saved by DataUtils.setUserInfo; DataUtils.userLogout clears it.
    UserInfo userInfo = DataUtils.getUserInfo(pContext);
    return !Utility.isEmpty(userInfo)&&(!Utility.isEmpty(userInfo) || !Utility.isEmpty(userInfo.getAuthInfo()));
  }
  
  public static int getScreenWidth(Activity context){
  	int width = context.getResources().getDisplayMetrics().widthPixels;
  	int height = context.getResources().getDisplayMetrics().heightPixels;
  	// Returns the shorter side, so the value is the same in portrait and landscape.
  	return width <= height?width:height;
  }
  
  /**
     * 展示view
     */
    public static void showView(View pView) {
        // Null-checked through Utility.isEmpty, and visibility is set only when it differs.
        if (!Utility.isEmpty(pView) && pView.getVisibility() != View.VISIBLE)
            pView.setVisibility(View.VISIBLE);

    }

    /**
     * 隐藏view
     */
    public static void hideView(View pView) {
        if (!Utility.isEmpty(pView) && View.INVISIBLE != pView.getVisibility())
            pView.setVisibility(View.INVISIBLE);
    }

    /**
     * 删除view
     */
    public static void goneView(View pView) {
        if (!Utility.isEmpty(pView) && View.GONE != pView.getVisibility())
            pView.setVisibility(View.GONE);
    }

    public static void clearCookie(Context context) {
        // Removes every WebView cookie for the app; DataUtils.userLogout calls this on logout.
        CookieManager.getInstance().removeAllCookie();
    }
    
    
    public static Intent  getIntent(Activity mActivity) {
    	// Only builds the Intent for LoginActivity; the caller must start it.
    	return new Intent(mActivity, LoginActivity.class);
    }
}
