/*
 * Turns string parameters, usually passed as a Context plus a List<String>, into Android actions:
 * opening URLs, dialing, composing or sending SMS and mail, launching, installing or uninstalling
 * apps, starting voice recognition, importing a contact, copying login cookies into the WebView,
 * and managing Weibo binding through a plugin activity. State is shared mainly through static
 * GlobalVar fields and a few instance fields. SendSms registers the sendMessage and getMessage
 * receivers and sets the GlobalVar flags that unregisterReceiver later reads, so unregistering
 * belongs after sending, on the same Context. back, VoiceOpenPage and setNetWork cast the Context
 * to Activity, so callers of those must pass an Activity.
 */
package com.obdato.kefu.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Contacts;
import android.speech.RecognizerIntent;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.hg.dynamicload.internal.HGIntent;
import com.hg.dynamicload.internal.HGPluginManager;
import com.obdato.kefu.R;
import com.obdato.kefu.sina.AuthoSharePreference_1;
import com.obdato.kefu.sina.MyWeiboManager;
import com.obdato.kefu.sina.WebViewActivity;
import com.obdato.kefu.view.MyAlertDialog;
import com.obdato.kefu.view.MyDateTimePicker;
import com.obdato.kefu.view.MyDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class AllAndroidMethod {
	
	private MyDateTimePicker mtp = null;
	/**
	 * Static and shared by every instance; it is overwritten by each call to unregisterReceiver or
	 * bundlerWeibo.
	 */
	static Context _context ;
	private String inputNum;
	private String location ="";
	/**
	 * Starts true and is cleared after the first bundlerWeibo call, so only the first plugin
	 * launch from this instance receives true.
	 */
	public boolean jumpVisitorLog = true;
	private String _payamount;
	private String errorMsg;
	private String productno;
	private TextView textview;

	public void RegistReceiverInstallApk(final Context context,List<String> params)
	{
		IntentFilter intent_filter = new IntentFilter();
		intent_filter.addAction("android.intent.action.PACKAGE_ADDED");
		intent_filter.addAction("android.intent.action.PACKAGE_REMOVED");
		intent_filter.addDataScheme("package");
	}
	
	public void RegistReceiverInstallApp(final Context context)
	{
		IntentFilter intent_filter = new IntentFilter();
		intent_filter.addAction("android.intent.action.PACKAGE_ADDED");
		intent_filter.addAction("android.intent.action.PACKAGE_REMOVED");
		intent_filter.addDataScheme("package");
	}
	
	
	public void OpenBrowser(Context context,String url)
	{
		Uri uri = Uri.parse(url);
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		context.startActivity(it); 
	}
	
	/**
	 * Only the first list element is read. getPackageInfo throws NameNotFoundException when the
	 * package is absent, which leads to the "not installed" toast. Otherwise the first ACTION_MAIN
	 * activity found in that package is started with an explicit component and the launcher
	 * category. If the package has no such activity, nothing happens.
	 */
	public void openAppByPackageName(Context context,List<String> packageName) {   
		try {   
			PackageInfo pi = context.getPackageManager().getPackageInfo(packageName.get(0), 0);   
			Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);   
			resolveIntent.setPackage(pi.packageName);   
			List<ResolveInfo> apps = context.getPackageManager().queryIntentActivities(resolveIntent, 0x2000);   
			ResolveInfo ri = apps.isEmpty() ? null : apps.iterator().next();   
			if(ri != null) {   
				String _packageName = ri.activityInfo.packageName;   
				String _className = ri.activityInfo.name;   


				Intent intent1 = new Intent(Intent.ACTION_MAIN); 
				intent1.addCategory(Intent.CATEGORY_LAUNCHER);

				ComponentName cn = new ComponentName(_packageName, _className); 

				intent1.setComponent(cn); 
				context.startActivity(intent1); 
			}   
		} catch (PackageManager.NameNotFoundException e) {   
			e.printStackTrace();   
			Toast.makeText(context, "未安装此应用", Toast.LENGTH_LONG).show();   
		}   
	}

	/**
	 * ACTION_DIAL only opens the dialer with the number filled in; the user still has to place the
	 * call.
	 */
	public void telePhone(Context context,List<String> number)
	{
		Uri uri = Uri.parse( "tel:" + number.get(0)); 
		Intent it = new Intent(Intent.ACTION_DIAL, uri);
		context.startActivity(it);
	}


	/**
	 * The recognized text is handled elsewhere, in the activity that receives the result for this
	 * request code; params is stored in GlobalVar.voiceParam and both match flags are reset first
	 * for that reason. The context must be an Activity because startActivityForResult is called on
	 * it.
	 */
	public void VoiceOpenPage(final Context context,List<String> params)//实现语音
	{
		GlobalVar.voiceMatch_edittext= false;
		GlobalVar.voiceMatch = false;

		PackageManager pm = context.getPackageManager();
		List<ResolveInfo> activities = pm.queryIntentActivities(
				new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
		// An empty query means no speech recognizer is installed, so the dialog offers to install
		// the bundled apk instead.
		if (activities.size() != 0) {
			GlobalVar.voiceParam = params;
			final Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
			intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
			intent.putExtra(RecognizerIntent.EXTRA_PROMPT,GlobalVar.VoiceTitle);
			((Activity)context).startActivityForResult(intent,100001101);
		}else{
			new MyAlertDialog.Builder(context)
			.setIcon(R.drawable.alert_dialog_icon)
			.setTitle("温馨提示")
			.setMessage("手机上未安装语音搜索,是否立即安装？")
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {		
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Tools.installApk(context,"GoogleVoice.apk");
				}
			 })
			.setNegativeButton("取消", new DialogInterface.OnClickListener() {			
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();			
				}
			}).create().show();
		}
	}

	public void runIE(Context context,List<String> number)//打开指定URL
	{
		// The URL is trimmed, so surrounding whitespace from the parameter string does not end up
		// in the Uri.
		Uri uri = Uri.parse(number.get(0).trim());
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		context.startActivity(it); 
	}


	/**
	 * Expects the package name first and, optionally, a fallback URL as the third element. The URL
	 * is opened through runIE when the package is missing or its launch throws, but only when
	 * exactly three elements are given.
	 */
	public void openExe(Context context,List<String> number)//打开指定应用程序包
	{
		String packname = number.get(0);
		String secondParam = number.size() > 1 ? number.get(1) : null;
		if(!Tools.checkApkExist(context,packname))
		{
			if(number.size() == 3)
			{
				ArrayList<String> list = new ArrayList<String>();
				list.add(number.get(2));
				this.runIE(context, list);
			}
		}
		else
		{
			try {
				Intent i = context.getPackageManager()
				.getLaunchIntentForPackage(packname);
				context.startActivity(i);
			} catch (Exception e) 
			{
				if(number.size() == 3)
				{
					ArrayList<String> list = new ArrayList<String>();
					list.add(number.get(2));
					this.runIE(context, list);
				}
			}
		}
	}

	/**
	 * The first element is a fully qualified class name, and the package is everything before its
	 * last dot: "com.a.b.Main" gives "com.a.b". An optional second element is a fallback URL, used
	 * only when that package is not installed.
	 */
	public void runExe(Context context,List<String> number)//打开指定应用程序；若无打开指定URL；最多含2个参数
	{
		String classname = number.get(0);
		String packname = classname.substring(0, classname.lastIndexOf("."));
		if(!Tools.checkApkExist(context,packname))
		{
			if(number.size() == 2)
			{
				ArrayList<String> list = new ArrayList<String>();
				list.add(number.get(1));
				this.runIE(context, list);
			}
		}
		else
		{
			try {
				Intent i = context.getPackageManager()
				.getLaunchIntentForPackage(packname);
				context.startActivity(i);
			} catch (Exception e) 
			{ 
				// Drops one more segment when the first launch throws: with classname
				// "com.a.b.Main", packname is "com.a.b" and packname2 is "com.a".
				String packname2 =classname.substring(0, packname.lastIndexOf("."));
				Intent i = context.getPackageManager()
				.getLaunchIntentForPackage(packname2);
				context.startActivity(i);
			}
		}
	}

	/**
	 * Single quotes are stripped from both the number and the body. The composer opens with the
	 * body prefilled rather than sending anything.
	 */
	public void Sms1(final Context context,List<String> number){
		String phoneNo = number.get(0).trim().replaceAll("'", "");
		String message = number.get(1).trim().replaceAll("'", "");

		Intent mmsintent = new Intent(Intent.ACTION_SENDTO,Uri.fromParts("smsto", phoneNo, null));
		mmsintent.putExtra("sms_body", message);
		mmsintent.putExtra("exit_on_sent", true);
		mmsintent.putExtra("compose_mode", true);
		context.startActivity(mmsintent);
	}

	public void Sms(final Context context,List<String> number)//编辑或直接发送短信
	{
		String phoneNo = number.get(0).trim().replaceAll("'", "");
		String message = number.get(1).trim().replaceAll("'", "");
		// && binds tighter than ||, so this reads as "message is empty", whatever the number is.
		// In that case only the composer opens.
		if(!phoneNo.equals("") && message.equals("")||phoneNo.equals("") && message.equals(""))
		{
			Intent createIntent = new Intent(Intent.ACTION_SENDTO,Uri.fromParts("sms", phoneNo, null));
			createIntent.putExtra("exit_on_sent", true);
			createIntent.putExtra("compose_mode", true);
			context.startActivity(createIntent);
		}
		else if(!message.equals("") && phoneNo.equals(""))
		{
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.putExtra("sms_body", message);
			intent.setType("vnd.android-dir/mms-sms");
			context.startActivity(intent);                                  
		}
		else
		{
			SmsManager sms = SmsManager.getDefault();
			List<String> texts = sms.divideMessage(message);
			for (String text : texts)
			{
				sms.sendTextMessage(phoneNo, null, text, null, null);
			}
		}
	}

	private String select_date = null;
	private ImageView smsCancle = null;
	private Intent intent1;
	private Intent intent2;
	private Intent intent3;
	private Bundle bundle1;
	private Bundle bundle2;
	private Bundle bundle3 ;
	private Bundle bundle11;
	private Bundle bundle22;
	private Button smsBtn = null;
	private MyDialog dialog;
	private TextView smsTitleString = null;
	private AlertDialog alertDialog = null;
	private List<String> _list = null;
	/**
	 * Sends without user interaction, writes each sent part into the sms content provider so it
	 * shows in the messaging history, and then registers two receivers that toast the send and
	 * delivery results. Both PendingIntents use request code 0 with action-specific intents, so
	 * they stay distinct from each other.
	 */
	public void SendSms(final Context context, List<String> number)//发送短信
	{
		final String SENT_SMS_ACTION = "SENT_SMS_ACTION";
		final String DELIVERED_SMS_ACTION = "DELIVERED_SMS_ACTION";

		String phoneNo = number.get(0).trim().replaceAll("'", "");
		String message = number.get(1).trim().replaceAll("'", "");
		
		SmsManager sms = SmsManager.getDefault();
		// Set before any sending so that unregisterReceiver knows getMessage needs removing. It
		// pairs with Regist_sendMessage, which is set further below.
		GlobalVar.Regist_getMessage = true;
		// create the sentIntent parameter
		Intent sentIntent = new Intent(SENT_SMS_ACTION);
		PendingIntent sentPI = PendingIntent.getBroadcast(context, 0, sentIntent,0);
		// create the deliveryIntent parameter
		Intent deliverIntent = new Intent(DELIVERED_SMS_ACTION);
		PendingIntent deliverPI = PendingIntent.getBroadcast(context, 0,deliverIntent, 0);

		// The split only matters for bodies over 70 characters. Each part from divideMessage is
		// sent and stored separately, with its own toast.
		if (message.length() > 70)// 大于70 自动拆分短信
		{
			List<String> messages = sms.divideMessage(message);
			for (String msg : messages) 
			{
				// Checked once per part. Because message is longer than 70 characters here, only
				// an empty number can trigger this toast.
				if (TextUtils.isEmpty(phoneNo) || TextUtils.isEmpty(message))
					Toast.makeText(context, "手机号码与输入内容 必需不为空",Toast.LENGTH_SHORT).show();
				else
				{
					sms.sendTextMessage(phoneNo, null, msg, sentPI,deliverPI);
					Toast.makeText(context, "短信开始发送",Toast.LENGTH_SHORT).show();

					ContentValues values2 = new ContentValues();
					values2.put("date", System.currentTimeMillis());
					values2.put("read", 0);
					values2.put("type", 2);
					values2.put("address", phoneNo);
					values2.put("body", msg);
					context.getContentResolver().insert(Uri.parse("content://sms"),values2);
				}
				if(dialog!=null)
				{
					dialog.dismiss();
				}
			}
		}
		else
		{
			if (TextUtils.isEmpty(phoneNo) || TextUtils.isEmpty(message))
				Toast.makeText(context, "手机号码与输入内容 必需不为空", Toast.LENGTH_SHORT).show();
			else
			{
				sms.sendTextMessage(phoneNo, null, message, sentPI, deliverPI);
				Toast.makeText(context, "短信开始发送", Toast.LENGTH_SHORT).show();

				ContentValues values2 = new ContentValues();
				values2.put("date", System.currentTimeMillis());
				values2.put("read", 0);
				values2.put("type", 2);
				values2.put("address", phoneNo);
				values2.put("body", message);
				context.getContentResolver().insert(Uri.parse("content://sms"),
						values2);
			}
			// Dismisses the dialog only when one has been assigned; a null dialog is skipped.
			if(dialog!=null)
			{
				dialog.dismiss();
			}	 
		}
		//register for sending message , get the sending result
		context.registerReceiver(sendMessage, new IntentFilter(SENT_SMS_ACTION));
		GlobalVar.Regist_sendMessage = true;
		context.registerReceiver(getMessage, new IntentFilter(DELIVERED_SMS_ACTION));
	}


	public void deleteSetting(Context context){//清空保存的用户数据
		FileUtil.deleteFile(Tools.xmlPath);
	}

	/**
	 * The context must be an Activity. The keyboard flag and key table are reset together with
	 * finishing, so the next screen starts from a clean state.
	 */
	public void back(Context context){//退出
		((Activity) context).finish();
		GlobalVar.isAutoShowKeyboard = false;// 退出activity时 更改软键盘显示状态
		Tools.removeKeyHashTable();
	}

	/**
	 * The first element names the target form. Any further elements are joined with commas into
	 * openFormUrl, so ["A","x","y"] gives "x,y". back then finishes the current activity.
	 */
	public void closeToForm(Context context,List<String> params) {//关闭到指定窗口
		GlobalVar.closeToFormName = params.get(0);
		if(params.size()>1)
		{
			String secondparam = "";
			for(int i=1;i<params.size();i++)
			{
				secondparam = secondparam+params.get(i)+",";
			}
			GlobalVar.openFormUrl = secondparam.substring(0, secondparam.length()-1); 
		}		
		back(context);
	}

	/**
	 * The optional second element is a duration in seconds. A non-numeric value makes
	 * Integer.parseInt throw NumberFormatException, and an empty text shows nothing at all.
	 */
	public void showMessageBox(Context context,List<String> strings) {//信息提示以秒为单位
		String text = strings.get(0);

		int showTime = 0;
		if(strings.size()>1)
		{
			showTime = Integer.parseInt(strings.get(1));
		}
		if (text.length() > 0) 
		{
			final Toast tag = Toast.makeText(context, text,  Toast.LENGTH_LONG);
			tag.show();
			if(showTime>0)
			{
				// A single toast lasts only a few seconds, so it is re-shown on every one-second
				// tick and once more at the end. For example, "3" gives a 3000 ms timer that keeps
				// it visible for about that long, plus the final display.
				new CountDownTimer(showTime*1000, 1000) {

					@Override  
					public void onTick(long millisUntilFinished) { 
						tag.show();
					}

					@Override
					public void onFinish() {
						tag.show();
					}
				}.start();
			}
		}
	}

	//导入电话本
	public void userInfo(Context context,List<String> number) {
		// Uses the legacy android.provider.Contacts people table. Element 0 is the name, and the
		// new person is starred. Elements 1 to 3 become work, mobile and other phone numbers, and
		// element 4 becomes a home email. Any further elements are ignored.
		ContentResolver resolver = context.getContentResolver(); 
		ContentValues values = new ContentValues();
		Uri uri = null;
		for(int i=0;i<number.size();i++)
		{
			if( i == 0 ) 
			{
				values.put(Contacts.People.NAME, number.get(i));
				values.put(Contacts.People.STARRED, 1);
				// Every later insert is appended to this returned person Uri, so element 0 must
				// always be present.
				uri = resolver.insert(Contacts.People.CONTENT_URI, values); 	
			}
			else
			{
				if(i == 1)
				{
					Uri phoneUri = Uri.withAppendedPath(uri, Contacts.People.Phones.CONTENT_DIRECTORY); 
					values.put(Contacts.People.Phones.TYPE, Contacts.People.Phones.TYPE_WORK);
					values.put(Contacts.People.Phones.NUMBER, number.get(i)); 
					resolver.insert(phoneUri, values);    		     
				}
				else if(i == 2)
				{
					Uri phoneUri = Uri.withAppendedPath(uri, Contacts.People.Phones.CONTENT_DIRECTORY); 
					values.put(Contacts.People.Phones.TYPE, Contacts.People.Phones.TYPE_MOBILE);
					values.put(Contacts.People.Phones.NUMBER, number.get(i)); 
					resolver.insert(phoneUri, values); 	
				}
				else if(i == 3)
				{
					Uri phoneUri = Uri.withAppendedPath(uri, Contacts.People.Phones.CONTENT_DIRECTORY); 
					values.put(Contacts.People.Phones.TYPE, Contacts.People.Phones.TYPE_OTHER);
					values.put(Contacts.People.Phones.NUMBER, number.get(i)); 
					resolver.insert(phoneUri, values); 	    			
				}
				else if(i == 4)
				{
					Uri phoneUri = Uri.withAppendedPath(uri, Contacts.People.ContactMethods.CONTENT_DIRECTORY); 
					values.put(Contacts.People.ContactMethods.KIND, Contacts.KIND_EMAIL); 
					values.put(Contacts.People.ContactMethods.DATA, number.get(i));
					values.put(Contacts.People.ContactMethods.TYPE,Contacts.People.ContactMethods.TYPE_HOME);
					resolver.insert(phoneUri, values);    		 			    			
				}
			}
			// Clearing after every element keeps columns from one insert, such as the name, from
			// leaking into the next one.
			values.clear();
		}
		Toast.makeText(context, "导入本地电话簿成功！", Toast.LENGTH_SHORT).show();
	}

	public void email(Context context,List<String> strings) {//发送邮件	
		String url = strings.get(0);
		if (url.length() > 0) 
		{
			Uri uri = Uri.parse("mailto:" + url);
			Intent it = new Intent(Intent.ACTION_SENDTO, uri);
			context.startActivity(it); 
		}
	}

	public void SettingVoiceTitle(Context context,List<String> title)//语音标题设置
	{
		GlobalVar.VoiceTitle = title.get(0).trim();
	}

	public void sendMailWithMessage(Context context,List<String> param)//发送邮件 
	{
		Intent email = new Intent(android.content.Intent.ACTION_SEND);  
		email.setType("plain/text");  
		String[] strEmailReciver = new String[] {};

		if(param.size()>0)
		{
			strEmailReciver = param.get(0).trim().toString().split("#"); // 收件箱
		}
		
		email.putExtra(android.content.Intent.EXTRA_EMAIL, strEmailReciver); 

		// Subject and body are optional and are added only when the list is long enough to hold
		// them.
		if(param.size()>1)
		{
			email.putExtra(android.content.Intent.EXTRA_SUBJECT, param.get(1).toString()); // 主题
		}
		if(param.size()>2)
		{
			email.putExtra(android.content.Intent.EXTRA_TEXT, param.get(2).toString()); // 正文
		}
		context.startActivity(Intent.createChooser(email, "请选择189邮箱"));		
	}

	public void sendMail(Context context)// 打开本地邮箱
	{           
		Intent email = new Intent(android.content.Intent.ACTION_SEND);  
		email.setType("plain/text");  
		context.startActivity(Intent.createChooser(email, "请选择189邮箱"));		
	}

	public void MoveUserSetting(Context context)//删除用户配置文件
	{
		FileUtil.deleteFile(Tools.packagePath+"/user.xml");
	}

	public void sendAnnex(Context context)
	{
	}

	public void openFile(Context context,List<String> list)//按指定类型打开本地文件
	{
		String filePath = list.get(0);
		String fType = "*/*";
		if(list.size()>1)
		{
			fType = list.get(1);
		}
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.parse("file://" + filePath), fType);
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void StepOpenApk(Context context,List<String> apkName)//安装下载目录中的apk
	{
		String fileName = Tools.APKdownPath+"/"+apkName.get(0).toString().trim();
		Intent intent = new Intent(Intent.ACTION_VIEW);
		File file = new File(fileName);
		// File.length() returns 0 for a file that does not exist, so both a missing download and
		// an empty one lead to this toast.
		if(file.length()<=0)
		{
			Toast.makeText(context, "获取服务器文件失败!", Toast.LENGTH_SHORT).show();
		}
		else
		{
			intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
			context.startActivity(intent);
		}
	}

	public void WebViewLogin(Context context,List<String> list)//登录后把会话cookie同步给WebView
	{
		String loginurlpath = list.get(0).replaceAll("#", "&");
		// Runs at most once per session, and only on the "ctnet" APN. firstSessionWebView is
		// cleared only after a 200 response, so a failed attempt is retried on the next call.
		if(loginurlpath.length()>0 && GlobalVar.firstSessionWebView && GlobalVar.apn.equals("ctnet"))
		{
			HttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, 20000);
			HttpConnectionParams.setSoTimeout(httpParams, 20000);
			HttpConnectionParams.setSocketBufferSize(httpParams, 8192);
			HttpClientParams.setRedirecting(httpParams, true);
			String userAgent = "Mozilla/5.0 (Windows; U; Windows NT 5.1; zh-CN; rv:1.9.2) Gecko/20100115 Firefox/3.6";
			HttpProtocolParams.setUserAgent(httpParams, userAgent);
			HttpClient httpClient = new DefaultHttpClient(httpParams);
			try {
				HttpGet request = new HttpGet(loginurlpath);
				HttpResponse response = httpClient.execute(request);
				if(response.getStatusLine().getStatusCode() == 200)
				{
					((DefaultHttpClient) httpClient).getCookieStore().getCookies();
					CookieManager cookieManager = CookieManager.getInstance();
					CookieSyncManager.createInstance(context);
					cookieManager.setAcceptCookie(true);
					String cookiePath = loginurlpath.substring(0, loginurlpath.indexOf("/login.do"));
					Header[] recookies = response.getHeaders("set-cookie");
					for(int i=0;i<recookies.length;i++)
					{
						// Copies each Set-Cookie header into the WebView cookie store, so pages
						// later loaded under cookiePath share this login session.
						cookieManager.setCookie(cookiePath, recookies[i].getValue());
					}
					GlobalVar.firstSessionWebView = false;
				}
			} catch (Exception e) {
				// 登录失败时忽略
			} finally {
				// Runs on success and on failure alike, releasing the connections of this one-off
				// client.
				httpClient.getConnectionManager().shutdown();
			}
		}
	}

	public void openMenuItems(Context context)
	{
	}

	public void setNetWork(Context context)
	{
		try {
			((Activity) context).startActivity(new Intent("android.settings.SETTINGS"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Resets orderInfo, and then, for a non-empty list, needs at least 14 elements or list.get
	 * throws IndexOutOfBoundsException. Every element, including any past the 14th, is joined with
	 * commas: o1 to o14 gives "o1,o2,...,o14".
	 */
	public void cmdPayment(final Context context,List<String> list)
	{	
		GlobalVar.orderInfo ="";
		if(list.size()!=0)
		{
			final String ordernbr = list.get(0);
			final String product = list.get(1);
			final String desc = list.get(2);
			final String amount = list.get(3);
			final String validate = list.get(4);
			final String mac = list.get(5);

			final String signtype__ = list.get(6);
			final String version__ = list.get(7);
			
			final String partnerid = list.get(8);
			final String notifyurl = list.get(9);

			final String app_Id = list.get(10);
			final String amt_Type = list.get(11);
			final String pay_Type = list.get(12);
			final String srvUrl = list.get(13);
			for(int k=0;k<list.size();k++)
			{
				GlobalVar.orderInfo = GlobalVar.orderInfo+list.get(k)+",";

			}
			GlobalVar.orderInfo = GlobalVar.orderInfo.substring(0,GlobalVar.orderInfo.length()-1);

		}	
	}
	/**
	 * Each receiver is unregistered only when its flag is set, because unregistering a receiver
	 * that was never registered throws IllegalArgumentException. It has to run on the same Context
	 * that SendSms registered with.
	 */
	public void unregisterReceiver(Context context){	
		_context = context;
		//取消注册发送监听
		if(GlobalVar.Regist_sendMessage)
		{
			context.unregisterReceiver(sendMessage);
		}
		//取消注册接收监听
		if(GlobalVar.Regist_getMessage)
		{
			context.unregisterReceiver(getMessage);
		}
	}

	/**
	 * Receives the broadcast from sentPI and maps its result code to a toast. Result codes that
	 * are not listed produce no toast.
	 */
	private BroadcastReceiver sendMessage = new BroadcastReceiver() 
	{            
		@Override            
		public void onReceive(Context context, Intent intent) 
		{ 
			switch(getResultCode())
			{
			case Activity.RESULT_OK:
				Toast.makeText(context, "短信发送成功", Toast.LENGTH_SHORT).show();
				break;  
			case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
				Toast.makeText(context, "短信发送失败", Toast.LENGTH_SHORT).show();
				break;  
			case SmsManager.RESULT_ERROR_NO_SERVICE:
				Toast.makeText(context, "RESULT_ERROR_NO_SERVICE!", Toast.LENGTH_LONG).show();
				break;  
			case SmsManager.RESULT_ERROR_NULL_PDU:
				Toast.makeText(context, "RESULT_ERROR_NULL_PDU!", Toast.LENGTH_LONG).show();
				break;  
			} 
		} 
	};
	
	/**
	 * Opens the system uninstall prompt for the package; the user must confirm it.
	 */
	public void uninstallApk(Context context,String apkName) {// 卸载指定包名的应用
		Uri packageURI = Uri.parse("package:"+ apkName);
		Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
		context.startActivity(uninstallIntent);		
	}
	

	/**
	 * Receives the broadcast from deliverPI, which reports whether the recipient got the message.
	 * Unlisted result codes are ignored.
	 */
	private BroadcastReceiver getMessage = new BroadcastReceiver() 
	{            
		@Override            
		public void onReceive(Context context, Intent intent) 
		{ 
			switch(getResultCode())
			{
			case Activity.RESULT_OK:
				Toast.makeText(context, "对方接收成功", Toast.LENGTH_SHORT).show();
				break;  
			case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
				Toast.makeText(context, "SMS Delivery:RESULT_ERROR_GENERIC_FAILURE!", Toast.LENGTH_SHORT).show();
				break;  
			case SmsManager.RESULT_ERROR_RADIO_OFF:
				Toast.makeText(context, "SMS Delivery:RESULT_ERROR_RADIO_OFF!", Toast.LENGTH_SHORT).show();
				break;  
			case SmsManager.RESULT_ERROR_NO_SERVICE:				
				Toast.makeText(context, "SMS Delivery:RESULT_ERROR_NO_SERVICE!", Toast.LENGTH_SHORT).show();
				break;  
			case SmsManager.RESULT_ERROR_NULL_PDU:
				Toast.makeText(context, "RESULT_ERROR_NULL_PDU!", Toast.LENGTH_SHORT).show();
				break;  
			} 
		} 
	};


	private String stateString = "";
	private String imageUrl ="";
	private MyWeiboManager mWeiboManager ;
	private String shareString = "";
	
	private String shareImage = "";
	private String hotlineName = "";
	private String hotlineNum = "";
	private String downloadString = "";
	private String smsShareString = "";
	private String snsShareString = "";
	private String mailShareString = "";
	private String mailShareTitle = "";
	private String shareTypeString = "";
	private String appName = "";
	private String appdownloadString = "";

	@SuppressWarnings("unused")
	public void bundlerWeibo(Context context,String packagename,List<String> typeList)
	{
		_context = context;	
		HGIntent intent = new HGIntent(packagename, WebViewActivity.class);
		intent.putExtra("type", typeList.get(0));
		intent.putExtra("isJumpVisitorLog", jumpVisitorLog);
		intent.putExtra("REQUEST_AUTH_ACTIVITY_CODE",REQUEST_AUTH_ACTIVITY_CODE);
		HGPluginManager.getInstance(_context).startPluginActivity(_context, intent);
		jumpVisitorLog=false;
	}
	
	/**
	 * Passed to the plugin activity as an extra in bundlerWeibo.
	 */
	public static final int REQUEST_AUTH_ACTIVITY_CODE=0x01;	
	
	/**
	 * 清楚登录状态信息
	 * @param context
	 */
	public void cancelWeibo(Context context)
	{
		
		// Clearing the stored authorization and setting stateString to false together mark the
		// account as unbound for getBundlerState and the rest of the app.
		AuthoSharePreference_1.clearData(context);
		GlobalVar.stateString = false;
		
		ToolsUtil.ShowToast_long(context, "解除绑定完成");
	}
	
	
	//获取绑定信息token
	public void getBundlerState(Context context){
		
		// Counts as unbound only when both token and secret are empty; either one being present
		// sets stateString to true.
		if(TextUtils.isEmpty(AuthoSharePreference_1.getToken(context)) && TextUtils.isEmpty(AuthoSharePreference_1.getSecret(context))){ 
			GlobalVar.stateString = false;
		}else
		{
			GlobalVar.stateString = true;
		}
	}

	/**
	 * The dialog is kept in md after it is shown, so it can be reached again later.
	 */
	public void SendPrivateMessage(Context context)
	{
		View view = View.inflate(context, R.layout.sixin_dialog, null);
		md = new MyDialog(context, R.style.weibodialog, view);
		
		md.show();
	}
	
	public void sharedFun(Context context,List<String> values)
	{
	}
	
	/**
	 * Expects at least two elements: the first is stored as GlobalVar.address and the second as
	 * GlobalVar.numString.
	 */
	public void setAddressNum(Context context,List<String> string)
	{
		String address = string.get(0);
		String numString = string.get(1);
		GlobalVar.address = address;
		GlobalVar.numString = numString;
	
	}
	
	private MyDialog md;
}
