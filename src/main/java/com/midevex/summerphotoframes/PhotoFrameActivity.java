/*
 * Photo and frame come only from the static Utils fields, so a caller must set both before
 * starting this screen. Saving takes its size from the frame resource and stretches the photo to
 * fit. Any exception during setup or saving is swallowed. A failed save leaves this screen open
 * with nothing started.
 */
package com.midevex.summerphotoframes;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Shows Utils.imageBitmap under the frame Utils.frameId. Save writes both as one JPEG and opens
 * PreviewClass with its path in "picfile".
 */
public class PhotoFrameActivity extends Activity {

	private ImageView photo, frame, save;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.photo_frame);

			photo = findViewById(R.id.photo);
			frame = findViewById(R.id.frame);
			save = findViewById(R.id.save);

			photo.setImageBitmap(Utils.imageBitmap);
			frame.setImageResource(Utils.frameId);

			save.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					savePicture();
				}
			});
		} catch (Exception e) {
		}
	}

	private void savePicture() {
		try {
			Bitmap frameBitmap = BitmapFactory.decodeResource(getResources(),
					Utils.frameId);
			// The frame alone fixes the output size: a 50x50 photo under a frame 200 pixels wide
			// is stretched to 200 wide, whatever its own shape.
			int width = frameBitmap.getWidth(), height = frameBitmap.getHeight();
			Bitmap picture = Bitmap.createBitmap(width, height,
					Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(picture);
			// The photo goes first and the frame on top, so the photo shows only where the frame
			// lets it through; the reverse order would cover the frame.
			canvas.drawBitmap(Bitmap.createScaledBitmap(Utils.imageBitmap, width,
					height, true), 0, 0, null);
			canvas.drawBitmap(frameBitmap, 0, 0, null);

			File file = File.createTempFile("frame", ".jpg",
					getExternalFilesDir(null));
			FileOutputStream out = new FileOutputStream(file);
			picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();

			Intent i = new Intent(getApplicationContext(), PreviewClass.class);
			i.putExtra("picfile", file.getAbsolutePath());
			startActivity(i);
			finish();
		} catch (Exception e) {
		}
	}
}
