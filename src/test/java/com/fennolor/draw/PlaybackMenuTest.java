/*
 * Drives the playback screen's options menu under Robolectric. Menu.FIRST picks another record
 * from a list dialog, Menu.FIRST + 1 starts DelDialog, and Menu.FIRST + 2 starts ShareActivity.
 * Records are written through Host. Each delete builds DelDialog from the intent the menu started
 * and confirms it, and the test then hands the dialog's result back to the playback activity with
 * receiveResult. The second test covers a record name with no file and the deletion of the only
 * record, both ending in the playback_fileerr toast.
 */
package com.fennolor.draw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Menu;
import android.widget.CheckBox;
import android.widget.ListView;

import com.fennolor.create60nwBLE.DelDialog;
import com.fennolor.create60nwBLE.Host;
import com.fennolor.create60nwBLE.MainActivity;
import com.fennolor.create60nwBLE.R;
import com.fennolor.net.ShareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PlaybackMenuTest {

	@Test
	public void menuSelectsDeletesAndShares() throws Exception {
		Host.phone(true);
		Host.start();
		File older = Host.record("2026-12-16 14__15_19.SPD", 1000000L, 97, 72, 25, 96, 80, 31);
		File newer = Host.record("2026-12-16 15__00_00.SPD", 2000000L, 90, 60, 10, 91, 61, 11);
		// Playback starts on the newer record, whose reading 1 has SpO2 91.
		PlayBackScroll playback = RecordsPlaybackTest.play(newer.getName());

		shadowOf(playback).clickMenuItem(Menu.FIRST);
		AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
		// Item 1 is the older record, so its reading 1 shows 96, a value only that record holds.
		shadowOf(list).clickOnItem(1);
		list.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.idle();
		RecordsPlaybackTest.touchAtReading(playback, 1);
		assertEquals("96", PlayBackScroll.tvSPO2.getText().toString());

		DelDialog cancelled = delete(playback);
		cancelled.findViewById(R.id.del_bt_cancel).performClick();
		// Cancel must leave both files on disk.
		assertTrue(older.exists() && newer.exists());

		DelDialog deleteOne = delete(playback);
		ListView rows = (ListView) deleteOne.findViewById(R.id.del_listView);
		shadowOf(rows).populateItems();
		// The last row is the fallback; the loop then looks for the row whose text is the older
		// record's name among the rows populateItems laid out.
		int olderRow = rows.getAdapter().getCount() - 1;
		for (int i = 0; i < rows.getChildCount(); i++) {
			if (older.getName().equals(((android.widget.TextView) rows.getChildAt(i)
					.findViewById(R.id.del_text)).getText().toString())) {
				olderRow = i;
			}
		}
		rows.getChildAt(olderRow).findViewById(R.id.del_check).performClick();
		// confirm clicks the dialog's confirm button and then the positive button of the alert
		// that click raises.
		confirm(deleteOne);
		returnTo(playback, deleteOne);
		assertFalse(older.exists());
		assertTrue(newer.exists());
		assertEquals(playback.getString(R.string.delsuccess), Host.toast());

		shadowOf(playback).clickMenuItem(Menu.FIRST + 2);
		Intent share = shadowOf(playback).getNextStartedActivity();
		assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
		// The imgPath extra must name a file that already exists when ShareActivity is started.
		assertTrue(new File(share.getStringExtra("imgPath")).exists());

		DelDialog deleteAll = delete(playback);
		deleteAll.findViewById(R.id.del_selectall).performClick();
		confirm(deleteAll);
		returnTo(playback, deleteAll);
		assertFalse(newer.exists());
		// With every record deleted, the playback screen finishes itself.
		assertTrue(playback.isFinishing());
	}

	@Test
	public void missingOrLastDeletedRecordLeavesAToast() throws Exception {
		Host.phone(true);
		Host.start();
		// No file is written under this name, so playback must toast the file error and finish.
		PlayBackScroll missing = RecordsPlaybackTest.play("2026-12-16 09__00_00.SPD");
		assertEquals(missing.getString(R.string.playback_fileerr), Host.toast());
		assertTrue(missing.isFinishing());
		// The view is drawn after the screen has finished, and it must not throw with no record
		// loaded.
		missing.findViewById(R.id.playback_view).draw(new Canvas(Bitmap.createBitmap(320, 470,
				Bitmap.Config.ARGB_8888)));

		File only = Host.record("2026-12-16 15__00_00.SPD", 2000000L, 90, 60, 10, 91, 61, 11);
		PlayBackScroll playback = RecordsPlaybackTest.play(only.getName());
		DelDialog deleteLast = delete(playback);
		ListView rows = (ListView) deleteLast.findViewById(R.id.del_listView);
		shadowOf(rows).populateItems();
		// Tapping the row's text, not its box, must still tick the box.
		rows.getChildAt(0).findViewById(R.id.del_text).performClick();
		Host.idle();
		assertTrue(((CheckBox) rows.getChildAt(0).findViewById(R.id.del_check)).isChecked());
		confirm(deleteLast);
		returnTo(playback, deleteLast);
		assertFalse(only.exists());
		// Deleting the record being played leads to the file-error toast rather than delsuccess.
		assertEquals(playback.getString(R.string.playback_fileerr), Host.toast());
	}

	/**
	 * The delete screen is built from the very intent the menu started, so it sees the same
	 * extras.
	 */
	private static DelDialog delete(PlayBackScroll playback) {
		shadowOf(playback).clickMenuItem(Menu.FIRST + 1);
		Intent intent = shadowOf(playback).getNextStartedActivity();
		return Robolectric.buildActivity(DelDialog.class, intent).setup().get();
	}

	private static void confirm(DelDialog dialog) {
		dialog.findViewById(R.id.del_bt_confirm).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.idle();
	}

	/**
	 * The dialog must already be finishing; its result code and intent reach the playback screen's
	 * result handling, matched against the intent that started it.
	 */
	private static void returnTo(PlayBackScroll playback, DelDialog dialog) {
		assertTrue(dialog.isFinishing());
		shadowOf(playback).receiveResult(dialog.getIntent(), shadowOf(dialog).getResultCode(),
				shadowOf(dialog).getResultIntent());
	}
}
