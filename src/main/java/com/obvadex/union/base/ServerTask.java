/*
 * Holds the rows ServerClient posts and the address it posts them to. setRows must run before
 * send, and it keeps the given list itself, not a copy.
 */
package com.obvadex.union.base;

import java.util.Hashtable;
import java.util.List;

/** A request to the server: the rows to send and the address to send them to. */
public abstract class ServerTask {

	List<Hashtable<String, Object>> rows;

	/** The address; a subclass may fill it in getUrl(). */
	protected String url;

	public void setRows(List<Hashtable<String, Object>> rows) {
		this.rows = rows;
	}

	/** @return the address the rows are sent to */
	public abstract String getUrl();
}
