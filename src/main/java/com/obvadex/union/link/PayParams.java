/*
 * The public fields are the game's request and are filled before pay. The private server fields
 * come from the pay server's answer and are set before the order reaches the channel plug-in.
 */
package com.obvadex.union.link;

/** One order: what the game asks for, then what the pay server made of it. */
public class PayParams {

	public String userid;
	public long appid;
	public int money;
	public String currency;
	public String apporderid;
	public String serverid;
	public String role;
	public String rolename;
	public String servername;
	public String ext;
	public String infojson;
	public int lpt;
	public int ai;
	public int wi;
	public int innerstate;

	/**
	 * Null until the server answers; SdkTest checks that serverExt carries back the game's ext,
	 * such as gems=60.
	 */
	private String serverPayData;
	private String serverOrderId;
	private String serverExt;
	private String flagMsg;

	public String getServerPayData() {
		return serverPayData;
	}

	public void setServerPayData(String serverPayData) {
		this.serverPayData = serverPayData;
	}

	public String getServerOrderId() {
		return serverOrderId;
	}

	public void setServerOrderId(String serverOrderId) {
		this.serverOrderId = serverOrderId;
	}

	public String getServerExt() {
		return serverExt;
	}

	public void setServerExt(String serverExt) {
		this.serverExt = serverExt;
	}

	public String getFlagMsg() {
		return flagMsg;
	}

	public void setFlagMsg(String flagMsg) {
		this.flagMsg = flagMsg;
	}
}
