/*
 * Lets a user log in either by picking a stored account from a list dialog or through a name and
 * password form handler. Both paths set the global user name, call SaveDataToFile.changeUser,
 * possibly store a default user and create a per-user folder under PC-60NW on external storage.
 * Success is recorded in islog, which callers read through isIslog.
 */
package com.fennolor.create60nwBLE;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.Toast;

import com.fennolor.bluetooth.SaveDataToFile;
import com.fennolor.usermanage.UserDatabaseHelper;

import java.io.File;

public class Login {
	private AlertDialog.Builder userlog;
	private Context mContext;
	private TableLayout userlong;
	private boolean islog = false;
	private String[] userList;
	public Login(Context mContext) {
		this.mContext = mContext;
	}

	/**
	 * Returns false without building a list when the database returns null or an empty array.
	 * Otherwise the builder is kept in userlog for showDialog to show.
	 */
	public boolean createDialog() {
		boolean isuser = true;
		userlog = new AlertDialog.Builder(mContext);
		userlog.setTitle(R.string.user_log_title);
		final UserDatabaseHelper UserDBHelper = new UserDatabaseHelper(mContext);
	
		userList = UserDBHelper.getUser();
		if (userList != null && userList.length >= 1) {		
			userlog.setItems(userList,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							Toast.makeText(mContext,
									R.string.user_log_succeed, Toast.LENGTH_SHORT)
									.show();
							islog = true;
							MainActivity.setuserlogname(userList[which]);
							SaveDataToFile.changeUser();
							// Picking from the list always makes that user the default, whereas
							// the password path does so only when the checkbox is ticked.
							UserDBHelper.SetDefaultUser(userList[which]);
							if (Environment.getExternalStorageState()
									.equals(Environment.MEDIA_MOUNTED)) {
								// mkdir creates a single level only, so a folder such as
								// /PC-60NW/user1 appears only if PC-60NW already exists; the
								// result is not checked.
								File sdDir = new File(
										new StringBuilder(Environment.getExternalStorageDirectory()
												.toString()).append("/PC-60NW/").append(userList[which]).
										toString());
								if(!sdDir.exists()) {
									sdDir.mkdir();
								}
							}
						}
					});
			userlog.create();	
		}else {
			isuser = false;
		}	
		return isuser;
	}

	public void showDialog() {
		// The builder is rebuilt on every call, so the list reflects the current database
		// contents.
		if (createDialog()) {
			if (userlog != null) {
				userlog.show();
			} 
		}else {
			Toast.makeText(mContext,R.string.user_log_err_nouser, Toast.LENGTH_SHORT).show();
		}

	}

	private DialogInterface.OnClickListener LoginUserListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			EditText userlogname = (EditText) userlong
					.findViewById(R.id.user_log_name);
			EditText userpwd = (EditText) userlong
					.findViewById(R.id.user_log_pwd);
			CheckBox checkboxdefault = (CheckBox) userlong
					.findViewById(R.id.checkBoxdefault);
			String lognamestr = userlogname.getText().toString().trim();
			String logpwd = userpwd.getText().toString().trim();
			// Both values are trimmed first, so input of only spaces counts as empty and shows the
			// prompt toast.
			if (lognamestr.length() == 0 || logpwd.length() == 0) {
				Toast.makeText(mContext,
						R.string.user_log_err_prompt, Toast.LENGTH_SHORT)
						.show();
			} else {
					UserDatabaseHelper UserDBHelper = new UserDatabaseHelper(
						mContext);
				if (UserDBHelper.CheckUserLoginRight(lognamestr, logpwd)) {
					Toast.makeText(mContext,
							R.string.user_log_succeed, Toast.LENGTH_SHORT)
							.show();
					islog = true;
					MainActivity.setuserlogname(lognamestr);
					SaveDataToFile.changeUser();
					if (checkboxdefault.isChecked()) {
						UserDBHelper.SetDefaultUser(lognamestr);
					}
					if (Environment.getExternalStorageState().equals(
							Environment.MEDIA_MOUNTED)) {
						File sdDir = new File(
								new StringBuilder(Environment.getExternalStorageDirectory()
										.toString()).append("/PC-60NW/").append(lognamestr).
								toString());
						if(!sdDir.exists()) {
							sdDir.mkdir();
						}
					}
				} else {
					Toast.makeText(mContext,
							R.string.user_log_fail, Toast.LENGTH_SHORT)
							.show();
				}
			}
		}
	};
	/**
	 * islog is only ever set to true here, never reset.
	 */
	public boolean isIslog() {
		return islog;
	}
}
