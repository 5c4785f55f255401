/*
 * Screen that reads the Wi-Fi state and the latest scan results, then sets a tip text and the
 * confirm button's label and action for reaching the network named by the ChinaNet constant.
 * onCreate reads the connection state, and initView chooses one of four actions, which it stores
 * in typeClick; onClick dispatches on that value. Slow work, such as enabling Wi-Fi or waiting for
 * a join, runs on plain threads that post numbered messages to the handler. The handler updates
 * the views on the main thread and may move typeClick to another action. onDestroy raises
 * isStopThread so the join thread stops polling and skips its final message.
 */
package com.obdato.kefu.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.hg.dynamicload.internal.HGIntent;
import com.obdato.kefu.R;
import com.obdato.kefu.util.CommonView;
import com.obdato.kefu.util.PromptManager;
import com.obdato.kefu.util.ToolsUtil;
import com.obdato.kefu.util.ULog;

import java.util.ArrayList;

/**
 * 检测附近的ChinaNet热点并引导连接
 * 
 */

public class WIFILink extends MyBaseActivity implements View.OnClickListener{
	ConnectivityManager connManager;// 连接管理器
	
	/**
	 * Wi-Fi NetworkInfo read once in onCreate; initView uses its connected flag without reading it
	 * again.
	 */
	NetworkInfo mWifi;
	WifiManager wifiManager;
	private Button button_qx,button_qd;
	private Context mContext;
	private TextView tv_tip;
	
	private boolean type=true;
	/**
	 * Set by message 202 when a rescan lists the target SSID.
	 */
	private boolean open=false;
	private static final String ChinaNet="ChinaNet";
	/**
	 * Latest scan results, reloaded by initView, message 201 and message 202; can be null.
	 */
	ArrayList<ScanResult> list ;
	/**
	 * True only when the Wi-Fi state is CONNECTED at creation; false sends initView to action 0.
	 */
	private boolean isOpen=false;
	private boolean isConnected=false;
	NetworkInfo.State wifiState;
	/**
	 * First read in onCreate; the join thread overwrites it while polling, so the field is shared
	 * between that thread and the main thread.
	 */
	WifiInfo wifiInfo;
	
	/**
	 * Confirm-button action: 0 enables Wi-Fi, 1 tries to join the target network, 2 opens
	 * ServerNetActivity, 3 closes the screen. It is set by initView and by message 202.
	 */
	private int typeClick=0;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = that;
		connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		wifiInfo = wifiManager.getConnectionInfo();
		View view = LayoutInflater.from(this).inflate(R.layout.wifilink, null);
		setContentView(view);
		CommonView.headView(this, view, "WLAN设置");
		
	    String ns = Context.NOTIFICATION_SERVICE;     
	    NotificationManager mNotificationManager = (NotificationManager)getSystemService(ns);     
	    // Removes any notification that this app posted with id 0 when the screen opens.
	    mNotificationManager.cancel(0); 	
	    
	    

	    WifiManager mWifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);     
        ConnectivityManager mConnectivityManger = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE); 
        NetworkInfo mNetworkInfo = null; 
        mNetworkInfo = mConnectivityManger.getNetworkInfo(ConnectivityManager.TYPE_WIFI);    
        wifiState = mNetworkInfo.getState();
        
    	if (wifiState==NetworkInfo.State.CONNECTED) {
    		isOpen=true;
    	}else {
    		isOpen=false;
    	}
    	initView();
	}
	
	private void initView(){
		tv_tip=(TextView)findViewById(R.id.tv_tip);
		button_qx=(Button)findViewById(R.id.button_qx);
		button_qx.setOnClickListener(this);
		button_qd=(Button)findViewById(R.id.button_qd);
		button_qd.setOnClickListener(this);
		ULog.d("yyf", "mWifi.isConnected():"+mWifi.isConnected());
		 // A null list skips the SSID checks and leads straight to action 2.
		 list = (ArrayList<ScanResult>) wifiManager.getScanResults();
		 isConnected=mWifi.isConnected();
		if (isOpen) {//如果wifi已连接
					//判断附近是不是有电信的网络
			if (list != null) {
					//再询问有没有连接上
				if (isConnected) {
						boolean ishasChinaNet=false;
						for (int i = 0; i < list.size(); i++) {
							ULog.d("yyf", "name--->"+list.get(i).SSID);
							// Quotes are stripped before comparing, so an SSID given as "ChinaNet"
							// in quotes still matches. The loop does not stop at a match, so the
							// flag is true if any entry matches.
							if (ChinaNet.equals(list.get(i).SSID.replaceAll("\"",""))) {
								ishasChinaNet=true;
							}
						}
						
							if (ishasChinaNet) {//如果附近有中国电信的网络，在看是否连接的就是这个
								// Checks the current connection rather than the scan list to
								// choose between 3 (already on the target) and 1 (offer to
								// switch).
								if (ChinaNet.equals(wifiInfo.getSSID().replaceAll("\"",""))) {
									
									typeClick=3;
									tv_tip.setText("您链接的是"+wifiInfo.getSSID());
									button_qd.setText("知道了");
								}else {
									tv_tip.setText("您链接的是"+wifiInfo.getSSID()+"网络，请切换至ChinaNet");
									button_qd.setText("切换");
									typeClick=1;
								}
							}else {//附近没有中国电信的，那么提示附近没网点
								typeClick=2;
								tv_tip.setText("您附近没有ChinaNet，请前往附近网点搜索最近的ChinaNet");
								button_qd.setText("去附近网点");	
							}
						
					
				}else {//没有连接上才需要看，附近有没有电信的
					boolean ishasChinaNet=false;
					for (int i = 0; i < list.size(); i++) {
						ULog.d("yyf", "name--->"+list.get(i).SSID);
						if (ChinaNet.equals(list.get(i).SSID.replaceAll("\"",""))) {
							ishasChinaNet=true;
						}
					}
					
					if (ishasChinaNet) {
						tv_tip.setText("你附近有ChinaNet,可以连接至ChinaNet");
						button_qd.setText("连接");
						typeClick=1;
					}else {
						typeClick=2;
						tv_tip.setText("您附近没有ChinaNet，请前往附近网点搜索最近的ChinaNet");
						button_qd.setText("去附近网点");	
					}
				}
				
			}else {//没有扫描结果，请前往网点
							//到最近网点
					typeClick=2;
					tv_tip.setText("您附近没有ChinaNet，请前往附近网点搜索最近的ChinaNet");
					button_qd.setText("去附近网点");		
			}
		}else {//如果没有开启，点击确定打开wifi
			// With Wi-Fi not connected, the tip and the button keep their layout text, and the
			// button enables Wi-Fi.
			typeClick=0;
		}
	
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_qx:
			this.finish();
			break;
		case R.id.button_qd:
			//去开启wifi
			ULog.d("yyf", "quanquan ");
			
			if (typeClick==0) {
				// The loading dialog opened here is closed by message 200 on failure, or by
				// message 202 after the rescan.
				PromptManager.showLoddingDialog(mContext);
				new Thread(new Runnable() {

					@Override
					public void run() {
				       // openWifi runs off the main thread; its boolean result goes in msg.obj as
				       // a boxed Boolean, which case 200 unboxes.
				       WifiAdmin wifiAdmin = new WifiAdmin(mContext);
				         boolean isOpenWiFi  = wifiAdmin.openWifi();  //打开WiFi
				         Message msg=new Message();
				         msg.obj=isOpenWiFi;
				         msg.what=200;
				         handler.sendMessage(msg);
					}
				}).start();
				
			}else if(typeClick==1){//去连接wifi
				// Goes through the handler so that case 201 rescans before deciding whether to try
				// a join.
				handler.sendEmptyMessage(201);
				
			}else if (typeClick==2) {//去最近的网点
				// Starts ServerNetActivity through the plugin loader; CLEAR_TOP brings back an
				// instance already in the task by clearing the activities above it.
				HGIntent it = new HGIntent(this.getPackageName(), ServerNetActivity.class);
				it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				this.startPluginActivity(it);
				
			}else if (typeClick==3) {//知道了按钮
				this.finish();
			}
			
			break;

		default:
			break;
		}
		
	}
	/**
	 * Created on the main thread while the activity is built, so every message, including those
	 * from the worker threads, is handled where views may be touched.
	 */
	private Handler handler=new Handler(){

		

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 200: //打开wifi后延时3秒
				boolean isOpenWiFi=(Boolean) msg.obj;
				ULog.d("yyf", "isOpenWiFi:"+isOpenWiFi);
				if (isOpenWiFi) {//去检测附近有没有中国电信的
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							try {
								// Gives the radio 3000 ms after enabling to produce scan results,
								// which message 202 then reads.
								Thread.sleep(3000);
								handler.sendEmptyMessage(202);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}).start();
				}else {
					PromptManager.closeLoddingDialog();
					ToolsUtil.ShowToast_short(mContext, "WIFI打开失败");
				}
				
				break;
				case  201://去连接wifi
					ULog.d("yyf", "201");
	                PromptManager.showLoddingDialog(mContext);
	                // 获得ConnectivityManager对象  
	                ConnectivityManager mConnectivityManager = (ConnectivityManager) mContext  
	                        .getSystemService(Context.CONNECTIVITY_SERVICE);  
	                // getNetworkInfo(int networkType)方法返回对应网络类型的NetworkInfo对象，这里是TYPE_WIFI  
	                NetworkInfo mWiFiNetworkInfo = mConnectivityManager  
	                        .getNetworkInfo(ConnectivityManager.TYPE_WIFI);  
	                ULog.d("yyf", "mWiFiNetworkInfo.isConnected()--->"+mWiFiNetworkInfo.isConnected());
	                boolean isHasChinaNet=false;
	                // Rescans so the decision uses results gathered after any earlier action, not
	                // the list read in initView.
	                list = (ArrayList<ScanResult>) wifiManager.getScanResults();
	        		if (list != null) {
	        				for (int i = 0; i < list.size(); i++) {
								ULog.d("yyf", "name--->"+list.get(i).SSID);
								if (ChinaNet.equals(list.get(i).SSID.replaceAll("\"",""))) {
									isHasChinaNet=true;
								}
	        				}
	        				
	        		}
	        		
	        		
	                if (isHasChinaNet) {//如果附近有中国电信
	        			
	        			new Thread(new Runnable() {
	        				
	        				@Override
	        				public void run() {
	        					
	        					/**
	        					    wifi配置连接
	        					 **/
	        					 WifiAdmin wifiAdmin = new WifiAdmin(mContext);
	       						  wifiInfo = wifiManager.getConnectionInfo();
	       							 // Adds a ChinaNet entry with an empty password field. The
	       							 // loop then polls once per second until the SSID is ChinaNet,
	       							 // the info or SSID is null, onDestroy sets isStopThread, or
	       							 // 30 polls have passed without joining.
	       							 wifiAdmin.addNetwork(wifiAdmin.CreateWifiInfo("ChinaNet", "", 1));
	       							 // Example: with no join, waitCount runs from 0 to 29 over 30
	       							 // one-second sleeps, then the 5000 ms wait follows, so 203 is
	       							 // posted about 35 s after the tap.
	       							 int waitCount=0;
	      							// 等待连上ChinaNet，中途退出activity后结束wifi连接线程，30秒未连上也结束
	      							  while (wifiInfo!=null&&wifiInfo.getSSID()!=null&&!isStopThread&&waitCount++<30
	      									  &&!ChinaNet.equals(wifiInfo.getSSID().replaceAll("\"", ""))) {
	      							  ULog.d("yyf", "isWifiConnected(mContext):"+isWifiConnected(mContext));
	      							  ULog.d("yyf", "isStopThread:"+isStopThread);
	      							  ULog.d("yyf", "ChinaNet.equals(wifiInfo.getSSID()):"+ChinaNet.equals(wifiInfo.getSSID()));
                                      ULog.d("yyf", "wifiManager.getConnectionInfo().getSSID():"+wifiInfo.getSSID());
                                      ULog.d("yyf", "ChinaNet:"+ChinaNet);

	      							 // This refresh is what lets the loop condition see the new
	      							 // SSID; otherwise every pass would test the value read before
	      							 // addNetwork.
	      							 wifiInfo = wifiManager.getConnectionInfo(); 

	      							  ULog.d("yyf", "wifiManager.getConnectionInfo().getSSID():"+wifiInfo.getSSID());

	      							  try {
										Thread.currentThread(); 
										Thread.sleep(1000); 
									} catch (InterruptedException e) {
									}
	      							  
	      							  }
	      							// Whichever way the loop ended, this waits 5000 ms more and
	      							// then posts 203, unless the loop stopped because the
	      							// screen closed.
	      							try {
										Thread.sleep(5000);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
	      							if (!isStopThread) {
	      								handler.sendEmptyMessage(203);
	      							}
	        				}
	        			}).start();
	                }else {
	                	PromptManager.closeLoddingDialog();
	                	ToolsUtil.ShowToast_short(mContext, "连接失败，请稍后再试");
	                }
				
				break;
			case 202:
				
				 list = (ArrayList<ScanResult>) wifiManager.getScanResults();
	        		if (list != null) {
	        				for (int i = 0; i < list.size(); i++) {
								ULog.d("yyf", "name--->"+list.get(i).SSID);
								if (ChinaNet.equals(list.get(i).SSID.replaceAll("\"",""))) {
									open=true;
								}
	        				}
	        				
	        		}else {
	        			open=false;
	        		}
				
				// Both branches close the dialog shown by action 0 and set the next action.
				if (open) {//附近有电信
					PromptManager.closeLoddingDialog();
					tv_tip.setText("你附近有ChinaNet,可以连接至ChinaNet");
					button_qd.setText("连接");
					typeClick=1;
				}else {//附近没有电信
					PromptManager.closeLoddingDialog();
					typeClick=2;
					tv_tip.setText("您附近没有ChinaNet，请前往附近网点搜索最近的ChinaNet");
					button_qd.setText("去附近网点");		
				}
				break;
				
			case 203:
				 
				// Exceptions from the SSID lookup are only logged.
				try {
					ULog.d("yyf", "203isWifiConnected(mContext):"+isWifiConnected(mContext));
					   // Success means the Wi-Fi NetworkInfo reports connected and the network is
					   // ChinaNet. The portal page opens only then.
					   if ( isWifiConnected(mContext)&&ChinaNet.equals(wifiManager.getConnectionInfo().getSSID().replaceAll("\"", ""))) {
						   	PromptManager.closeLoddingDialog();
						    ToolsUtil.OpenWeb(mContext, "https://wlan.ct10000.com/mobile/style/mobilev4/index.jsp");
					  } else {
						  PromptManager.closeLoddingDialog();
						  ToolsUtil.ShowToast_short(mContext, "连接失败，请稍后再试");
					  }
				} catch (Exception e) {
					 ULog.d("yyf", "catch:"+e.toString());
					e.printStackTrace();
				}
			break;

			default:
				break;
			}
		}
		
	};
	
	/**
	 * volatile, so the polling join thread sees the write that onDestroy makes on the main thread.
	 */
	private volatile boolean isStopThread=false;
	/**
	 * Returns false for a null context or missing Wi-Fi info. Otherwise it returns whether Wi-Fi
	 * is connected.
	 */
	public boolean isWifiConnected(Context context) {  
        if (context != null) {  
            // 获得ConnectivityManager对象  
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context  
                    .getSystemService(Context.CONNECTIVITY_SERVICE);  
            // getNetworkInfo(TYPE_WIFI)返回wifi网络的NetworkInfo对象
            NetworkInfo mWiFiNetworkInfo = mConnectivityManager  
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);  
            if (mWiFiNetworkInfo != null) {  
                // isAvailable()
                // 返回的 boolean 值表示当前网络时候可用。  
                return mWiFiNetworkInfo.isConnected();  
            }  
        }  
        return false;  
    }  
	@Override
	public void onDestroy() {
		// Set before super.onDestroy; the join thread reads it to end polling and to skip message
		// 203 once the screen has closed.
		isStopThread=true;
		super.onDestroy();
		
	}
	
	
}
