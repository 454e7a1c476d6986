package com.obvadex.union.stubs;

import android.app.Activity;

import com.obvadex.union.link.AbsSdkPlugin;
import com.obvadex.union.link.PayParams;

/** Stand-in for a channel's billing plug-in: it keeps the order it is handed, which stays unpaid. */
public class ChannelPlugin extends AbsSdkPlugin {

	/** The last order handed to pay. */
	public PayParams params;

	@Override
	public void pay(Activity activity, PayParams params) {
		this.params = params;
		com.obvadex.union.d.EgLog.d("order " + params.getServerOrderId() + " stays unpaid");
	}
}
