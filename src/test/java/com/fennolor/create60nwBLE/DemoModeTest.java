package com.fennolor.create60nwBLE;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DemoModeTest {

	@Test
	public void longPressOnSpo2EntersAndLeavesDemo() {
		Host.phone(true);
		MainActivity main = Host.start();
		final TextView spo2 = (TextView) main.findViewById(R.id.mainActivity_spo2data);
		TextView pr = (TextView) main.findViewById(R.id.mainActivity_PRdata);
		TextView pi = (TextView) main.findViewById(R.id.mainActivity_pidata);
		View label = main.findViewById(R.id.main_text_demo);

		MenuItem enter = Host.longPress(main, spo2, 1);
		assertEquals("Demo mode", enter.getTitle().toString());
		main.onContextItemSelected(enter);
		assertTrue(Host.await(() -> spo2.getText().toString().equals("98")));
		assertEquals("75", pr.getText().toString());
		assertEquals("6.0", pi.getText().toString());
		assertEquals(View.VISIBLE, label.getVisibility());
		spo2.setText("");
		assertTrue(Host.await(() -> spo2.getText().toString().equals("98")));

		MenuItem leave = Host.longPress(main, spo2, 1);
		assertEquals("Leave demo mode", leave.getTitle().toString());
		main.onContextItemSelected(leave);
		Host.idle();
		assertEquals(View.INVISIBLE, label.getVisibility());
		assertEquals("--", spo2.getText().toString());
	}
}
