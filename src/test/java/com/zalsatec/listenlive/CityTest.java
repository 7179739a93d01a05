/*
 * Drives SelectCityActivity through its two-level list of provinces and cities, and checks the
 * City it hands back. setUp builds the activity and waits until the province list has loaded. Each
 * test then works through the same steps: pick checks a row's name and then clicks it, await waits
 * for the next level to load, and ok presses the confirm button and reads the result. Because pick
 * asserts the row's name first, a list in the wrong order fails at the click rather than later in
 * the returned City.
 */
package com.zalsatec.listenlive;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import com.zalsatec.listenlive.model.City;
import com.zalsatec.listenlive.model.MyRegion;
import com.zalsatec.listenlive.ui.SelectCityActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class CityTest
{
   private SelectCityActivity activity;
   private ListView list;

   @Before
   public void setUp() throws Exception
   {
      activity = Robolectric.buildActivity(SelectCityActivity.class).setup().get();
      list = activity.findViewById(R.id.lv_city);
      // The province list must be loaded before any test counts or clicks its rows.
      await("北京市");
   }

   /** CityUtils answers from a worker thread: wait until the list starts with first. */
   private void await(String first) throws InterruptedException
   {
      // This runs at most 500 rounds of about 10 ms each, so a list that never loads fails after
      // roughly five seconds instead of hanging.
      for (int i = 0; i < 500; i++)
      {
         // Idling the main looper lets the worker's posted update reach the adapter before the
         // count is read.
         shadowOf(Looper.getMainLooper()).idle();
         if (list.getCount() > 0 && name(0).equals(first))
            return;
         Thread.sleep(10);
      }
      fail("list never showed " + first);
   }

   private String name(int position)
   {
      return ((MyRegion) list.getItemAtPosition(position)).getName();
   }

   private void pick(int position, String name)
   {
      assertEquals(name, name(position));
      list.performItemClick(null, position, position);
   }

   private City ok()
   {
      activity.findViewById(R.id.ok).performClick();
      assertTrue(activity.isFinishing());
      // ok expects the activity to finish with result code 8 and the chosen City under the extra
      // "city".
      assertEquals(8, shadowOf(activity).getResultCode());
      return (City) shadowOf(activity).getResultIntent().getSerializableExtra("city");
   }

   @Test
   public void provinceThenCityReturnsCity() throws Exception
   {
      assertEquals(31, list.getCount());
      pick(2, "河北省");
      await("石家庄市");
      assertEquals(11, list.getCount());
      pick(5, "保定市");
      City city = ok();
      assertEquals("河北省", city.getProvince());
      assertEquals("保定市", city.getCity());
      assertEquals("130000", city.getProvinceCode());
      assertEquals("130600", city.getCityCode());
      // When a city was picked, the region id equals the city code.
      assertEquals("130600", city.getRegionId());
   }

   @Test
   public void cityTabNeedsProvince() throws Exception
   {
      activity.findViewById(R.id.rb_city).performClick();
      assertEquals("请先选择省份", ShadowToast.getTextOfLatestToast());
   }

   @Test
   public void newProvinceDropsOldCity() throws Exception
   {
      pick(2, "河北省");
      await("石家庄市");
      pick(0, "石家庄市");
      activity.findViewById(R.id.rb_province).performClick();
      await("北京市");
      pick(3, "山西省");
      await("太原市");
      City city = ok();
      assertEquals("山西省", city.getProvince());
      // Picking a new province drops the earlier city, so both city fields are empty and the
      // region id falls back to the province code.
      assertEquals("", city.getCity());
      assertEquals("", city.getCityCode());
      assertEquals("140000", city.getRegionId());
   }
}
