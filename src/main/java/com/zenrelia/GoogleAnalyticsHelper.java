/*
 * Sends Google Analytics hits from Unity (events, screen views and one-product purchases) through
 * one static Tracker. initialize must succeed first. The other methods call init with null, so
 * they only check that the tracker exists and drop the hit otherwise. Purchases are always
 * reported in euros, with zero tax and shipping.
 */
package com.zenrelia;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Logger;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.ecommerce.Product;
import com.unity3d.player.UnityPlayer;

public class GoogleAnalyticsHelper {
	 
	private static final String CURRENCYCODE = "EUR";
	
	private static Tracker tracker = null;

	/**
	 * Creates the tracker at most once. A null id or a missing activity returns false and creates
	 * nothing. Once a tracker exists, later ids are ignored and true is returned.
	 */
	private static boolean init(String trackingId) {
		if (tracker == null) {
			if (trackingId == null || UnityPlayer.currentActivity == null) {
				return false;
			}

			GoogleAnalytics analytics = GoogleAnalytics.getInstance(UnityPlayer.currentActivity);
			tracker = analytics.newTracker(trackingId);
			// Warning level keeps routine analytics logging quiet.
			analytics.getLogger().setLogLevel(Logger.LogLevel.WARNING);
		}
		
		return true;
	}
	
	public static void initialize(String trackingId) {
		init(trackingId);
	}

	public static void sendEvent(String category, String action, String label, long value) {
		if (init(null)) {
			tracker.send(new HitBuilders.EventBuilder(category, action)
				.setLabel(label)
				.setValue(value)
			.build());
		}
	}
	
	public static void sendView(String appScreen) {
		if (init(null)) {
			tracker.setScreenName(appScreen);
			tracker.send(new HitBuilders.AppViewBuilder().build());
		}
	}

	/**
	 * euroPrice is used both as the transaction revenue and as the product price, so each call
	 * records one unit of one product.
	 */
	public static void sendPurchase(String orderId, String productId, String name, String category, double euroPrice) {
		if (init(null)) {
			tracker.send(new HitBuilders.TransactionBuilder()
				.setTransactionId(orderId)
				.setRevenue(euroPrice)
				.setCurrencyCode(CURRENCYCODE)
				.setAffiliation("In-App Store")
				.setTax(0.0)
				.setShipping(0.0)
				.addProduct(new Product()
					.setId(productId)
					.setName(name)
					.setCategory(category)
					.setPrice(euroPrice)
				)
			.build());
		}
	}
}
