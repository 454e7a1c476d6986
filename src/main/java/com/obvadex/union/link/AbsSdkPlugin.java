/*
 * A channel plug-in subclasses this and receives through pay orders that the pay server has
 * already filled. PayResponse carries the server's answer to an order request as plain fields.
 */
package com.obvadex.union.link;

import android.app.Activity;

/** Base of a channel's plug-in. */
public abstract class AbsSdkPlugin {

	/** Starts the channel's payment of an order that holds the server's pay data. */
	public abstract void pay(Activity activity, PayParams params);

	/** The pay server's answer to an order request. */
	public static class PayResponse {
		/**
		 * False on a refusal, with the server's text kept in msg, as PayClientTest shows for an
		 * empty user id.
		 */
		private boolean success;
		private String msg;
		/**
		 * An empty id fails the parse with "orderid is empty" unless the answer carries a
		 * non-empty flag.
		 */
		private String orderId;
		private String channelOrderId;
		private String payData;
		private String ext;
		private String flagMsg;

		public boolean isSuccess() {
			return success;
		}

		public void setSuccess(boolean success) {
			this.success = success;
		}

		public String getMsg() {
			return msg;
		}

		public void setMsg(String msg) {
			this.msg = msg;
		}

		public String getOrderId() {
			return orderId;
		}

		public void setOrderId(String orderId) {
			this.orderId = orderId;
		}

		public String getChannelOrderId() {
			return channelOrderId;
		}

		public void setChannelOrderId(String channelOrderId) {
			this.channelOrderId = channelOrderId;
		}

		public String getPayData() {
			return payData;
		}

		public void setPayData(String payData) {
			this.payData = payData;
		}

		public String getExt() {
			return ext;
		}

		public void setExt(String ext) {
			this.ext = ext;
		}

		public String getFlagMsg() {
			return flagMsg;
		}

		public void setFlagMsg(String flagMsg) {
			this.flagMsg = flagMsg;
		}
	}
}
