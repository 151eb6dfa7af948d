/*
 * Covers ShareActivity and the main screen's share button. ShareActivity lists the activities that
 * take an image ACTION_SEND; with none installed it toasts and finishes, and with one installed,
 * tapping its row sends the image's file Uri to it. The second test bonds a device through Host,
 * connects and feeds it data frames. It checks that sharing fails once measuring is stopped, and
 * that while measuring it yields a screenshot that is deleted once ShareActivity's result comes
 * back.
 */
package com.fennolor.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Button;
import android.widget.ListView;

import com.fennolor.create60nwBLE.Host;
import com.fennolor.create60nwBLE.MainActivity;
import com.fennolor.create60nwBLE.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	@Test
	public void shareScreenSendsTheImageToTheTappedAppOrClosesWithoutApps() throws Exception {
		Host.phone(true);
		// An empty file is enough here, since only its path travels in the intent.
		File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.png");
		image.createNewFile();
		Intent open = new Intent().putExtra("imgPath", image.getPath());
		ShareActivity none = Robolectric.buildActivity(ShareActivity.class, open).setup().get();
		assertEquals(none.getString(R.string.share_noAPP), Host.toast());
		assertTrue(none.isFinishing());

		ComponentName gallery = new ComponentName("org.example.gallery", "org.example.gallery.Send");
		PackageManager packages = RuntimeEnvironment.getApplication().getPackageManager();
		// Registering one activity with a matching SEND filter gives the share list exactly one
		// row.
		shadowOf(packages).addActivityIfNotPresent(gallery);
		IntentFilter images = new IntentFilter(Intent.ACTION_SEND);
		images.addCategory(Intent.CATEGORY_DEFAULT);
		images.addDataType("image/*");
		shadowOf(packages).addIntentFilterForActivity(gallery, images);
		ShareActivity share = Robolectric.buildActivity(ShareActivity.class, open).setup().get();
		ListView apps = (ListView) share.findViewById(R.id.share_list);
		assertEquals(1, apps.getAdapter().getCount());
		shadowOf(apps).performItemClick(0);
		Intent sent = shadowOf(share).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals(gallery, sent.getComponent());
		assertEquals(Uri.fromFile(image), sent.getParcelableExtra(Intent.EXTRA_STREAM));

		// Share_text wraps a text/plain send in a chooser, so the test reads the inner intent from
		// EXTRA_INTENT.
		Share.Share_text(share, "SpO2 98", "Share");
		Intent chooser = shadowOf(share).getNextStartedActivity();
		assertEquals("text/plain", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
	}

	@Test
	public void shareButtonTakesAScreenshotWhileMeasuring() throws Exception {
		Host.phone(true);
		BluetoothDevice oximeter = Host.bond("PC-60NW");
		Host.drain(oximeter, new StringBuffer());
		OutputStream device = Host.deviceOut(oximeter);
		final MainActivity main = Host.start();
		Button share = (Button) main.findViewById(R.id.main_menu_share);
		final Button measure = (Button) main.findViewById(R.id.main_menu_measure);
		// The button reads Stop once measuring runs; the click below stops it, so share then gives
		// main_share_err.
		assertTrue(Host.await(() -> measure.getText().toString().equals("Stop")));
		measure.performClick();
		share.performClick();
		assertEquals(main.getString(R.string.main_share_err), Host.toast());

		// With measuring restarted, wave frames go out every 50 ms, for up to 200 tries, until the
		// main screen starts an activity.
		measure.performClick();
		share.performClick();
		Intent started = null;
		for (int i = 0; i < 200 && started == null; i++) {
			device.write(Host.frame(0x02, 0x20, 0x30, 0x40, 0x30, 0x20));
			device.flush();
			Host.sleep(50);
			Host.idle();
			started = shadowOf(main).getNextStartedActivity();
		}
		assertNotNull(started);
		assertEquals(ShareActivity.class.getName(), started.getComponent().getClassName());
		File screenshot = new File(started.getStringExtra("imgPath"));
		assertTrue(screenshot.length() > 0);
		// Returning any result from ShareActivity must make the main screen delete the screenshot.
		shadowOf(main).receiveResult(started, 0, null);
		assertFalse(screenshot.exists());
	}
}
