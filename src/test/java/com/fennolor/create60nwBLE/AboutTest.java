package com.fennolor.create60nwBLE;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {

	@Test
	public void aboutShowsVersionInfoAndHelpPages() throws Exception {
		Host.phone(true);
		MainActivity main = Host.start();
		main.findViewById(R.id.main_menu_about).performClick();
		About about = Robolectric.buildActivity(About.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		assertEquals("Version: 1.0",
				((TextView) about.findViewById(R.id.Activity_about_version)).getText().toString());

		about.findViewById(R.id.about).performClick();
		assertEquals(About_Info.class.getName(),
				shadowOf(about).getNextStartedActivity().getComponent().getClassName());

		about.findViewById(R.id.help).performClick();
		Intent help = shadowOf(about).getNextStartedActivity();
		assertEquals("file:///android_asset/help_en/index.html", helpPage(help));
		Locale.setDefault(Locale.CHINA);
		assertEquals("file:///android_asset/help_zh/index.html", helpPage(help));
	}

	/** Opens the help screen and gives the page it loads, which must exist in the assets. */
	private static String helpPage(Intent help) throws Exception {
		About_Help screen = Robolectric.buildActivity(About_Help.class, help).setup().get();
		String url = shadowOf((WebView) screen.findViewById(R.id.about_help_html)).getLastLoadedUrl();
		screen.getAssets().open(url.replace("file:///android_asset/", "")).close();
		return url;
	}
}
