/*
 * Static fields, so every screen reads whatever was set last.
 */
package com.midevex.summerphotoframes;

import android.graphics.Bitmap;

/**
 * The photo and the chosen frame that the screens pass on to each other.
 */
public class Utils {
	public static Bitmap imageBitmap;
	public static int frameId;
}
