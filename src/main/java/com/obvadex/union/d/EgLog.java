/*
 * Writes debug lines to the Android log under the tag easygame.
 */
package com.obvadex.union.d;

import android.util.Log;

/** Debug log. */
public class EgLog {

	public static void d(String msg) {
		Log.d("easygame", msg);
	}
}
