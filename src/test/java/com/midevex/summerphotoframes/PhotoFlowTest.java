/*
 * Robolectric tests that follow one photo through the screens. Frames picks a frame,
 * PhotoFrameActivity saves the framed JPEG, and PreviewClass shows, deletes or shares it. Native
 * graphics mode gives real pixels, so the saved file can be decoded and compared. Each test starts
 * from a 50x50 solid blue photo. The helpers save() and preview() replay the earlier steps, so the
 * later tests start from a freshly written file.
 */
package com.midevex.summerphotoframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoFlowTest {

	@Before
	public void photo() {
		Utils.imageBitmap = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
		Utils.imageBitmap.eraseColor(Color.BLUE);
	}

	@Test
	public void tappedFrameOpensPhotoFrameActivity() {
		// After setup the activity is paused and resumed once more; the banner check below still
		// expects exactly one child.
		Frames frames = Robolectric.buildActivity(Frames.class).setup().pause().resume().get();
		GridView grid = frames.findViewById(R.id.gridview);
		assertEquals(50, grid.getAdapter().getCount());
		assertEquals(1, ((LinearLayout) frames.findViewById(R.id.banner)).getChildCount());
		// Lays out the grid's cells, so a child view exists to be clicked.
		shadowOf(grid).populateItems();
		grid.getChildAt(2).performClick();
		// Index 2 selects frm3: cell positions count from 0, while the drawable names count from
		// 1.
		assertEquals(R.drawable.frm3, Utils.frameId);
		assertEquals(PhotoFrameActivity.class.getName(),
				shadowOf(frames).getNextStartedActivity().getComponent().getClassName());
		assertTrue(frames.isFinishing());
	}

	/** Frames the photo with frm1 and saves it; returns the intent that opens the preview. */
	private Intent save() {
		// Set before the build, because PhotoFrameActivity reads it in onCreate.
		Utils.frameId = R.drawable.frm1;
		PhotoFrameActivity activity = Robolectric.buildActivity(PhotoFrameActivity.class).setup().get();
		activity.findViewById(R.id.save).performClick();
		assertTrue(activity.isFinishing());
		Intent preview = shadowOf(activity).getNextStartedActivity();
		assertEquals(PreviewClass.class.getName(), preview.getComponent().getClassName());
		return preview;
	}

	private static void assertColor(int expected, int actual) {
		// Each channel may differ by up to 31, because JPEG compression and scaling shift colours:
		// blue 255 read back as 230 passes, while 220 fails.
		assertTrue(Math.abs(Color.red(expected) - Color.red(actual)) < 32
				&& Math.abs(Color.green(expected) - Color.green(actual)) < 32
				&& Math.abs(Color.blue(expected) - Color.blue(actual)) < 32);
	}

	@Test
	public void saveWritesPhotoUnderFrame() {
		Bitmap saved = BitmapFactory.decodeFile(save().getStringExtra("picfile"));
		Bitmap frame = BitmapFactory.decodeResource(
				RuntimeEnvironment.getApplication().getResources(), R.drawable.frm1);
		assertEquals(frame.getWidth(), saved.getWidth());
		// Near the corner the saved pixel must match the frame's own, while the centre must show
		// the blue photo through the frame.
		assertColor(frame.getPixel(4, 4), saved.getPixel(4, 4));
		assertColor(Color.BLUE, saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2));
	}

	private PreviewClass preview() {
		// Starts the preview with the exact intent that save() produced, so its "picfile" extra
		// names the new file.
		return Robolectric.buildActivity(PreviewClass.class, save()).setup().get();
	}

	@Test
	public void previewShowsSavedPicture() {
		ImageView shown = preview().findViewById(R.id.imagepreview);
		// The saved picture takes frm1's width, 200 pixels here.
		assertEquals(200, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void deleteRemovesFileAndReturnsToMain() {
		PreviewClass preview = preview();
		File file = new File(preview.getIntent().getStringExtra("picfile"));
		// The file exists before delete, so its absence afterwards shows that the button removed
		// it.
		assertTrue(file.exists());
		preview.findViewById(R.id.delete).performClick();
		assertFalse(file.exists());
		assertEquals(MainActivity.class.getName(),
				shadowOf(preview).getNextStartedActivity().getComponent().getClassName());
		assertTrue(preview.isFinishing());
	}

	@Test
	public void facebookGetsPictureWhenOnline() {
		PreviewClass preview = preview();
		preview.findViewById(R.id.fb).performClick();
		// Online by default, the button opens the connect activity and passes the same path under
		// "path".
		Intent connect = shadowOf(preview).getNextStartedActivity();
		assertEquals(AndroidFacebookConnectActivity.class.getName(), connect.getComponent().getClassName());
		String path = preview.getIntent().getStringExtra("picfile");
		assertEquals(path, connect.getStringExtra("path"));

		// Running the connect activity on that intent starts the share in onCreate and finishes it
		// at once.
		AndroidFacebookConnectActivity facebook = Robolectric
				.buildActivity(AndroidFacebookConnectActivity.class, connect).setup().get();
		Intent share = shadowOf(facebook).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("image/jpeg", share.getType());
		assertEquals("com.facebook.katana", share.getPackage());
		assertEquals(Uri.fromFile(new File(path)), share.getParcelableExtra(Intent.EXTRA_STREAM));
		assertTrue(facebook.isFinishing());
	}

	@Test
	public void facebookOfflineOffersSettings() {
		PreviewClass preview = preview();
		// Cleared after the preview has started, so only the button's connectivity check sees no
		// network.
		shadowOf((ConnectivityManager) preview.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		preview.findViewById(R.id.fb).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("No Internet Connection", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The positive-button click is delivered through the main looper; it then opens the system
		// settings.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Settings.ACTION_SETTINGS, shadowOf(preview).getNextStartedActivity().getAction());
	}
}
