package com.zalsatec.listenlive.utils;

import android.content.Context;
import android.os.Handler;

import com.zalsatec.listenlive.R;
import com.zalsatec.listenlive.model.MyRegion;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Reads the provinces and cities from res/raw/region (one "code name" line each; a province code
 * ends in 0000, its cities share its first two digits) on a worker thread and hands the list to
 * the Handler: what 1 for the provinces, what 2 for the cities of one province.
 */
public class CityUtils {
	private Context context;
	private Handler handler;

	public CityUtils(Context context, Handler handler) {
		// The application context is kept, so the worker thread does not hold on to an activity.
		this.context = context.getApplicationContext();
		this.handler = handler;
	}

	/** 获取省份, 以 what=1 发给Handler */
	public void initProvince() {
		load(1, null);
	}

	/** 获取该省份的城市, 以 what=2 发给Handler */
	public void initCities(String provinceCode) {
		// provinceCode needs at least two characters; "440000" gives the prefix "44".
		load(2, provinceCode.substring(0, 2));
	}

	private void load(final int what, final String prefix) {
		new Thread() {
			public void run() {
				ArrayList<MyRegion> list = new ArrayList<MyRegion>();
				try {
					BufferedReader reader = new BufferedReader(new InputStreamReader(
							context.getResources().openRawResource(R.raw.region), "UTF-8"));
					String line;
					while ((line = reader.readLine()) != null) {
						// Splits at the first space only, so names may contain spaces; lines
						// without a space are skipped.
						String[] parts = line.trim().split(" ", 2);
						if (parts.length < 2) {
							continue;
						}
						String code = parts[0];
						boolean province = code.endsWith("0000");
						// With no prefix only provinces are kept; otherwise non-province codes
						// with that prefix, e.g. "440100" for "44".
						if (prefix == null ? province : !province && code.startsWith(prefix)) {
							list.add(new MyRegion(code, parts[1]));
						}
					}
					reader.close();
				} catch (IOException e) {
					Log.e("CityUtils", e.toString());
				}
				// Sent even after a read error, possibly with an empty or partial list.
				handler.obtainMessage(what, list).sendToTarget();
			}
		}.start();
	}
}
