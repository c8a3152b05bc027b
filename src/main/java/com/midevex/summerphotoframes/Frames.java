/*
 * Lets the user pick a frame from a grid of 50 bundled frame drawables, with a banner ad kept at
 * the bottom of the screen. onCreate reads the screen size and fills the frames array, and then
 * attaches MyAdapter, which builds one thumbnail per array entry. Tapping a cell stores that
 * frame's drawable id in the static Utils.frameId and opens PhotoFrameActivity. onResume rebuilds
 * the banner each time the activity comes back to the front.
 */
package com.midevex.summerphotoframes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class Frames extends Activity {

	private GridView gridView;
	private LinearLayout.LayoutParams params;
	/**
	 * Screen size in pixels, read once in onCreate; getView sizes every thumbnail from
	 * screenWidth.
	 */
	private int screenWidth, screenHeight;

	/**
	 * Drawable ids in grid order; the grid position doubles as the index into this array.
	 */
	private int[] frames;
	private AdView adView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			setContentView(R.layout.frames);

			gridView = findViewById(R.id.gridview);

			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);

			screenWidth = metrics.widthPixels;
			screenHeight = metrics.heightPixels;

			this.frames = new int[] { R.drawable.frm1, R.drawable.frm2,
					R.drawable.frm3, R.drawable.frm4, R.drawable.frm5,
					R.drawable.frm6, R.drawable.frm7, R.drawable.frm8,
					R.drawable.frm9, R.drawable.frm10, R.drawable.frm11,
					R.drawable.frm12, R.drawable.frm13, R.drawable.frm14,
					R.drawable.frm15, R.drawable.frm16, R.drawable.frm17,
					R.drawable.frm18, R.drawable.frm19, R.drawable.frm20,
					R.drawable.frm21, R.drawable.frm22, R.drawable.frm23,
					R.drawable.frm24, R.drawable.frm25, R.drawable.frm26,
					R.drawable.frm27, R.drawable.frm28, R.drawable.frm29,
					R.drawable.frm30, R.drawable.frm31, R.drawable.frm32,
					R.drawable.frm33, R.drawable.frm34, R.drawable.frm35,
					R.drawable.frm36, R.drawable.frm37, R.drawable.frm38,
					R.drawable.frm39, R.drawable.frm40, R.drawable.frm41,
					R.drawable.frm42, R.drawable.frm43, R.drawable.frm44,
					R.drawable.frm45, R.drawable.frm46, R.drawable.frm47,
					R.drawable.frm48, R.drawable.frm49, R.drawable.frm50

			};

			// The adapter reads frames and screenWidth, so it is attached only after both are set.
			gridView.setAdapter(new MyAdapter(this));
		} catch (Exception e) {
		}

	}

	@Override
	protected void onResume() {
		displayAd();
		super.onResume();
	}

	private void displayAd() {
		try {
			LinearLayout adMobLayout = findViewById(R.id.banner);
			// Each resume replaces the previous banner, so only one AdView is ever shown.
			if (adView != null) {
				adMobLayout.removeView(adView);
				adView.destroy();
			}
			// The banner uses the same ad unit id as the interstitial in MainActivity.
			adView = new AdView(this, AdSize.BANNER,
					MainActivity.ADMOB_ID);
			adMobLayout.addView(adView);
			adView.loadAd(new AdRequest());
			adView.setAdListener(new AdListener() {

				@Override
				public void onDismissScreen(Ad arg0) {

				}

				@Override
				public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode arg1) {

				}

				@Override
				public void onLeaveApplication(Ad arg0) {

				}

				@Override
				public void onPresentScreen(Ad arg0) {

				}

				@Override
				public void onReceiveAd(Ad arg0) {

				}
			});
		} catch (Exception e) {
		}

	}
	// Adapter for gridview

	public class MyAdapter extends BaseAdapter {
		private class ViewHolder {
			ImageView frameicon;
		}

		/**
		 * Shared across calls; getView points it at the current row's holder before using it.
		 */
		ViewHolder holder;
		private LayoutInflater mInflater;

		public MyAdapter(Context context) throws Exception {

			try {
				mInflater = LayoutInflater
						.from(getApplicationContext());
			} catch (Exception e) {
				throw e;
			}
		}

		@Override
		public int getCount() {
			// One grid cell per frame drawable, so the count follows the array length.
			return frames.length;
		}

		@Override
		public Object getItem(int position) {
			return frames[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			try {
				// New cells are inflated once and keep their ImageView in the tag; recycled cells
				// reuse it and skip the findViewById lookup.
				if (convertView == null) {
					convertView = mInflater.inflate(R.layout.frame_item,
							null);
					holder = new ViewHolder();
					holder.frameicon = convertView
							.findViewById(R.id.frameicon);

					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}

				BitmapFactory.Options options = new BitmapFactory.Options();
				// A sample size above 1 makes the decoder return a reduced bitmap, which cuts
				// memory before the final scaling.
				options.inSampleSize = 5;
				Bitmap source = BitmapFactory.decodeResource(getResources(),
						frames[position], options);
				// Each thumbnail is half the screen wide and screenWidth/3.5 tall; on a
				// 1080-pixel-wide screen that is 540 by 308 pixels.
				holder.frameicon.setImageBitmap(Bitmap.createScaledBitmap(source,
						screenWidth / 2, (int) (screenWidth / 3.5), false));
				// The decoded source is no longer needed once the scaled copy exists, so its pixel
				// memory is released at once.
				source.recycle();
				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							Intent viewActivity = new Intent(Frames.this,
									PhotoFrameActivity.class);
							// The chosen frame goes through static state instead of an Intent
							// extra, so it must be set before the next activity starts.
							Utils.frameId = frames[position];
							
							startActivity(viewActivity);
							// Finishing here takes the grid off the back stack.
							finish();
						} catch (Exception e) {

						}
					}
				});

			} catch (Exception e) {

				Log.e("Errer in getView()", e.getMessage());
			}

			return convertView;
		}

	}

}
