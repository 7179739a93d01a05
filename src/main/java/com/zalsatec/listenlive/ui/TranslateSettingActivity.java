/*
 * Shows a five-row settings list whose values live in the "config" SharedPreferences and changes
 * those values when a row is tapped. A tap goes to handle(), which toggles a value, opens an edit
 * dialog or a choice dialog, or starts SelectLanguageActivity; each branch writes the preference
 * and then refreshes the list so getView re-reads it. The adapter stores some row views in
 * activity fields, and handle() later uses them, so a row must have been drawn before its tap is
 * handled.
 */
package com.zalsatec.listenlive.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalsatec.listenlive.R;
import com.zalsatec.listenlive.utils.UiUtility;

public class TranslateSettingActivity extends Activity {
	private ListView mListView;
	/**
	 * Row labels; the index of each entry is the position that handle() and getView() switch on,
	 * so reordering them moves the behaviour too.
	 */
	private String[] items = new String[]{"设置第一句话", "词组是否直接发送", "男声/女声朗读", "选择方言朗读", "选择按钮位置"};
	/**
	 * Choices for the button-position dialog; index i matches the string that showRadioDialog
	 * stores for which == i.
	 */
	private String[] positions = new String[]{"上部", "居中", "下部"};
	private SettingAdapter adapter;
	private SharedPreferences sp;
	private ImageView iv_close;
	private ImageView iv_open;
	private TextView tv2;
	private TextView tv3;
	private ImageView iv_forward2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_translate_setting);
		//保存相关配置
		sp = getSharedPreferences("config", MODE_PRIVATE);
		mListView = (ListView)findViewById(R.id.activity_translate_setting_lv);
		adapter = new SettingAdapter();
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				handle(view, position);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Runs when SelectLanguageActivity returns, so the dialect row redraws with the "language"
		// value it may have saved.
		adapter.notifyDataSetChanged();//调用adapter的getView方法
	}
	
	//响应事件
	private void handle(View view, int position) {
		switch (position) {
		case 0:
			showDialog();
			break;
		case 1:
			// The current on/off state is read from the row-1 icons that getView stored, not from
			// the preference; the tap flips both icons and saves the new state.
			if (iv_close.getVisibility()==View.VISIBLE) {
				iv_close.setVisibility(View.INVISIBLE);
				iv_open.setVisibility(View.VISIBLE);
				sp.edit().putBoolean("isautoreadci", true).commit();
			} else {
				iv_close.setVisibility(View.VISIBLE);
				iv_open.setVisibility(View.INVISIBLE);
				sp.edit().putBoolean("isautoreadci", false).commit();
			}
			break;
		case 2:
			//选择男声/女声朗读
			sp.edit().putString("sex", sp.getString("sex", "男声").equals("男声")?"女声":"男声").commit();
			adapter.notifyDataSetChanged();//调用adapter的getView方法
			break;
		case 3:
			//选择方言朗读
			Intent intent = new Intent(TranslateSettingActivity.this, SelectLanguageActivity.class);
			startActivityForResult(intent, 0);
			break;
		case 4:
			//选择按钮位置
			showRadioDialog();
			break;
		default:
			break;
		}
	}
	
	//弹出对话框
	private void showDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
		View view = View.inflate(getApplicationContext(), R.layout.alert_dialog_add_new, null);
		builder.setView(view);
		final AlertDialog dialog = builder.create();
		TextView textView = (TextView)view.findViewById(R.id.tv);
		textView.setText("设置第一句话");
		final EditText et = (EditText)view.findViewById(R.id.et);
		// An empty or missing phrase is replaced with the built-in one and saved before the field
		// is filled; if the user saves a blank entry, it is reseeded the next time the dialog
		// opens.
		if(sp.getString("defaultWords", "").equals("")) {
			sp.edit().putString("defaultWords", "你好，我听不见，请对着手机讲话").commit();
		}
		et.setText(sp.getString("defaultWords", ""));
		View tv1 = view.findViewById(R.id.tv1);
		View tv2 = view.findViewById(R.id.tv2);
		tv1.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				String words = et.getText().toString().trim();
				// Saves the trimmed text; the cancel handler below closes the dialog without
				// writing anything.
				sp.edit().putString("defaultWords", words).commit();
				dialog.dismiss();
			}
		});
		tv2.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	
	//弹出选择按钮位置单选对话框
	public void showRadioDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("设置按钮位置")
			.setItems(positions, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					//保存到sp中
					switch(which){
					case 0:
						sp.edit().putString("position", "上部").commit();
						break;
					case 1:
						sp.edit().putString("position", "居中").commit();
						break;
					case 2:
						sp.edit().putString("position", "下部").commit();
						break;
					}
					adapter.notifyDataSetChanged();//调用adapter的getView方法
				}
			});
		final AlertDialog dialog = builder.create();
		dialog.show();
	}
	
	//设置adapter
	private class SettingAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return items.length;
		}
		@Override
		public Object getItem(int position) {
			return null;
		}
		@Override
		public long getItemId(int position) {
			return 0;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call and convertView is ignored, so the stored fields
			// always refer to the most recently built rows.
			View view = View.inflate(getApplicationContext(), R.layout.listview_translate_setting_item, null);
			switch(position){
			case 0:
				ImageView iv_forward = (ImageView)view.findViewById(R.id.listview_translate_iv_forward);
				iv_forward.setVisibility(View.VISIBLE);
				break;
			case 1:
				iv_close = (ImageView)view.findViewById(R.id.listview_translate_iv_close);
				iv_open = (ImageView)view.findViewById(R.id.listview_translate_iv_open);
				// With no stored value, auto-send counts as on (default true), so the "open" icon
				// shows.
				iv_close.setVisibility(sp.getBoolean("isautoreadci", true)?View.INVISIBLE:View.VISIBLE);
				iv_open.setVisibility(sp.getBoolean("isautoreadci", true)?View.VISIBLE:View.INVISIBLE);
				break;
			case 2:
				// The tv2 field is reused by rows 2 and 4 and ends up pointing at whichever of the
				// two was built last.
				tv2 = (TextView)view.findViewById(R.id.listview_translate_item_tv2);
				tv2.setText(sp.getString("sex", "男声"));
				tv2.setVisibility(View.VISIBLE);
				break;
			case 3:
				tv3 = (TextView)view.findViewById(R.id.listview_translate_item_tv3);
				tv3.setText(sp.getString("language", "普通话"));
				tv3.setVisibility(View.VISIBLE);
				ImageView iv_forward2 = (ImageView)view.findViewById(R.id.listview_translate_iv_forward);
				iv_forward2.setVisibility(View.VISIBLE);//箭头显示出来
				// Rows 0 and 3 share the forward-arrow view; here its right margin is changed in
				// place to 25dp, converted to pixels, before the row is returned.
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)iv_forward2.getLayoutParams();
				params.setMargins(0, 0, UiUtility.dip2px(getApplicationContext(), 25), 0);//把25dp转换为像素
				break;
			case 4:
				tv2 = (TextView)view.findViewById(R.id.listview_translate_item_tv2);
				tv2.setText(sp.getString("position", "居中"));
				tv2.setVisibility(View.VISIBLE);
				break;
			}
			TextView tv = (TextView)view.findViewById(R.id.listview_translate_item_tv1);
			// The label is set for every position after the switch, so each row gets its text from
			// items.
			tv.setText(items[position]);
			return view;
		}
	}
	
	public void back(View view) {
		finish();
	}
}
