/*
 * Lets the user pick a province and then a city from lists that CityUtils delivers through a
 * Handler, and returns the choice as a City extra named "city" with result code 8. The two header
 * TextViews act as tabs: current says which list is shown, last says which tab is highlighted, and
 * every switch whitens tvs[last], highlights tvs[current] and then copies current into last.
 * Picking a province stores its id as both region id and province code, clears any city, and asks
 * the util for that province's cities. The city tab opens only once a province code is set.
 */
package com.zalsatec.listenlive.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalsatec.listenlive.R;
import com.zalsatec.listenlive.model.City;
import com.zalsatec.listenlive.model.MyRegion;
import com.zalsatec.listenlive.utils.CityUtils;

import java.util.ArrayList;

public class SelectCityActivity extends Activity implements View.OnClickListener {
	/** 列表当前显示的类型: 省份或城市 */
	private static int PROVINCE = 0, CITY = 1;
	private ListView lv_city;
	private CityAdapter adapter;
	/** 返回的城市或省份信息 */
	private City city;
	/** 返回按钮 */
	private LinearLayout back;
	/** 完成按钮 */
	private TextView ok;
	/** 获取省份或城市的Util */
	private CityUtils util;
	/** 当前选中的, 0表示省份, 1表示城市 */
	int current;
	/** 上次选择的为省份或城市 */
	int last;
	/**
	 * Filled in initView in the order of ids, so tvs[i] is the view whose id is ids[i].
	 */
	private TextView[] tvs = new TextView[2];
	private int[] ids = { R.id.rb_province, R.id.rb_city };
	/** list数据 */
	private ArrayList<MyRegion> regions;
	/** 初始化省份或城市信息的Handler */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		// Both message codes do the same thing: take the region list from msg.obj, keep it in
		// regions and replace the adapter contents with it. A later item position therefore
		// indexes the same list the ListView shows.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				regions = (ArrayList<MyRegion>) msg.obj;// 获取省份信息
				adapter.clear();
				adapter.addAll(regions);

				adapter.update();
				break;
			case 2:
				regions = (ArrayList<MyRegion>) msg.obj;// 获取城市信息
				adapter.clear();
				adapter.addAll(regions);
				adapter.update();
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_select_city);
		initView();
	}

	private void initView() {
		ok = (TextView) findViewById(R.id.ok);
		ok.setOnClickListener(this);
		back = (LinearLayout) findViewById(R.id.back);

		for (int i = 0; i < tvs.length; i++) {
			tvs[i] = (TextView) findViewById(ids[i]);
			tvs[i].setOnClickListener(this);
		}
		// The province tab starts highlighted, matching current and last both defaulting to 0,
		// which is PROVINCE.
		tvs[0].setBackgroundColor(5748721);
		tvs[1].setBackgroundColor(Color.WHITE);
		
		// Province and city start as empty strings, so the equals checks in onItemClick compare
		// against "" rather than null.
		city = new City();
		city.setProvince("");
		city.setCity("");

		findViewById(R.id.scrollview).setVisibility(View.GONE);// 先把那一屏给隐藏了
		util = new CityUtils(this, handler);
		// Asks for the province list; the result reaches the ListView through handler.
		util.initProvince();
		lv_city = (ListView) findViewById(R.id.lv_city);
		regions = new ArrayList<MyRegion>();
		adapter = new CityAdapter(this);
		lv_city.setAdapter(adapter);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The item listener is attached here rather than in initView, so it is set again each time
		// the activity starts.
		lv_city.setOnItemClickListener(onItemClickListener);
	}

	/** 监听List选中的城市或省份 */
	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Choosing a province clears the city and its code and resets the city tab to "市". The list
			// then always moves on to that province's cities, even when the same province was
			// chosen again.
			if (current == PROVINCE) {
				// position indexes regions, the list handler last delivered.
				String newProvince = regions.get(position).getName();
				if (!newProvince.equals(city.getProvince())) {// 如果用户选择的省份跟上次保存的不一样，则更新Tv
					city.setProvince(newProvince);
					tvs[0].setText(regions.get(position)
							.getName());
					// The province id serves as both region id and province code; the code is what
					// initCities receives and what the city tab checks before opening.
					city.setRegionId(regions.get(position).getId());
					city.setProvinceCode(regions.get(position).getId());
					city.setCity("");
					city.setCityCode("");
					tvs[1].setText("市");
				}
				// current switches to CITY before the cities arrive, so the next list tap is
				// handled as a city pick.
				current = CITY;
				util.initCities(city.getProvinceCode());
			} else if (current == CITY) {
				String newCity = regions.get(position).getName();
				// A city pick leaves current at CITY, so repeated taps just overwrite the city;
				// the region id then becomes the city's id instead of the province's.
				if (!newCity.equals(city.getCity())) {// 如果用户选择的城市跟上次保存的不一样，则更新Tv
					city.setCity(newCity);
					tvs[1].setText(regions.get(position)
							.getName());
					city.setRegionId(regions.get(position).getId());
					city.setCityCode(regions.get(position).getId());
				}
			}
			// Example: after a province pick last is 0 and current is 1, so tab 0 turns white, tab
			// 1 gets the highlight colour and last becomes 1.
			tvs[last].setBackgroundColor(Color.WHITE);
			tvs[current].setBackgroundColor(5748721);
			last = current;
		}
	};

	/** 点击返回按钮 */
	public void back(View view) {
		finish();
	}

	@Override
	public void onClick(View v) {
		if (v == ok) {// 如果点击了完成按钮
			Intent in = new Intent();
			in.putExtra("city", city);
			setResult(8, in);
			finish();
		}
		
		// The province tab reloads the province list but keeps the chosen province and city fields
		// until a different province is picked.
		if (ids[0] == v.getId()) {
			current = PROVINCE;
			util.initProvince();
			tvs[last].setBackgroundColor(Color.WHITE);
			tvs[current].setBackgroundColor(5748721);
			last = current;
		} else if (ids[1] == v.getId()) {
			// The province code is empty until a province has been picked. Without one the city
			// tab only shows a toast and sets current to PROVINCE, leaving the highlight and last
			// unchanged.
			if (city.getProvinceCode() != null
					&& !city.getProvinceCode().equals("")) {
				util.initCities(city.getProvinceCode());
				current = CITY;
				tvs[last].setBackgroundColor(Color.WHITE);
				tvs[current].setBackgroundColor(5748721);
				last = current;
			} else {
				current = PROVINCE;
				Toast.makeText(this, "请先选择省份", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * The adapter is built with resource 0 because getView inflates city_item itself.
	 */
	class CityAdapter extends ArrayAdapter<MyRegion> {
		public CityAdapter(Context con) {
			super(con, 0);
		}

		LayoutInflater inflater = LayoutInflater.from(SelectCityActivity.this);

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each row shows only the region's name in tv_city.
			View view = inflater.inflate(R.layout.city_item, null);
			TextView tv_city = (TextView) view.findViewById(R.id.tv_city);
			tv_city.setText(getItem(position).getName());
			return view;
		}

		public void update() {
			notifyDataSetChanged();
		}

	}
}
