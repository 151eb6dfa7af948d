package com.fennolor.create60nwBLE;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ReplaydatalistTest {

	@Test
	public void listsRecordsByTimeReturnsTheTappedOneAndDeletesTheLongPressedOne() throws Exception {
		Host.phone(true);
		Robolectric.buildActivity(Replaydatalist.class).setup();
		Host.start();
		File record = Host.record("2026-12-16 14__15_19.SPD", 1000000L, 97, 72, 25);

		Replaydatalist pick = Robolectric.buildActivity(Replaydatalist.class).setup().get();
		ListView list = (ListView) pick.findViewById(R.id.listView1);
		assertEquals("2026-12-16 14:15:19", list.getAdapter().getItem(0));
		shadowOf(list).performItemClick(0);
		assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
		assertEquals(record.getName(),
				shadowOf(pick).getResultIntent().getStringExtra(Replaydatalist.RECORD_DATAFILE));

		Replaydatalist delete = Robolectric.buildActivity(Replaydatalist.class).setup().get();
		list = (ListView) delete.findViewById(R.id.listView1);
		shadowOf(list).populateItems();
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
		delete.onContextItemSelected(Host.longPress(delete, list, 1));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.idle();
		assertFalse(record.exists());
		assertTrue(delete.isFinishing());
		assertEquals(delete.getString(R.string.delsuccess), Host.toast());
	}
}
