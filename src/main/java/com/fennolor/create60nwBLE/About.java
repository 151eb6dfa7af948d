/*
 * Shows the app's version on an about screen and sends taps on three text entries through one
 * shared listener: two open the information and help screens, and the third starts an UpdateThread
 * bound to this activity.
 */
package com.fennolor.create60nwBLE;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fennolor.net.UpdateThread;
import com.fennolor.net.VersionManager;

public class About extends Activity 
{
	private TextView TVersion;
	private TextView TVAbout;
	private TextView TVHelp;
	private TextView TVUpdate;
	private VersionManager vManager;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		TVersion = (TextView)findViewById(R.id.Activity_about_version);
		TVAbout = (TextView)findViewById(R.id.about);
		TVHelp = (TextView)findViewById(R.id.help);
		TVUpdate = (TextView)findViewById(R.id.update);
		
		TVAbout.setOnClickListener(myClickListener);
		TVHelp.setOnClickListener(myClickListener);
		TVUpdate.setOnClickListener(myClickListener);
		vManager = new VersionManager(this);
		
		// The shown text is the about_ver string resource with the VersionManager version appended
		// directly; no separator is added here.
		String ver = vManager.getVersion();
		String pre_ver = getResources().getString(R.string.about_ver);
		ver = pre_ver + ver;
		TVersion.setText(ver);
	}
	/**
	 * All three clickable text views share this listener; the view id picks the action, and any
	 * other id does nothing.
	 */
	private View.OnClickListener myClickListener = new View.OnClickListener()
	{
		
		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
				case R.id.about:
				{
					Intent i = new Intent(About.this,About_Info.class);
					About.this.startActivity(i);
				}break;
				case R.id.update:
				{
					UpdateThread updataThread = new UpdateThread(About.this);
					updataThread.start();
				}break;
				case R.id.help:
				{
					Intent i = new Intent(About.this,About_Help.class);
					About.this.startActivity(i);
				}break;
				default:
					break;
			}
		}
	};
}
