/*
 * Singleton that puts images into ImageViews. A local path is decoded and set on the caller's
 * thread. An http(s) address is fetched on a new thread per call, and the bitmap is posted back
 * through a Handler on the main looper, since views belong to that thread.
 */
package com.easemob.chatuidemo.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.zalsatec.listenlive.utils.Log;
import com.zalsatec.listenlive.utils.UiUtility;
import com.zalsatec.listenlive.utils.Utility;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class ImageUtils
{
   private static ImageUtils instance = new ImageUtils();

   private Handler handler = new Handler(Looper.getMainLooper());

   public static ImageUtils getInstance()
   {
      return instance;
   }

   public static int dip2px(int dp, Context context)
   {
      // Same conversion with the arguments in the other order.
      return UiUtility.dip2px(context, dp);
   }

   /**
    * 显示图片：http(s) 地址在后台线程下载，其他当作本地文件路径；地址为空时不改动
    */
   public void showImage(final String url, final ImageView imageView)
   {
      if (Utility.isEmpty(url))
      {
         return;
      }
      if (!url.startsWith("http://") && !url.startsWith("https://"))
      {
         setBitmap(BitmapFactory.decodeFile(url), imageView);
         return;
      }
      new Thread()
      {
         @Override
         public void run()
         {
            // try-with-resources closes the stream even when decoding fails.
            try (InputStream in = new URL(url).openStream())
            {
               // decodeStream yields null for data that is not an image, and setBitmap then leaves
               // the view unchanged.
               final Bitmap bitmap = BitmapFactory.decodeStream(in);
               handler.post(new Runnable()
               {
                  @Override
                  public void run()
                  {
                     setBitmap(bitmap, imageView);
                  }
               });
            }
            catch (IOException e)
            {
               // A failed download is only logged, and the view keeps its old image.
               Log.e("ImageUtils", "load " + url + " failed: " + e);
            }
         }
      }.start();
   }

   private void setBitmap(Bitmap bitmap, ImageView imageView)
   {
      if (bitmap != null)
      {
         imageView.setImageBitmap(bitmap);
      }
   }
}
