package com.fennolor.create60nwBLE;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.fennolor.bluetooth.MyBluetoooth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class QuitTest {

	@Test
	public void backAsksBeforeQuittingAndCancelStays() {
		Host.phone(true);
		MainActivity main = Host.start();
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		Host.idle();
		assertEquals(main.getString(R.string.quitdilog_msg), Host.alert());
		AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
		quit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Host.idle();
		assertFalse(quit.isShowing());
		assertFalse(main.isFinishing());
	}

	@Test
	public void quitLeavesOnTheBluetoothThatTheUserHadOn() {
		Host.phone(true);
		BluetoothAdapter.getDefaultAdapter().enable();
		MainActivity main = Host.start();
		MyBluetoooth.getMyBlu(main).closeBlu();
		assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
	}
}
