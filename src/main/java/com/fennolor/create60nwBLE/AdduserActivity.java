/*
 * Collects a new user's name, height, weight, birth date and sex, checks them in a fixed order on
 * submit, and stores the user through UserDatabaseHelper. Each failed check shows a toast and
 * stops the checks that follow it. The date picker fills both the birthday text and the
 * mYear/mMonth/mDay fields that the age check reads. Only when every check passes does
 * CheckAndAddUser save the record and close the screen.
 */
package com.fennolor.create60nwBLE;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.format.Time;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.fennolor.usermanage.User;
import com.fennolor.usermanage.UserDatabaseHelper;

public class AdduserActivity extends Activity 
{
	private EditText user_name = null;
	private EditText user_height = null;
	private EditText user_weight = null;
	private TextView user_birthday = null;
	private RadioButton manRadioButton = null;
	private RadioButton womanRadioButton = null;
	private Button user_bt_submit = null;
	private Button user_bt_cancel = null;
	/**
	 * Only the date picker sets these; mYear stays 0 until a date is chosen, and the submit check
	 * treats 0 as no birthday.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;
	private String username;
	private String userweight;
	private String userheight;
	private String userage;
	private String userpwd;
	/**
	 * -1 means neither sex radio button is checked; 1 is man and 0 is woman.
	 */
	private int usersex = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.adduser);
		user_name = (EditText) findViewById(R.id.user_name_edit);
		user_height = (EditText) findViewById(R.id.user_height_edit);
		user_weight = (EditText) findViewById(R.id.user_weight_edit);
		user_birthday = (TextView) findViewById(R.id.user_age_edit);
		manRadioButton = (RadioButton) findViewById(R.id.radioButtonman);
		womanRadioButton = (RadioButton) findViewById(R.id.radioButtonwoman);
		user_bt_submit = (Button) findViewById(R.id.user_add_submit);
		user_bt_cancel = (Button) findViewById(R.id.user_add_cancel);

		user_birthday.setOnClickListener(new OnDatePickerClickListener());
		user_bt_cancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		user_bt_submit.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				username = user_name.getText().toString().trim();
				userweight = user_weight.getText().toString().trim();
				userheight = user_height.getText().toString().trim();
				userage = user_birthday.getText().toString().trim();
				if(username == null || userweight == null || userheight == null || userage == null)
				{
					Toast.makeText(AdduserActivity.this, R.string.user_logon_err_prompt, Toast.LENGTH_SHORT).show();
				}
				else if(username.equals("") || userweight.equals("") || userheight.equals("") || userage.equals("")) 
				{
					Toast.makeText(AdduserActivity.this, R.string.user_logon_err_prompt, Toast.LENGTH_SHORT).show();
				}
				else
				{
					// Each match strips a run of CJK ideographs (U+4E00–U+9FA5), letters, digits,
					// hyphens, underscores and whitespace, so any other character is left over and
					// rejects the name: "Tom_1" becomes "" and passes, while "Tom!" leaves "!" and
					// fails.
					if(username.replaceAll("[\u4e00-\u9fa5]*[a-z]*[A-Z]*\\d*-*_*\\s*", "").length() != 0)
					{
						Toast.makeText(AdduserActivity.this, R.string.user_logon_error_name, Toast.LENGTH_SHORT).show();
					}
					else if(!userheight.matches("\\d+(\\.\\d+)?"))
					{
						Toast.makeText(AdduserActivity.this, R.string.user_logon_error_height, Toast.LENGTH_SHORT).show();
					}
					else if(Float.valueOf(userheight) > 300 || Float.valueOf(userheight) < 30)
					{
						Toast.makeText(AdduserActivity.this, R.string.user_logon_error_height, Toast.LENGTH_SHORT).show();
					}
					else if(!userweight.matches("\\d+(\\.\\d+)?"))
					{
						Toast.makeText(AdduserActivity.this, R.string.user_logon_error_weight, Toast.LENGTH_SHORT).show();
					}
					else if(Float.valueOf(userweight) > 500 || Float.valueOf(userweight) < 1)
					{
						Toast.makeText(AdduserActivity.this, R.string.user_logon_error_weight, Toast.LENGTH_SHORT).show();
					}
					else
					{
						// The current year is read in GMT+8; the birth year must be set and
						// strictly earlier, so a date in the current year fails.
						Time time = new Time("GMT+8");    
						time.setToNow();
						int year = time.year;
						if(mYear < year && mYear != 0)
						{
							if (manRadioButton.isChecked())
								usersex = 1;
							if (womanRadioButton.isChecked())
								usersex = 0;
							
							// Emptiness was already checked above; the new conditions here are a
							// missing sex choice and a name longer than 15 characters.
							if (username.length() == 0 || userweight.length() == 0
									|| userheight.length() == 0 || userage.length() == 0 || usersex == -1 )
								Toast.makeText(AdduserActivity.this, R.string.user_logon_err_prompt, Toast.LENGTH_SHORT).show();
							else if (username.length() > 15)
								Toast.makeText(AdduserActivity.this, R.string.user_logon_err_prompt, Toast.LENGTH_SHORT).show();
							else
							{
								CheckAndAddUser();
							}
						}
						else
						{
							Toast.makeText(AdduserActivity.this, R.string.user_logon_error_age, Toast.LENGTH_SHORT).show();
						}
					}
					
				}
			}
		});
	}
	private class OnDatePickerClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View arg0)
		{
			DatePickerDialog dateDialog = new DatePickerDialog(
					AdduserActivity.this,
					new DatePickerDialog.OnDateSetListener()
					{
						@Override
						public void onDateSet(DatePicker view, int year,
								int monthOfYear, int dayOfMonth)
						{
							mYear = year;
							// DatePicker months are zero-based, so one is added; the text is not
							// zero-padded, e.g. 5 March 2001 becomes "2001-3-5".
							mMonth = monthOfYear + 1;
							mDay = dayOfMonth;
							user_birthday.setText(new StringBuilder()
									.append(mYear).append("-").append(mMonth)
									.append("-").append(mDay).toString());
						}
					}, 1990, 0, 1);
			dateDialog.show();
		}
	}
	/**
	 * Rejects a name already in the database; otherwise it parses height and weight, inserts the
	 * user with the birthday text as its age value, and makes the name both the logged-in and the
	 * default user.
	 */
	private void CheckAndAddUser()
	{
		UserDatabaseHelper UserDBHelper = new UserDatabaseHelper(
				getApplicationContext());
		if(!UserDBHelper.CheckUserExsit(username))
		{
			try
			{
				float heigth = Float.valueOf(userheight);
				float weight = Float.valueOf(userweight);
				UserDBHelper.InsertUser(new User(username, userpwd, heigth, weight,
						userage,  usersex, 0));
				MainActivity.setuserlogname(username);
				UserDBHelper.SetDefaultUser(username);
                Toast.makeText(this, R.string.user_logon_ok_prompt, Toast.LENGTH_SHORT).show();
			}
			catch(Exception e)
			{
				e.printStackTrace();
				Toast.makeText(this, R.string.user_logon_err_prompt, Toast.LENGTH_SHORT).show();
				return;
			}
			finish();
			UserDBHelper.close();
		}
		else
		    Toast.makeText(this, R.string.user_logon_exist, Toast.LENGTH_SHORT).show();
	}
}
