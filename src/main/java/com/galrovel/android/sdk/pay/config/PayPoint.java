/*
 * Holds one pay point's attributes. ConsumeInfoParser fills the package-private fields directly,
 * and each getter returns null when the XML lacked that attribute.
 */
package com.galrovel.android.sdk.pay.config;

/**
 * One pay point of assets/pay/pay_points.xml.
 */
public class PayPoint {
	String productName;
	String price;
	String smsNumber;
	String smsText;
	String reportAddress;
	String support;

	public String getProductName() {
		return productName;
	}

	public String getPrice() {
		return price;
	}

	public String getSmsNumber() {
		return smsNumber;
	}

	public String getSmsText() {
		return smsText;
	}

	public String getReportAddress() {
		return reportAddress;
	}

	public String getSupport() {
		return support;
	}
}
