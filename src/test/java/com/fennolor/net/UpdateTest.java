/*
 * Runs the About screen's update check against UpdateServer, a loopback HTTP server serving files
 * under a temporary folder. Setting the JVM proxy properties routes the app's plain-HTTP requests
 * to it, and the server answers with the file at the request path. Each step rewrites update.xml
 * with another version. Version 1.0 leads to the update_new toast. Version 1.1 leads to an alert
 * with the English message and an install intent for the downloaded apk. Version 1.2, with the app
 * folder moved away, leads to update_down_err. Stopping the server leads to
 * update_connectservererr.
 */
package com.fennolor.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;

import com.fennolor.create60nwBLE.About;
import com.fennolor.create60nwBLE.Host;
import com.fennolor.create60nwBLE.MainActivity;
import com.fennolor.create60nwBLE.R;
import com.fennolor.usermanage.DataStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

import updateserver.UpdateServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

	@Test
	public void updateCheckComparesVersionsDownloadsAndReportsAStoppedServer() throws Exception {
		Host.phone(true);
		MainActivity main = Host.start();
		main.findViewById(R.id.main_menu_about).performClick();
		final About about = Robolectric.buildActivity(About.class,
				shadowOf(main).getNextStartedActivity()).setup().get();

		File root = Files.createTempDirectory("updates").toFile();
		File xml = new File(root, "apk/pc60nw/update.xml");
		xml.getParentFile().mkdirs();
		// Four bytes match the size element in the XML and the length asserted on the download.
		Files.write(new File(root, "apk/pc60nw/PC60NW.apk").toPath(), new byte[] {'P', 'K', 3, 4});
		UpdateServer server = new UpdateServer(root);
		System.setProperty("http.proxyHost", "127.0.0.1");
		// The server binds port 0, and start returns the port the system picked.
		System.setProperty("http.proxyPort", String.valueOf(server.start()));

		offer(xml, "1.0");
		about.findViewById(R.id.update).performClick();
		assertTrue(Host.await(() -> about.getString(R.string.update_new).equals(Host.toast())));

		offer(xml, "1.1");
		about.findViewById(R.id.update).performClick();
		assertTrue(Host.await(() -> "A new wave view".equals(Host.alert())));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent install = Host.nextStarted(about);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		// The saved apk is named from name and version.
		assertEquals("PC60NW1.1.apk", apk.getName());
		assertEquals(4, apk.length());

		offer(xml, "1.2");
		File folder = new File(DataStorage.AppPath);
		// With DataStorage.AppPath moved away the download cannot be saved, so no install intent
		// follows.
		assertTrue(folder.renameTo(new File(folder.getParentFile(), "moved")));
		about.findViewById(R.id.update).performClick();
		assertTrue(Host.await(() -> "A new wave view".equals(Host.alert())));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(Host.await(() -> about.getString(R.string.update_down_err).equals(Host.toast())));
		assertNull(shadowOf(about).getNextStartedActivity());

		// Once stopped, the proxy port no longer answers, so the check reports a connection error.
		server.stop();
		about.findViewById(R.id.update).performClick();
		assertTrue(Host.await(() -> about.getString(R.string.update_connectservererr).equals(Host.toast())));
	}

	private static void offer(File xml, String version) throws Exception {
		// Only the version changes between calls; the download address's path maps to the apk
		// written under root.
		String text = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<update><softinfo>"
				+ "<name>PC60NW</name><version>" + version + "</version><size>4</size>"
				+ "<downaddress>http://apkdownload.updates.example/apk/pc60nw/PC60NW.apk</downaddress>"
				+ "<updatemsg>new wave</updatemsg><updatemsg_en>A new wave view</updatemsg_en>"
				+ "</softinfo></update>\n";
		Files.write(xml.toPath(), text.getBytes("UTF-8"));
	}
}
