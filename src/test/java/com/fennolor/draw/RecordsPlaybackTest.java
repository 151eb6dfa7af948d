/*
 * Checks the main screen's Data button and the playback plot. With no records, the button only
 * toasts. With records, it lists them newest first, and the chosen name goes to PlayBackScroll as
 * the filepath extra. Readings are read back by drawing the plot and touching it at a column,
 * which fills PlayBackScroll's static text views. A long record then checks that a tap on the
 * thumbnail strip moves where the plot starts. play and touchAtReading are shared with
 * PlaybackMenuTest.
 */
package com.fennolor.draw;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;

import com.fennolor.create60nwBLE.Host;
import com.fennolor.create60nwBLE.MainActivity;
import com.fennolor.create60nwBLE.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class RecordsPlaybackTest {

	@Test
	public void dataButtonListsRecordsNewestFirstAndPlaysTheChosenOne() throws Exception {
		Host.phone(true);
		MainActivity main = Host.start();
		main.findViewById(R.id.main_menu_datamanage).performClick();
		assertEquals(main.getString(R.string.no_record), Host.toast());

		// Values go in threes of SpO2, pulse rate and PI in tenths: reading 1 is 96, 80, 31 and
		// shows 3.1, and reading 3 is all zeros and shows --.
		Host.record("2026-12-16 14__15_19.SPD", 1000000L, 97, 72, 25, 96, 80, 31, 95, 82, 0, 0, 0, 0);
		Host.record("2026-12-16 15__00_00.SPD", 2000000L, 90, 60, 10);
		main.findViewById(R.id.main_menu_datamanage).performClick();
		AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
		assertArrayEquals(new CharSequence[] {"2026-12-16 15__00_00.SPD", "2026-12-16 14__15_19.SPD"},
				shadowOf(list).getItems());
		shadowOf(list).clickOnItem(1);
		list.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.idle();
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals("2026-12-16 14__15_19.SPD", started.getStringExtra("filepath"));

		PlayBackScroll playback = Robolectric.buildActivity(PlayBackScroll.class, started).setup().get();
		touchAtReading(playback, 1);
		// The time is the start in the name plus one second per reading, so reading 1 is one
		// second after 14:15:19.
		assertEquals("14:15:20", PlayBackScroll.tvTime.getText().toString());
		assertEquals("96", PlayBackScroll.tvSPO2.getText().toString());
		assertEquals("80", PlayBackScroll.tvPR.getText().toString());
		assertEquals("3.1", PlayBackScroll.tvPI.getText().toString());
		touchAtReading(playback, 3);
		assertEquals("--", PlayBackScroll.tvSPO2.getText().toString());
		touchAtReading(playback, 1);
		// Going back after the blank reading shows the real value again.
		assertEquals("96", PlayBackScroll.tvSPO2.getText().toString());

		// five readings for each thumbnail pixel: a tap 100 px into the strip, off the slider,
		// starts the plot at reading 500
		int pixels = playback.getResources().getDisplayMetrics().widthPixels - 120;
		// Three values per reading and five readings per strip pixel make the record exactly fill
		// the strip.
		int[] values = new int[pixels * 5 * 3];
		java.util.Arrays.fill(values, 90);
		Host.record("2026-12-16 10__00_00.SPD", 3000000L, values);
		PlayBackScroll longer = play("2026-12-16 10__00_00.SPD");
		PlayBackView view = (PlayBackView) longer.findViewById(R.id.playback_view);
		int height = longer.getResources().getDisplayMetrics().heightPixels;
		// The strip starts 60 px in, so this tap lands 100 px into it, 5 px above the screen's
		// bottom edge.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 60 + 100, height - 5, 0));
		touchAtReading(longer, 0);
		// Reading 0 of the plot is now reading 500, which is 500 seconds after 10:00:00; minutes
		// are not zero-padded, giving 10:8:20.
		assertEquals("10:8:20", PlayBackScroll.tvTime.getText().toString());
	}

	/** Opens the playback screen on a record, as the Data button's list does. */
	static PlayBackScroll play(String record) {
		return Robolectric.buildActivity(PlayBackScroll.class,
				new Intent().putExtra("filepath", record)).setup().get();
	}

	/** Draws the plot, as the screen does, and touches it at a reading. */
	static void touchAtReading(PlayBackScroll playback, int reading) {
		PlayBackView view = (PlayBackView) playback.findViewById(R.id.playback_view);
		Canvas screen = new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888));
		view.draw(screen);
		int width = playback.getResources().getDisplayMetrics().widthPixels;
		int height = playback.getResources().getDisplayMetrics().heightPixels;
		// The plot spans the width less 60 px on each side, in 30 columns, and the step is divided
		// as an int. On a 480 px wide screen the step is 12, so reading 1 is touched at 60 + 12 +
		// 6 = 78.
		float step = (width - 120) / 30;
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
				60 + step * reading + step / 2, height / 2, 0));
		// The plot is drawn again after the touch, as the screen would be.
		view.draw(screen);
	}
}
