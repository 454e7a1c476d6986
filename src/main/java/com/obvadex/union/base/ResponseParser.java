/*
 * ServerClient.send stores the answer text first, and parse(instance) then hands it to the
 * subclass; called before send, it passes null.
 */
package com.obvadex.union.base;

/** Reads the server's response text into an instance of T. */
public abstract class ResponseParser<T> {

	/** The response text, stored by ServerClient. */
	String resContent;

	protected abstract void parse(T instance, String resContent);

	public void parse(T instance) {
		parse(instance, resContent);
	}
}
