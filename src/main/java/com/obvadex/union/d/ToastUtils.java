/*
 * Shows a short toast through EgSdk's application Context, so EgSdk.init must have run first.
 */
package com.obvadex.union.d;

import android.widget.Toast;

import com.obvadex.union.a.EgSdk;

/** Shows a short message to the player. */
public class ToastUtils {

	public static void show(String text) {
		Toast.makeText(EgSdk.getContext(), text, Toast.LENGTH_SHORT).show();
	}
}
