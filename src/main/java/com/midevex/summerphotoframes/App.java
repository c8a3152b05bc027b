/*
 * The constructor sets the name, icon and link once and nothing changes them later; XmlDataParser
 * builds one instance from each <app> element.
 */
package com.midevex.summerphotoframes;

import android.graphics.Bitmap;

/**
 * A promoted app shown in the exit dialog.
 */
public class App {
	private String appName, appUrl;
	private Bitmap image;

	public App(String appName, Bitmap image, String appUrl) {
		this.appName = appName;
		this.image = image;
		this.appUrl = appUrl;
	}

	public String getAppName() {
		return appName;
	}

	public Bitmap getImage() {
		return image;
	}

	public String getAppUrl() {
		return appUrl;
	}
}
