package com.fennolor.create60nwBLE;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import com.fennolor.usermanage.DataStorage;
import com.fennolor.usermanage.UserDatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class UsersTest {

	@Test
	public void addUserChecksTheFormAndSwitchUserMovesTitleAndRecorder() {
		Host.phone(true);
		MainActivity main = Host.start();
		TextView title = (TextView) main.findViewById(R.id.title_right_text);

		AdduserActivity form = Robolectric.buildActivity(AdduserActivity.class,
				usersMenu(main, 1)).setup().get();
		submit(form, "", "170", "60", R.string.user_logon_err_prompt);
		birthday(form, 1990);
		submit(form, "Bob!", "170", "60", R.string.user_logon_error_name);
		submit(form, "Alice", "20", "60", R.string.user_logon_error_height);
		submit(form, "Alice", "170", "600", R.string.user_logon_error_weight);
		birthday(form, Calendar.getInstance().get(Calendar.YEAR));
		submit(form, "Alice", "170", "60", R.string.user_logon_error_age);
		birthday(form, 1990);
		submit(form, "Alice", "170", "60", R.string.user_logon_err_prompt);
		form.findViewById(R.id.radioButtonwoman).performClick();
		submit(form, "SystemUser", "170", "60", R.string.user_logon_exist);
		submit(form, "Alice", "170", "60", R.string.user_logon_ok_prompt);
		assertTrue(form.isFinishing());
		assertEquals("User: Alice", title.getText().toString());
		assertEquals("Alice", new UserDatabaseHelper(main).GetDefaultUser().Name);

		TextView spo2 = (TextView) main.findViewById(R.id.mainActivity_spo2data);
		MenuItem demo = Host.longPress(main, spo2, 1);
		main.onContextItemSelected(demo);
		assertTrue(Host.await(() -> spo2.getText().toString().equals("98")));
		assertNull(usersMenu(main, 0));
		AlertDialog users = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("SystemUser", shadowOf(users).getItems()[0].toString());
		shadowOf(users).clickOnItem(0);
		assertEquals("User: SystemUser", title.getText().toString());
		assertEquals("SystemUser", new UserDatabaseHelper(main).GetDefaultUser().Name);
		assertEquals("1990-1-1", new UserDatabaseHelper(main).SearchUser("Alice").Age);
		final File folder = new File(DataStorage.AppPath + "SystemUser");
		assertTrue(Host.await(() -> folder.list() != null && folder.list().length == 1
				&& folder.listFiles()[0].length() > 0));
		main.onContextItemSelected(demo);
	}

	/** Users button, then an item of its dialog; gives the screen it starts, if any. */
	private static android.content.Intent usersMenu(MainActivity main, int item) {
		main.findViewById(R.id.main_menu_usermanage).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		Host.idle();
		return shadowOf(main).getNextStartedActivity();
	}

	private static void birthday(AdduserActivity form, int year) {
		form.findViewById(R.id.user_age_edit).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(year, 0, 1);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.idle();
	}

	private static void submit(AdduserActivity form, String name, String height, String weight,
			int toast) {
		((EditText) form.findViewById(R.id.user_name_edit)).setText(name);
		((EditText) form.findViewById(R.id.user_height_edit)).setText(height);
		((EditText) form.findViewById(R.id.user_weight_edit)).setText(weight);
		form.findViewById(R.id.user_add_submit).performClick();
		assertEquals(form.getString(toast), Host.toast());
	}
}
