/*
 * Static helpers for an Android client: turning image paths into Bitmaps, clearing the shared
 * GlobalVar tables, exiting the app, comparing versions, checking network state, installing APKs
 * and wiring small UI behaviours. Image requests enter through returnBitMap. It either reads a
 * cached .dat file, downloads over HTTP (getInputStreamFromHttp, then writeToDat, then
 * getBitmapFromDat), or decodes an asset through getBitMapFromLoc. Remote images are cached in
 * GlobalVar.htBitmap and in private files named from setControlId of the url hash. Asset images go
 * in a soft-reference table whose stale keys are drained through a ReferenceQueue. initPath sets
 * the path fields that delete() compares against.
 */
package com.obdato.kefu.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Toast;

import com.hg.dynamicload.internal.HGPluginManager;
import com.hg.dynamicload.internal.HGPluginPackage;
import com.obdato.kefu.R;
import com.obdato.kefu.constant.SurfingConstant;
import com.obdato.kefu.view.MyAlertDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.SecureRandom;
import java.util.Hashtable;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public class Tools {
	public static final int DATE_DIALOG_ID = 0;
	/**
	 * Lazily created without synchronization; clearCache is the only instance method, so this is
	 * needed only to reach it.
	 */
	private static Tools tools = null;
	public static Tools getInstance() {
		if (tools == null) {
			tools = new Tools();
		}
		return tools;
	}

	public static String appName = "";
	public static String downPath = "";
	public static String APKSDCardDownPath = ""; // 关于sd卡下地址的下载地址
	public static String APKdownPath = "/data/data/com.obdato.kefu/files/"; // 下载完APK包的地址
	public static String packagePath = "/data/data/com.obdato.kefu/files/";
	public static String backupPath = "";
	public static String cacheXmlPath = "";

	public static boolean isFirstEnter = true;

	public static String xmlPath = "";
	/**
	 * Sets the global paths: downPath lives on external storage under appName, while the backup,
	 * settings XML and cache XML paths sit under downPath or packagePath.
	 */
	public static void initPath(Context context, String name, String SavePath) {

		appName = name;

		downPath = Environment.getExternalStorageDirectory().getPath() + "/" + appName + "/";
		backupPath = downPath + "softbackup";
		xmlPath = packagePath + "ApplicationSettings.xml";
		cacheXmlPath = packagePath + "cachexml/";

		APKdownPath = PathUtil.saveDirectory(context).getAbsolutePath();
		String lastIndexPath = APKdownPath.lastIndexOf("/") + "";
		if (lastIndexPath.equals("/")) {
			APKdownPath = PathUtil.saveDirectory(context).getAbsolutePath();
		}else {
			// The slash-terminated form matters because delete() compares a directory's absolute
			// path plus "/" against APKdownPath to decide whether to keep it.
			APKdownPath = PathUtil.saveDirectory(context).getAbsolutePath()+"/";
		}
	}

	/**
	 * 加载APP参数属性文件属性
	 * @param context 上下文环境
	 * @param properties 属性文件名称
	 * @return 返回Properties对象
	 */
	public static Properties loadProperties(Context context, String properties) {
		// The file is read from assets; on any IOException the stack trace is printed and an empty
		// Properties is returned rather than null.
		Properties pro = new Properties();
		try {
			InputStream in = context.getResources().getAssets().open(properties);
			try {
				pro.load(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return pro;
	}
	/**
	 * Parses a "width,height" string into two ints, dropping spaces and any fractional part; e.g.
	 * "120.5, 80" becomes "120.5,80" and yields {120, 80}. Null or empty input yields {0, 0}; a
	 * string with fewer than two fields throws ArrayIndexOutOfBoundsException, and a non-numeric
	 * field throws NumberFormatException.
	 */
	public static int[] StringPass(String string) {
		int i[] = new int[2];
		if (string != null && !string.equals("")) {
			String[] str = string.replace(" ", "").split(",");
			for (int j = 0; j < 2; j++) {
				if (str[j].contains(".")) {
					str[j] = str[j].substring(0, str[j].indexOf("."));
				}
				i[j] = Integer.parseInt(str[j]);
			}
			return i;
		}
		return i;
	}
	/**
	 * Maps each asset path that was actually opened to a soft reference of its decoded bitmap;
	 * when the GC clears a bitmap, its reference is enqueued on q so cleanCache can drop the key.
	 */
	private static Hashtable<String, MySoftRef> hashRefs = new Hashtable<String, MySoftRef>();
	private static ReferenceQueue<Bitmap> q = new ReferenceQueue<Bitmap>();
	/**
	 * Carries its key so that a cleared reference polled from the queue can be matched back to its
	 * entry in hashRefs.
	 */
	private static class MySoftRef extends SoftReference<Bitmap> {
		private String _key = "0";
		public MySoftRef(Bitmap bmp, ReferenceQueue<Bitmap> q, String key) {
			super(bmp, q);
			_key = key;
		}
	}

	/**
	 * 从本地assets获取Bitmap对象
	 * @param context 上下文环境
	 * @param url 图片的相对路径
	 * @param isNeedScale 是否需要等比缩放
	 * @return 返回本地Bitmap对象
	 */
	public static Bitmap getBitMapFromLoc(Context context,String url,Boolean isNeedScale) {
		// The asset path is "image/<scale or original dir>/<skin>/<url>". A live soft-referenced
		// bitmap under that path is returned without decoding; otherwise the asset is opened,
		// decoded, optionally scaled and cached.
		Bitmap bitmap = null;
		try {
			InputStream inputStream = null;
			
			final String imagePath;
			if(isNeedScale){
				imagePath = GlobalVar.imageFullPathForScale;
			}else{
				imagePath = GlobalVar.imageFullPathOfOriginal;
			}
			String imgurl = "image/"+imagePath+"/"+GlobalVar.skin+"/"+url;
			
			if(hashRefs.containsKey(imgurl)){
				MySoftRef ref = (MySoftRef) hashRefs.get(imgurl);
				bitmap = (Bitmap)ref.get();
			}
			
			if(bitmap == null){
				AssetManager manager = context.getResources().getAssets();
				try {
					inputStream = manager.open(imgurl);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// If the skin-specific asset cannot be opened, the "new" directory is tried; if
				// that also fails, the IOException reaches the outer catch and null is returned.
				if(inputStream == null){
					imgurl = "image/"+imagePath+"/new/" + url;
					inputStream = manager.open(imgurl);
				}
				if(inputStream != null) {
					bitmap = BitmapFactory.decodeStream(inputStream);
					inputStream.close();
					// Scaling happens only when both global image rates differ from 1. Control
					// rates win unless both are 1; e.g. a 100x50 image with image rates 1.5 and 2
					// and control rates 1 becomes 150x100.
					if(GlobalVar.imageWSacleRate != 1 && GlobalVar.imageHSacleRate != 1){
						int[] isize = new int[2];
						if(GlobalVar.contrWCaling == 1 && GlobalVar.contrHCaling ==1){
							isize[0]= (int) (bitmap.getWidth() * GlobalVar.imageWSacleRate); 
							isize[1] = (int) (bitmap.getHeight() * GlobalVar.imageHSacleRate);
						}else{
							isize[0]= (int) (bitmap.getWidth() * GlobalVar.contrWCaling); 
							isize[1] = (int) (bitmap.getHeight() * GlobalVar.contrHCaling);
						}
						// A size that truncates to 0 is raised to 1 so createScaledBitmap always
						// receives positive dimensions.
						bitmap = Bitmap.createScaledBitmap(bitmap, isize[0]==0?1:isize[0], isize[1]==0?1:isize[1], true);
					}
					// The key is the path that was opened, so after a fallback the bitmap is
					// cached under the "new" path; a later call still tries the skin path first.
					addCacheBitmap(bitmap,imgurl);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}
	public static Bitmap getBitMapFromLoc(Context context,String url) {
		return getBitMapFromLoc(context,url,true);
	}
	
	/**
	 * Returns an open stream for the url, reusing one already kept in GlobalVar.htInputStream
	 * under the same key; writeToDat removes it from that table once consumed.
	 */
	private static InputStream getInputStreamFromHttp(Context context,String url){
		InputStream is = null;
		if (url.contains("server:")) {
			url = url.substring(7, url.length());
		}
		if(!GlobalVar.htInputStream.containsKey(url)){
			try {
				HttpURLConnection conn = getTrustAllConnection(url);
				// getTrustAllConnection returns null when the url is malformed or the connection
				// cannot be opened.
				if (conn == null) {
					return null;
				}
				conn.setDoInput(true);
				conn.connect();
				is = conn.getInputStream();
				if(is!=null){
					GlobalVar.htInputStream.put(url, is);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}else {
			is = (InputStream)GlobalVar.htInputStream.get(url);
		}
		return is;
	}
	/**
	 * The file name comes from the url's hash, e.g. hashCode -123 gives "123.dat" in the app's
	 * private files. Urls whose hashes have the same absolute value share one file. The given
	 * stream is always closed and dropped from GlobalVar.htInputStream.
	 */
	private static boolean writeToDat(Context context,String url, InputStream is) {
		boolean success = false;
		FileOutputStream output = null;
		try {
			output = context.openFileOutput(setControlId(url.hashCode())+".dat", Context.MODE_PRIVATE);
			// One-byte buffer, so the copy reads and writes a single byte per loop pass.
			int buffersize = 1;
			byte[] buffer = new byte[buffersize];
			int ch = 0;
			while ((ch = is.read(buffer, 0, buffersize)) != -1) {
				output.write(buffer, 0, ch);
			}
			output.close();
			is.close();
			success = true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			GlobalVar.htInputStream.values().remove(is);
			if (output != null) {
				try {
					output.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return success;
	}
	/**
	 * Decoded bitmaps are kept in GlobalVar.htBitmap by url, so the .dat file is read at most once
	 * until removeAllKeyHashTable clears that table; a failed decode is not cached and is retried
	 * on the next call.
	 */
	private static Bitmap getBitmapFromDat(Context context, String url) {
		InputStream is = null;
		Bitmap bitmap;
		if(!GlobalVar.htBitmap.containsKey(url)){
			try {
				is = context.openFileInput(setControlId(url.hashCode())+ ".dat");
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			bitmap = BitmapFactory.decodeStream(is);
			if(bitmap != null){
				GlobalVar.htBitmap.put(url, bitmap);
			}
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}else{
			bitmap = GlobalVar.htBitmap.get(url);
		}
		return bitmap;
	}
	/**
	 * Always downloads, writes the stream to the url's .dat file, then decodes from that file
	 * rather than from the network stream; any exception yields null.
	 */
	public static Bitmap getBitmapFromHttp(Context context,String url) {
		Bitmap bitmap = null;
		try {
			InputStream is = getInputStreamFromHttp(context,url);
			if(is != null){
				writeToDat(context, url, is);
				bitmap = getBitmapFromDat(context, url);
				is.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}
	public static Bitmap getBitmapFromHttpTest(Context context,String url) {
		// Unlike getBitmapFromHttp, the memory cache and .dat file are consulted first and the
		// network is used only when they yield no bitmap.
		Bitmap bitmap = getBitmapFromDat(context, url);
		if(bitmap == null){
			ULog.e("MYTEST", "----开始请求图片输入流----");
			InputStream is = getInputStreamFromHttp(context,url);
			if(is != null){
				writeToDat(context, url, is);
				bitmap = getBitmapFromDat(context, url);
			}
		}
		return bitmap;
	}
	/**
	 * 将 Bitmap 按照设定的宽和高进行缩放
	 * @param orginBitmap
	 * @param dstWidth
	 * @param dstHeight
	 * @return
	 */
	public static Bitmap returnScaledBitMap(Bitmap orginBitmap,int dstWidth,int dstHeight) {
		return Bitmap.createScaledBitmap(orginBitmap, dstWidth, dstHeight, true);
	}
	/**
	 * 按照设定的宽和高进行图片缩放
	 * @param url  图片的Url路径
	 * @param dstWidth 缩放之后的宽
	 * @param dstHeight 缩放之后的高
	 * @return 缩放之后的结果
	 */
	public static Bitmap returnScaledBitMap(Context context,String url,int dstWidth,int dstHeight) {
		return Bitmap.createScaledBitmap(returnBitMap(url, context), dstWidth, dstHeight, true);
	}
	
	/**
	 * 按照范围的宽和高自动算出缩放比率，并按照此比率进行缩放
	 * @param url 图片的Url路径
	 * @return
	 */
	public static Bitmap returnScaledBitMap(Context context,String url,String size) {
		// The size string is parsed by StringPass and multiplied by the active rates; e.g.
		// "100,40" with control rates both 1 and image rates 1.5 and 1.2 gives 150x48. An empty or
		// null size returns the bitmap unscaled, and a missing bitmap stays null.
		Bitmap orginBitmap = returnBitMap(url, context);
		if(size != null && size.length() != 0){
			int[] isize = StringPass(size);
			if (GlobalVar.contrWCaling == 1 && GlobalVar.contrHCaling ==1) {
				isize[0] = (int) (isize[0]* GlobalVar.imageWSacleRate);// 宽
				isize[1] = (int) (isize[1]*GlobalVar.imageHSacleRate);// 高
			}else{
				isize[0] = (int) (isize[0]* GlobalVar.contrWCaling);// 宽
				isize[1] = (int) (isize[1]*GlobalVar.contrHCaling);// 高
			}
			if (orginBitmap != null) {
				orginBitmap = Bitmap.createScaledBitmap(orginBitmap, isize[0],isize[1], true);
			}else {
				orginBitmap = null;
			}
		} 
		return orginBitmap;
	}
	/**
	 * 从本地或者网络获取Bitmap资源
	 * @param url 图片资源的URL路径
	 * @param context 调用页面的上下文
	 * @return 以Bitmap的形式返回本地资源
	 */
	public static Bitmap returnBitMap(String url,Context context) {
		return returnBitMap(url,true,context);
	}
	/**
	 * Relative urls become remote urls when GlobalVar.imgUrl is set, in the order imgUrl, skin,
	 * imagePath; assets use imagePath before skin. With imgUrl empty, relative urls resolve to
	 * assets.
	 */
	public static Bitmap returnBitMap(String url,Boolean isNeedScale,Context context) {
		Bitmap bitmap = null;
		final String imagePath;
		if(isNeedScale){
			imagePath = GlobalVar.imageFullPathForScale;
		}else{
			imagePath = GlobalVar.imageFullPathOfOriginal;
		}
		
		String imgUrl = GlobalVar.imgUrl;
		if (!imgUrl.equals("") && !url.contains("http://")) { 
			url = imgUrl + GlobalVar.skin + "/" + imagePath + "/" + url;
		}
		try {
			if (url.contains("http://") || url.contains("ftp://") || url.contains("base64:")) {
				if (context.getFileStreamPath(setControlId(url.hashCode()) + ".dat").isFile()){
					bitmap = getBitmapFromDat(context, url);
				} else {
					if(url.contains("http://")){
						bitmap = getBitmapFromHttp(context,url);
					}
				}
			} else {
				bitmap = getBitMapFromLoc(context,url,isNeedScale);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return bitmap;
	}
	
	/**
	 *  在图片左上角绘制文字
	 * @param bitmap
	 * @param str
	 * @return
	 */
	public static Bitmap drawTextAtBitmap(Bitmap bitmap,String str){
		// Copies the bitmap into a new ARGB_8888 bitmap of the same size and draws the text in red
		// at size 10 with its baseline at (2, 20); the input bitmap is left unchanged.
		int x = bitmap.getWidth();
		int y = bitmap.getHeight();
		Bitmap newbit = Bitmap.createBitmap(x, y, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(newbit);
		Paint paint = new Paint();
		canvas.drawBitmap(bitmap, 0, 0, paint);
		paint.setColor(Color.RED);
		paint.setTextSize(10);
		canvas.drawText(str, 2, 20, paint);
		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();
		return newbit;
	}
	
	/**
	 * Absolute value used to build cache file names, e.g. -123 becomes 123; Integer.MIN_VALUE
	 * negates to itself and stays negative.
	 */
	public static int setControlId(int id) {
		if(id < 0){
			id = -id;
		}
		return id;
	}
	
	/**
	 * 移除当前上下文在foreach中的数据
	 */
	public static void removeKeyHashTable(){
		// Each per-activity table is keyed by GlobalVar.activityHashCode, so only the current
		// activity's entries are removed.
		if(GlobalVar.htControlId.containsKey(GlobalVar.activityHashCode)){
			GlobalVar.htControlId.remove(GlobalVar.activityHashCode);
		}
		if(GlobalVar.htAction.containsKey(GlobalVar.activityHashCode)){
			GlobalVar.htAction.remove(GlobalVar.activityHashCode);
		}
		if(GlobalVar.htLocal.containsKey(GlobalVar.activityHashCode)){
			GlobalVar.htLocal.remove(GlobalVar.activityHashCode);
		}
		if(GlobalVar.htMenuItem.containsKey(GlobalVar.activityHashCode)){
			GlobalVar.htMenuItem.remove(GlobalVar.activityHashCode);
		}
		if(GlobalVar.htMouseGesturePanel.containsKey(GlobalVar.activityHashCode)){
			GlobalVar.htMouseGesturePanel.remove(GlobalVar.activityHashCode);
		}
		if(GlobalVar.T_HTTABCONTROL.containsKey(GlobalVar.activityHashCode)){
			GlobalVar.T_HTTABCONTROL.remove(GlobalVar.activityHashCode);
		}
		// The body table's "Name" entry is the key of the activity's entry in htContext, so that
		// entry is removed before the body itself.
		if(GlobalVar.htBody.containsKey(GlobalVar.activityHashCode)){
			Hashtable<String, String> htbody = GlobalVar.htBody.get(GlobalVar.activityHashCode);
			if(htbody.containsKey("Name")){
				GlobalVar.htContext.remove(htbody.get("Name"));
			}
			GlobalVar.htBody.remove(GlobalVar.activityHashCode);
		}
		if(GlobalVar.htBody.containsKey(GlobalVar.activityHashCode)){
			Hashtable<String, String> htbody = GlobalVar.htBody.get(GlobalVar.activityHashCode);
			String rmKey = "";
			if(htbody.containsKey("Name")){
				for(String htKey : GlobalVar.htContext.keySet()){
					if(htKey.contains(htbody.get("Name"))){
						rmKey = htKey;
					}
				}
				GlobalVar.htContext.remove(rmKey);
			}
			GlobalVar.htBody.remove(GlobalVar.activityHashCode);
		}
	}
	/**
	 * 移除全部的静态数据
	 */
	public static void removeAllKeyHashTable() {
		// Clears every shared table, including the bitmap and drawable caches, so later image
		// requests decode again.
		try {
			GlobalVar.htControlId.clear();
			GlobalVar.htAction.clear();
			GlobalVar.htMenuItem.clear();
			GlobalVar.htMouseGesturePanel.clear();
			GlobalVar.T_HTTABCONTROL.clear();
			GlobalVar.htContext.clear();
			GlobalVar.htBody.clear();
			GlobalVar.htBitmap.clear();
			GlobalVar.htDrawable.clear();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 按文件大小选择采样率加载图片
	 * @param path 图片文件路径
	 * @return 路径为空时返回null
	 */
	public static Bitmap fitSizeImg(String path) {
		if (path == null || path.length() < 1) {
			return null;
		}
		File file = new File(path);
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// The sample size grows with file size; e.g. a 102400-byte file is at least 51200 and
		// under 307200, so it is decoded with inSampleSize 4 at about a quarter of its width and
		// height.
		if (file.length() < 20480) {
			opts.inSampleSize = 1;
		} else if (file.length() < 51200) {
			opts.inSampleSize = 2;
		} else if (file.length() < 307200) {
			opts.inSampleSize = 4;
		} else if (file.length() < 819200) {
			opts.inSampleSize = 6;
		} else if (file.length() < 1048576) {
			opts.inSampleSize = 8;
		} else {
			opts.inSampleSize = 10;
		}
		return BitmapFactory.decodeFile(file.getPath(), opts);
	}
	
	private static void addCacheBitmap(Bitmap bmp, String key) {
		// Drains cleared references first so hashRefs does not keep keys whose bitmaps are gone.
		cleanCache();
		MySoftRef ref = new MySoftRef(bmp, q, key);
		hashRefs.put(key, ref);
	}

	private static void cleanCache() {
		MySoftRef ref = null;
		// poll never blocks; it returns null once the queue holds no more cleared references.
		while ((ref = (MySoftRef) q.poll()) != null) {  
			hashRefs.remove(ref._key);
		}
	}

	/**
	 * Drops every soft-referenced bitmap, then asks the VM to collect garbage and run finalizers.
	 */
	public void clearCache() {
		cleanCache();
		hashRefs.clear();
		System.gc();
		System.runFinalization();
	}
	 
    /**
     * 更新版本号
     * @param str_version_new  新版本号
     * @param str_version_cur  当前版本号
     * @return boolean变量 false 不更新 true 更新
     */
    public static boolean HasUpdate(String str_version_new,String str_version_cur)
    {
        // Strips letters from both versions, splits them on dots and compares the parts
        // numerically from left to right; the first differing part decides. Any
        // NumberFormatException, including from an empty version, leaves the result false.
        boolean isUpadate = false;
        try{
	        str_version_new = StringFilterNum(str_version_new);
	        String[] new_version = str_version_new.split("\\.");
	        str_version_cur = StringFilterNum(str_version_cur);
	        String[] cur_version = str_version_cur.split("\\.");
	        // Equal lengths: e.g. new "1.2.3" against current "1.2.10" stops at the third part
	        // because 10 > 3, so there is no update.
	        if(cur_version.length == new_version.length){
		        for(int k=0;k<new_version.length;k++){
		            if(Integer.parseInt(cur_version[k]) < Integer.parseInt(new_version[k]))
		            {
		                isUpadate = true;
		                break;
		            }else if(Integer.parseInt(cur_version[k]) > Integer.parseInt(new_version[k])){
		            	isUpadate = false;
		                break;
		            }
		        }
	        }else if(cur_version.length > new_version.length){
	        	 // A longer current version is compared only over the new version's parts, so new
	        	 // "1.2" against current "1.2.5" finds no difference and returns false.
	        	 for(int k=0;k<new_version.length;k++){
			            if(Integer.parseInt(cur_version[k]) < Integer.parseInt(new_version[k]))
			            {
			                isUpadate = true;
			                break;
			            }else if(Integer.parseInt(cur_version[k]) > Integer.parseInt(new_version[k])){
			            	isUpadate = false;
			                break;
			            }
			        }
	        }else if(cur_version.length < new_version.length){
	        	// The shorter current version is padded with ".0" parts; e.g. current "2.1"
	        	// against new "2.1.1" becomes "2.1.0", and 0 < 1 gives true.
	        	for(int k=0;k<(new_version.length-cur_version.length);k++){
	        		str_version_cur+=".0";
	        	}
	        	cur_version = str_version_cur.split("\\.");
	        	 for(int k=0;k<cur_version.length;k++){
			            if(Integer.parseInt(cur_version[k]) < Integer.parseInt(new_version[k]))
			            {
			                isUpadate = true;
			                break;
			            }else if(Integer.parseInt(cur_version[k]) > Integer.parseInt(new_version[k])){
			            	isUpadate = false;
			                break;
			            }
			        }
	        }
        }catch(NumberFormatException e){
        	e.printStackTrace();
        }
        return isUpadate;
    }

    /**
	 * 判断网络是否可用
	 * @param inContext
	 * @return boolean变量 true 可用 false 不可用
	 */
	public static boolean isNetworkAvailable(Context inContext) {
		// True if any network known to the system is connected, not only the active one.
		ConnectivityManager cm =(ConnectivityManager) inContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo[] info = cm.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/*
	 * 判断WIFI是否可用
	 */
	public static boolean isWiFiActive(Context inContext) {
		Context context = inContext.getApplicationContext();
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					// A network counts as Wi-Fi only when its type name is exactly "WIFI" and it
					// is connected.
					if (info[i].getTypeName().equals("WIFI")&& info[i].isConnected()) {
						return true;
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * 判断WIFI是否可用,或者该手机是否为C网设备
	 */
	public static String getApnType(Context context) {
		// Returns "wifi" when Wi-Fi is connected; otherwise it matches the active network's extra
		// info against the prefixes shown. Any failure, such as having no active network, leaves
		// the default value.
		String apntype = "ctnet";
		try{
			if (isWiFiActive(context) ) {
				apntype = "wifi";
				return apntype;
			}
			ConnectivityManager conManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo ni = conManager.getActiveNetworkInfo();
			String user = ni.getExtraInfo();
			if (user.startsWith("ctnet")) {
				apntype = "ctnet";
			} else if (user.startsWith("ctwap")) {
				apntype = "ctwap";
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return apntype;
	}
	
	/**
	 *  设备编码
	 * @param context
	 * @return
	 */
	public static String getImei(Context context) {
		// Returns "" if the telephony lookup throws.
		String mImei = "";
		try {
			TelephonyManager telephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			mImei = telephonyManager.getDeviceId();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mImei;
	}
	
	public static void setAPN(Context context,String user){
		ContentResolver resolver = context.getContentResolver();
		// Nothing is done for an empty user or one equal to GlobalVar.apn, ignoring case.
		if((user.length()!=0)&&(!user.equalsIgnoreCase(GlobalVar.apn))){
			Cursor c = null;
			try{
				Uri uri = Uri.parse("content://telephony/carriers/");
				// Takes the first carrier row whose user column starts with the given text and
				// writes its _id as the preferred APN. GlobalVar.apn changes only after the update
				// succeeds; an empty result throws inside the try and leaves everything unchanged.
				c = resolver.query(uri, null, "user like ?",
								new String[] { user + "%" }, null);
				c.moveToFirst();
				int _id = c.getInt(c.getColumnIndex("_id"));
				ContentValues values = new ContentValues();
				values.put("apn_id", _id);
				uri = Uri.parse("content://telephony/carriers/preferapn");
				resolver.update(uri, values, null, null);
				GlobalVar.apn = user;
				Toast.makeText(context, "切换至" + user, 60 * 1000).show();
			}catch(Exception e){
				e.printStackTrace();
			}finally{
				if(c != null){
					c.close();
				}
			}
		}
	}
	
	/**
	 * 退出当前程序
	 */
	public static void Exit(Context context) {
		// Clears the stored user strings, deletes the download tree and clears the shared tables
		// before the process is ended.
		SharedPreferences spf_userInfo = context.getSharedPreferences("spf_userInfos", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = spf_userInfo.edit();
		editor.putString("_userInfo", "");
		editor.putString("_userName", "");
		editor.putString("_user", "");
		// commit writes synchronously, so the cleared user info is stored before System.exit ends
		// the process.
		editor.commit();
		try {
			File dirFile = new File(GlobalVar.downAddress);
			delete(dirFile);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			ActivityManager am = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			String packageName = context.getPackageName();
			int version = android.os.Build.VERSION.SDK_INT;
			// Below API level 8 the package is restarted through restartPackage; from 8 on,
			// background processes are killed and the VM exits.
			if (version < 8) {
				removeAllKeyHashTable();
				am.restartPackage(packageName);
			} else {
				removeAllKeyHashTable();
				am.killBackgroundProcesses(packageName); // 作用域：需要权限android.permission.KILL_BACKGROUND_PROCESSES
				System.exit(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Recursively deletes dir. A directory named "IdealMSC" or equal to APKdownPath is kept and
	 * reported as deleted, so its parent stays non-empty and its own delete returns false.
	 */
	private static boolean delete(File dir) {
		if (dir.getName().equals("IdealMSC") || (dir.getAbsolutePath() + "/").equals(APKdownPath)) {
			return true;
		}
		if (dir.isDirectory()) {
			File[] listFiles = dir.listFiles();
			// 遇到删除失败的子项即停止遍历
			for (int i = 0; i < listFiles.length && delete(listFiles[i]); i++) {
			}
		}
		return dir.delete();
	}
	
	/**
	 * 弹出是否退出应用的提示
	 */
	public static void ShowExitDialog(final Context context){
		// The positive button runs Exit; the negative button only dismisses the dialog.
		new MyAlertDialog.Builder(context)
		.setIcon(R.drawable.alert_dialog_icon)
		.setTitle("退出应用程序")
		.setMessage("您确定要退出 天翼客服吗？")
		.setPositiveButton("确定", new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Exit(context);
			}
		})
		.setNegativeButton("取消", new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		})
		.create().show();
	}
	
	/**
	 * 主页面上的应用退出提示
	 */
	public static void ExitInMainPage(Context context){
		// Shows the exit dialog only when the current activity's body names one of the three main
		// forms, ignoring case; otherwise it just removes the current activity's table entries.
		if(!GlobalVar.htBody.containsKey(GlobalVar.activityHashCode)){
			removeKeyHashTable();
		}else{
			Hashtable<String, String> htbody = GlobalVar.htBody.get(GlobalVar.activityHashCode);
			if(htbody.containsKey("Name")){
				String formName = (String)htbody.get("Name");
				if(formName.equalsIgnoreCase("MainForm_Surfing") || formName.equalsIgnoreCase("MainPage_Surfing") || formName.equalsIgnoreCase("MainPage_SurfingAdd")){
					try {
						ShowExitDialog(context);
					} catch (Exception e) {
						e.printStackTrace();
						// If the dialog cannot be shown, the app exits directly.
						Exit(context);
					}
				}else{
					removeKeyHashTable();
				}
			}else{
				removeKeyHashTable();
			}
		}
	}
	
	/**
	 * 检查包名为packageName的apk包是否存在
	 * @param context 上下文
	 * @param packageName 包名
	 * @return
	 */
	public static boolean checkApkExist(Context context, String packageName) {
		// GET_UNINSTALLED_PACKAGES also matches packages uninstalled with their data kept; a
		// NameNotFoundException means the package is absent.
		if (packageName == null || "".equals(packageName))
			return false;
		try {
			context.getPackageManager().getApplicationInfo(packageName,
					PackageManager.GET_UNINSTALLED_PACKAGES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
	
	/**
	 * 卸载APK包
	 */
	public static void uninstall(Context context, String apkName) {
		// apkName is used as the package name; the system uninstall screen asks the user to
		// confirm.
		Uri packageURI = Uri.parse("package:" + apkName);
		Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
		context.startActivity(uninstallIntent);

	}

	/**
	 * 安装APK包
	 */
	public static void installApk(Context context, String apkName) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		String type = "application/vnd.android.package-archive";
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			is = context.getClass().getResourceAsStream("/assets/"+ apkName);
			// The asset is copied into private files in world-readable mode so the system
			// installer can read it. Copy failures are only printed, and the install intent is
			// still started for whatever file exists.
			fos = context.openFileOutput(apkName,Context.MODE_WORLD_READABLE);
			byte[] buffer = new byte[1024];
			int len = 0;
			while ((len = is.read(buffer)) != -1) {
				fos.write(buffer, 0, len);
			}
			fos.flush();
			is.close();
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		File f = new File(context.getFilesDir().getPath() + "/" + apkName);
		intent.setDataAndType(Uri.fromFile(f), type);
		context.startActivity(intent);
	}
	
	/**
	 * 获取当前版本名称
	 * @param context
	 * @return
	 */
	public static String getClientVersion(Context context) {
		String clientVersion = "";
		try {
		    // Reads versionName from the plugin manager's entry for this package and strips
		    // letters; on any failure the result is "".
		    HGPluginPackage hgPluginPackage = HGPluginManager.getInstance(context).getPackage("com.obdato.kefu");
		    PackageInfo packageInfo = hgPluginPackage.packageInfo;
		    clientVersion = packageInfo.versionName + "";
		} catch (Exception e) {
			e.printStackTrace();
		}
		ULog.i("getClientVersion", clientVersion);
		return StringFilterNum(clientVersion);
	}
	
	/**
	 * 获取当前版本名称
	 * @param context
	 * @return
	 */
	public static String getClientVersionLoc(Context context) {
		String clientVersion = "";
		PackageManager pm = context.getPackageManager();
		try {
			// Reads versionName from the installed package itself, so it can differ from
			// getClientVersion, which asks the plugin manager.
			PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
			clientVersion = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			ULog.e("getClientVersion", clientVersion);
		}
		ULog.i("getClientVersion", clientVersion);
		return StringFilterNum(clientVersion);
	}
	
	/**
	 * 正则匹配字符串，将字符串中的字母去除，只剩数字
	 * @param str 需要操作的字符串
	 * @return
	 */
	public static String StringFilterNum(String str) {
		// Removes everything from the last "ctch" onward, then all ASCII letters, then trims; e.g.
		// "2.1.0ctch01" becomes "2.1.0" and "V3.2" becomes "3.2". The cut suffix is used as a
		// regular expression. Null or empty input gives "".
		String s = "";
		if(!TextUtils.isEmpty(str)){
			if(str.contains("ctch")){
				String ctch = str.substring(str.lastIndexOf("ctch"));
				str = str.replaceAll(ctch, "");
			}
			String regEx = "[a-zA-Z]";
			Pattern p = Pattern.compile(regEx);
			Matcher m = p.matcher(str);
			s = m.replaceAll("").trim();
		}
		return s;
	}
	
	/**
	 * 添加快捷方式
	 * @param context
	 */
	public static void addShortcutToDesktop(Context context) {
		//利用 boolean 型变量确保仅添加一次
		SharedPreferences spf = context.getSharedPreferences("shortcut222", 0);
		// The "shortcut1" flag in the "shortcut222" preferences keeps the broadcast to one send
		// per install.
		Boolean existCheck = spf.getBoolean("shortcut1", false);
		//如果不存在才添加
		if(!existCheck)
		{
			Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
			shortcut.putExtra("duplicate", false);
			shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME,context.getString(R.string.app_name) );
			Parcelable icon = Intent.ShortcutIconResource.fromContext(context, R.drawable.icon_kf);
			shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
			// The shortcut reopens the calling context's own class with ACTION_MAIN.
			Intent shortcutIntent = new Intent(context,context.getClass()).setAction(Intent.ACTION_MAIN);
			shortcut.putExtra("android.intent.extra.shortcut.INTENT", shortcutIntent);
			context.sendBroadcast(shortcut);

			//修改 boolean值，避免再次添加
			SharedPreferences settings = context.getSharedPreferences("shortcut222", 0);
			SharedPreferences.Editor editor = settings.edit();
			// The flag is set after the broadcast whether or not the launcher accepts it.
			editor.putBoolean("shortcut1", true);
			editor.commit();
		}
	}
	
	/**
	 * 让HTTPS连接使用系统默认的证书和主机名校验
	 */
	public static void trustEveryone() {
		// Installs a new TLS context with the default key and trust managers as the default
		// factory for every HttpsURLConnection opened afterwards; it runs on each
		// getTrustAllConnection call.
		try{
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(null, null, new SecureRandom());
			HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 根据地址打开连接，并附带全局Cookie
	 */
	public static HttpURLConnection getTrustAllConnection(String fileUrl) throws IOException{
		// A malformed url leaves url null; the overload below then catches the resulting exception
		// and returns null.
		URL url=null;
		try {
			url = new URL(fileUrl);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		return getTrustAllConnection(url);
		
	}
	
	/**
	 * Returns an unconnected connection, so callers set options and call connect themselves.
	 */
	public static HttpURLConnection getTrustAllConnection(URL url) throws IOException{
		HttpURLConnection conn = null;
		try{   
			  Tools.trustEveryone();
			 conn = (HttpURLConnection) url.openConnection();
			 // The global cookie is sent only when it is non-empty.
			 if(GlobalVar.G_COOKIE.length()>0){
				 conn.setRequestProperty("Cookie", GlobalVar.G_COOKIE);
			 }
		}catch(Exception e){
			e.printStackTrace();
		}
		return conn;		 
	}
	
	/**
	 * 取得当前WIFI网络的名称
	 * @param context
	 * @return String
	 */
	public static String getNetWorkName(Context _Context){
		 // The SSID is read whenever any network is connected, even a mobile one; a null or empty
		 // SSID becomes "".
		 String netName  = "";
	    if (isNetworkAvailable(_Context)) {  
	    	WifiManager  wifiManager = (WifiManager)_Context.getSystemService(Context.WIFI_SERVICE);  
	        WifiInfo wifiInfo = wifiManager.getConnectionInfo();  
	        netName = wifiInfo.getSSID();  
	        
	        if(TextUtils.isEmpty(netName)){
	        	netName = "";
	        }
	    } 
	    
		return netName;
	}
	 
	/**
	 * 改变控件的背景颜色实现触摸效果
	 * @param imageview
	 */
	public static void onTonchAnimasForColor(final ImageView imageview) {
		// Tints the image on press and clears it on release or cancel; returning false lets the
		// view's own touch handling, such as click detection, still run.
		imageview.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					imageview.setColorFilter(Color.argb(0xaa, 0xda, 0xf0, 0xf2));
					break;
				case MotionEvent.ACTION_CANCEL:
					imageview.setColorFilter(0);
					break;
				case MotionEvent.ACTION_UP:
					imageview.setColorFilter(0);
					break;
				default:
					break;
				}
				return false;
			}
		});
	}
	
	/**
	 * 读取本地图片资源
	 * @param context
	 * @param resId
	 * @return
	 */
	public static Bitmap readBitMap(Context context, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// RGB_565 uses two bytes per pixel and drops alpha; the purgeable flags let the system
		// reclaim the pixel memory.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		// 获取资源图片
		InputStream is = context.getResources().openRawResource(resId);
		// The resource stream is closed in finally even when decoding throws.
		try {
			return BitmapFactory.decodeStream(is, new Rect(), opt);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Time of the last accepted click, shared by every caller of isFastDoubleClick.
	 */
	private static long lastClickTime;
	/**
	 * 判断是否快速点击按钮（两次点击时间1000毫秒内判定为快速点击）
	 * @return
	 */
	public static boolean isFastDoubleClick() {
	    // A click within 1000 ms of the last accepted one returns true without moving
	    // lastClickTime. E.g. clicks at 0, 600 and 1100 ms give false, true, false, because the
	    // third is measured from 0. A difference of exactly 0 counts as a new click.
	    long time = System.currentTimeMillis();  
	    long timeD = time - lastClickTime;
	    if ( 0 < timeD && timeD < 1000 ) {   
	        return true;   
	    }
	    lastClickTime = time;
	    return false;
	}
	
	/**
	 * 发送邮件
	 * @param context
	 * @param reciver
	 * @param title
	 * @param content
	 */
	public static void sendEmail(Context context,String reciver,String title,String content){
		// Receivers are split on commas into the email extra; context must be an Activity, because
		// it is cast to one to launch the chooser.
		Intent myIntent = new Intent(android.content.Intent.ACTION_SEND);
		myIntent.setType("plain/text");
		if(!TextUtils.isEmpty(reciver)){
			myIntent.putExtra(android.content.Intent.EXTRA_EMAIL,reciver.split(","));
		}
		myIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, title);
		myIntent.putExtra(android.content.Intent.EXTRA_TEXT, content);
		((Activity)context).startActivity(Intent.createChooser(myIntent, "Choose\u00a0Email\u00a0Client"));
	}
	
	/**
	 * 打开系统通讯录
	 * @param context
	 */
	public static void getContacts(Context context){
		// The picked contact comes back in the caller's onActivityResult with
		// GETCONTACTS_REQUEST_CODE, and that result intent is what getContactInfo takes.
		Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
		((Activity)context).startActivityForResult(intent,SurfingConstant.GETCONTACTS_REQUEST_CODE);
	}
	/**
	 * 获取联系人数据
	 * @param context
	 */
	public static void getContactInfo(Context context,Intent data,WebView webview){
		// Reads the picked contact's name, id and has-phone flag, then calls the page's JavaScript
		// getContactInfo once for each phone number with "name number". The first cursor comes
		// from managedQuery, so the activity manages it; the phone cursor is closed here.
		Uri contactData = data.getData();
		@SuppressWarnings("deprecation")
		Cursor cursor = ((Activity)context).managedQuery(contactData, null, null, null, null);
		if (cursor.moveToFirst()) {
			String contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
			String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
			String hasPhone = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
			Cursor phone = null;
			boolean has_phone = false;
			// HAS_PHONE_NUMBER is read as a string, and only "1" means the contact has numbers.
			if (hasPhone.equalsIgnoreCase("1")) {
				has_phone = true;
			} else {
				has_phone = false;
			}
			if (has_phone) {
				String selection = ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId;
				phone = ((Activity)context).getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, selection,
						null, null);
				while (phone.moveToNext()) {
					String phoneNumber = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
					// 转义后放入JS字符串字面量
					String contactText = (contactName + " " + phoneNumber).replace("\\", "\\\\").replace("'", "\\'");
					webview.loadUrl("javascript:getContactInfo('"+contactText+"')");
				}
				phone.close();
			}
		}
	}
}
