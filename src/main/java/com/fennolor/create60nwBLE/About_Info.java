/*
 * Displays the static aboutinfo layout; no views are looked up or wired here.
 */
package com.fennolor.create60nwBLE;

import android.app.Activity;
import android.os.Bundle;

public class About_Info extends Activity 
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aboutinfo);
	}
}
