/*
 * Replays a saved SpO2 record. It takes the file path from the intent extra "filepath" and checks
 * it through DataStorage.openDataFile. It loads the samples with SaveDataToFile.GetDataFromFile
 * and passes them to PlayBackView along with a start time parsed from the file name. The options
 * menu can open another record from the user's folder through UserDataListDialog, whose confirm
 * listener redraws the view. It can also open a delete screen or share a screenshot. Results come
 * back in onActivityResult, which uses layout ids as request codes.
 */
package com.fennolor.draw;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import com.fennolor.bluetooth.SaveDataToFile;
import com.fennolor.create60nwBLE.DelDialog;
import com.fennolor.create60nwBLE.MainActivity;
import com.fennolor.create60nwBLE.R;
import com.fennolor.create60nwBLE.UserDataListDialog;
import com.fennolor.net.Share;
import com.fennolor.net.ShareActivity;
import com.fennolor.usermanage.DataStorage;

import java.io.File;
import java.io.FileNotFoundException;

public class PlayBackScroll extends Activity {
	/**
	 * These are static, so they can be reached without an instance of this activity.
	 */
	public static TextView tvSPO2, tvPR, tvPI, tvTime;
	private PlayBackView playbackView;
	private UserDataListDialog dataDialog;
	private File dataFile;
	private DataStorage storage;
	private String FilePath;
	private int[] data;
	private boolean isdel = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.playback);
		playbackView = (PlayBackView) findViewById(R.id.playback_view);
		tvTime = (TextView) findViewById(R.id.playback_t_td);
		tvSPO2 = (TextView) findViewById(R.id.playback_t_spo2_d);
		tvPR = (TextView) findViewById(R.id.playback_t_pr_d);
		tvPI = (TextView) findViewById(R.id.playback_t_pid);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		playbackView.setDM(dm);
		// The launching intent must carry extras that include "filepath".
		FilePath = this.getIntent().getExtras().getString("filepath");
		storage = new DataStorage();
		if (!effective()) {
			Toast.makeText(this, R.string.playback_fileerr, Toast.LENGTH_SHORT)
					.show();
			finish();
		} else {
			dataDialog = new UserDataListDialog(PlayBackScroll.this);
			this.readFile();
			playbackView.setData(data, getStringTime());
		}
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(Menu.NONE, Menu.FIRST + 0, 1, R.string.playback_menu_select);
		menu.add(Menu.NONE, Menu.FIRST + 1, 2, R.string.playback_menu_del);
		menu.add(Menu.NONE, Menu.FIRST + 2, 3, R.string.mainmenutext_share);
		return super.onCreateOptionsMenu(menu);

	}

	public boolean onOptionsItemSelected(MenuItem item) {
		// The user's folder is scanned before any menu action, so when it holds no files every
		// item, including delete and share, only shows the no-record toast.
		String path = DataStorage.AppPath + MainActivity.getuserlogname();
		dataDialog.setFilePath(path);
		dataDialog.setPositiveListener(new SingleChoiceListener());
		String url = null;
		if (!dataDialog.checkFilePath()) {
			Toast.makeText(this, R.string.no_record, Toast.LENGTH_SHORT).show();
		} else {
			Intent intent = null;
			switch (item.getItemId()) {
			case Menu.FIRST + 0:
				isdel = false;
				// destory followed by rebuild gives a fresh builder, so items from an earlier
				// showing do not carry over; !isdel is true here, so the list is shown.
				dataDialog.destory();
				dataDialog.rebuild();
				dataDialog.showDialog(!isdel);
				break;
			case Menu.FIRST + 1:
				Intent DelIntent = new Intent(this, DelDialog.class);
				DelIntent.putExtra("drawFilename", FilePath);
				// Request codes are layout ids, which onActivityResult matches.
				startActivityForResult(DelIntent, R.layout.del_activity);
				break;
			case Menu.FIRST + 2:
				url = Share.getScreenHot(this, DataStorage.AppPath);
				intent = new Intent(this, ShareActivity.class);
				intent.putExtra("imgPath", url);
				startActivityForResult(intent, R.layout.share_layout);
				break;
			}
			return super.onOptionsItemSelected(item);
		}
		// The menu event counts as not handled only when the folder has no files.
		return false;
	}

	public class SingleChoiceListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// getChooseFile returns a bare file name, not an absolute path, and that name becomes
			// the new FilePath.
			reDrawView(dataDialog.getChooseFile());
		}
	}

	private void reDrawView(String drawFilename) {
		// FilePath is replaced before it is checked, so after a failed check it holds the rejected
		// value while the view keeps the old data.
		FilePath = drawFilename;
		if (!effective()) {
			Toast.makeText(this, R.string.playback_fileerr, Toast.LENGTH_SHORT)
					.show();
			return;
		}
		this.readFile();
		playbackView.setData(data, getStringTime());
	}

	/**
	 * Returns true only for a non-empty path that openDataFile turns into an existing file; a
	 * FileNotFoundException counts as invalid.
	 */
	private boolean effective() {
		boolean b = true;
		if (FilePath == null || FilePath.equals("")) {
			b = false;
		} else {
			try {
				dataFile = storage.openDataFile(FilePath, 0);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				dataFile = null;
			}
			if (dataFile == null || !dataFile.exists()) {
				b = false;
			}
		}
		return b;
	}

	private void readFile() {
		data = SaveDataToFile.GetDataFromFile(FilePath);
		getStringTime();
	}

	// File names look like "<date> HH__MM_SS.SPD"
	private String getStringTime() {
		// Worked example: "<date> 10__05_30.SPD" loses ".SPD", the piece after the first space is
		// "10__05_30", splitting on "__" gives "10" and "05_30", and the result is "10:05:30"; the
		// text after the first space of the whole path must be the time.
		String pathTemp[] = FilePath.replace(".SPD", "").split(" ")[1]
				.split("__");
		String hour = pathTemp[0];
		String[] time = pathTemp[1].split("_");
		String min = time[0];
		String sec = time[1];
		return hour + ":" + min + ":" + sec;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case R.layout.del_activity:
			// The result intent must be non-null and carry these three boolean extras.
			boolean isSuccess = data.getExtras().getBoolean("status");
			boolean isReCallMain = data.getExtras().getBoolean("isReCallMain");
			boolean isDrawNewFile = data.getExtras().getBoolean(
					"isDrawNewFile");
			if (isSuccess) {
				Toast.makeText(this, R.string.delsuccess, Toast.LENGTH_SHORT)
						.show();
			}
			if (isReCallMain) {
				finish();
			} else if (isDrawNewFile) {
				// Rescanning picks the newest remaining file; if the folder is empty,
				// getFirstFileName returns null and reDrawView shows the error toast.
				dataDialog.checkFilePath();
				reDrawView(dataDialog.getFirstFileName());
			}
			break;
		// Both the main and share request codes delete the shared screenshot image.
		case R.layout.mainlayout:
			Share.delShareIMG();
			break;
		case R.layout.share_layout:
			Share.delShareIMG();
			break;
		default:
			break;
		}
	}
}
