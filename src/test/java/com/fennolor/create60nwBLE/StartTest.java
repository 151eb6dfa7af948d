package com.fennolor.create60nwBLE;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherOpensMainScreenWithDefaultUser() {
		Host.phone(true);
		BluetoothAdapter.getDefaultAdapter().disable();
		assertFalse(MainActivity.isLogin());
		MainActivity main = Host.start();
		assertTrue(MainActivity.isLogin());
		assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
		TextView title = (TextView) main.findViewById(R.id.title_right_text);
		assertEquals("User: SystemUser", title.getText().toString());
	}

	@Test
	public void phoneWithoutBleGetsToastAndNoMainScreen() {
		Host.phone(false);
		WellCome splash = Host.launch();
		assertEquals(splash.getString(R.string.well_notuseapp), Host.toast());
		assertTrue(splash.isFinishing());
		Host.sleep(3000);
		Host.idle();
		assertNull(shadowOf(splash).getNextStartedActivity());
	}
}
