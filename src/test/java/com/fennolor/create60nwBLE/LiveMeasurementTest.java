package com.fennolor.create60nwBLE;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.TextView;

import com.fennolor.draw.DrawThreadPC60NW;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.OutputStream;

@RunWith(RobolectricTestRunner.class)
public class LiveMeasurementTest {

	@Test
	public void connectsShowsReadingsPausesAndReportsTheLostLink() throws Exception {
		Host.phone(true);
		BluetoothDevice oximeter = Host.bond("PC-60NW", "Headset");
		StringBuffer sent = new StringBuffer();
		Host.drain(oximeter, sent);
		OutputStream device = Host.deviceOut(oximeter);
		final MainActivity main = Host.start();
		final Button measure = (Button) main.findViewById(R.id.main_menu_measure);
		assertTrue(Host.await(() -> measure.getText().toString().equals("Stop")));

		byte[] para = Host.frame(0x01, 98, 75, 0, 60, 0x00, 26);
		byte[] wave = Host.frame(0x02, 0x20, 0x90, 0x40, 0x50, 0x30);
		device.write(para);
		device.write(wave);
		device.write(para);
		device.flush();
		final TextView spo2 = (TextView) main.findViewById(R.id.mainActivity_spo2data);
		assertTrue(Host.await(() -> spo2.getText().toString().equals("98")));
		assertEquals("75", ((TextView) main.findViewById(R.id.mainActivity_PRdata)).getText().toString());
		assertEquals("6.0", ((TextView) main.findViewById(R.id.mainActivity_pidata)).getText().toString());
		String enablePara = hex(Host.frame(0x84, 0x01));
		assertTrue(Host.await(() -> sent.toString().contains(enablePara)));

		main.findViewById(R.id.main_menu_datamanage).performClick();
		assertEquals(main.getString(R.string.PleaseStopExamineFirst), Host.toast());
		main.findViewById(R.id.main_menu_usermanage).performClick();
		assertEquals(main.getString(R.string.PleaseStopExamineFirst), Host.toast());

		measure.performClick();
		assertEquals("Measure", measure.getText().toString());
		measure.performClick();
		assertEquals("Stop", measure.getText().toString());
		Thread resume = new Thread(((DrawThreadPC60NW) main.findViewById(R.id.main_view_60))::Continue);
		resume.setDaemon(true);
		resume.start();
		resume.join(2000);
		assertFalse("Continue waits for the drawing loop", resume.isAlive());

		byte[] leadOff = Host.frame(0x01, 0, 0, 0, 0, 0x02, 26);
		device.write(leadOff);
		device.write(wave);
		device.flush();
		assertTrue(Host.await(() -> spo2.getText().toString().equals("--")));

		device.close();
		assertTrue(Host.await(() -> main.getString(R.string.ConnectFail).equals(Host.alert())));

		// retry: the remembered device no longer opens and the search finds no listed one
		Host.bond("Headset");
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(Host.await(() -> main.getString(R.string.ConnectFail).equals(Host.alert())));
	}

	private static String hex(byte[] bytes) {
		StringBuilder text = new StringBuilder();
		for (byte b : bytes) {
			text.append(String.format("%02X ", b));
		}
		return text.toString();
	}
}
