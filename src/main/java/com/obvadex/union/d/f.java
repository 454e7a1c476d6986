package com.obvadex.union.d;

import android.util.Log;

/** Debug log. */
public class f {

	public static void a(String msg) {
		Log.d("easygame", msg);
	}
}
