package com.obvadex.union.base;

/** Reads the server's response text into an instance of T. */
public abstract class e<T> {

	/** The response text, stored by g. */
	String resContent;

	protected abstract void a(T instance, String resContent);

	public void a(T instance) {
		a(instance, resContent);
	}
}
