/*
 * Each save method returns a fixed folder on external storage when it is mounted. Otherwise it
 * returns the app's internal files directory itself, with no subfolder, after running chmod 771 on
 * it. Only a File object is built; no directory is created.
 */
package com.obdato.kefu.util;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Environment;

import java.io.File;

public class PathUtil {
	private static final String PATH = "/surfingdowns/";
	private static final String PATH_BG = "/surfingdowns/cache_splash/";
	private static final String PATH_AD = "/surfingAd/";

	public static File saveADDirectory(Context context) {
		String path = Environment.getExternalStorageDirectory().toString()
				+ PATH_AD;
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {

			path = context.getFilesDir().getAbsolutePath();
			authorization(path);
		}
		File file = new File(path);
		return file;
	}

	public static File saveBgDirectory(Context context) {
		String path = Environment.getExternalStorageDirectory().toString()
				+ PATH_BG;
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {

			path = context.getFilesDir().getAbsolutePath();
			authorization(path);
		}
		File file = new File(path);
		return file;
	}

	public static File saveDirectory(Context context) {
		String path = Environment.getExternalStorageDirectory().toString()
				+ PATH;

		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {

			path = context.getFilesDir().getAbsolutePath();
			authorization(path);
		}
		File file = new File(path);
		return file;
	}

	/**
	 * Starts chmod as a separate process without waiting for it or checking its exit status.
	 */
	public static void authorization(String path) {
		try {
			Runtime runtime = Runtime.getRuntime();
			runtime.exec("chmod 771 " + path);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Asks the media scanner to index one file, letting it infer the MIME type, with no completion
	 * callback.
	 */
	public static void scanPhotos(String filePath, Context context) {
		ULog.d("tracer", "filePath:" + filePath);
		MediaScannerConnection.scanFile(context, new String[] { filePath },
				null, null);
	}
}
