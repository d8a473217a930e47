/*
 * Checks the hop from MainActivity to Create_Credentials end to end. A tap on a list button starts
 * Create_Credentials carrying that button's view id as CID and finishes the list. The card built
 * from that same intent shows the button's own text as its title and the matching background image
 * in its page.
 */
package com.talnelor.fun_credentials;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void tappingACredentialTypeOpensItsCard() throws Exception {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		Button button = main.findViewById(R.id.Btn_shuaige);
		button.performClick();

		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(Create_Credentials.class.getName(), next.getComponent().getClassName());
		// The CID is the raw view id of the tapped button.
		assertEquals(R.id.Btn_shuaige, next.getIntExtra("CID", 0));
		assertTrue(main.isFinishing());

		// Storage must read as mounted before building the card, or it shows its no-SD-card dialog
		// instead.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Create_Credentials card = Robolectric.buildActivity(Create_Credentials.class, next).setup().get();
		assertEquals(button.getText().toString(),
				((TextView) card.findViewById(R.id.Create_Title)).getText().toString());
		String url = shadowOf((WebView) card.findViewById(R.id.web_3d)).getLastLoadedUrl();
		String page = new String(Files.readAllBytes(Paths.get(url.substring("file://".length()))), StandardCharsets.UTF_8);
		assertTrue(page.contains("url(shuaige.png)"));
	}
}
