/*
 * Reads the XML at the given URL with a pull parser and opens a second connection for each icon as
 * its element is met. The list is assigned only after the whole document has parsed. Any network,
 * parse or decode failure therefore throws and leaves MainActivity.appsList unchanged.
 */
package com.midevex.summerphotoframes;

import android.graphics.BitmapFactory;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the promoted apps, each an element <app name="..." icon="..." link="..."/>, and loads
 * their icons. The list goes to MainActivity.appsList.
 */
public class XmlDataParser {

	public void parseXmlData(String url) throws Exception {
		List<App> apps = new ArrayList<App>();
		InputStream in = new URL(url).openStream();
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, null);
			while (parser.next() != XmlPullParser.END_DOCUMENT) {
				if (parser.getEventType() == XmlPullParser.START_TAG
						&& parser.getName().equals("app")) {
					InputStream icon = new URL(parser.getAttributeValue(null, "icon")).openStream();
					try {
						apps.add(new App(parser.getAttributeValue(null, "name"),
								BitmapFactory.decodeStream(icon),
								parser.getAttributeValue(null, "link")));
					} finally {
						// Closed even when decoding throws, before the parser moves on.
						icon.close();
					}
				}
			}
		} finally {
			in.close();
		}
		MainActivity.appsList = apps;
	}
}
