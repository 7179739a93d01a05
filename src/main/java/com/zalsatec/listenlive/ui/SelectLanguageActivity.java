/*
 * Shows a fixed list of language names, stores the tapped one under the key "language" in the
 * private "config" SharedPreferences, then closes. The adapter reads that same preference for
 * every row to show a check image on the stored entry, falling back to the first name when nothing
 * is stored. Each row's subtitle depends only on its position, so the subtitle ranges follow the
 * order of the language array.
 */
package com.zalsatec.listenlive.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalsatec.listenlive.R;

import java.util.ArrayList;
import java.util.List;

/**
 *选择语言
 *
 */
public class SelectLanguageActivity extends Activity {

	private ListView lv;
	/**
	 * Order matters: getView chooses the subtitle by index, with no note for 0–1, one note for 2–6
	 * and another for 7–8.
	 */
	private String[] language = { "普通话", "英语", "粤语", "台普", "四川话", "陕西话",
			"东北话", "河南话", "湖南话" };
	/**
	 * The click listener reads names from this copy while the adapter reads the array directly, so
	 * both must stay in the same order.
	 */
	private List<String> languageList = new ArrayList<String>();
	private SharedPreferences sp;
	private ImageView iv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_select_language);

		init();
	}

	private void init() {
		lv = (ListView) findViewById(R.id.activity_select_language_lv);
		iv = (ImageView) findViewById(R.id.activity_select_language_iv);
		sp = getSharedPreferences("config", Context.MODE_PRIVATE);
		for (int i = 0; i < language.length; i++) {
			languageList.add(language[i]);
		}
		final LanguageAdapter adapter = new LanguageAdapter();
		lv.setAdapter(adapter);

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// commit writes synchronously, so the value is stored before finish returns
				// control to the previous screen.
				sp.edit().putString("language", languageList.get(position))
						.commit();
				adapter.notifyDataSetChanged();
				finish();
			}

		});

		iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private class LanguageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return language.length;
		}

		@Override
		public Object getItem(int position) {
			return language[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled, so every branch below sets the check image's and subtitle's
			// visibility explicitly instead of relying on the inflated defaults.
			if (convertView == null) {
				convertView = View.inflate(getApplicationContext(),
						R.layout.listview_select_language_item, null);
			}
			TextView tv1 = (TextView) convertView
					.findViewById(R.id.listview_select_language_item_tv1);
			TextView tv2 = (TextView) convertView
					.findViewById(R.id.listview_select_language_item_tv2);
			ImageView iv = (ImageView) convertView
					.findViewById(R.id.listview_select_language_item_iv);
			// The default equals language[0], so the first row is checked when nothing has been
			// saved yet.
			String selected = sp.getString("language", "普通话");
			if (selected.equals(language[position])) {
				iv.setVisibility(View.VISIBLE);
			} else {
				iv.setVisibility(View.INVISIBLE);
			}

			tv1.setText(language[position]);
			// Example: position 4 falls in the 2–6 branch and gets the first note; position 8 gets
			// the second. No position above 8 occurs because getCount returns language.length,
			// which is 9.
			if (position <= 1) {
				tv2.setVisibility(View.INVISIBLE);
			} else if (position <= 6) {
				tv2.setText("（仅支持女声）");
				tv2.setVisibility(View.VISIBLE);
			} else if (position <= 8) {
				tv2.setText("（仅支持男声）");
				tv2.setVisibility(View.VISIBLE);
			}

			return convertView;
		}
	}

	/**
	 * Takes a View so it can be wired as a layout click handler; it only closes the screen.
	 */
	public void back(View view) {
		finish();
	}
}
