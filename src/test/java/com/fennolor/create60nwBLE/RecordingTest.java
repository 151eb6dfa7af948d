package com.fennolor.create60nwBLE;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MenuItem;
import android.widget.TextView;

import com.fennolor.bluetooth.SaveDataToFile;
import com.fennolor.usermanage.DataStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;

@RunWith(RobolectricTestRunner.class)
public class RecordingTest {

	@Test
	public void demoReadingsAreSavedInTheUsersFolder() throws Exception {
		Host.phone(true);
		// 20:30 UTC on 9 January 2030 is already 10 January at +8 h
		SystemClock.setCurrentTimeMillis(1894221000000L);
		MainActivity main = Host.start();
		final TextView spo2 = (TextView) main.findViewById(R.id.mainActivity_spo2data);
		MenuItem demo = Host.longPress(main, spo2, 1);
		main.onContextItemSelected(demo);
		assertTrue(Host.await(() -> spo2.getText().toString().equals("98")));
		main.onContextItemSelected(demo);
		Host.idle();

		final File folder = new File(DataStorage.AppPath + "SystemUser");
		assertTrue(Host.await(() -> folder.list() != null && folder.list().length == 1
				&& folder.listFiles()[0].length() > 0));
		Host.sleep(300);
		File record = folder.listFiles()[0];
		assertTrue(record.getName(), record.getName().matches("2030-0?1-10 04__30_\\d\\d\\.SPD"));
		DataInputStream in = new DataInputStream(new FileInputStream(record));
		int[] saved = new int[(int) (record.length() / 4)];
		for (int i = 0; i < saved.length; i++) {
			saved[i] = in.readInt();
		}
		in.close();
		assertEquals(0, saved.length % 3);
		for (int i = 0; i < saved.length; i += 3) {
			assertArrayEquals(new int[] {98, 75, 60}, new int[] {saved[i], saved[i + 1], saved[i + 2]});
		}
		assertArrayEquals(saved, SaveDataToFile.GetDataFromFile(record.getName()));
	}
}
