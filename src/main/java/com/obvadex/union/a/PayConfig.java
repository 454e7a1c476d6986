package com.obvadex.union.a;

/** The pay server's settings. */
public class PayConfig {

	/** The pay server's address, set by the host app; PayClient.PayTask falls back to it. */
	public static String serverUrl;
}
