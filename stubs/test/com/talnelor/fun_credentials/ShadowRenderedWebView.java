// Stand-in for the WebView renderer that Robolectric lacks (its capturePicture() gives null):
// capturePicture() records a plain white picture of the WebView's measured size (Robolectric
// measures a WebView but never sets its frame, so getWidth() and getHeight() stay 0).
package com.talnelor.fun_credentials;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Picture;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

@Implements(WebView.class)
public class ShadowRenderedWebView extends ShadowWebView {

	@RealObject
	private WebView webView;

	@Implementation
	protected Picture capturePicture() {
		Picture picture = new Picture();
		Canvas canvas = picture.beginRecording(webView.getMeasuredWidth(), webView.getMeasuredHeight());
		canvas.drawColor(Color.WHITE);
		picture.endRecording();
		return picture;
	}
}
