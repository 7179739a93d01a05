/*
 * Drives a talk-for-me screen: typed text or a saved phrase is spoken through the iFlytek
 * SpeechSynthesizer and appended to tv1, while holding the speak button plays a prompt and then
 * runs iFlytek recognition, whose text is appended to tv2. onAttach creates the preferences,
 * synthesizer and recognizer before onCreateView loads the phrase list, binds the views and
 * attaches listeners; onStart then applies the voice and layout settings. Saved phrases live in
 * the static list_ci and are stored as a JSON array under the "config" preference key "ci"; a
 * dialog lists them and offers add, edit and delete. The flag isDown and the buffer sb are shared
 * between the touch handler and the recognizer callbacks, so recognition keeps restarting only
 * while the button is held.
 */
package com.zalsatec.listenlive.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chatuidemo.utils.ImageUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.zalsatec.listenlive.R;
import com.zalsatec.listenlive.utils.JsonParser;
import com.zalsatec.listenlive.widget.MaxHeightListView;

import java.util.ArrayList;
import java.util.List;

/**
 * One onClick and one onTouch serve every registered view, dispatching on the view id, including
 * views that live inside the phrase dialog rather than the main layout.
 */
public class TranslateFragment extends Fragment implements OnClickListener, OnTouchListener {
	private TextView tv1, tv2;
	private EditText et;
	/**
	 * The four iv_voice_N images form a volume meter and iv_voice_empty its empty frame; all five
	 * are hidden together by initVoiceView.
	 */
	private ImageView iv_speak, iv_ci, iv_du, iv_delete, iv_draw, iv_voice_1, iv_voice_2, iv_voice_3, iv_voice_4,
			iv_zuoshang, iv_youshang, iv_voice_empty, iv_search_delete;
	private SharedPreferences sp;
	private SpeechSynthesizer mTts;
	private SpeechRecognizer recognizer;
	/**
	 * Default phrases, copied into list_ci and saved only when no "ci" preference exists yet.
	 */
	private static final String[] ci = new String[] { "谢谢了，再见！", "美女，交个朋友吧", "请问附近哪里有商店？" };
	/**
	 * Static, so the list is shared by every instance of this fragment and outlives it; initCi
	 * either appends to it or replaces it.
	 */
	private static List<String> list_ci = new ArrayList<String>();
	private MaxHeightListView cizuListView;
	private CiZuAdapter adapter;
	private AlertDialog dialog;
	private View alertView;
	private ImageView add_ci;
	private TextView tv_cancel;
	/**
	 * Recognized text from the current press only: cleared on ACTION_DOWN, appended to in
	 * onResult, and tested after release to decide whether tv2 gets a line break.
	 */
	private StringBuilder sb = new StringBuilder();
	private Gson gson = new Gson();
	/**
	 * True until the first press of this fragment instance, which speaks the stored default words;
	 * later presses speak a short prompt instead.
	 */
	private boolean isFirst = true;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Created here because onCreateView (through initCi) and onStart use sp, mTts and
		// recognizer, and both run after onAttach; the null argument means no init listener is
		// registered.
		sp = getActivity().getSharedPreferences("config", Context.MODE_PRIVATE);
		mTts = SpeechSynthesizer.createSynthesizer(getActivity(), null);
		recognizer = SpeechRecognizer.createRecognizer(getActivity(), null);
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Inflating with a null root means the layout root's own layout parameters from XML are
		// not applied.
		View view = inflater.inflate(R.layout.activity_translate_main, null);

		// initCi must run before the list dialog is shown, since the adapter reads list_ci;
		// initEvent must follow initView because it attaches listeners to the views found there.
		initCi();
		initView(view);
		initEvent();

		return view;
	}

	/**
	 * Reads the "position" preference (default "居中") and resizes tv1 and moves the buttons around
	 * it; the three branches share one shape and differ only by an offset. In the default branch
	 * tv1 is 300dp tall and the 80dp speak button has a 260dp top margin, so it overlaps tv1's
	 * bottom 40dp; the volume meter sits at 180dp and the delete and draw buttons at 280dp.
	 */
	private void initPosition() {
		String position = sp.getString("position", "居中");
		// The top branch shifts every value 120dp up from the default (tv1 180, speak 140, meter
		// 60, buttons 160); the bottom branch shifts them 80dp down (380, 340, 260, 360).
		if (position.equals("上部")) {
			LayoutParams tv1params = new LayoutParams(LayoutParams.MATCH_PARENT,
					ImageUtils.dip2px(180, getActivity()));
			tv1.setLayoutParams(tv1params);

			LayoutParams iv_speak_params = new LayoutParams(ImageUtils.dip2px(80, getActivity()),
					ImageUtils.dip2px(80, getActivity()));
			// These RelativeLayout.LayoutParams carry no below/above rules, so each margin is
			// measured from the top of the parent RelativeLayout.
			iv_speak_params.setMargins(0, ImageUtils.dip2px(140, getActivity()), 0, 0);
			iv_speak_params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			iv_speak.setLayoutParams(iv_speak_params);

			LayoutParams iv_voice_1_params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			iv_voice_1_params.setMargins(0, ImageUtils.dip2px(60, getActivity()), 0, 0);
			iv_voice_1_params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			iv_voice_1.setLayoutParams(iv_voice_1_params);
			// One LayoutParams object is shared by all five meter views, so they stack at the same
			// spot; changing it later would move all five at once.
			iv_voice_2.setLayoutParams(iv_voice_1_params);
			iv_voice_3.setLayoutParams(iv_voice_1_params);
			iv_voice_4.setLayoutParams(iv_voice_1_params);
			iv_voice_empty.setLayoutParams(iv_voice_1_params);

			LayoutParams iv_delete_params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			iv_delete_params.setMargins(0, ImageUtils.dip2px(160, getActivity()), 0, 0);
			iv_delete_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			iv_delete.setLayoutParams(iv_delete_params);

			LayoutParams iv_draw_params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			iv_draw_params.setMargins(0, ImageUtils.dip2px(160, getActivity()), 0, 0);
			iv_draw_params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			iv_draw.setLayoutParams(iv_draw_params);

		} else if (position.equals("下部")) {
			// Same layout as the default branch with every size and margin 80dp larger.
			LayoutParams tv1params = new LayoutParams(LayoutParams.MATCH_PARENT,
					ImageUtils.dip2px(380, getActivity()));
			tv1.setLayoutParams(tv1params);

			LayoutParams iv_speak_params = new LayoutParams(ImageUtils.dip2px(80, getActivity()),
					ImageUtils.dip2px(80, getActivity()));
			iv_speak_params.setMargins(0, ImageUtils.dip2px(340, getActivity()), 0, 0);
			iv_speak_params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			iv_speak.setLayoutParams(iv_speak_params);

			LayoutParams iv_voice_1_params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			iv_voice_1_params.setMargins(0, ImageUtils.dip2px(260, getActivity()), 0, 0);
			iv_voice_1_params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			iv_voice_1.setLayoutParams(iv_voice_1_params);
			iv_voice_2.setLayoutParams(iv_voice_1_params);
			iv_voice_3.setLayoutParams(iv_voice_1_params);
			iv_voice_4.setLayoutParams(iv_voice_1_params);
			iv_voice_empty.setLayoutParams(iv_voice_1_params);

			LayoutParams iv_delete_params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			iv_delete_params.setMargins(0, ImageUtils.dip2px(360, getActivity()), 0, 0);
			iv_delete_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			iv_delete.setLayoutParams(iv_delete_params);

			LayoutParams iv_draw_params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			iv_draw_params.setMargins(0, ImageUtils.dip2px(360, getActivity()), 0, 0);
			iv_draw_params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			iv_draw.setLayoutParams(iv_draw_params);

		} else {
			// Default for "居中" and for any other stored value.
			LayoutParams tv1params = new LayoutParams(LayoutParams.MATCH_PARENT,
					ImageUtils.dip2px(300, getActivity()));
			tv1.setLayoutParams(tv1params);

			LayoutParams iv_speak_params = new LayoutParams(ImageUtils.dip2px(80, getActivity()),
					ImageUtils.dip2px(80, getActivity()));
			iv_speak_params.setMargins(0, ImageUtils.dip2px(260, getActivity()), 0, 0);
			iv_speak_params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			iv_speak.setLayoutParams(iv_speak_params);

			LayoutParams iv_voice_1_params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			iv_voice_1_params.setMargins(0, ImageUtils.dip2px(180, getActivity()), 0, 0);
			iv_voice_1_params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			iv_voice_1.setLayoutParams(iv_voice_1_params);
			iv_voice_2.setLayoutParams(iv_voice_1_params);
			iv_voice_3.setLayoutParams(iv_voice_1_params);
			iv_voice_4.setLayoutParams(iv_voice_1_params);
			iv_voice_empty.setLayoutParams(iv_voice_1_params);

			LayoutParams iv_delete_params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			iv_delete_params.setMargins(0, ImageUtils.dip2px(280, getActivity()), 0, 0);
			iv_delete_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			iv_delete.setLayoutParams(iv_delete_params);

			LayoutParams iv_draw_params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			iv_draw_params.setMargins(0, ImageUtils.dip2px(280, getActivity()), 0, 0);
			iv_draw_params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			iv_draw.setLayoutParams(iv_draw_params);

		}

	}

	/**
	 * Re-applied on every onStart so preference changes made while the fragment was stopped take
	 * effect when it starts again.
	 */
	private void initVoice() {
		String sex = sp.getString("sex", "男声");
		String language = sp.getString("language", "普通话");
		System.out.println(language);
		// Common settings go first and the recognizer language is reset to zh_cn on each call, so
		// returning from English to a Chinese option does not keep en_us.
		mTts.setParameter(SpeechConstant.SPEED, "50");
		mTts.setParameter(SpeechConstant.VOLUME, "100");
		mTts.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_CLOUD);
		recognizer.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
		recognizer.setParameter(SpeechConstant.DOMAIN, "iat");
		// The "sex" preference only changes the voice for 普通话 and 英语; every other branch picks the
		// same voice name either way. A language matching no branch sets no voice or accent, so
		// earlier values stay in effect.
		if ("普通话".equals(language)) {
			mTts.setParameter(SpeechConstant.VOICE_NAME, "男声".equals(sex) ? "xiaoyu" : "xiaoyan");
			recognizer.setParameter(SpeechConstant.ACCENT, "mandarin");
		} else if ("英语".equals(language)) {
			// This branch changes the recognizer language but leaves ACCENT as whatever an earlier
			// call set.
			mTts.setParameter(SpeechConstant.VOICE_NAME, "男声".equals(sex) ? "henry" : "Catherine");
			recognizer.setParameter(SpeechConstant.LANGUAGE, "en_us");
		} else if ("粤语".equals(language)) {
			mTts.setParameter(SpeechConstant.VOICE_NAME, "男声".equals(sex) ? "vixm" : "vixm");
			recognizer.setParameter(SpeechConstant.ACCENT, "cantonese");
		} else if ("台普".equals(language)) {
			mTts.setParameter(SpeechConstant.VOICE_NAME, "男声".equals(sex) ? "vixl" : "vixl");
			recognizer.setParameter(SpeechConstant.ACCENT, "mandarin");
		} else if ("四川话".equals(language)) {
			mTts.setParameter(SpeechConstant.VOICE_NAME, "男声".equals(sex) ? "vixr" : "vixr");
			recognizer.setParameter(SpeechConstant.ACCENT, "lmz");
		} else if ("东北话".equals(language)) {
			mTts.setParameter(SpeechConstant.VOICE_NAME, "男声".equals(sex) ? "vixyun" : "vixyun");
			recognizer.setParameter(SpeechConstant.ACCENT, "dongbeiese");
		} else if ("河南话".equals(language)) {
			mTts.setParameter(SpeechConstant.VOICE_NAME, "男声".equals(sex) ? "vixk" : "vixk");
			recognizer.setParameter(SpeechConstant.ACCENT, "henanese");
		} else if ("湖南话".equals(language)) {
			mTts.setParameter(SpeechConstant.VOICE_NAME, "男声".equals(sex) ? "vixqa" : "vixqa");
			recognizer.setParameter(SpeechConstant.ACCENT, "mandarin");
		} else if ("陕西话".equals(language)) {
			mTts.setParameter(SpeechConstant.VOICE_NAME, "男声".equals(sex) ? "vixying" : "vixying");
			recognizer.setParameter(SpeechConstant.ACCENT, "shanxinese");
		}

	}

	/**
	 * With no stored value the defaults are appended and saved; otherwise the saved JSON replaces
	 * list_ci. A stored "[]" left after deleting every phrase is not "", so the defaults are not
	 * seeded again and the list stays empty.
	 */
	private void initCi() {
		String ciStr = sp.getString("ci", "");
		// Each loop pass saves the list built so far, so after the third pass the stored JSON
		// holds all three default phrases.
		if (ciStr.equals("")) {
			for (int i = 0; i < ci.length; i++) {
				list_ci.add(ci[i]);
				String str = gson.toJson(list_ci);
				sp.edit().putString("ci", str).commit();
			}
		} else {
			// The anonymous TypeToken subclass keeps the generic type List<String>, which erasure
			// would otherwise lose, so Gson builds a list of strings.
			list_ci = gson.fromJson(ciStr, new TypeToken<List<String>>() {
			}.getType());
		}
	}

	@Override
	public void onStart() {
		// Runs before super.onStart, after onCreateView, so the views that initPosition
		// repositions already exist.
		initVoice();
		initPosition();
		super.onStart();
	}

	private void initEvent() {
		et.addTextChangedListener(new MyTextWatcher());

		et.setOnClickListener(this);
		iv_speak.setOnClickListener(this);
		add_ci.setOnClickListener(this);
		tv_cancel.setOnClickListener(this);
		iv_ci.setOnClickListener(this);
		iv_du.setOnClickListener(this);
		iv_delete.setOnClickListener(this);
		iv_speak.setOnTouchListener(this);
		iv_draw.setOnClickListener(this);
		iv_search_delete.setOnClickListener(this);
		iv_youshang.setOnClickListener(this);

		// Picking a phrase with "isautoreadci" on (the default) appends it to tv1 on a new line
		// unless tv1 is blank, speaks it, and leaves the dialog open for more picks; with it off
		// the phrase goes into et and the dialog closes so the user can edit it before reading it
		// with iv_du.
		cizuListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				boolean isRead = sp.getBoolean("isautoreadci", true);
				if (isRead) {
					String formerText = tv1.getText().toString().trim();
					String text = list_ci.get(position);
					if (TextUtils.isEmpty(formerText)) {
						tv1.setText(text);
					} else {
						tv1.setText(tv1.getText() + "\r\n" + text);
					}
					mTts.startSpeaking(list_ci.get(position), mListener);

				} else {
					et.setText(list_ci.get(position));
					dialog.dismiss();
				}

			}
		});
	}

	/**
	 * Shows iv_search_delete only while et holds text; beforeTextChanged's result is always
	 * overwritten by afterTextChanged, which is the only method that changes visibility.
	 */
	private class MyTextWatcher implements TextWatcher {
		boolean isShowDelete = false;

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			if (TextUtils.isEmpty(s)) {
				isShowDelete = false;
			} else {
				isShowDelete = true;
			}

		}

		public void afterTextChanged(Editable s) {
			if (TextUtils.isEmpty(s)) {
				isShowDelete = false;
			} else {
				isShowDelete = true;
			}
			iv_search_delete.setVisibility(isShowDelete ? View.VISIBLE : View.INVISIBLE);
		}

	}

	/**
	 * The phrase dialog's content view is inflated once here, so its list, add and cancel views
	 * can get listeners in initEvent before the dialog itself is built lazily in onClick.
	 */
	private void initView(View view) {
		tv1 = (TextView) view.findViewById(R.id.activity_translate_main_iv_tv1);
		tv1.setMovementMethod(ScrollingMovementMethod.getInstance());
		tv2 = (TextView) view.findViewById(R.id.activity_translate_main_iv_tv2);
		tv2.setMovementMethod(ScrollingMovementMethod.getInstance());
		tv2.setText("");
		et = (EditText) view.findViewById(R.id.activity_translate_main_et);

		iv_speak = (ImageView) view.findViewById(R.id.activity_translate_main_iv_speak);
		iv_ci = (ImageView) view.findViewById(R.id.activity_translate_main_iv_ci);
		iv_du = (ImageView) view.findViewById(R.id.activity_translate_main_iv_du);
		iv_delete = (ImageView) view.findViewById(R.id.activity_translate_main_iv_delete);
		iv_draw = (ImageView) view.findViewById(R.id.activity_translate_main_iv_draw);
		iv_voice_1 = (ImageView) view.findViewById(R.id.activity_translate_main_iv_voice_1);
		iv_voice_2 = (ImageView) view.findViewById(R.id.activity_translate_main_iv_voice_2);
		iv_voice_3 = (ImageView) view.findViewById(R.id.activity_translate_main_iv_voice_3);
		iv_voice_4 = (ImageView) view.findViewById(R.id.activity_translate_main_iv_voice_4);
		iv_zuoshang = (ImageView) view.findViewById(R.id.activity_translate_main_iv_zuoshang);
		iv_zuoshang.setVisibility(View.GONE);
		iv_youshang = (ImageView) view.findViewById(R.id.activity_translate_main_iv_youshang);

		iv_voice_empty = (ImageView) view.findViewById(R.id.activity_translate_main_iv_voice_empty);
		iv_search_delete = (ImageView) view.findViewById(R.id.activity_translate_main_iv_search_delete);
		alertView = View.inflate(getActivity(), R.layout.alert_dialog_cizu, null);
		cizuListView = (MaxHeightListView) alertView.findViewById(R.id.listview);
		add_ci = (ImageView) alertView.findViewById(R.id.add_words);
		tv_cancel = (TextView) alertView.findViewById(R.id.cancel);
		// No backing list is passed; CiZuAdapter overrides getCount and getItem to read list_ci
		// directly, so the ArrayAdapter's own storage stays empty and notifyDataSetChanged is what
		// picks up list changes.
		adapter = new CiZuAdapter(getActivity(), R.layout.listview_cizu_item);
		cizuListView.setAdapter(adapter);
		cizuListView.setListViewHeight(ImageUtils.dip2px(400, getActivity()));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel:
			// The isFinishing check skips dismissing the dialog while the host activity is going
			// away.
			if (dialog.isShowing() && !getActivity().isFinishing()) {
				dialog.dismiss();
			}
			break;
		case R.id.activity_translate_main_iv_youshang:
			Intent intent1 = new Intent(getActivity(), TranslateSettingActivity.class);
			startActivity(intent1);
			break;
		case R.id.activity_translate_main_iv_draw:
			Intent intent = new Intent(getActivity(), PaintActivty.class);
			startActivity(intent);
			break;
		case R.id.activity_translate_main_iv_delete:
			tv1.setText("");
			tv2.setText("");
			break;
		case R.id.activity_translate_main_iv_ci:
			// The dialog is built once and reused; being neither cancelable nor closable by an
			// outside touch, it closes only through the cancel view, a phrase pick with auto-read
			// off, or onDestroy.
			if (null == dialog) {

				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT);
				// 加载自定义的布局文件
				builder.setView(alertView);
				dialog = builder.create();
				dialog.setCancelable(false);
				dialog.setCanceledOnTouchOutside(false);
			}
			if (null != dialog && !dialog.isShowing()) {
				dialog.show();
			}
			break;
		case R.id.activity_translate_main_iv_du:
			// Whitespace-only input is refused with a toast. Otherwise the untrimmed text is
			// spoken and the trimmed text appended to tv1: with tv1 "A" and input " B ", " B " is
			// spoken and tv1 becomes "A\r\nB".
			if (TextUtils.isEmpty(et.getText().toString().trim())) {
				Toast.makeText(getActivity(), "您还没有输入文字哦~", Toast.LENGTH_SHORT).show();
			} else {
				mTts.startSpeaking(et.getText().toString(), mListener);
				String text = et.getText().toString().trim();
				String formerText = tv1.getText().toString();
				if (TextUtils.isEmpty(formerText)) {
					tv1.setText(tv1.getText() + text);
				} else {
					tv1.setText(tv1.getText() + "\r\n" + text);
				}

				// Clearing et also hides iv_search_delete through MyTextWatcher.
				et.setText("");
			}
			break;
		case R.id.activity_translate_main_iv_search_delete:
			et.setText("");
			break;
		// Inside this case the locals tv1, tv2, et and dialog shadow the fields of the same names:
		// tv1 is the confirm view, tv2 the cancel view, and dialog is the small add dialog, so the
		// phrase list dialog stays open behind it.
		case R.id.add_words:
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT);
			View view = View.inflate(getActivity(), R.layout.alert_dialog_add_new, null);
			final View tv1 = view.findViewById(R.id.tv1);
			final View tv2 = view.findViewById(R.id.tv2);
			final EditText et = (EditText) view.findViewById(R.id.et);
			TextView tv = (TextView) view.findViewById(R.id.tv);
			tv.setText("添加新的快捷回复");
			builder.setView(view);
			final AlertDialog dialog = builder.create();
			tv1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String words = et.getText().toString().trim();
					if (TextUtils.isEmpty(words)) {
						Toast.makeText(getActivity(), "不能为空哦~", Toast.LENGTH_SHORT).show();
					} else {
						// Empty input is refused; otherwise the phrase goes to the end of the
						// list, is saved at once, and the list is refreshed.
						list_ci.add(words);
						String str = gson.toJson(list_ci);
						sp.edit().putString("ci", str).commit();
						adapter.notifyDataSetChanged();
						// An index one past the last item makes the list scroll to its end so the
						// new phrase is visible.
						cizuListView.setSelection(list_ci.size());
						dialog.dismiss();
					}

				}
			});

			tv2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.show();
			break;
		}
	}

	/**
	 * A raw ArrayAdapter whose data is list_ci; rows are recycled through a Holder kept in the
	 * view tag, and the edit and delete listeners are replaced on every bind so they always carry
	 * the row's current position.
	 */
	private class CiZuAdapter extends ArrayAdapter {

		public CiZuAdapter(Context context, int resource) {
			super(context, resource);
		}

		@Override
		public String getItem(int position) {
			return list_ci != null ? list_ci.get(position) : null;
		}

		@Override
		public int getCount() {
			return list_ci != null ? list_ci.size() : 0;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(getActivity(), R.layout.listview_cizu_item, null);
				Holder holder = new Holder();
				holder.iv_edit = (ImageView) convertView.findViewById(R.id.listview_cizu_item_iv_edit);
				holder.iv_delete = (ImageView) convertView.findViewById(R.id.listview_cizu_item_iv_delete);
				holder.tv = (TextView) convertView.findViewById(R.id.listview_cizu_item_tv);
				holder.iv_point = (ImageView) convertView.findViewById(R.id.listview_cizu_item_iv_point);
				convertView.setTag(holder);
			}
			// A recycled convertView always carries a Holder, because the branch above is the only
			// place rows are inflated and it sets the tag.
			final Holder holder = ((Holder) convertView.getTag());
			holder.tv.setText(getItem(position).toString());
			// The edit dialog is prefilled with the current phrase and the cursor placed after its
			// last character.
			holder.iv_edit.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT);
					final View view = View.inflate(getActivity(), R.layout.alert_dialog_add_new, null);
					TextView tv = (TextView) view.findViewById(R.id.tv);
					tv.setText("修改词条");

					TextView tv1 = (TextView) view.findViewById(R.id.tv1);
					TextView tv2 = (TextView) view.findViewById(R.id.tv2);
					final EditText et = (EditText) view.findViewById(R.id.et);
					builder.setView(view);
					final AlertDialog dialog = builder.create();
					String formerText = list_ci.get(position);
					et.setText(formerText);
					et.setSelection(formerText.length());
					tv1.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							String words = et.getText().toString().trim();
							// Unlike adding, editing has no emptiness check: a blank entry is
							// stored as an empty string at the same index.
							list_ci.set(position, words);
							String str = gson.toJson(list_ci);
							sp.edit().putString("ci", str).commit();
							adapter.notifyDataSetChanged();

							Toast.makeText(getActivity(), "修改词库成功！", Toast.LENGTH_SHORT).show();
							dialog.dismiss();
						}
					});

					tv2.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					dialog.show();
				}
			});
			holder.iv_delete.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT);
					final View view = View.inflate(getActivity(), R.layout.alert_dialog_delete, null);
					builder.setView(view);
					final AlertDialog dialog = builder.create();
					TextView tv = (TextView) view.findViewById(R.id.tv);
					TextView tv1 = (TextView) view.findViewById(R.id.tv1);
					TextView tv2 = (TextView) view.findViewById(R.id.tv2);
					tv.setText("删除词条");
					// Removing by position shifts later phrases down by one; notifyDataSetChanged
					// rebinds the rows, so their listeners get the new positions.
					tv1.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// 删除词执行删除
							list_ci.remove(position);
							String str = gson.toJson(list_ci);
							sp.edit().putString("ci", str).commit();
							adapter.notifyDataSetChanged();
							dialog.dismiss();
						}
					});
					tv2.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// 取消
							dialog.dismiss();
						}
					});
					dialog.show();
				}
			});
			return convertView;
		}

	}

	private class Holder {
		private TextView tv;
		private ImageView iv_delete, iv_edit, iv_point;
	}

	/**
	 * Used only for the prompt spoken when the speak button is pressed, so recognition starts
	 * after the prompt ends.
	 */
	private SynthesizerListener mFirstSpeechListener = new SynthesizerListener() {

		@Override
		public void onSpeakResumed() {
		}

		@Override
		public void onSpeakProgress(int percent, int beginPos, int endPos) {
		}

		@Override
		public void onSpeakPaused() {
		}

		@Override
		public void onSpeakBegin() {

		}

		@Override
		public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {

		}

		@Override
		public void onCompleted(SpeechError error) {
			// Listening starts whatever the error value is; if the button was already released,
			// onVolumeChanged stops it again on its first callback.
			recognizer.startListening(mRecognizerListener);
		}

		@Override
		public void onBufferProgress(int percent, int beginPos, int endPos, String info) {

		}
	};

	/**
	 * Used for reading typed text and saved phrases aloud, not for the press prompt.
	 */
	private SynthesizerListener mListener = new SynthesizerListener() {
		@Override
		public void onSpeakResumed() {
		}

		@Override
		public void onSpeakProgress(int percent, int beginPos, int endPos) {
		}

		@Override
		public void onSpeakPaused() {
		}

		@Override
		public void onSpeakBegin() {

		}

		@Override
		public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {

		}

		@Override
		public void onCompleted(SpeechError error) {
			// The activity is captured when speaking completes, and the delayed runnable uses that
			// reference.
			final Activity activity = getActivity();
			// The end toast and the 500 ms vibration come one second later, without holding up
			// the callback's thread.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(activity, "讲话结束了..", Toast.LENGTH_SHORT).show();
					// 获取系统震动服务
					Vibrator vib = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
					vib.vibrate(500);
				}
			}, 1000);

		}

		@Override
		public void onBufferProgress(int percent, int beginPos, int endPos, String info) {
		}
	};
	/**
	 * True from ACTION_DOWN until release; resetRecord and onVolumeChanged read it to decide
	 * whether listening should go on.
	 */
	private boolean isDown = false;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.activity_translate_main_iv_speak:
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				isDown = true;
				// Starting each press with an empty sb lets the release check see only this
				// press's text.
				sb.setLength(0);
				showSpeechDialog();
				break;

			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_OUTSIDE:
				isDown = false;
				Log.i("wave", "action:" + event.getAction());
				hideSpeechDialog();
				System.out.println("sb" + sb.toString());
				// The check runs 500 ms after release, so text appended to sb by results arriving
				// within that window also counts; a press that produced no text adds no line break
				// to tv2.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						if (sb.toString().length() > 0) {
							System.out.println("换行了");
							tv2.setText(tv2.getText().toString() + "\r\n");
						}
					}

				}, 500);

				break;
			}

			break;
		}

		// Returning false leaves the touch unconsumed, so iv_speak still gets its normal pressed
		// and click handling.
		return false;

	}

	/**
	 * Release cleanup: stops the prompt or any other playback, stops a recognizer still listening,
	 * and hides the volume meter.
	 */
	private void hideSpeechDialog() {

		if (mTts != null && mTts.isSpeaking()) {
			mTts.stopSpeaking();
		}

		if (recognizer != null && recognizer.isListening()) {
			stopRecord();
		}
		initVoiceView();
	}

	/**
	 * An empty "defaultWords" is first seeded with a fixed sentence, so the read below always
	 * returns stored text; both prompts use mFirstSpeechListener, which starts listening when
	 * speaking completes.
	 */
	public void showSpeechDialog() {
		if (sp.getString("defaultWords", "").equals("")) {
			sp.edit().putString("defaultWords", "您好，我听不见，请对着手机讲话").commit();
		}
		String words = sp.getString("defaultWords", "您好，我听不见，请对着手机讲话");
		if (isFirst) {
			mTts.startSpeaking(words, mFirstSpeechListener);
			isFirst = false;
		} else {
			mTts.startSpeaking("请讲话   ", mFirstSpeechListener);
		}

		iv_voice_empty.setVisibility(View.VISIBLE);

	}

	/**
	 * Stopping before starting makes sure a recognizer still listening is not started twice.
	 * Listening starts again only while the button is held; after release it stays stopped.
	 */
	protected void resetRecord() {
		stopRecord();
		if (isDown) {
			recognizer.startListening(mRecognizerListener);
		}
	}

	/**
	 * Hides the meter first so it clears even when the recognizer has already stopped on its own.
	 */
	protected void stopRecord() {
		initVoiceView();
		if (recognizer.isListening()) {
			recognizer.stopListening();
		}
	}

	/**
	 * Restarting from end-of-speech, the final result and most errors keeps dictation going across
	 * pauses for as long as the button is held.
	 */
	private RecognizerListener mRecognizerListener = new RecognizerListener() {

		public void onBeginOfSpeech() {
			Log.i("wave", "onBeginOfSpeech");
		}

		public void onEndOfSpeech() {
			Log.i("wave", "onEndOfSpeech");
			resetRecord();
		}

		public void onError(final SpeechError error) {
			Log.i("wave", "onError" + error.getErrorCode() + " desc:" + error.getErrorDescription());
			if (error.getErrorCode() != 10118) {
				// 这里避免这个错误，10118=MSP_ERROR_NO_DATA 没有语音输入 no data from MICRO
				resetRecord();
			}
		}

		public void onEvent(int eventType, int arg1, int arg2, Bundle bundle) {
			Log.i("wave", "onEvent:" + eventType + " arg1:" + arg1 + " arg2:" + arg2);
		}

		// Each result's JSON is turned into text by JsonParser.parseIatResult and appended both to
		// sb and to tv2.
		public void onResult(RecognizerResult result, boolean isLast) {
			Log.i("wave", "onResult isLast:" + isLast);

			String json = result.getResultString();
			String formerText = tv2.getText().toString();
			if (!TextUtils.isEmpty(json)) {
				String text = JsonParser.parseIatResult(json);
				sb.append(text);
				tv2.setText(formerText + text);

			}

			// After the final result of a session, listening starts again through resetRecord when
			// the button is still down.
			if (isLast) {
				initVoiceView();
				resetRecord();
			}

		}

		// Posted to the UI thread because it changes views; the meter lights bars cumulatively: up
		// to 3 none, 4 to 7 one bar, 8 to 12 two, 13 to 18 three, above 18 all four. A level of 10
		// shows bars 1 and 2.
		public void onVolumeChanged(final int num) {

			Log.i("wave", " onVolumeChanged: num :" + num);

			getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (num <= 3) {
						iv_voice_1.setVisibility(View.INVISIBLE);
						iv_voice_2.setVisibility(View.INVISIBLE);
						iv_voice_3.setVisibility(View.INVISIBLE);
						iv_voice_4.setVisibility(View.INVISIBLE);
					} else if (num <= 7 && num > 3) {
						iv_voice_1.setVisibility(View.VISIBLE);
						iv_voice_2.setVisibility(View.INVISIBLE);
						iv_voice_3.setVisibility(View.INVISIBLE);
						iv_voice_4.setVisibility(View.INVISIBLE);
					} else if (num > 7 && num <= 12) {
						iv_voice_1.setVisibility(View.VISIBLE);
						iv_voice_2.setVisibility(View.VISIBLE);
						iv_voice_3.setVisibility(View.INVISIBLE);
						iv_voice_4.setVisibility(View.INVISIBLE);

					} else if (num > 12 && num <= 18) {
						iv_voice_1.setVisibility(View.VISIBLE);
						iv_voice_2.setVisibility(View.VISIBLE);
						iv_voice_3.setVisibility(View.VISIBLE);
						iv_voice_4.setVisibility(View.INVISIBLE);

					} else if (num > 18) {
						iv_voice_1.setVisibility(View.VISIBLE);
						iv_voice_2.setVisibility(View.VISIBLE);
						iv_voice_3.setVisibility(View.VISIBLE);
						iv_voice_4.setVisibility(View.VISIBLE);

					}

					// Volume callbacks arrive while the recognizer listens, so this stops a
					// session that started after the button was already released.
					if (!isDown) {
						stopRecord();
					}
				}

			});

		}
	};

	/**
	 * Hides the empty frame and all four bars; used by stopRecord, hideSpeechDialog and onResult.
	 */
	protected void initVoiceView() {
		iv_voice_empty.setVisibility(View.INVISIBLE);
		iv_voice_1.setVisibility(View.INVISIBLE);
		iv_voice_2.setVisibility(View.INVISIBLE);
		iv_voice_3.setVisibility(View.INVISIBLE);
		iv_voice_4.setVisibility(View.INVISIBLE);
	}

	/**
	 * Stops and then destroys the synthesizer and recognizer and drops the references, so the null
	 * checks in hideSpeechDialog skip them afterwards.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();

		if (mTts != null && mTts.isSpeaking()) {
			mTts.stopSpeaking();
		}
		if (mTts != null) {
			mTts.destroy();

		}
		mTts = null;

		if (recognizer != null && recognizer.isListening()) {
			recognizer.stopListening();
		}

		if (recognizer != null) {
			recognizer.destroy();
		}
		recognizer = null;

		// The phrase dialog is dismissed and cleared only when it is showing; a built but hidden
		// dialog keeps its reference.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}
	}

}
