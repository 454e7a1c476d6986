/*
 * Keeps the application Context and the channel plug-in in static fields for the rest of the SDK;
 * init must run first, since getContext and getPlugin return null until then.
 */
package com.obvadex.union.a;

import android.content.Context;

import com.obvadex.union.link.AbsSdkPlugin;

/** Holds what the SDK keeps for the whole app. */
public class EgSdk {

	private static Context context;

	private static AbsSdkPlugin plugin;

	/**
	 * Starts the SDK; the game calls it once.
	 *
	 * @param plugin the channel's plug-in, which takes the orders
	 */
	public static void init(Context ctx, AbsSdkPlugin plugin) {
		// The application Context is kept instead of the Activity passed in, so the static field
		// holds on to no single screen.
		context = ctx.getApplicationContext();
		EgSdk.plugin = plugin;
		CrashHandler.getInstance().init(context);
		EgDirs.createDirectories();
	}

	/** The application Context. */
	public static Context getContext() {
		return context;
	}

	/** The channel's plug-in, which takes the orders. */
	public static AbsSdkPlugin getPlugin() {
		return plugin;
	}
}
