/*
 * Thin wrappers over java.io.File; mkdirs ignores whether the folders could be made.
 */
package com.obvadex.union.d;

import java.io.File;

/** File helpers. */
public class FileUtils {

	/** @return whether the path exists */
	public static boolean exists(String path) {
		return new File(path).exists();
	}

	/** Creates the folders of the path with their parents; for a file, only the folders above it. */
	public static void mkdirs(String path, boolean isFile) {
		// With isFile set, the path needs a parent folder, because getParentFile gives null for a
		// bare name.
		File file = new File(path);
		(isFile ? file.getParentFile() : file).mkdirs();
	}
}
