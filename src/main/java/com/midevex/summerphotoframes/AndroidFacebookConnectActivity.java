/*
 * Builds an ACTION_SEND intent that only the package "com.facebook.katana" may take, with the file
 * as a file Uri, and starts it. The activity then finishes in every case, so it never shows a
 * screen of its own.
 */
package com.midevex.summerphotoframes;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;

/**
 * Hands the picture at "path" to the Facebook app, which does the upload.
 */
public class AndroidFacebookConnectActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			Intent share = new Intent(Intent.ACTION_SEND);
			share.setType("image/jpeg");
			share.putExtra(Intent.EXTRA_STREAM,
					Uri.fromFile(new File(getIntent().getStringExtra("path"))));
			share.setPackage("com.facebook.katana");
			startActivity(share);
		} catch (Exception e) {
		}
		// Also reached after a caught failure, such as a missing app or a null "path" that makes
		// new File throw.
		finish();
	}
}
