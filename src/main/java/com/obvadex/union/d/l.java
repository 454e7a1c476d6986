package com.obvadex.union.d;

import com.obvadex.union.R;

/** Resource ids. */
public class l {

	public static class d {
		/** Shown when a payment fails. */
		public static final int A = R.string.eg_pay_failed;
	}
}
