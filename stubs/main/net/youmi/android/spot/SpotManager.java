// Stand-in for the Youmi ad network's SpotManager: it loads and shows no ad.
package net.youmi.android.spot;

import android.content.Context;

public class SpotManager {

	public static SpotManager getInstance(Context context) {
		return new SpotManager();
	}

	public void loadSpotAds() {
	}

	public void setSpotTimeout(int timeout) {
	}

	public void showSpotAds(Context context) {
	}
}
