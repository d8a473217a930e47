// Stand-in for the device's media provider, which Robolectric lacks. Android hands it the
// file:// EXTRA_OUTPUT of a camera intent from an app that targets an SDK below 30 (its
// "scan_file" call); it gives each scanned path a content:// uri of its own.
package com.talnelor.fun_credentials;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class MediaScanProvider extends ContentProvider {

	private final List<String> scanned = new ArrayList<>();

	@Override
	public Bundle call(String method, String arg, Bundle extras) {
		if (!scanned.contains(arg)) {
			scanned.add(arg);
		}
		Bundle out = new Bundle();
		out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/file/" + (scanned.indexOf(arg) + 1)));
		return out;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return null;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
