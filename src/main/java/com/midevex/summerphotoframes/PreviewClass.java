/*
 * Shows a saved image file whose path arrives in the "picfile" extra, and offers two actions:
 * share it or delete it. Sharing checks for an active network and passes the same path as "path"
 * to AndroidFacebookConnectActivity. With no network it offers a shortcut to system settings
 * instead. Deleting removes the file and returns to MainActivity.
 */
package com.midevex.summerphotoframes;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

public class PreviewClass extends Activity {

	ImageView fb, delete, preview;
	Bitmap b;
	/**
	 * File path shared by the preview, upload and delete steps.
	 */
	String name;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {

			setContentView(R.layout.preview);

			name = getIntent().getStringExtra("picfile");

			fb = findViewById(R.id.fb);

			delete = findViewById(R.id.delete);

			preview = findViewById(R.id.imagepreview);
			
			preview.setImageBitmap(BitmapFactory.decodeFile(name));

			fb.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					upload();
				}
			});

			delete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					// Once the file is deleted, nothing is left to preview, so the activity
					// returns to the start screen and finishes.
					File file = new File(name);
					file.delete();
					Intent i = new Intent(getApplicationContext(), MainActivity.class);
					startActivity(i);
					finish();
				}
			});

		} catch (Exception e) {
		}
	}

	public void upload() {
		if (isNetworkAvailable()) {
			Intent i = new Intent(PreviewClass.this,
					AndroidFacebookConnectActivity.class);
			i.putExtra("path", name);
			startActivity(i);

		} else {
			// With no network the upload screen is not opened; the settings button opens the
			// device's main settings page.
			AlertDialog.Builder adb = new AlertDialog.Builder(PreviewClass.this);
			adb.setTitle("ERROR");
			adb.setMessage("No Internet Connection");
			adb.setPositiveButton("settings",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							PreviewClass.this.internetsettings();
						}
					});

			adb.setNegativeButton("cancel", null);
			adb.show();

		}
	}

	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		// A null active network means no connection of any kind.
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	public void internetsettings() {
		startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
	}
}
