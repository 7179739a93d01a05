/*
 * Resolves the app's launch intent through the package manager and checks that it points at
 * TranslateMainActivity. It then starts that activity, makes it visible and writes a PNG of its
 * window. drawWindow is shared with TranslateTest.
 */
package com.zalsatec.listenlive;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.zalsatec.listenlive.ui.TranslateMainActivity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The start: the launcher named in the manifest, started and its screen saved as target/start.png */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest
{
   @Test
   public void startsLauncherAndSavesScreen() throws Exception
   {
      Context app = RuntimeEnvironment.getApplication();
      Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
      assertEquals(TranslateMainActivity.class.getName(), launch.getComponent().getClassName());
      // The class is loaded from the intent's component name, so the test starts whatever the
      // manifest names, after first asserting what that is.
      Activity a = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
            .setup().visible().get();
      // The path is relative to the working directory, and the target directory must already
      // exist, or the stream constructor throws.
      try (FileOutputStream o = new FileOutputStream("target/start.png"))
      {
         drawWindow(a).compress(Bitmap.CompressFormat.PNG, 100, o);
      }
   }

   /** the window laid out at 480x800 and drawn in software */
   static Bitmap drawWindow(Activity a)
   {
      View v = a.getWindow().getDecorView();
      // Exact measure specs force the 480x800 size whatever the views ask for; measure and then
      // layout must both run before draw.
      v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
      v.layout(0, 0, 480, 800);
      Bitmap b = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
      v.draw(new Canvas(b));
      return b;
   }
}
