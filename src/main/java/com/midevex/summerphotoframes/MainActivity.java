/*
 * Runs the start screen: the user either takes a photo with the camera or picks one from the
 * gallery, and the result is stored in the static Utils.imageBitmap before the Frames grid opens.
 * onCreate places the two buttons by screen size, loads an interstitial ad that shows as soon as
 * it arrives and, when a connection is found, starts LoadApps in the background to fetch a promo
 * app list. On back press a full-screen exit dialog shows four animated promo app tiles taken from
 * the static appsList, along with exit and cancel buttons.
 */
package com.midevex.summerphotoframes;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.InterstitialAd;

import java.util.List;

public class MainActivity extends Activity {
	private ImageView camera, gallery;
	/**
	 * One pulsing scale animation, shared by all four promo tiles in the exit dialog.
	 */
	private Animation animation;
	private RelativeLayout.LayoutParams params;
	/**
	 * Ad unit id shared with Frames for its banner.
	 */
	public static String ADMOB_ID = "YOUR_ADMOB_ID";
	/**
	 * Request code for the camera; the gallery picker uses 0, and onActivityResult tells the two
	 * apart by these values.
	 */
	private static final int CAMERA_REQUEST = 1888;
	private int screenWidth, screenHeight;
	private InterstitialAd interstitialAd;
	private Dialog customDialog;
	/**
	 * Read by onBackPressed only when it holds at least four entries; with fewer, the tiles stay
	 * without names, images or click handlers.
	 */
	public static List<App> appsList;
	/**
	 * Set once in onCreate and not checked again, so it also decides later whether the promo tiles
	 * get positions and click handlers.
	 */
	private Boolean isInternetPresent = false;
	private ConnectionDetector cd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.activity_main);

			// Scales from 100% down to 90% about the view's center; with REVERSE and INFINITE
			// repeats it pulses in and out every 300 ms.
			animation = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f,
					Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
					0.5f);
			animation.setDuration(300);
			animation.setInterpolator(new LinearInterpolator());
			animation.setRepeatCount(Animation.INFINITE);
			animation.setRepeatMode(Animation.REVERSE);

			camera = findViewById(R.id.camera);
			gallery = findViewById(R.id.gallery);

			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);

			screenWidth = metrics.widthPixels;
			screenHeight = metrics.heightPixels;

			// Both buttons are three quarters of the screen wide and a fifth of the width tall; on
			// a 480x800 screen the camera button is 360x96, offset 120 from the left and 470
			// (800/1.7) from the top.
			params = new RelativeLayout.LayoutParams(screenWidth * 3 / 4,
					screenWidth / 5);
			params.setMargins(screenWidth - (screenWidth * 3 / 4),
					(int) (screenHeight / 1.7), 0, 0);
			camera.setLayoutParams(params);

			params = new RelativeLayout.LayoutParams(screenWidth * 3 / 4,
					screenWidth / 5);
			// The gallery button sits flush left at 320 (800/2.5) on an 800-pixel-tall screen,
			// above the camera button.
			params.setMargins(0, (int) (screenHeight / 2.5), 0, 0);
			gallery.setLayoutParams(params);

			camera.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					Intent cameraIntent = new Intent(
							android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
					// The camera result comes back in onActivityResult with CAMERA_REQUEST.
					startActivityForResult(cameraIntent, CAMERA_REQUEST);
				}
			});

			gallery.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					startActivityForResult(
							new Intent(
									Intent.ACTION_PICK,
									android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
							0);
				}
			});

		} catch (Exception e) {
		}
		// Ad setup runs outside the try block, so it still happens if the layout setup above
		// throws.
		interstitialAd = new InterstitialAd(MainActivity.this, ADMOB_ID);
		AdRequest adRequest = new AdRequest();
		interstitialAd.loadAd(adRequest);
		interstitialAd.setAdListener(new AdListener() {

			@Override
			public void onReceiveAd(Ad ad) {
				// Shows the interstitial as soon as it loads, and only if the loaded ad is this
				// one.
				if (ad == interstitialAd) {
					interstitialAd.show();
				}

			}

			@Override
			public void onPresentScreen(Ad arg0) {

			}

			@Override
			public void onLeaveApplication(Ad arg0) {

			}

			@Override
			public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode arg1) {

			}

			@Override
			public void onDismissScreen(Ad arg0) {

			}
		});

		cd = new ConnectionDetector(getApplicationContext());
		isInternetPresent = cd.isConnectingToInternet();
		// The promo list is fetched only when a connection is found at startup.
		if (isInternetPresent) {
			new LoadApps().execute("");
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Fetches the promo app XML off the main thread; the Boolean result only says whether parsing
	 * threw, and onPostExecute does nothing with it.
	 */
	class LoadApps extends AsyncTask<String, Void, Boolean> {

		@Override
		protected Boolean doInBackground(String... params) {
			try {
				XmlDataParser parser = new XmlDataParser();
				parser.parseXmlData("http://promo.example/apps.xml");

			} catch (Exception e) {
				return false;
			}

			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);

		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		try {
			if (resultCode == Activity.RESULT_OK) {
				// Gallery pick: the previous bitmap is recycled before a full-size bitmap is
				// loaded from the returned content Uri.
				if (requestCode == 0) {
					if (Utils.imageBitmap != null) {
						Utils.imageBitmap.recycle();
					}

					try {
						Utils.imageBitmap = MediaStore.Images.Media
								.getBitmap(getContentResolver(), data.getData());
					} catch (OutOfMemoryError e) {
						AlertDialog.Builder adb = new AlertDialog.Builder(this);
						adb.setTitle("This image size is very large. please select another image.");
						adb.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {

										startActivityForResult(
												new Intent(
														Intent.ACTION_PICK,
														android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
												0);
									}
								});
						adb.create().show();
						return;
					} catch (Exception e) {
						// Any other load failure reopens the picker at once without a message.
						startActivityForResult(
								new Intent(
										Intent.ACTION_PICK,
										android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
								0);
						return;
					}
					Intent i = new Intent(getApplicationContext(), Frames.class);
					startActivity(i);
				} else if (requestCode == CAMERA_REQUEST) {
					if (resultCode == RESULT_OK) {
						if (Utils.imageBitmap != null) {
							Utils.imageBitmap.recycle();
						}
						// Without an output Uri, the camera returns only a small bitmap in the
						// "data" extra, and that thumbnail becomes the photo to frame.
						Utils.imageBitmap = (Bitmap) data.getExtras().get("data");
						Intent i = new Intent(getApplicationContext(),
								Frames.class);
						startActivity(i);
					}
				}
			}
		} catch (Exception e) {
			// Reached for example when the result Intent or its extras are null.
			Toast.makeText(this, "Could not get the photo. Please try again.", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onBackPressed() {
		try {
			// A new dialog is built on every back press; because it is not cancelable, only the
			// exit and cancel buttons close it.
			customDialog = new Dialog(MainActivity.this);
			customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			customDialog.setContentView(R.layout.exit_layout);
			customDialog.setCancelable(false);
			customDialog.show();

			RelativeLayout root = customDialog
					.findViewById(R.id.rootLayout);
			LinearLayout appsbg = customDialog
					.findViewById(R.id.appsbg);
			ImageView cancel = customDialog.findViewById(R.id.cancel);
			ImageView exit = customDialog.findViewById(R.id.exit);
			ImageView app1 = customDialog.findViewById(R.id.app1);
			ImageView app2 = customDialog.findViewById(R.id.app2);
			ImageView app3 = customDialog.findViewById(R.id.app3);
			ImageView app4 = customDialog.findViewById(R.id.app4);
			TextView app1name = customDialog.findViewById(R.id.app1name);
			TextView app2name = customDialog.findViewById(R.id.app2name);
			TextView app3name = customDialog.findViewById(R.id.app3name);
			TextView app4name = customDialog.findViewById(R.id.app4name);
			if (appsList != null && appsList.size() >= 4) {
				app1name.setText(appsList.get(0).getAppName());
				app2name.setText(appsList.get(1).getAppName());
				app3name.setText(appsList.get(2).getAppName());
				app4name.setText(appsList.get(3).getAppName());
			}

			// Sizes follow a 480x800 reference layout scaled to the real screen; on 1080x1920 the
			// dialog root is 1012x1800 and the exit button is 675x276, placed at 135 from the left
			// and 1080 from the top.
			FrameLayout.LayoutParams rootParams = new FrameLayout.LayoutParams(
					screenWidth * 450 / 480, screenHeight * 750 / 800);
			root.setLayoutParams(rootParams);
			RelativeLayout.LayoutParams lparams = new RelativeLayout.LayoutParams(screenWidth * 300 / 480,
					screenHeight * 115 / 800);
			lparams.setMargins(screenWidth * 60 / 480, screenHeight * 450 / 800,
					0, 0);
			exit.setLayoutParams(lparams);

			lparams = new RelativeLayout.LayoutParams(screenWidth * 300 / 480,
					screenHeight * 125 / 800);
			lparams.setMargins(screenWidth * 60 / 480, screenHeight * 550 / 800,
					0, 0);
			cancel.setLayoutParams(lparams);

			// The tile background spans the full width with a 1/50 side margin and is
			// screenWidth/1.1 tall.
			lparams = new RelativeLayout.LayoutParams(screenWidth,
					(int) (screenWidth / 1.1));
			lparams.setMargins(screenWidth / 50, 0, screenWidth / 50, 0);
			appsbg.setLayoutParams(lparams);

			// The tiles form a 2x2 grid: columns start at w/20 and w/20+w/2, rows at w/9 and
			// w/9+h/5; on 1080x1920 each tile is 360x384, at left 54 or 594 and top 120 or 504.
			if (isInternetPresent) {
				lparams = new RelativeLayout.LayoutParams(screenWidth / 3,
						screenHeight / 5);
				lparams.setMargins(screenWidth / 20,
						screenWidth / 9, 0, 0);
				app1.setLayoutParams(lparams);

				lparams = new RelativeLayout.LayoutParams(screenWidth / 3,
						screenHeight / 5);
				lparams.setMargins(screenWidth / 20 + screenWidth / 2,
						screenWidth / 9, 0, 0);
				app2.setLayoutParams(lparams);

				lparams = new RelativeLayout.LayoutParams(screenWidth / 3,
						screenHeight / 5);
				lparams.setMargins(screenWidth / 20, screenWidth / 9
						+ (screenHeight / 5), 0, 0);
				app3.setLayoutParams(lparams);

				lparams = new RelativeLayout.LayoutParams(screenWidth / 3,
						screenHeight / 5);
				lparams.setMargins(screenWidth / 20 + (screenWidth / 2),
						screenWidth / 9 + (screenHeight / 5), 0, 0);
				app4.setLayoutParams(lparams);
			}

			// Name labels sit at top 15 for the first row and at screenHeight/2.1 (914 on a
			// 1920-pixel-tall screen) for the second.
			lparams = new RelativeLayout.LayoutParams(screenWidth / 3,
					screenHeight / 5);
			lparams.setMargins(screenWidth / 25, 15, 0, 0);
			app1name.setLayoutParams(lparams);

			lparams = new RelativeLayout.LayoutParams(screenWidth / 3,
					screenHeight / 5);
			lparams.setMargins(screenWidth / 25 + screenWidth / 2, 15, 0, 0);
			app2name.setLayoutParams(lparams);

			lparams = new RelativeLayout.LayoutParams(screenWidth / 3,
					screenHeight / 5);
			lparams.setMargins(screenWidth / 25, (int) (screenHeight / 2.1), 0,
					0);
			app3name.setLayoutParams(lparams);

			lparams = new RelativeLayout.LayoutParams(screenWidth / 3,
					screenHeight / 5);
			lparams.setMargins(screenWidth / 25 + screenWidth / 2,
					(int) (screenHeight / 2.1), 0, 0);
			app4name.setLayoutParams(lparams);

			if (appsList != null && appsList.size() >= 4) {
				app1.setImageBitmap(appsList.get(0).getImage());
				app2.setImageBitmap(appsList.get(1).getImage());
				app3.setImageBitmap(appsList.get(2).getImage());
				app4.setImageBitmap(appsList.get(3).getImage());
			}

			app1.startAnimation(animation);
			app2.startAnimation(animation);
			app3.startAnimation(animation);
			app4.startAnimation(animation);

			// Tiles open their store links only when there was a connection at startup and the
			// list has four apps; otherwise tapping them does nothing.
			if (isInternetPresent && appsList != null && appsList.size() >= 4) {
				app1.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri
								.parse(appsList.get(0).getAppUrl())));
					}
				});

				app2.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri
								.parse(appsList.get(1).getAppUrl())));

					}
				});

				app3.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri
								.parse(appsList.get(2).getAppUrl())));
					}
				});

				app4.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri
								.parse(appsList.get(3).getAppUrl())));
					}
				});
			}

			cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					customDialog.dismiss();
				}
			});

			exit.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					customDialog.dismiss();
					// Exit closes the dialog first and then finishes the activity.
					finish();
				}
			});
		} catch (Exception e) {
		}

	}
}
