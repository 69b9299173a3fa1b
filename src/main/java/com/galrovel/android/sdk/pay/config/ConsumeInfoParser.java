/*
 * Finds one pay point in an XML asset. It pulls through the document until the first payPoint
 * start tag whose id matches, then copies that tag's attributes into a new PayPoint. A missing id,
 * or any read or parse error, gives null, and errors are also logged.
 */
package com.galrovel.android.sdk.pay.config;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;

/**
 * Reads the pay points from assets/pay/pay_points.xml.
 */
public final class ConsumeInfoParser {
	private static final String FILE = "pay/pay_points.xml";

	/**
	 * The pay point with the given id, or null when the file has none.
	 */
	public static PayPoint getPayPoint(Context context, String cpID) {
		try {
			InputStream in = context.getAssets().open(FILE);
			try {
				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(in, "UTF-8");
				for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
					// Attributes are read with no namespace, and an attribute the tag lacks leaves
					// that field null.
					if (event == XmlPullParser.START_TAG && "payPoint".equals(parser.getName())
							&& cpID.equals(parser.getAttributeValue(null, "id"))) {
						PayPoint point = new PayPoint();
						point.productName = parser.getAttributeValue(null, "product");
						point.price = parser.getAttributeValue(null, "price");
						point.smsNumber = parser.getAttributeValue(null, "smsNumber");
						point.smsText = parser.getAttributeValue(null, "smsText");
						point.reportAddress = parser.getAttributeValue(null, "reportAddress");
						point.support = parser.getAttributeValue(null, "support");
						return point;
					}
				}
			} finally {
				// Runs on every exit, whether a match was returned, none was found or parsing
				// threw, so the asset stream is always closed.
				in.close();
			}
		} catch (Exception e) {
			Log.e("GalrovelPay", "cannot read " + FILE, e);
		}
		return null;
	}
}
