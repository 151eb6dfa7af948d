package com.fennolor.create60nwBLE;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in its host (README: mvn -B test -Dtest=AppStart) and prints the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() {
		Host.phone(true);
		MainActivity main = Host.start();
		int[] shown = {R.id.title_right_text, R.id.mainActivity_spo2data, R.id.mainActivity_PRdata,
				R.id.mainActivity_pidata, R.id.mainActivity_msg};
		String[] names = {"title", "SpO2", "PR", "PI", "message"};
		for (int i = 0; i < shown.length; i++) {
			TextView view = (TextView) main.findViewById(shown[i]);
			System.out.println(names[i] + ": " + view.getText());
		}
	}
}
