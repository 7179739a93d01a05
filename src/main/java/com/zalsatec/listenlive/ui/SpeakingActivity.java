/*
 * Shows a volume level while it is open. A receiver registered for the "voice_changed" broadcast
 * passes each intent's "volume" int to the VolumeView, and any touch-down sets RESULT_CANCELED and
 * closes the screen. The receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.zalsatec.listenlive.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.LinearLayout;

import com.zalsatec.listenlive.R;
import com.zalsatec.listenlive.widget.VolumeView;

public class SpeakingActivity extends Activity {
	
	private LinearLayout linearlayout;
	private VolumeView volumeView;
	private VolumeReceiver receiver;
	
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉title
        setContentView(R.layout.activity_speaking);
        
        IntentFilter filter = new IntentFilter("voice_changed");
        receiver = new VolumeReceiver();
        // Although this comes before volumeView is looked up, a receiver registered this way runs
        // on the main thread, so onReceive cannot run until onCreate has returned and volumeView
        // is set.
        registerReceiver(receiver, filter);
		volumeView = (VolumeView) findViewById(R.id.volumeView);
	}
    
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A touch-down anywhere cancels and closes; move and up events fall through to the
			// default handling.
			setResult(RESULT_CANCELED);
			finish();
			break;
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			break;
		}
		return super.onTouchEvent(event);
	}
	
	
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	// Unregistering and clearing the field ensures the receiver is released only once.
    	if (receiver != null) {
    		unregisterReceiver(receiver);
    		receiver = null;
    	}
    }
    
	private class VolumeReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// A null intent or a missing "volume" extra shows as 0.
			int volume = 0;
			if (intent != null) {
				volume = intent.getIntExtra("volume", 0);
			}
			volumeView.setVolume(volume);
		}

	}
	
}
