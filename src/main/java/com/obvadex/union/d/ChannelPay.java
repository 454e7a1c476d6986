/*
 * Passes the order straight to the plug-in that EgSdk.init stored, so init must have run first.
 */
package com.obvadex.union.d;

import android.app.Activity;

import com.obvadex.union.a.EgSdk;
import com.obvadex.union.link.PayParams;

/** Hands orders on to the channel. */
public class ChannelPay {

	/** Hands the order, holding the server's pay data, to the channel's plug-in. */
	public static void pay(Activity activity, PayParams params) {
		EgSdk.getPlugin().pay(activity, params);
	}
}
