// Stand-in for the Youmi ad network's AdManager: it registers nothing with any ad service.
package net.youmi.android;

import android.content.Context;

public class AdManager {

	public static AdManager getInstance(Context context) {
		return new AdManager();
	}

	public void init(String appId, String appSecret, boolean testMode) {
	}
}
