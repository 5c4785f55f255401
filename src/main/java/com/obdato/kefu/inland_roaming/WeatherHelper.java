/*
 * Runs two background jobs that report back only through a caller's Handler. loadWeatherInfo
 * fetches a city's weather page by code over HTTP and posts the raw body. show_sub_location makes
 * sure the bundled weather_city.db asset has been copied to external storage, points
 * WeatherDatabaseUtil at that file and queries sub-locations for a name. It then posts either the
 * first code found or an error text. The message codes are private constants, so a receiving
 * handler must match them by value: 257 for weather loaded, 256 for success and 255 for error.
 */
package com.obdato.kefu.inland_roaming;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.obdato.kefu.util.Tools;
import com.obdato.kefu.util.ULog;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;

public class WeatherHelper {

	private static final String TAG = "WeatherHelper";
	private static final int MSG_SUCCESS = 256;
	private static final int MSG_ERROR = 255;
	private static final int MSG_WEATHER_INFO_LOADED = 257;
	private static final String weather_real_time_url = "http://www.weather.com.cn/data/cityinfo/";

	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException ignored) {
			}
		}
	}
	/**
	 * Does nothing when the network check fails or the handler is null. Otherwise the request is
	 * the base address plus the code plus .html, so code abc requests cityinfo/abc.html.
	 */
	public static void loadWeatherInfo(final Context mContext,  final String code, final Handler weatherHandler) {

		if (Tools.isNetworkAvailable(mContext) && weatherHandler != null) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					// 需要请求网络的代码
					try {
						HttpGet http_get = new HttpGet(weather_real_time_url+code+".html");
						// 获取客户httpclient端对象
						HttpClient client = new DefaultHttpClient();
						// Connect and socket-read timeouts are both 5000 ms, so a stalled server
						// ends up in the catch below.
						client.getParams().setParameter(
								CoreConnectionPNames.CONNECTION_TIMEOUT,
								5000);
						client.getParams().setParameter(
								CoreConnectionPNames.SO_TIMEOUT,
								5000);

						// 通过客户端HttpClient发送请求
						HttpResponse http_response = client.execute(http_get);
						int response_code = http_response.getStatusLine()
								.getStatusCode();
						// A non-200 status, like any exception, is only logged, so the handler
						// receives no message at all when the fetch fails.
						if (response_code != 200) {
							ULog.e(TAG, "获取天气失败Code -->"+response_code);
						} else {
							final Message msg = new Message();
							msg.what = MSG_WEATHER_INFO_LOADED;
							msg.obj = EntityUtils.toString(http_response.getEntity());
							weatherHandler.sendMessage(msg);
						}
						client.getConnectionManager().shutdown();

					} catch (Exception e) {
						ULog.e(TAG, "获取天气失败 -->"+e.toString());
					}
				}
			}).start();
		}
	}

	public static void show_sub_location(final Context context,
			final String location, final Handler weatherHandler) {

		if (weatherHandler != null) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Without mounted external storage the handler gets error 255 with the text No
					// sdcard, and no database work is done.
					if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
						final Message msg = new Message();
						msg.what = MSG_ERROR;
						msg.obj = "No sdcard";
						ULog.e(TAG, "no sdcard");
						weatherHandler.sendMessage(msg);
					} else {
						String path = Environment.getExternalStorageDirectory()+"/LocateCity/" + "weather_city.db";
						File f = new File(path);
						// The asset is copied only when the target file is missing, and the
						// LocateCity directory is created first if needed. An existing file is
						// reused as it is.
						if (!f.exists()) {
							f = new File(Environment.getExternalStorageDirectory()+"/LocateCity");
							if (!f.exists()) {
								f.mkdirs();
							}
							int readout_size = 0;
							AssetManager asset_manager = context.getAssets();
							InputStream input_stream = null;
							FileOutputStream output_stream = null;
							try {
								input_stream = asset_manager.open("weather_city.db");
								output_stream = new FileOutputStream(path);
								byte[] buffer = new byte[512];
								readout_size = input_stream.read(buffer);
								while (readout_size > 0) {
									output_stream.write(buffer, 0, readout_size);
									readout_size = input_stream.read(buffer);
								}
								input_stream.close();
								output_stream.close();

								WeatherDatabaseUtil.setDatabasePath(path);
							} catch (Exception e) {
								closeQuietly(input_stream);
								closeQuietly(output_stream);
								// Deletes any partial copy so that the next call repeats the copy
								// rather than opening a cut-short database. It then reports error
								// 255 and stops.
								new File(path).delete();
								ULog.e(TAG, "数据库存储出错");
								final Message err_msg = new Message();
								err_msg.what = MSG_ERROR;
								err_msg.obj = "数据库存储出错";
								weatherHandler.sendMessage(err_msg);
								return;
							}
						} else {
							WeatherDatabaseUtil.setDatabasePath(path);
						}
					// Both branches above have already set the path on WeatherDatabaseUtil before
					// this instance is built.
					WeatherDatabaseUtil database_util = new WeatherDatabaseUtil(context);
						Bundle bundle = database_util.getSubLocations(location);
						String err_str = bundle.getString("error");
						// The bundle's error entry reads success on a good query. Any other text
						// is sent back as the error message.
						if (err_str.equals("success")) {
							String temp = "";
							ArrayList<String> codes_list = bundle.getStringArrayList("codes_list");
							for (int i = 0; i < codes_list.size(); i++) {
								Log.d(TAG, "item(1) = " + codes_list.get(i));
							}
							ArrayList<String> values_list = bundle.getStringArrayList("values_list");
							for (int i = 0; i < values_list.size(); i++) {
								Log.d(TAG, "item(2) = " + values_list.get(i));
							}
							
							if ((codes_list != null) && (values_list != null)) {
								int size = codes_list.size();
								for (int i = 0; i < size; i++) {
									temp += (codes_list.get(i)
											+ "\t\t\t\t" + values_list.get(i)+ "\n");
								}
								Message msg = new Message();
								// An empty code list sends no message. Otherwise only the first
								// code is posted, with what 256.
								if(codes_list.size()>=1){
									msg.what = MSG_SUCCESS;
									msg.obj = codes_list.get(0);
									weatherHandler.sendMessage(msg);
								}
							} else {
								final Message msg = new Message();
								msg.what = MSG_ERROR;
								msg.obj = "查询结果为空";
								ULog.e(TAG, "城市天气查询结果为空");
								weatherHandler.sendMessage(msg);
							}
						} else {
							final Message msg = new Message();
							msg.what = MSG_ERROR;
							msg.obj = err_str;
							ULog.e(TAG, "查询1出错"+err_str);
							weatherHandler.sendMessage(msg);
						}
					}
				}
			}).start();
		}
	}

}
