package com.obvadex.union.a;

import android.content.Context;

import com.obvadex.union.link.AbsSdkPlugin;

/** Holds what the SDK keeps for the whole app. */
public class g {

	private static Context context;

	private static AbsSdkPlugin plugin;

	/** The application Context. */
	public static Context k() {
		return context;
	}

	/** The channel's plug-in, which takes the orders. */
	public static AbsSdkPlugin plugin() {
		return plugin;
	}
}
