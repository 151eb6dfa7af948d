/*
 * Shows the bundled HTML help in a WebView, using the Chinese asset folder when WellCome reports
 * the language as "CN" and the English folder for any other value.
 */
package com.fennolor.create60nwBLE;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class About_Help extends Activity
{
	private WebView helpWebView;
	private String url;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_help);
		helpWebView = (WebView)findViewById(R.id.about_help_html);
		if(WellCome.getLanguage().equals("CN"))
		{
			url = "file:///android_asset/help_zh/index.html";
		}
		else
		{
			url = "file:///android_asset/help_en/index.html";
		}
		helpWebView.loadUrl(url);
	}

}
