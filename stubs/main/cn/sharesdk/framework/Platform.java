// Stand-in for a ShareSDK platform: share() sends nothing and logs what it was given under
// the tag "ShareSDK", as "<platform name>|<text>|<image path>".
package cn.sharesdk.framework;

import android.util.Log;

public class Platform {

	private final String name;

	Platform(String name) {
		this.name = name;
	}

	public void share(ShareParams params) {
		Log.i("ShareSDK", name + "|" + params.text + "|" + params.imagePath);
	}

	public static class ShareParams {
		public String text;
		public String imagePath;
	}
}
