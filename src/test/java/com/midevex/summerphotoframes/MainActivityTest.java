/*
 * Robolectric tests of MainActivity: the interstitial, the camera and gallery flows that fill
 * Utils.imageBitmap and open Frames, the retry for images that fail to load, and the promoted apps
 * fetched from the local PromoServer and shown in the exit dialog. Before each test, start()
 * clears the static appsList and makes background tasks run inline. Each test then calls open()
 * for a fresh activity.
 */
package com.midevex.summerphotoframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.FileNotFoundException;
import java.io.IOException;

import promo.PromoServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private MainActivity activity;
	private ShadowActivity shadow;

	@Before
	public void start() throws Exception {
		// Starts the server only once; later calls just point the proxy properties at it again.
		PromoServer.start();
		// appsList is static and outlives each test; nulling it lets the offline test prove that
		// no fetch ran.
		MainActivity.appsList = null;
		// LoadApps runs at once, so that each test sees its own fetch.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	private void open() {
		// setup() drives create, start, resume and visible, so any fetch and ad requests that
		// onCreate or onResume make happen inside this call.
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadow = shadowOf(activity);
	}

	@Test
	public void interstitialIsShownOnceReceived() {
		open();
		// The interstitial stub posts onReceiveAd to the main looper; idling runs it, and a single
		// log line under its tag shows show() ran once.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
	}

	@Test
	public void cameraThumbnailOpensFrames() {
		open();
		activity.findViewById(R.id.camera).performClick();
		IntentForResult request = shadow.getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.getAction());
		// The camera request uses code 1888 and the gallery request (see pick) uses 0;
		// receiveResult delivers the reply under that same code.
		assertEquals(1888, request.requestCode);
		Bitmap thumbnail = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		// The thumbnail comes back in the "data" extra; assertSame below shows the activity stores
		// that very object.
		shadow.receiveResult(request.intent, Activity.RESULT_OK,
				new Intent().putExtra("data", thumbnail));
		assertSame(thumbnail, Utils.imageBitmap);
		assertEquals(Frames.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
	}

	private IntentForResult pick() {
		activity.findViewById(R.id.gallery).performClick();
		IntentForResult request = shadow.getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, request.intent.getAction());
		assertEquals(0, request.requestCode);
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, request.intent.getData());
		return request;
	}

	@Test
	public void galleryPickOpensFrames() {
		open();
		// Cleared so the check below proves the gallery result produced a bitmap.
		Utils.imageBitmap = null;
		Uri image = Uri.parse("content://media/external/images/media/1");
		shadow.receiveResult(pick().intent, Activity.RESULT_OK, new Intent().setData(image));
		assertNotNull(Utils.imageBitmap);
		assertEquals(Frames.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Replaces Images.Media.getBitmap for one test: a path ending in "large" throws
	 * OutOfMemoryError and any other path throws FileNotFoundException, covering both ways a
	 * picked image can fail to load.
	 */
	@Implements(MediaStore.Images.Media.class)
	public static class FailingImages {
		@Implementation
		protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
			if (uri.getPath().endsWith("large")) {
				throw new OutOfMemoryError();
			}
			throw new FileNotFoundException(uri.toString());
		}
	}

	@Test
	@Config(shadows = FailingImages.class)
	public void galleryAsksAgainForUnreadableOrTooLargeImage() {
		open();
		shadow.receiveResult(pick().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/unreadable")));
		// An unreadable file sends the user straight back to the picker, without a dialog.
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				shadow.getNextStartedActivityForResult().intent.getData());
		shadow.receiveResult(pick().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/large")));
		// Running out of memory shows a dialog first instead. Its positive-button click is
		// delivered through the main looper, hence the idle before the picker is checked.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				shadow.getNextStartedActivityForResult().intent.getData());
	}

	@Test
	public void promotedAppsAreLoadedFromServer() throws Exception {
		open();
		// The count and the values below mirror the promo data that PromoServer serves from
		// stubs/promo. The width of 96 shows that the icon was fetched and decoded.
		assertEquals(4, MainActivity.appsList.size());
		App first = MainActivity.appsList.get(0);
		assertEquals("Beach Frames", first.getAppName());
		assertEquals(96, first.getImage().getWidth());
		assertEquals("market://details?id=com.example.beachframes", first.getAppUrl());
	}

	@Test
	public void exitDialogShowsAppsAndItsButtonsWork() throws Exception {
		open();
		activity.onBackPressed();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Back does not dismiss this dialog; only its cancel and exit buttons are exercised below.
		assertFalse(shadowOf(dialog).isCancelable());
		assertEquals("Sea Wallpapers", ((TextView) dialog.findViewById(R.id.app4name)).getText().toString());
		ImageView app4 = dialog.findViewById(R.id.app4);
		// The fourth slot shows the very bitmap that the parser decoded for the fourth app.
		assertSame(MainActivity.appsList.get(3).getImage(), ((BitmapDrawable) app4.getDrawable()).getBitmap());
		app4.performClick();
		Intent link = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("market://details?id=com.example.seawallpapers", link.getDataString());

		// Cancel only closes the dialog and the activity stays; a second Back builds a new dialog
		// whose exit finishes it.
		dialog.findViewById(R.id.cancel).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		ShadowDialog.getLatestDialog().findViewById(R.id.exit).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void offlineFetchesNothingAndIconsOpenNothing() throws Exception {
		// With no active network, the activity must leave appsList null, and a tapped icon then
		// has no link to open.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		open();
		assertNull(MainActivity.appsList);
		activity.onBackPressed();
		ShadowDialog.getLatestDialog().findViewById(R.id.app1).performClick();
		assertNull(shadow.getNextStartedActivity());
	}
}
