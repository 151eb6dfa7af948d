/*
 * Splash activity that checks for Bluetooth LE support and shows a splash image chosen by the
 * device's country. It then starts InitSysThread with a handler, and a message whose what is 1
 * opens MainActivity and closes this screen. Every instance registers in a static
 * MyActivityManager shared across instances. When that manager already holds more than one entry,
 * the init thread is skipped. Back and Home key events are consumed so the splash stays in place.
 */
package com.fennolor.create60nwBLE;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.Toast;

import com.fennolor.UpDate.MyActivityManager;
import com.fennolor.net.InitSysThread;

import java.util.Locale;

public class WellCome extends Activity {
	public static String TAG = "tag";
	public static String SYSTEMLanguage;
	public static MyActivityManager activityManger;
	private ImageView imageWellCome;

	private InitSysThread init;

	/**
	 * Created during construction on the main thread, so handleMessage runs on the UI thread;
	 * messages with any other what value are ignored.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				Intent i = new Intent(WellCome.this, MainActivity.class);
				startActivity(i);
				WellCome.this.finish();
			}
		};
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wellcome);
		// Needs API 18 or later and the FEATURE_BLUETOOTH_LE system feature; otherwise the
		// activity toasts and finishes before registering with the manager.
		if (!isCanUseBLE(this)) {
			Toast.makeText(this, R.string.well_notuseapp, Toast.LENGTH_SHORT)
					.show();
			finish();
			return;
		}
		// The manager is created lazily once and kept in a static field, so later instances reuse
		// it.
		if (activityManger == null)
			activityManger = new MyActivityManager();
		activityManger.pushActivity(this);
		try {
			// When other activities are already registered, this instance is popped from the
			// manager only if myequals matches MainActivity; in either case no init thread starts.
			if (activityManger.getSize() > 1) {
				if (activityManger.myequals(MainActivity.class)) {
					activityManger.popActivity(this);
				}
			} else {
				imageWellCome = (ImageView) findViewById(R.id.wellcome);
				initLanguage();
				// The thread gets the handler so it can signal completion back to the UI thread.
				init = new InitSysThread(handler);
				init.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static boolean isCanUseBLE(Context mContext) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
			return false;
		}
		if (!mContext.getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_BLUETOOTH_LE)) {
			return false;
		}
		return true;
	}

	protected void startToActivity() {
		// The new Handler binds to the calling thread's looper, and the runnable opens
		// MainActivity 5000 ms later.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				Intent i = new Intent(WellCome.this, MainActivity.class);
				startActivity(i);
				WellCome.this.finish();
			}
		}, 5000);
	}

	private void initLanguage() {
		SYSTEMLanguage = getLanguage();
		// Only the exact country code "CN" picks the Chinese image; any other code, including an
		// empty one, gets the English image.
		if (SYSTEMLanguage.equals("CN")) {
			imageWellCome.setImageBitmap(BitmapFactory.decodeResource(
					getResources(), R.drawable.wellcome_ch));
		} else {
			imageWellCome.setImageBitmap(BitmapFactory.decodeResource(
					getResources(), R.drawable.wellcome_en));
		}
	}

	public static String getLanguage() {
		Locale locale = Locale.getDefault();
		// Returns the region code of the default locale, for example "CN" for zh_CN, not a
		// language code.
		String country = locale.getCountry();

		return country;
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public void Tost(String t, String msg) {
		Toast.makeText(this, t + "---" + msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the key, so Back does not finish the splash while initialisation
		// runs.
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
