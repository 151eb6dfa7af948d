package com.fennolor.create60nwBLE;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NoListedDeviceTest {

	@Test
	public void searchWithoutListedDeviceEndsInRetryDialog() {
		Host.phone(true);
		Host.bond("Headset", "PC-60NW-2");
		final MainActivity main = Host.start();
		assertTrue(Host.await(() -> main.getString(R.string.ConnectFail).equals(Host.alert())));
	}
}
