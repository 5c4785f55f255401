/*
 * Performs blocking HTTP GET and POST requests, through either Apache HttpClient or
 * HttpURLConnection, and returns the response body as a String. Every method keeps the same
 * contract. On status 200 it returns the body and posts the caller's success code to
 * refreshHandler. On any other status, or on a non-timeout exception, it returns "error". On a
 * connect or socket timeout it returns null and posts the fail code. The posted message carries no
 * data, so the body is available only through the return value; callers need to run these off the
 * main thread and check for null separately from "error" to detect a timeout.
 */
package com.obdato.kefu.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class RequestRefreshUtil {
    /**
     * 15 000 ms, used as both the connect and the socket timeout for the HttpClient methods.
     */
    private static final int REQUESTOUTTIME = 15 * 1000; // 请求API超时时间
    /**
     * The same 15 000 ms, used for the connect and read timeouts of the two HttpURLConnection
     * methods.
     */
    private static final int REDOUTTIME = 15 * 1000; // 请求API超时时间
    /**
     * Sentinel returned for non-200 statuses and non-timeout failures; ReChargeUtil compares
     * replies against this literal.
     */
    private static final String REQUEST_ERROR="error";
    /**
     * @Description: get请求
     * @return
     */
    @SuppressWarnings("deprecation")
    public static String HttpGetRequest(String url, Context context,final Handler refreshHandler,int success,int fail) {
        String result = null;
        try {
            // The address goes through URLEscaping.paramsUrlEscaping here, as in the Map variants,
            // whereas the List and String POST variants use url exactly as given.
            HttpGet httpget = new HttpGet(URLEscaping.paramsUrlEscaping(url));
            HttpClient httpClient = new DefaultHttpClient();
            // These raw HttpClient parameter names set the connection and socket timeouts in
            // milliseconds.
            httpClient.getParams().setParameter("http.connection.timeout", REQUESTOUTTIME);
            httpClient.getParams().setParameter("http.socket.timeout", REQUESTOUTTIME);
            HttpResponse response;
            response = httpClient.execute(httpget);
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                result = EntityUtils.toString(response.getEntity(),"UTF-8");
                // The success message is posted before the body is returned, so the handler may
                // run before the caller has the result.
                Message msg = refreshHandler.obtainMessage(success);
    			refreshHandler.sendMessage(msg);
            } else {
                result = REQUEST_ERROR;
            }
        } catch (Exception e) {
        	e.printStackTrace();
        	// A timeout leaves result null and reports the fail code. Every other failure, such as
        	// an unknown host, is reflected only in the "error" return, with no handler message.
        	if(e instanceof SocketTimeoutException ||e instanceof ConnectTimeoutException){
        		Message msg = refreshHandler.obtainMessage(fail);
        		refreshHandler.sendMessage(msg);
        		
        	}else{
        		result = REQUEST_ERROR;
        	}
        }
        return result;
    }
    
    /**
     * @Description: get请求,url?params
     * @return
     */
    public static String HttpGetRequest(String url, Map<String, Object> map, Context context, final Handler refreshHandler, int success, int fail) {
    	String result = null;
    	try {
    		// The text produced by URLEscaping.MapToJsonStr is appended to url with no separator
    		// added here, and the whole address is then escaped.
    		String urmap = URLEscaping.MapToJsonStr(map,context);
    		String httpurl=url+urmap;
    		httpurl=URLEscaping.paramsUrlEscaping(httpurl);
    		ULog.e("111","请求地址地址地址是："+httpurl);
    		HttpGet httpget = new HttpGet(httpurl);
    		HttpClient httpClient = new DefaultHttpClient();
    		httpClient.getParams().setParameter("http.connection.timeout", REQUESTOUTTIME);
    		httpClient.getParams().setParameter("http.socket.timeout", REQUESTOUTTIME);
    		HttpResponse response;
    		response = httpClient.execute(httpget);
    		if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
    			result = EntityUtils.toString(response.getEntity(),"UTF-8");
    			Message msg = refreshHandler.obtainMessage(success);
    			refreshHandler.sendMessage(msg);
    		} else {
    			result = REQUEST_ERROR;
    		}
    	} catch (Exception e) {
    		e.printStackTrace();
    		if(e instanceof SocketTimeoutException ||e instanceof ConnectTimeoutException){
    			Message msg = refreshHandler.obtainMessage(fail);
    			refreshHandler.sendMessage(msg);
    			
    		}else{
    			result = REQUEST_ERROR;
    		}
    	}
    	return result;
    }

    /**
     * @Description: post请求
     * @return
     */
    public static String HttpPostRequest(String url, List<NameValuePair> params, Context context,final Handler refreshHandler,int success,int fail) {
        String result = null;
        try {
            HttpPost httpRequest = new HttpPost(url);
            // Form-encodes the name/value pairs as UTF-8 into the request body.
            HttpEntity httpentity = new UrlEncodedFormEntity(params,HTTP.UTF_8);
            httpRequest.setEntity(httpentity);
            HttpClient httpClient = new DefaultHttpClient();
            httpClient.getParams().setParameter("http.connection.timeout", REQUESTOUTTIME);
            httpClient.getParams().setParameter("http.socket.timeout", REQUESTOUTTIME);
            HttpResponse httpResponse = httpClient.execute(httpRequest);
            if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                result = EntityUtils.toString(httpResponse.getEntity(),"UTF-8");
                Message msg = refreshHandler.obtainMessage(success);
    			refreshHandler.sendMessage(msg);
            } else {
    			result = REQUEST_ERROR;
            }
        } catch (Exception e) {
            e.printStackTrace();
            if(e instanceof SocketTimeoutException ||e instanceof ConnectTimeoutException){
        		Message msg = refreshHandler.obtainMessage(fail);
        		refreshHandler.sendMessage(msg);
        		
        	}else{
        		result = REQUEST_ERROR;
        	}
        }
        return result;
    }
    
    /**
     * @Description: post请求
     * @return
     */
	public static String HttpPostRequest(String url, Map<String, Object> map, Context context,final Handler refreshHandler,int success,int fail) {
		String result = null;
		try {
			// Escapes the url and sends the MapToJsonStr text as a UTF-8 StringEntity, instead of
			// form-encoding pairs like the List variant.
			HttpPost httpRequest = new HttpPost(URLEscaping.paramsUrlEscaping(url));
			String jsonParams=URLEscaping.MapToJsonStr(map,context);
			StringEntity se = new StringEntity(jsonParams,"UTF-8");
			httpRequest.setEntity(se);
			HttpClient httpClient = new DefaultHttpClient();
			httpClient.getParams().setParameter("http.connection.timeout", REQUESTOUTTIME);
			httpClient.getParams().setParameter("http.socket.timeout", REQUESTOUTTIME);
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				result = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
				Message msg = refreshHandler.obtainMessage(success);
				refreshHandler.sendMessage(msg);
			} else {
				result = REQUEST_ERROR;
			}
		} catch (Exception e) {
			e.printStackTrace();
			
			if (e instanceof SocketTimeoutException|| e instanceof ConnectTimeoutException) {
				Message msg = refreshHandler.obtainMessage(fail);
				refreshHandler.sendMessage(msg);

			} else {
				result = REQUEST_ERROR;
			}
		}
		return result;
	}
    
    // post 
    public static String HttpPostRequest(String url, String jsonParams, Context context,final Handler refreshHandler,int success,int fail) {
    	String result = null;
    	try {
    		HttpPost httpRequest = new HttpPost(url);
    		// jsonParams is sent unchanged as a UTF-8 StringEntity; no content type is set here,
    		// so the entity's own text/plain type applies.
    		StringEntity se = new StringEntity(jsonParams,"UTF-8");
    		httpRequest.setEntity(se);
    		HttpClient httpClient = new DefaultHttpClient();
    		httpClient.getParams().setParameter("http.connection.timeout", REQUESTOUTTIME);
    		httpClient.getParams().setParameter("http.socket.timeout", REQUESTOUTTIME);
    		HttpResponse httpResponse = httpClient.execute(httpRequest);
    		if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
    			result = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
    			Message msg = refreshHandler.obtainMessage(success);
    			refreshHandler.sendMessage(msg);
    		} else {
    			result = REQUEST_ERROR;
    		}
    	} catch (Exception e) {
    		e.printStackTrace();
    		
    		if (e instanceof SocketTimeoutException|| e instanceof ConnectTimeoutException) {
    			Message msg = refreshHandler.obtainMessage(fail);
    			refreshHandler.sendMessage(msg);
    			
    		} else {
    			result = REQUEST_ERROR;
    		}
    	}
    	return result;
    }

    /**
     * HttpURLConnection form of the String POST. jsonParams is encoded with the platform default
     * charset by getBytes, and the output stream is written and closed before getResponseCode
     * reads the reply.
     */
    public static String HttpURLConnectionPostRequest(String destUrl, String jsonParams, Context context,final Handler refreshHandler,int success,int fail) {
    	String result = null;
    	HttpURLConnection conn = null;
    	try {
    		URL url = new URL(destUrl);
    		conn = (HttpURLConnection) url.openConnection();
    		conn.setConnectTimeout(REDOUTTIME);
    		conn.setReadTimeout(REDOUTTIME);
    		conn.setRequestMethod("POST");
    		conn.setDoOutput(true);
    		OutputStream os = conn.getOutputStream();
    		os.write(jsonParams.getBytes());
    		os.flush();
    		os.close();
    		// Only exactly 200 counts as success; every other code, including other 2xx codes,
    		// returns "error", as with the SC_OK checks above.
    		if (conn.getResponseCode() == 200) {
    			InputStream inStream = conn.getInputStream();
    			ByteArrayOutputStream outStream = new ByteArrayOutputStream();
    			// Reads the body in 1024-byte chunks until read returns -1. toString then decodes
    			// the bytes with the platform default charset, not the explicit UTF-8 used by the
    			// HttpClient methods.
    			byte[] buffer = new byte[1024];
    			int len = 0;
    			while ((len = inStream.read(buffer)) != -1) {
    				outStream.write(buffer, 0, len);
    			}
    			result = outStream.toString();
    			Message msg = refreshHandler.obtainMessage(success);
    			refreshHandler.sendMessage(msg);
    		} else {
    			result = REQUEST_ERROR;
    		}
    	} catch (Exception e) {
    		e.printStackTrace();
    		
    		if (e instanceof SocketTimeoutException|| e instanceof ConnectTimeoutException) {
    			Message msg = refreshHandler.obtainMessage(fail);
    			refreshHandler.sendMessage(msg);
    			
    		} else {
    			result = REQUEST_ERROR;
    		}
    	} finally {
    		// disconnect runs on every path, so the connection is released whether the request
    		// succeeded, failed or timed out.
    		if (conn != null) {
    			conn.disconnect();
    		}
    	}
    	return result;
    }

    /**
     * GET counterpart of the method above, with the same timeout and status handling; its catch
     * prints no stack trace, so non-timeout failures show only as the "error" return.
     */
    public static String HttpURLConnectionGetRequest(String destUrl, Context context,final Handler refreshHandler,int success,int fail) {
        String result = null;
        HttpURLConnection conn = null;
        try {
            URL url = new URL(destUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(REDOUTTIME);
            conn.setReadTimeout(REDOUTTIME);
            conn.setRequestMethod("GET");
            conn.setDoInput(true);
            if (conn.getResponseCode() == 200) {
                InputStream inStream = conn.getInputStream();
                ByteArrayOutputStream outStream = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int len = 0;
                while ((len = inStream.read(buffer)) != -1) {
                    outStream.write(buffer, 0, len);
                }
                result = outStream.toString();
                Message msg = refreshHandler.obtainMessage(success);
    			refreshHandler.sendMessage(msg);
            } else {
    			result = REQUEST_ERROR;
            }
        } catch (Exception e) {
        	if(e instanceof SocketTimeoutException ||e instanceof ConnectTimeoutException){
        		Message msg = refreshHandler.obtainMessage(fail);
        		refreshHandler.sendMessage(msg);
        		
        	}else{
        		result = REQUEST_ERROR;
        	}
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return result;
    }
}
