/*
 * Drives Create_Credentials under Robolectric through its whole flow: building the preview page
 * from the CID, refilling it as fields change, picking and cropping an avatar from camera or
 * gallery, checking and saving the card, sharing it, and leading back to MainActivity. The helpers
 * open the activity with external storage mounted, read back the HTML file the WebView last
 * loaded, and click views or dialog buttons, then idle the main looper so posted work runs before
 * the asserts. Saving needs ShadowRenderedWebView so capturePicture() gives a picture, and sharing
 * is checked through the lines Platform.share logs under the tag "ShareSDK".
 */
package com.talnelor.fun_credentials;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Create_CredentialsTest {

	private Create_Credentials open(Intent intent) {
		// Storage must read as mounted before setup, or the activity shows its no-SD-card dialog
		// instead of building the page, as withoutExternalStorageTheDialogLeadsBackToTheList
		// shows.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		return Robolectric.buildActivity(Create_Credentials.class, intent).setup().get();
	}

	private Create_Credentials open(int cid) {
		// Passes the CID the way MainActivity does, so a list button's view id picks the
		// credential type.
		return open(new Intent().putExtra("CID", cid));
	}

	/** The page the WebView last loaded, read from storage. */
	private static String page(Activity activity) throws Exception {
		String url = shadowOf((WebView) activity.findViewById(R.id.web_3d)).getLastLoadedUrl();
		return new String(Files.readAllBytes(Paths.get(url.substring("file://".length()))), StandardCharsets.UTF_8);
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		// Idling the main looper runs work the click posted, such as a dialog or toast, before the
		// caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * which is a DialogInterface.BUTTON_* constant, pressed on the most recently shown dialog.
	 */
	private static void clickDialogButton(int which) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Sets an avatar, saves, and gives the saved card's path from the toast. */
	private static String saveWithAvatar(Create_Credentials activity) {
		// Hands a blank 120x120 bitmap straight to saveImage, skipping the camera and crop
		// intents; 120 matches the crop size the activity asks for.
		activity.saveImage(Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888));
		click(activity, R.id.Btn_Save);
		String toast = ShadowToast.getTextOfLatestToast();
		assertTrue(toast, toast.startsWith("证件已生成，存储在："));
		return toast.substring("证件已生成，存储在：".length());
	}

	private static String toastOnClick(Activity activity, int id) {
		// Clearing earlier toasts first means a click that shows none gives no stale text.
		ShadowToast.reset();
		click(activity, id);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void previewShowsTheTypeWithDateAndEvenNumber() throws Exception {
		// Btn_paoniu is a view id from MainActivity's list; it selects paoniu.png as the
		// background, which setup copies into fun_credentials/res on external storage.
		Create_Credentials activity = open(R.id.Btn_paoniu);

		assertEquals("泡妞证", ((TextView) activity.findViewById(R.id.Create_Title)).getText().toString());
		File res = new File(Environment.getExternalStorageDirectory(), "fun_credentials/res");
		assertTrue(new File(res, "paoniu.png").isFile());
		String page = page(activity);
		assertTrue(page.contains("url(paoniu.png)"));
		assertTrue(page.contains(new SimpleDateFormat("yyyy年MM月dd日").format(new Date())));
		// The number follows the label and ends at the next tag.
		Matcher num = Pattern.compile("编号：(\\d+)<").matcher(page);
		assertTrue(num.find());
		int n = Integer.parseInt(num.group(1));
		// Even and within 100..1000, the range Common.GetEvenNum(100, 1000) gives: low = (100+1)/2
		// = 50, nextInt(1000/2 - 50 + 1) = nextInt(451) yields 0..450, so (50+k)*2 spans 100 to
		// 1000.
		assertTrue(n + " is no even number from 100 to 1000", n % 2 == 0 && n >= 100 && n <= 1000);
	}

	@Test
	public void typingRefillsThePageEscaped() throws Exception {
		Create_Credentials activity = open(R.id.Btn_tufei);
		WebView webview = activity.findViewById(R.id.web_3d);

		// Loading about:blank first makes each later page() read the url the activity loaded after
		// an edit, not the one from setup.
		webview.loadUrl("about:blank");
		type(activity, R.id.Edt_Name, "<b>张&三</b>");
		// Markup characters are expected back as entities, and the trailing < pins the end of the
		// value.
		assertTrue(page(activity).contains("姓名：&lt;b&gt;张&amp;三&lt;/b&gt;<"));
		type(activity, R.id.Edt_Age, "30");
		assertTrue(page(activity).contains("年龄：30<"));
		// Double quotes are escaped too, as &quot;.
		type(activity, R.id.Edt_Sex, "\"女\"");
		assertTrue(page(activity).contains("性别：&quot;女&quot;<"));
	}

	@Test
	public void avatarFromCameraIsCroppedSavedAndShown() throws Exception {
		Robolectric.setupContentProvider(MediaScanProvider.class, MediaStore.AUTHORITY);
		Create_Credentials activity = open(R.id.Btn_laodong);

		click(activity, R.id.Btn_Choose_Pic);
		// The positive button of the source dialog picks the camera; the negative one, in the next
		// test, picks the gallery.
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The camera writes to imagephoto.jpg at the storage root, and the crop then reads that
		// file.
		Uri photo = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "imagephoto.jpg"));

		// The camera result carries no data; the activity goes on from the file it named.
		shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
		Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(photo, crop.getData());
		// The crop asks for a 120x120 image returned inline as the data extra, which the crop
		// result below supplies.
		assertEquals(120, crop.getIntExtra("outputX", 0));
		assertEquals(120, crop.getIntExtra("outputY", 0));
		assertTrue(crop.getBooleanExtra("return-data", false));

		Bitmap cropped = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
		shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		Matcher pic = Pattern.compile("src=\"file://([^\"]+\\.png)\"").matcher(page(activity));
		assertTrue(pic.find());
		assertTrue(pic.group(1).contains("/fun_credentials/temp/"));
		assertTrue(new File(pic.group(1)).length() > 0);
	}

	@Test
	public void avatarFromGalleryIsCroppedAndEmptyResultsAreIgnored() throws Exception {
		Create_Credentials activity = open(R.id.Btn_laodong);

		click(activity, R.id.Btn_Choose_Pic);
		clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
		Intent gallery = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, gallery.getAction());

		shadowOf(activity).receiveResult(gallery, Activity.RESULT_CANCELED, null);
		// A cancelled pick starts no crop.
		assertNull(shadowOf(activity).getNextStartedActivityForResult());

		Uri chosen = Uri.parse("content://media/external/images/media/7");
		// A picked image's content uri goes to the crop unchanged.
		shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(chosen));
		IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(chosen, crop.intent.getData());

		// Cancelling the crop leaves the avatar unset, so the image src stays empty.
		shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_CANCELED, null);
		assertTrue(page(activity).contains("src=\"\""));
	}

	/**
	 * ShadowRenderedWebView makes capturePicture() record a white picture of the WebView's
	 * measured size, giving the save something to draw.
	 */
	@Test
	@Config(shadows = ShadowRenderedWebView.class)
	public void saveChecksTheFieldsInOrderThenWritesTheImage() {
		Create_Credentials activity = open(R.id.Btn_laodong);

		// Each toast names the first missing input, in the order name, sex, age, avatar; filling
		// one moves the check on to the next.
		assertEquals("请填写姓名！", toastOnClick(activity, R.id.Btn_Save));
		type(activity, R.id.Edt_Name, "张三");
		assertEquals("请填写性别！", toastOnClick(activity, R.id.Btn_Save));
		type(activity, R.id.Edt_Sex, "男");
		assertEquals("请填写年龄！", toastOnClick(activity, R.id.Btn_Save));
		type(activity, R.id.Edt_Age, "30");
		assertEquals("请选择头像！", toastOnClick(activity, R.id.Btn_Save));

		File card = new File(saveWithAvatar(activity));
		// The card is a jpg in the same temp folder as the avatar png.
		assertTrue(card.getPath().contains("/fun_credentials/temp/") && card.getName().endsWith(".jpg"));
		assertTrue(card.length() > 0);
	}

	@Test
	@Config(shadows = ShadowRenderedWebView.class)
	public void sharingNeedsASavedCardThenSendsItsPath() {
		Create_Credentials activity = open(R.id.Btn_laodong);
		int[] buttons = { R.id.btn_sina, R.id.btn_wechat, R.id.btn_wechatmoments };

		for (int button : buttons) {
			// Before any save, each share button only toasts.
			assertEquals("请先生成证件！", toastOnClick(activity, button));
		}
		// No platform was called, so nothing was logged under the tag.
		assertTrue(ShadowLog.getLogsForTag("ShareSDK").isEmpty());

		type(activity, R.id.Edt_Name, "张三");
		type(activity, R.id.Edt_Sex, "男");
		type(activity, R.id.Edt_Age, "30");
		// Every share must carry this saved card's path.
		String path = saveWithAvatar(activity);
		for (int button : buttons) {
			click(activity, button);
		}
		List<String> shared = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ShareSDK")) {
			shared.add(item.msg);
		}
		// Each log line is name|text|imagePath; SinaWeibo gets the text without spaces around
		// 特色证件, both Wechat targets with them, and all three send the same path.
		assertEquals(List.of(
				"SinaWeibo|张三使用特色证件生成的证件|" + path,
				"Wechat|张三使用 特色证件 生成的证件|" + path,
				"WechatMoments|张三使用 特色证件 生成的证件|" + path), shared);
	}

	@Test
	public void withoutExternalStorageTheDialogLeadsBackToTheList() {
		// Built without a CID and without marking storage mounted, so the activity finds no
		// external storage and shows its dialog.
		Create_Credentials activity = Robolectric.buildActivity(Create_Credentials.class).setup().get();

		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("未找到SD卡", shadowOf(dialog).getTitle().toString());
		// The dialog's positive button starts MainActivity and finishes this activity.
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backKeyLeadsToTheListAndAMissingTypeKeepsTheDefault() {
		// An intent with no CID extra keeps the default type, whose title is 劳动光荣证.
		Create_Credentials activity = open(new Intent());

		assertEquals("劳动光荣证", ((TextView) activity.findViewById(R.id.Create_Title)).getText().toString());
		// Back starts MainActivity anew and finishes this activity, since the list finished itself
		// when it opened this one.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}
}
