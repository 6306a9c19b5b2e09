/*
 * Maps URLs to file paths under the application's FILE_PATH directory for the AbstractFileCache
 * base.
 */
package com.galtedex.uyudao.util.imageCach.cach;

import android.content.Context;

import com.galtedex.uyudao.util.imageCach.util.FileManager;

import java.io.File;

public class FileCache extends AbstractFileCache {
	public FileCache(Context context) {
		super(context);
	}

	public FileCache() {
		super();
	}

	@Override
	public String getSavePath(String url) {
		String filename;
		// A URL ending in .mp3 keeps its last path segment as the file name; any other URL uses
		// its decimal hashCode, so a hash of -42 gives "<dir>/-42".
		if (url.endsWith(".mp3")) {
			String[] strsplt = url.split("/");
			filename = getCacheDir() + File.separator
					+ strsplt[strsplt.length - 1];
		} else {
			filename = String.valueOf(url.hashCode());
			filename = getCacheDir() + File.separator + filename;
		}

		return filename;
	}

	@Override
	public String getCacheDir() {
		return FileManager.getSaveFilePath();

	}

}
