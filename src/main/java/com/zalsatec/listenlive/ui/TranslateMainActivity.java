/*
 * Runs a speech screen that turns held-button speech into text and reads typed or saved phrases
 * aloud, using an iFlytek SpeechRecognizer and SpeechSynthesizer created in onCreate. Pressing the
 * speak button speaks a prompt through mFirstSpeechListener, whose completion starts listening.
 * While isDown stays true, end of speech, the last result and most errors loop back through
 * resetRecord to listen again, and recognized text is appended to tv2 and sb. Typed text and
 * phrases picked from the phrase dialog are spoken through mListener and appended to tv1. The
 * phrase list lives in the static list_ci and is mirrored as JSON under "ci" in the "config"
 * preferences; every add, edit and delete rewrites that JSON.
 */
package com.zalsatec.listenlive.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chatuidemo.utils.ImageUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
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
 * Serves as its own click and touch listener, so one onClick switch handles buttons from the
 * activity layout and from the phrase dialog, and onTouch handles press and release of the speak
 * button.
 */
public class TranslateMainActivity extends Activity implements View.OnClickListener, View.OnTouchListener
{
    /**
     * iv_voice_1 to iv_voice_4 are the volume bars driven by onVolumeChanged, and iv_voice_empty
     * is shown while a press is active; add_ci belongs to the phrase dialog view, not to the
     * activity layout.
     */
    private ImageView iv_speak, iv_delete, add_ci, iv_ci,
            iv_voice_1, iv_voice_2, iv_voice_3, iv_voice_4, iv_voice_empty,iv_search_delete;
    /**
     * tv1 collects spoken phrases and typed text, one per line; tv2 collects recognized speech;
     * tv_cancel is the close button inside the phrase dialog.
     */
    private TextView tv_cancel, tv1, tv2;
    private EditText et;
    /**
     * Phrase-list dialog, built on the first tap of iv_ci and then reused; it stays null until
     * that tap.
     */
    private AlertDialog dialog;
    private SharedPreferences sp;
    /**
     * Holds the text recognized during the current press only; ACTION_DOWN clears it, and after
     * release it decides whether tv2 gets a line break.
     */
    private StringBuilder sb = new StringBuilder();
    private SpeechSynthesizer mTts;
    private Gson gson = new Gson();
    /**
     * The first press in this activity instance speaks the stored "defaultWords" prompt; every
     * later press speaks a short fixed prompt instead.
     */
    private boolean isFirst = true;
    private SpeechRecognizer recognizer;
    private ImageView iv_du;
    private View alertView;

    private MaxHeightListView cizuListView;
    private ImageView iv_draw;
    private ImageView iv_zuoshang;
    private ImageView iv_youshang;


    private boolean isCiZuShow = false;

    /**
     * Default phrases, written to preferences only when no "ci" entry exists yet.
     */
    private static final String[] ci = new String[]{"谢谢了，再见！", "美女，交个朋友吧", "请问附近哪里有商店？"};

    private CiZuAdapter adapter;

    /**
     * Static, so every instance of this activity in the process shares one list; initCi either
     * appends the defaults to it or replaces the reference with the stored list.
     */
    private static List<String> list_ci = new ArrayList<String>();

    /**
     * Listener used only for the prompt spoken on press; its completion callback is what starts
     * recognition.
     */
    private SynthesizerListener mFirstSpeechListener = new SynthesizerListener()
    {
        @Override
        public void onSpeakResumed()
        {
        }

        @Override
        public void onSpeakProgress(int percent, int beginPos, int endPos)
        {
        }

        @Override
        public void onSpeakPaused()
        {
        }

        @Override
        public void onSpeakBegin()
        {
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj)
        {
        }

        @Override
        public void onCompleted(SpeechError error)
        {
            // When a prompt finishes, listening starts with mRecognizerListener, so recognition only
            // begins after the prompt is spoken, not on touch-down. This runs whether or not the
            // prompt ended with an error.
            recognizer.startListening(mRecognizerListener);
        }

        @Override
        public void onBufferProgress(int percent, int beginPos, int endPos, String info)
        {
        }
    };

    /**
     * Listener used when typed text or a picked phrase is spoken.
     */
    private SynthesizerListener mListener = new SynthesizerListener()
    {
        @Override
        public void onSpeakResumed()
        {
        }

        @Override
        public void onSpeakProgress(int percent, int beginPos, int endPos)
        {
        }

        @Override
        public void onSpeakPaused()
        {
        }

        @Override
        public void onSpeakBegin()
        {
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj)
        {
        }

        // Runs after a phrase typed or picked from the list finishes speaking. 1000 ms later,
        // without holding up the callback thread, it shows a toast and vibrates for 500 ms.
        @Override
        public void onCompleted(SpeechError error)
        {
            // new Handler() binds to the looper of the thread that delivers onCompleted, and the
            // Runnable runs on that same thread.
            new Handler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    Toast.makeText(TranslateMainActivity.this, "讲话结束了..", Toast.LENGTH_SHORT).show();
                    Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                    vibrator.vibrate(500);
                }
            }, 1000);
        }

        @Override
        public void onBufferProgress(int percent, int beginPos, int endPos, String info)
        {
        }
    };

    /**
     * requestWindowFeature must come before setContentView or Android throws. initView must run
     * before initEvent, because initEvent registers listeners on the views that initView looks up.
     * initCi runs first so list_ci is filled before the adapter is attached.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Every preference this screen reads and writes ("position", "sex", "language", "ci",
        // "isautoreadci", "defaultWords") is in this one "config" file.
        sp = getSharedPreferences("config", MODE_PRIVATE);
        mTts = SpeechSynthesizer.createSynthesizer(this, null);
        recognizer = SpeechRecognizer.createRecognizer(this, null);
        setContentView(R.layout.activity_translate_main);
        initCi();
        initView();
        initEvent();
    }

    private void hideSoftInput()
    {
        // Uses et's window token, so it works only after initView has assigned et and the view is
        // attached to a window.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
    }

    /**
     * Lays out the text area and buttons from the "position" preference. "上部" and "下部" each pick a
     * fixed set of offsets; any other value, including the default "居中", falls through to the last
     * branch. Each branch replaces the views' layout params with new RelativeLayout params, so any
     * positioning rules from the XML for these views are dropped. Every size is in dip, turned
     * into pixels by ImageUtils.dip2px.
     */
    private void initPosition()
    {
        String position = sp.getString("position", "居中");
        if (position.equals("上部"))
        {
            // The speak button's top margin sits 40 dip above the bottom of tv1, for example
            // 180 - 140.
            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,ImageUtils.dip2px(180, this));
            tv1.setLayoutParams(params1);
            RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ImageUtils.dip2px(80, this),ImageUtils.dip2px(80, this));
            params2.setMargins(0, ImageUtils.dip2px(140, this), 0, 0);
            params2.addRule(RelativeLayout.CENTER_HORIZONTAL);
            iv_speak.setLayoutParams(params2);

            // One params object is shared by all five indicator views, so they stack at the same
            // spot and a later change to it would move all five.
            RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params3.setMargins(0, ImageUtils.dip2px(60, this), 0, 0);
            params3.addRule(RelativeLayout.CENTER_HORIZONTAL);
            iv_voice_1.setLayoutParams(params3);
            iv_voice_2.setLayoutParams(params3);
            iv_voice_3.setLayoutParams(params3);
            iv_voice_4.setLayoutParams(params3);
            iv_voice_empty.setLayoutParams(params3);

            // The delete button goes to the right edge and the draw button to the left, both 20
            // dip below the speak button's top (160 against 140).
            RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params4.setMargins(0, ImageUtils.dip2px(160, this), 0, 0);
            params4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            iv_delete.setLayoutParams(params4);

            RelativeLayout.LayoutParams params5 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params5.setMargins(0, ImageUtils.dip2px(160, this), 0, 0);
            params5.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            iv_draw.setLayoutParams(params5);
        } else if (position.equals("下部"))
        {
            // Bottom layout: tv1 is 380 dip tall, the speak button starts at 340 so it overlaps
            // tv1's last 40 dip, the volume bars sit at 260, and the side buttons at 360.
            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,ImageUtils.dip2px(380, this));
            tv1.setLayoutParams(params1);
            RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ImageUtils.dip2px(80, this),ImageUtils.dip2px(80, this));
            params2.setMargins(0, ImageUtils.dip2px(340, this), 0, 0);
            params2.addRule(RelativeLayout.CENTER_HORIZONTAL);
            iv_speak.setLayoutParams(params2);

            RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params3.setMargins(0, ImageUtils.dip2px(260, this), 0, 0);
            params3.addRule(RelativeLayout.CENTER_HORIZONTAL);
            iv_voice_1.setLayoutParams(params3);
            iv_voice_2.setLayoutParams(params3);
            iv_voice_3.setLayoutParams(params3);
            iv_voice_4.setLayoutParams(params3);
            iv_voice_empty.setLayoutParams(params3);

            RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params4.setMargins(0, ImageUtils.dip2px(360, this), 0, 0);
            params4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            iv_delete.setLayoutParams(params4);

            RelativeLayout.LayoutParams params5 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params5.setMargins(0, ImageUtils.dip2px(360, this), 0, 0);
            params5.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            iv_draw.setLayoutParams(params5);
        } else
        {
            // Middle layout, also used for unknown values: tv1 is 300 dip, the speak button is at
            // 260, the volume bars at 180, and the side buttons at 280.
            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,ImageUtils.dip2px(300, this));
            tv1.setLayoutParams(params1);
            RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ImageUtils.dip2px(80, this),ImageUtils.dip2px(80, this));
            params2.setMargins(0, ImageUtils.dip2px(260, this), 0, 0);
            params2.addRule(RelativeLayout.CENTER_HORIZONTAL);
            iv_speak.setLayoutParams(params2);

            RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params3.setMargins(0, ImageUtils.dip2px(180, this), 0, 0);
            params3.addRule(RelativeLayout.CENTER_HORIZONTAL);
            iv_voice_1.setLayoutParams(params3);
            iv_voice_2.setLayoutParams(params3);
            iv_voice_3.setLayoutParams(params3);
            iv_voice_4.setLayoutParams(params3);
            iv_voice_empty.setLayoutParams(params3);

            RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params4.setMargins(0, ImageUtils.dip2px(280, this), 0, 0);
            params4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            iv_delete.setLayoutParams(params4);

            RelativeLayout.LayoutParams params5 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params5.setMargins(0, ImageUtils.dip2px(280, this), 0, 0);
            params5.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            iv_draw.setLayoutParams(params5);
        }
    }

    /**
     * Applies the "sex" and "language" preferences to both engines on every onStart. Speed, volume
     * and the cloud engine are always set. The recognizer gets "zh_cn" and "iat" first; only the
     * "英语" branch then changes the language to "en_us", and that branch sets no accent. A language
     * value matching none of the branches sets no voice_name and no accent in this call.
     */
    private void initVoice()
    {
        String sex = sp.getString("sex", "男声");
        String language = sp.getString("language", "普通话");
        System.out.println(language);

        mTts.setParameter("speed", "50");
        mTts.setParameter("volume", "100");

        mTts.setParameter("engine_type", "cloud");
        //设置语言区域
        recognizer.setParameter("language", "zh_cn");
        recognizer.setParameter("domain", "iat");

        if ("普通话".equals(language))
        {
            // A "sex" of "男声" picks the first voice name and any other value picks the second; in
            // every branch after the "英语" one, both arms name the same voice, so the sex setting
            // changes nothing there.
            mTts.setParameter("voice_name", "男声".equals(sex) ? "xiaoyu" : "xiaoyan");
            recognizer.setParameter("accent", "mandarin");
        } else if ("英语".equals(language))
        {
            mTts.setParameter("voice_name", "男声".equals(sex) ? "henry" : "Catherine");
            recognizer.setParameter("language", "en_us");
        } else if ("粤语".equals(language))
        {
            mTts.setParameter("voice_name", "男声".equals(sex) ? "vixm" : "vixm");
            recognizer.setParameter("accent", "cantonese");
        } else if ("台普".equals(language))
        {
            mTts.setParameter("voice_name", "男声".equals(sex) ? "vixl" : "vixl");
            recognizer.setParameter("accent", "mandarin");
        } else if ("四川话".equals(language))
        {
            mTts.setParameter("voice_name", "男声".equals(sex) ? "vixr" : "vixr");
            recognizer.setParameter("accent", "lmz");
        } else if ("东北话".equals(language))
        {
            mTts.setParameter("voice_name", "男声".equals(sex) ? "vixyun" : "vixyun");
            recognizer.setParameter("accent", "dongbeiese");
        } else if ("河南话".equals(language))
        {
            mTts.setParameter("voice_name", "男声".equals(sex) ? "vixk" : "vixk");
            recognizer.setParameter("accent", "henanese");
        } else if ("湖南话".equals(language))
        {
            mTts.setParameter("voice_name", "男声".equals(sex) ? "vixqa" : "vixqa");
            recognizer.setParameter("accent", "mandarin");
        } else if ("陕西话".equals(language))
        {
            mTts.setParameter("voice_name", "男声".equals(sex) ? "vixying" : "vixying");
            recognizer.setParameter("accent", "shanxinese");
        }
    }

    /**
     * Loads the phrase list. If "ci" is missing or an empty string, each default phrase is
     * appended to list_ci and the whole list is written after each append, so the third commit
     * stores all three. Otherwise the stored JSON is parsed into a new list that replaces the
     * static reference. A stored "[]" is not an empty string, so a list the user has emptied stays
     * empty.
     */
    private void initCi()
    {
        String ciStr = sp.getString("ci", "");
        if (ciStr.equals(""))
        {
            for (int i = 0; i < ci.length; i++)
            {
                list_ci.add(ci[i]);
                String json = gson.toJson(list_ci);
                sp.edit().putString("ci", json).commit();
            }
        } else
        {
            // The anonymous TypeToken subclass keeps the List<String> generic type, which erasure
            // would otherwise lose, so Gson builds a list of strings.
            list_ci = gson.fromJson(ciStr, new TypeToken<List<String>>()
            {
            }.getType());
        }
    }

    /**
     * Voice and layout are reapplied each time the screen becomes visible, so preference changes
     * made while it was hidden take effect on return.
     */
    @Override
    public void onStart()
    {
        initVoice();
        initPosition();
        super.onStart();
    }

    /**
     * Because onTouch always returns false, iv_speak keeps its normal click handling as well, and
     * those clicks reach onClick's default branch.
     */
    private void initEvent()
    {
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
        iv_zuoshang.setOnClickListener(this);
        iv_youshang.setOnClickListener(this);

        // With "isautoreadci" true (the default), a tapped phrase is appended to tv1 and spoken
        // while the dialog stays open. With it false, the phrase is copied into et and the dialog
        // closes, leaving the text to be read later with iv_du.
        cizuListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                boolean isRead = sp.getBoolean("isautoreadci", true);
                if (isRead)
                {
                    // The trimmed check treats a tv1 holding only whitespace as empty, so the
                    // phrase replaces that whitespace rather than being added after a line break.
                    String formerText = tv1.getText().toString().trim();
                    String text = list_ci.get(position);
                    if (TextUtils.isEmpty(formerText))
                    {
                        tv1.setText(text);
                    } else
                    {
                        tv1.setText(tv1.getText() + "\r\n" + text);
                    }
                    // If an earlier phrase is still being spoken, this new call goes to the same
                    // synthesizer with the same listener.
                    mTts.startSpeaking(list_ci.get(position), mListener);
                } else
                {
                    et.setText(list_ci.get(position));
                    dialog.dismiss();
                }

            }
        });
    }

    /**
     * Looks up the activity's views and inflates the phrase dialog's layout once, with the
     * application context. cizuListView, add_ci and tv_cancel come from that inflated view, and
     * the dialog built later in onClick wraps this same view, so the list is not rebuilt between
     * openings.
     */
    private void initView()
    {
        tv1 = (TextView) findViewById(R.id.activity_translate_main_iv_tv1);
        // ScrollingMovementMethod lets the TextView scroll text that is longer than its height.
        tv1.setMovementMethod(ScrollingMovementMethod.getInstance());

        tv2 = (TextView) findViewById(R.id.activity_translate_main_iv_tv2);
        tv2.setMovementMethod(ScrollingMovementMethod.getInstance());
        // Starts recognized text empty on every creation; tv1 has no such reset here.
        tv2.setText("");
        et = (EditText) findViewById(R.id.activity_translate_main_et);
        iv_speak = (ImageView) findViewById(R.id.activity_translate_main_iv_speak);
        iv_ci = (ImageView) findViewById(R.id.activity_translate_main_iv_ci);
        iv_du = (ImageView) findViewById(R.id.activity_translate_main_iv_du);
        iv_delete = (ImageView) findViewById(R.id.activity_translate_main_iv_delete);
        iv_draw = (ImageView) findViewById(R.id.activity_translate_main_iv_draw);

        iv_voice_1 = (ImageView) findViewById(R.id.activity_translate_main_iv_voice_1);
        iv_voice_2 = (ImageView) findViewById(R.id.activity_translate_main_iv_voice_2);
        iv_voice_3 = (ImageView) findViewById(R.id.activity_translate_main_iv_voice_3);
        iv_voice_4 = (ImageView) findViewById(R.id.activity_translate_main_iv_voice_4);
        iv_zuoshang = (ImageView) findViewById(R.id.activity_translate_main_iv_zuoshang);
        iv_youshang = (ImageView) findViewById(R.id.activity_translate_main_iv_youshang);
        iv_voice_empty = (ImageView) findViewById(R.id.activity_translate_main_iv_voice_empty);
        iv_search_delete=(ImageView) findViewById(R.id.activity_translate_main_iv_search_delete);
        alertView = View.inflate(getApplicationContext(), R.layout.alert_dialog_cizu, null);
        cizuListView = (MaxHeightListView) alertView.findViewById(R.id.listview);
        add_ci = (ImageView) alertView.findViewById(R.id.add_words);
        tv_cancel = (TextView) alertView.findViewById(R.id.cancel);
        // The adapter gets no data array; its getCount and getItem overrides read list_ci
        // directly, so list changes show after notifyDataSetChanged.
        adapter = new CiZuAdapter(this, R.layout.listview_cizu_item);
        cizuListView.setAdapter(adapter);
        // Passes 400 dip, converted to pixels, as the list's height setting.
        cizuListView.setListViewHeight(ImageUtils.dip2px(400,this));

    }

    @Override
    public void onClick(View v)
    {
        // Ids from the phrase dialog (cancel, add_words) reach this switch because initEvent
        // registered this activity on those views too.
        switch (v.getId())
        {
            case R.id.cancel:
                // The cancel view lives only in the phrase dialog's layout, so by the time it can
                // be tapped, dialog has already been created.
                if (dialog.isShowing() && !isFinishing())
                {
                    dialog.dismiss();
                }
                break;
            case R.id.activity_translate_main_iv_zuoshang:
                finish();
                break;
            case R.id.activity_translate_main_iv_youshang:
                Intent intent1 = new Intent(this, TranslateSettingActivity.class);
                startActivity(intent1);
                break;
            case R.id.activity_translate_main_iv_draw:
                Intent intent = new Intent(this, PaintActivty.class);
                startActivity(intent);
                break;
            // Clears both text areas; sb is left as it is and is reset only by the next press.
            case R.id.activity_translate_main_iv_delete:
                tv1.setText("");
                tv2.setText("");
                break;
            case R.id.activity_translate_main_iv_ci:
                // The dialog cannot be cancelled by the back key or an outside tap, so it closes
                // only through the cancel button or a phrase tap while auto-read is off.
                if (dialog == null)
                {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
                    builder.setView(alertView);
                    dialog = builder.create();
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                }
                if (dialog != null && !dialog.isShowing())
                {
                    dialog.show();
                }
                break;
            case R.id.activity_translate_main_iv_du:// 朗读键盘输入的文字

                // Empty or whitespace-only input shows a toast and returns before anything is
                // spoken or appended.
                if (TextUtils.isEmpty(et.getText().toString().trim()))
                {
                    Toast.makeText(this, "您还没有输入文字哦~", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The untrimmed text is spoken, but the trimmed text is what gets appended to tv1.
                mTts.startSpeaking(et.getText().toString(), mListener);
                String text = et.getText().toString().trim();
                String formerText = tv1.getText().toString();
                // Unlike the list-item path, this emptiness check is not trimmed; for example, a
                // tv1 holding only " " gets "\r\n" plus the new text appended after that space.
                if (TextUtils.isEmpty(formerText))
                {
                    tv1.setText(tv1.getText() + text);
                } else
                {
                    tv1.setText(tv1.getText() + "\r\n" + text);
                }
                // Clearing et also hides the clear button through MyTextWatcher.
                et.setText("");
                break;
            case R.id.activity_translate_main_iv_search_delete:
                et.setText("");
                break;
            // Builds a new add-phrase dialog on every tap. Inside this case, the locals tv1, tv2,
            // et and dialog shadow the fields of the same names, so the listeners below act on
            // this dialog's own views, not on the activity's.
            case R.id.add_words:
                AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
                View view = View.inflate(getApplicationContext(), R.layout.alert_dialog_add_new, null);
                final View tv1 = view.findViewById(R.id.tv1);
                final View tv2 = view.findViewById(R.id.tv2);
                final EditText et = (EditText) view.findViewById(R.id.et);
                ((TextView) view.findViewById(R.id.tv)).setText("添加新的快捷回复");
                builder.setView(view);
                final AlertDialog dialog = builder.create();
                tv1.setOnClickListener(new View.OnClickListener()
                {

                    @Override
                    public void onClick(View v)

                    {
                        // Blank input shows a toast and leaves the dialog open; duplicate phrases
                        // are accepted.
                        String words = et.getText().toString().trim();
                        if (TextUtils.isEmpty(words))
                        {
                            Toast.makeText(TranslateMainActivity.this, "不能为空哦~", Toast.LENGTH_SHORT).show();
                        } else
                        {
                            // New phrases go at the end. The whole list is re-serialized and
                            // committed, the adapter is refreshed, and the list scrolls toward the
                            // new last row.
                            list_ci.add(words);
                            String json = gson.toJson(list_ci);
                            sp.edit().putString("ci", json).commit();
                            adapter.notifyDataSetChanged();
                            cizuListView.setSelection(list_ci.size());
                            dialog.dismiss();
                        }
                    }
                });
                tv2.setOnClickListener(new View.OnClickListener()
                {

                    @Override
                    public void onClick(View v)
                    {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;
            default:
                break;
        }
    }

    /**
     * Handles only the speak button. A press opens a speech session, and release, cancel or
     * outside ends it; it always returns false so the view's default touch handling still runs.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        switch (v.getId())
        {
            case R.id.activity_translate_main_iv_speak:// 语音识别
                switch (event.getAction())
                {
                    case MotionEvent.ACTION_DOWN:
                        // isDown is set before the prompt starts, so the recognizer callbacks that
                        // follow see the button as held and keep restarting listening.
                        isDown = true;
                        sb.setLength(0);
                        showSpeechDialog();
                        return false;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_OUTSIDE:
                        // Clearing isDown first means that any later onEndOfSpeech, onResult,
                        // onError or volume callback stops the recognizer instead of restarting
                        // it.
                        isDown = false;
                        Log.i("wave", "action:" + event.getAction());
                        hideSpeechDialog();
                        System.out.println("sb" + sb.toString());
                        // After 500 ms, tv2 gets a line break only if this press produced any
                        // recognized text. Results that arrive within that time are already in tv2
                        // before the break; an empty press adds nothing.
                        new Handler().postDelayed(new Runnable()
                        {

                            @Override
                            public void run()
                            {
                                if (sb.toString().length() > 0)
                                {
                                    System.out.println("换行了");
                                    tv2.setText(tv2.getText().toString() + "\r\n");
                                }
                            }
                        }, 500);

                        return false;
                    default:
                        break;
                }
                break;

            default:
                break;
        }
        return false;
    }

    /**
     * Ends a speech session: stops a prompt that is still playing, stops the recognizer if it is
     * listening, and hides every level indicator.
     */
    private void hideSpeechDialog()
    {
        if (mTts != null && mTts.isSpeaking())
        {
            mTts.stopSpeaking();
        }
        if (recognizer != null && recognizer.isListening())
        {
            stopRecord();
        }
        initVoiceView();
    }

    /**
     * Makes sure "defaultWords" holds a value, then speaks it on the first press or the short
     * prompt afterwards. In both cases mFirstSpeechListener starts recognition when speaking
     * completes. The empty indicator shows at once, before listening begins.
     */
    public void showSpeechDialog()
    {
        // A stored empty string counts as missing and is replaced, so the prompt spoken on the
        // first press is never empty.
        if (sp.getString("defaultWords", "").equals(""))
        {
            sp.edit().putString("defaultWords", "您好，我听不见，请对着手机讲话").commit();
        }
        String words = sp.getString("defaultWords", "您好，我听不见，请对着手机讲话");
        if (isFirst)
        {
            mTts.startSpeaking(words, mFirstSpeechListener);
            isFirst = false;
        } else
        {
            mTts.startSpeaking("请讲话   ", mFirstSpeechListener);
        }
        iv_voice_empty.setVisibility(View.VISIBLE);
    }

    /**
     * Recognition callbacks; every restart of listening goes through resetRecord, which checks
     * isDown.
     */
    private RecognizerListener mRecognizerListener = new RecognizerListener()
    {
        @Override
        public void onVolumeChanged(final int num)
        {
            Log.i("wave", " onVolumeChanged: num :" + num);
            // Changes to the views are posted to the UI thread with runOnUiThread.
            runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    // Maps the volume to a number of bars: 3 or less shows none, 4 to 7 one, 8 to
                    // 12 two, 13 to 18 three, and above 18 all four. For example, num 10 shows
                    // iv_voice_1 and iv_voice_2.
                    if (num <= 3)
                    {
                        iv_voice_1.setVisibility(View.INVISIBLE);
                        iv_voice_2.setVisibility(View.INVISIBLE);
                        iv_voice_3.setVisibility(View.INVISIBLE);
                        iv_voice_4.setVisibility(View.INVISIBLE);
                    } else if (num <= 7 && num > 3)
                    {
                        iv_voice_1.setVisibility(View.VISIBLE);
                        iv_voice_2.setVisibility(View.INVISIBLE);
                        iv_voice_3.setVisibility(View.INVISIBLE);
                        iv_voice_4.setVisibility(View.INVISIBLE);
                    } else if (num > 7 && num <= 12)
                    {
                        iv_voice_1.setVisibility(View.VISIBLE);
                        iv_voice_2.setVisibility(View.VISIBLE);
                        iv_voice_3.setVisibility(View.INVISIBLE);
                        iv_voice_4.setVisibility(View.INVISIBLE);
                    } else if (num > 12 && num <= 18)
                    {
                        iv_voice_1.setVisibility(View.VISIBLE);
                        iv_voice_2.setVisibility(View.VISIBLE);
                        iv_voice_3.setVisibility(View.VISIBLE);
                        iv_voice_4.setVisibility(View.INVISIBLE);
                    } else if (num > 18)
                    {
                        iv_voice_1.setVisibility(View.VISIBLE);
                        iv_voice_2.setVisibility(View.VISIBLE);
                        iv_voice_3.setVisibility(View.VISIBLE);
                        iv_voice_4.setVisibility(View.VISIBLE);
                    }
                    // Each volume update after release stops recognition and hides the bars, even
                    // if a restart was already under way.
                    if (!isDown)
                    {
                        stopRecord();

                    }
                }
            });
        }

        @Override
        public void onResult(RecognizerResult result, boolean isLast)
        {
            Log.i("wave", "onResult isLast:" + isLast);
            // tv2's current text is read before parsing, and the new fragment is appended to both
            // sb and tv2; an empty result string leaves both unchanged.
            String json = result.getResultString();
            String text;
            String existText = tv2.getText().toString();
            if (!TextUtils.isEmpty(json))
            {
                // JsonParser.parseIatResult turns the recognizer's JSON result into the plain text
                // that is appended.
                text = JsonParser.parseIatResult(json);
                sb.append(text);
                tv2.setText(existText + text);
            }
            // On the final result the bars are cleared and resetRecord starts a new session if the
            // button is still held. iv_voice_empty stays hidden for that new session, since only
            // showSpeechDialog shows it again.
            if (isLast)
            {
                initVoiceView();
                resetRecord();
            }
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj)
        {
            Log.i("wave", "onEvent:" + eventType + " arg1:" + arg1 + " arg2:" + arg2);
        }

        @Override
        public void onError(SpeechError error)
        {
            Log.i("wave", "onError" + error.getErrorCode() + " desc:" + error.getErrorDescription());
            // Every error except code 10118 restarts listening through resetRecord while the button
            // is held; on 10118 the recognizer is left stopped until the next press or result.
            if (error.getErrorCode() != 10118)
            {
                resetRecord();

            }
        }

        // While the button is held, end of speech restarts listening immediately rather than
        // ending the session.
        @Override
        public void onEndOfSpeech()
        {
            Log.i("wave", "onEndOfSpeech");
            resetRecord();

        }

        @Override
        public void onBeginOfSpeech()
        {
            Log.i("wave", "onBeginOfSpeech");
        }
    };
    /**
     * Written only in onTouch: true from ACTION_DOWN until release, cancel or outside. resetRecord
     * and onVolumeChanged read it to decide whether to keep listening.
     */
    private boolean isDown = false;

    /**
     * Stopping comes before starting so startListening never runs while a session is still active.
     * Listening starts again only while the button is held; after release it stays stopped.
     */
    protected void resetRecord()
    {
        stopRecord();
        if (isDown)
        {
            recognizer.startListening(mRecognizerListener);
        }

    }

    /**
     * Clears the level indicators even when the recognizer is not listening, and calls
     * stopListening only when it is.
     */
    protected void stopRecord()
    {
        initVoiceView();
        if (recognizer.isListening())
        {
            recognizer.stopListening();
        }
    }

    /**
     * Hides the empty indicator and all four volume bars.
     */
    protected void initVoiceView()
    {
        iv_voice_empty.setVisibility(View.INVISIBLE);
        iv_voice_1.setVisibility(View.INVISIBLE);
        iv_voice_2.setVisibility(View.INVISIBLE);
        iv_voice_3.setVisibility(View.INVISIBLE);
        iv_voice_4.setVisibility(View.INVISIBLE);
    }

    /**
     * Raw ArrayAdapter whose own item storage is never filled; getItem and getCount read list_ci
     * and treat a null list as empty. Each getView binds a row's text and attaches edit and delete
     * handlers tied to that row's position.
     */
    private class CiZuAdapter extends ArrayAdapter
    {

        public CiZuAdapter(Context context, int resource)
        {
            super(context, resource);
        }

        @Override
        public String getItem(int position)
        {
            return list_ci != null ? list_ci.get(position) : null;
        }

        @Override
        public int getCount()
        {
            return list_ci != null ? list_ci.size() : 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            // Rows are inflated only when there is no view to reuse; the Holder stored as the tag
            // saves repeated findViewById calls on reused rows.
            if (null == convertView)
            {
                convertView = View.inflate(TranslateMainActivity.this, R.layout.listview_cizu_item, null);
                Holder holder = new Holder();
                holder.iv_edit = (ImageView) convertView.findViewById(R.id.listview_cizu_item_iv_edit);
                holder.iv_delete = (ImageView) convertView.findViewById(R.id.listview_cizu_item_iv_delete);
                holder.tv = (TextView) convertView.findViewById(R.id.listview_cizu_item_tv);
                holder.iv_point = (ImageView) convertView.findViewById(R.id.listview_cizu_item_iv_point);
                convertView.setTag(holder);
            }
            Holder holder = (Holder) convertView.getTag();
            holder.tv.setText(getItem(position).toString());
            // The edit and delete listeners are attached again on every bind, so a reused row
            // always acts on its current position.
            holder.iv_edit.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    AlertDialog.Builder builder = new AlertDialog.Builder(TranslateMainActivity.this, AlertDialog.THEME_HOLO_LIGHT);
                    View view = View.inflate(getApplicationContext(), R.layout.alert_dialog_add_new, null);
                    ((TextView) view.findViewById(R.id.tv)).setText("修改词条");
                    TextView tv1 = (TextView) view.findViewById(R.id.tv1);
                    TextView tv2 = (TextView) view.findViewById(R.id.tv2);
                    final EditText et = (EditText) view.findViewById(R.id.et);
                    builder.setView(view);
                    final AlertDialog dialog = builder.create();
                    // The edit field starts with the current phrase, with the cursor at its end.
                    final String formerText = list_ci.get(position);
                    et.setText(formerText);
                    et.setSelection(formerText.length());
                    tv1.setOnClickListener(new View.OnClickListener()
                    {

                        @Override
                        public void onClick(View v)
                        {
                            // Unlike adding, editing does not reject blank input: text that trims
                            // to empty is stored as an empty phrase.
                            String words = et.getText().toString().trim();

                            // The phrase is replaced in place, the list is persisted and
                            // refreshed, and a toast confirms the change.
                            list_ci.set(position, words);
                            String json = gson.toJson(list_ci);
                            sp.edit().putString("ci", json).commit();
                            adapter.notifyDataSetChanged();
                            Toast.makeText(TranslateMainActivity.this, "修改词库成功！", Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                        }
                    });
                    tv2.setOnClickListener(new View.OnClickListener()
                    {

                        @Override
                        public void onClick(View v)
                        {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            });
            holder.iv_delete.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    AlertDialog.Builder builder = new AlertDialog.Builder(TranslateMainActivity.this, AlertDialog.THEME_HOLO_LIGHT);
                    View view = View.inflate(TranslateMainActivity.this, R.layout.alert_dialog_delete, null);
                    builder.setView(view);
                    final AlertDialog dialog = builder.create();
                    TextView tv = (TextView) view.findViewById(R.id.tv);
                    TextView tv1 = (TextView) view.findViewById(R.id.tv1);
                    TextView tv2 = (TextView) view.findViewById(R.id.tv2);
                    tv.setText("删除词条");
                    tv1.setOnClickListener(new View.OnClickListener()
                    {

                        @Override
                        public void onClick(View v)
                        {
                            // Removing by index shifts later phrases down one place;
                            // notifyDataSetChanged rebinds the rows so their listeners pick up the
                            // new positions.
                            list_ci.remove(position);
                            String json = gson.toJson(list_ci);
                            sp.edit().putString("ci", json).commit();
                            adapter.notifyDataSetChanged();
                            dialog.dismiss();
                        }
                    });
                    tv2.setOnClickListener(new View.OnClickListener()
                    {

                        @Override
                        public void onClick(View v)
                        {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            });
            return convertView;
        }

    }

    /**
     * Per-row view cache stored as each row view's tag by CiZuAdapter.getView.
     */
    private class Holder
    {
        private ImageView iv_edit;
        private ImageView iv_delete;
        private TextView tv;
        private ImageView iv_point;

    }

    /**
     * Stops and destroys both engines and sets them to null, then closes the phrase dialog if it
     * is still showing.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (mTts != null && mTts.isSpeaking())
        {
            mTts.stopSpeaking();
        }
        if (mTts != null)
        {
            mTts.destroy();
        }
        mTts = null;
        if (recognizer != null && recognizer.isListening())
        {
            recognizer.stopListening();
        }
        if (recognizer != null)
        {
            recognizer.destroy();
        }

        recognizer = null;

        // dialog is reset to null only when it was showing at this point; otherwise the reference
        // is kept.
        if (dialog != null && dialog.isShowing())
        {
            dialog.dismiss();
            dialog = null;
        }

    }

    /**
     * Shows the clear button while et has text and hides it when et is empty. afterTextChanged
     * always overwrites the flag set in beforeTextChanged, so visibility depends only on the text
     * after each change; for example, tapping iv_search_delete empties et and hides the button.
     */
    private class MyTextWatcher implements TextWatcher{

        boolean isShowDelete = false;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if(TextUtils.isEmpty(s))
            {
                isShowDelete = false;
            }
            else
            {
                isShowDelete = true;
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if(TextUtils.isEmpty(s))
            {
                isShowDelete = false;
            }
            else
            {
                isShowDelete = true;
            }
           iv_search_delete.setVisibility(isShowDelete?View.VISIBLE:View.INVISIBLE);
        }
    }
}
