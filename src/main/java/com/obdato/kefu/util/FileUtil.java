/*
 * Gathers file helpers. They copy streams and read them into byte arrays, total folder sizes, and
 * delete files and folders. One trims the oldest files of a folder by a count read from
 * /system.properties on the classpath, and others format sizes as text. The two folder-size
 * methods add into instance fields that their recursion shares and that nothing resets. Repeated
 * calls on one FileUtil therefore keep adding to the earlier total.
 */
package com.obdato.kefu.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Properties;

/**
 * 类描述：文件操作类
 * 
 */
public class FileUtil {

	/**
	 * Running byte total for getFileNumber, shared by its recursive calls.
	 */
	private int folderChildNumber = 0;
	/**
	 * Running total in megabytes for getFileSize, shared by its recursive calls.
	 */
	private double fileSize = 0;

	/**
	 * Copies in 1024-byte chunks until read returns -1. Neither stream is closed, and any failure
	 * is rethrown as a RuntimeException.
	 */
	public static void CopyStream(InputStream is, OutputStream os) {
		final int buffer_size = 1024;
		try {
			byte[] bytes = new byte[buffer_size];
			for (;;) {
				int count = is.read(bytes, 0, buffer_size);
				if (count == -1)
					break;
				os.write(bytes, 0, count);
			}
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}

	/**
	 * 递归累计目录下文件的长度
	 */
	public int getFileNumber(File folder) {

		File[] filelist = folder.listFiles();
		for (int i = 0; i < filelist.length; i++) {
			if (filelist[i].isDirectory()) {
				// The recursive call adds into this same field and returns it, so this assignment
				// keeps the sum growing rather than resetting it.
				folderChildNumber = getFileNumber(filelist[i]);
			} else {
				// Adds byte lengths, not a count of files, and narrows the sum to int.
				folderChildNumber = (int) (folderChildNumber + filelist[i]
						.length());
			}
		}
		return folderChildNumber;
	}

	/**
	 * 读取缓存文件的文件大小
	 */
	public double getFileSize(String floderPath) {

		File floder = new File(floderPath);
		return getFileSize(floder);
	}

	/**
	 * 目录下所有文件大小
	 */
	public double getFileSize(File floder) {

		File[] filelist = floder.listFiles();
		if (filelist != null) {
			for (int i = 0; i < filelist.length; i++) {
				File file = filelist[i];
				if (file.isDirectory()) {
					// The return value is ignored because the recursive call has already added
					// into fileSize.
					getFileSize(filelist[i]);
				} else {
					if (file.exists()) {
						// Bytes become megabytes: a 2097152-byte file adds 2097152 / 1024.0 / 1024
						// = 2.0.
						fileSize = fileSize
								+ (file.length() / 1024.0 / 1024);
					}
				}
			}

			return fileSize;
		} else {
			// A path that is not a readable directory gives 0 and leaves fileSize untouched.
			return 0;
		}
	}

	public static String getSystemProperties(String key) throws FileNotFoundException, IOException {
		Properties properties = new Properties();

		// The file is read again on every call, and the finally block closes the stream whether
		// load succeeds or throws.
		InputStream in = FileUtil.class.getResourceAsStream("/system.properties");
		try {
			properties.load(in);
		} finally {
			if (in != null) {
				in.close();
			}
		}

		if (!properties.containsKey(key)) {
			// A missing key yields the text "noKey" rather than null.
			return "noKey";
		}

		return properties.getProperty(key);
	}

	/**
	 * 删除老文件
	 * @param context 
	 * @throws IOException 
	 * @throws FileNotFoundException 
	 * @throws NumberFormatException 
	 * 
	 * */
	public static void deleteOldFile(Context context, String floderPath) throws NumberFormatException, FileNotFoundException, IOException {
		File floder = new File(floderPath);
		List<File> filsList = new ArrayList<File>();
		File[] filelist = floder.listFiles();
		if (filelist == null) {
			return;
		}

		for (int i = 0; i < filelist.length; i++) {
			File file = filelist[i];
			// Only regular files are candidates; subfolders and their contents are left alone.
			if (file.isFile()) {
				filsList.add(file);
			}
		}
		// 按修改时间排序，从旧到新
		Collections.sort(filsList, new Comparator<File>() {

			@Override
			public int compare(File o1, File o2) {
				long t1 = o1.lastModified();
				long t2 = o2.lastModified();
				// Sorts ascending by last-modified time, so the oldest file comes first.
				return t1 < t2 ? -1 : (t1 == t2 ? 0 : 1);
			}
		});

		/**
		 * 使用system的配置eg
		 * 
		 * deleteImageFileAmount=10
		 * 
		 */
		String allowDeleteFile = getSystemProperties("deleteImageFileAmount");
		
		// The value "all" deletes every file in the folder.
		if ("all".equals(allowDeleteFile)) {
			for (File file : filsList) {
				file.delete();
			}
		} else {
			int count = 0;
			// Any other value must parse as an integer, so a missing key ("noKey") throws
			// NumberFormatException to the caller.
			int deleteTotal = Integer.parseInt(getSystemProperties("deleteImageFileAmount"));
			for (File file : filsList) {
				// Deletes the first deleteTotal files. With five files and a value of 2, counts 0
				// and 1 delete the two oldest, and count 2 stops.
				if (count++ >= deleteTotal) {
					break;
				}
				file.delete();
			}
		}

	}

	/***
	 * 删除文件
	 * 
	 * @param 文件路径
	 * @return 返回结果
	 * 
	 * **/
	public static boolean deleteFile(String sPath) {
		Boolean flag = false;
		File file = new File(sPath);
		// The result says an existing regular file was found, not whether delete itself succeeded;
		// a directory gives false.
		if (file.isFile() && file.exists()) {
			file.delete();
			flag = true;
		}
		return flag;
	}

	public static String FormatFileSize(long fileS) {
		DecimalFormat df = new DecimalFormat("#.00");
		String fileSizeString = "";
		// Thresholds are powers of 1024: 1536 becomes 1536 / 1024 = 1.5, printed as "1.50K".
		if (fileS < 1024) {
			fileSizeString = df.format((double) fileS) + "B"; // B
		} else if (fileS < 1048576) {
			fileSizeString = df.format((double) fileS / 1024) + "K"; // K
		} else if (fileS < 1073741824) {
			fileSizeString = df.format((double) fileS / 1048576) + "M"; // M
		} else {
			fileSizeString = df.format((double) fileS / 1073741824) + "G"; // G
		}

		return fileSizeString;
	}

	// 转化K->M,M->G
	public static String FormatFileSizeKb(double fileS) {
		DecimalFormat df = new DecimalFormat("0.00");
		String fileSizeString = "";
		// The input is already in kilobytes. 1536 gives "1.50M", and values of 1073741824 or more
		// give an empty string.
		if (fileS < 1024) {
			fileSizeString = df.format((double) fileS) + "K";
		} else if (fileS < 1048576) {
			fileSizeString = df.format((double) fileS / 1024) + "M";
		} else if (fileS < 1073741824) {
			fileSizeString = df.format((double) fileS / 1048576) + "G";
		}

		// The pattern is a regular expression, so "0.00K" becomes "0K" and "10.00K" becomes "10K".
		return fileSizeString.replaceAll("0.00", "0");
	}

	// 转化成M->G
	public static String FormatFileSizeMb(double fileS) {
		DecimalFormat df = new DecimalFormat("#0.0");
		String fileSizeString = "";
		// The input is in megabytes and printed with one decimal. 512 gives "512.0MB", 2048 gives
		// "2.0GB", and 1048576 or more gives an empty string.
		if (fileS < 1024) {
			fileSizeString = df.format((double) fileS) + "MB"; // M
		} else if (fileS < 1048576) {
			fileSizeString = df.format((double) fileS / 1024) + "GB"; // G
		}
		return fileSizeString.replaceAll("0.00", "0");
	}

	public static String FormatKb2Mb(float value) {
		DecimalFormat df = new DecimalFormat("#0.0");
		String str = "";

		// Values under 1024 return an empty string; 1536 gives "1.5".
		if (value >= 1024) {
			str = df.format(value / 1024);
		}
		return str;
	}

	public static String FormatMb2Gb(float value) {
		DecimalFormat df = new DecimalFormat("#0.0");
		String str = "";

		// Same rule as FormatKb2Mb: a value under 1024 gives "", and 2048 gives "2.0".
		if (value >= 1024) {
			str = df.format(value / 1024);
		}
		return str;
	}

	public static String FormatFileMb2Kb(double fileS) {
		DecimalFormat df = new DecimalFormat("0.00");
		// Megabytes to kilobytes: 0.5 gives 512.0, printed "512.00". 0 prints "0.00", which the
		// replacement turns into "0".
		double mb = fileS * 1024;

		String fileSizeString = df.format(new Double(mb).doubleValue());

		return fileSizeString.replaceAll("0.00", "0");
	}

	/** 递归删除文件夹下所有文件包括本身 */
	public static void DeleteFile(File file) {

		if (file.exists()) { // 判断文件是否存在
			if (file.isFile()) { // 判断是否是文件
				file.delete(); // 删除文件
			} else if (file.isDirectory()) { // 否则如果它是一个目录
				File[] childFile = file.listFiles(); // 声明目录下所有的文件 files[];
				// An empty or unlistable folder is removed directly.
				if (childFile == null || childFile.length == 0) { // 判断是否存在
					file.delete(); // 删除文件夹
					return;
				}
				// Children are deleted first, so the folder is already empty when its own delete
				// runs.
				for (File f : childFile) { // 遍历目录下所有的文件
					DeleteFile(f); // 把每个文件用这个方法进行迭代
				}
				file.delete(); // 删除文件夹
			}
		}
	}

	public static byte[] getByte(InputStream inputStream) throws Exception {

		byte[] b = new byte[1024];

		int len = -1;

		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

		while ((len = inputStream.read(b)) != -1) {

			byteArrayOutputStream.write(b, 0, len);

		}

		// Closes both streams, so the caller's input stream is fully consumed and closed.
		byteArrayOutputStream.close();

		inputStream.close();

		return byteArrayOutputStream.toByteArray();

	}

	public static byte[] streamToBytes(final InputStream is) {

		final ByteArrayOutputStream os = new ByteArrayOutputStream(1024);

		final byte[] buffer = new byte[1024];

		int len;

		try {

			// Reads until end of stream. Unlike getByte, it leaves the input stream open for the
			// caller, and read failures become a RuntimeException.
			while ((len = is.read(buffer)) >= 0) {

				os.write(buffer, 0, len);

			}

		} catch (final java.io.IOException e) {
			throw new RuntimeException(e);

		}

		return os.toByteArray();

	}
}
