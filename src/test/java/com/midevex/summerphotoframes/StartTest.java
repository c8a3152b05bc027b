/*
 * Finds the launcher entry through the package manager instead of naming MainActivity, so the
 * instanceof check fails if another activity becomes the launcher. The qualifiers fix a 480x800
 * mdpi screen, which makes the button bounds below exact pixel values.
 */
package com.midevex.summerphotoframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import promo.PromoServer;

/**
 * The app's start in its host: resolves the launcher activity from the manifest, starts it with
 * the promo server's replacement served, and checks and prints what the entry screen shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class StartTest {

	@Test
	public void launcherOpensEntryScreen() throws Exception {
		PromoServer.start();
		MainActivity.appsList = null;
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent()
				.getClassName()).asSubclass(Activity.class), launch).setup().get();
		assertTrue(activity instanceof MainActivity);
		// Each string is width x height, then left,top, in pixels; at mdpi one dp is one pixel.
		assertEquals("360x96 at 120,470", shown(activity, R.id.camera, "camera"));
		assertEquals("360x96 at 0,320", shown(activity, R.id.gallery, "gallery"));
		// Background tasks run normally here, so the fetch may finish after setup. This polls up
		// to 100 times 50 ms, about 5 seconds; if the list is still null, the loop below throws
		// and the test fails.
		for (int i = 0; i < 100 && MainActivity.appsList == null; i++) {
			Thread.sleep(50);
		}
		for (App promoted : MainActivity.appsList) {
			System.out.println("Promoted in the exit dialog: " + promoted.getAppName());
		}
	}

	/**
	 * Bounds come from the layout pass done by setup; they are printed as well as returned, so the
	 * test output shows them.
	 */
	private String shown(Activity activity, int id, String name) {
		View view = activity.findViewById(id);
		String place = view.getWidth() + "x" + view.getHeight() + " at " + view.getLeft() + ","
				+ view.getTop();
		System.out.println(activity.getClass().getSimpleName() + " shows " + name + " button " + place);
		return place;
	}
}
