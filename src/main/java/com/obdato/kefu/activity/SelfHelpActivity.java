/*
 * Shows troubleshooting guide articles for one of three problem categories (calls, SMS, internet),
 * picked with three image buttons. Each pick clears the current list, sets articleType and starts
 * a worker thread that fetches that category's articles. The worker stores the result in fields
 * (infoList, otherInfo) and posts a code to the handler, which on the main thread builds the
 * adapter and a footer holding otherInfo. For the SMS category with a known province, a second
 * worker loads message-center number pairs, and the adapter lists them under the last article.
 * articleType, infoList, msglist and otherInfo are written by the workers and read by the handler
 * and the adapter.
 */
package com.obdato.kefu.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obdato.kefu.R;
import com.obdato.kefu.bean.SelfhelpInfo;
import com.obdato.kefu.bean.SelfhelpMessageCenter;
import com.obdato.kefu.constant.JumpVisitorLogs;
import com.obdato.kefu.constant.SurfingConstant;
import com.obdato.kefu.util.CommonView;
import com.obdato.kefu.util.GetPostRequestAutoRefreshUtil;
import com.obdato.kefu.util.GlobalVar;
import com.obdato.kefu.util.JSONUtil;
import com.obdato.kefu.util.MonitoringUtil;
import com.obdato.kefu.util.PromptManager;
import com.obdato.kefu.util.ThreadEx;
import com.obdato.kefu.util.Tools;
import com.obdato.kefu.util.ToolsUtil;
import com.obdato.kefu.util.ULog;
import com.obdato.kefu.view.ErrorDialog;
import com.obdato.kefu.view.OnMyDialogCallback;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 自助排障指引
 * */
public class SelfHelpActivity extends MyBaseActivity implements View.OnClickListener {

	private ImageView iv_selfhelp_msg,iv_selfhelp_call,iv_selfhelp_net;
	private TextView tv_selfhelp_msg,tv_selfhelp_call,tv_selfhelp_net,tv_nodatainfo;
	private ListView lv_selfhelp;
	MyAdapter adapter;
	LayoutInflater inflater;
	View footerview;
	String otherInfo="";
	ArrayList<SelfhelpInfo> infoList;
	ArrayList<SelfhelpMessageCenter> msglist;
	/**
	 * The adapter reads this at draw time, not when it is built, so changing the type also changes
	 * how rows already on screen are drawn the next time they render.
	 */
	String articleType="1";//代表类型值(1:无法呼出\2:无法发送短信\3:无法上网)
	private Context mContext;
	
	/**
	 * Handler message codes; the non-200 reply case uses the literal -200 rather than a named
	 * constant.
	 */
	private final int ERROR_NETWORK = 100;
	private final int SUCCEE = 200;
	private final int DATA_NULL = 101;
	private final int ERROR = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        mContext = that;
		View view = LayoutInflater.from(mContext).inflate(R.layout.selfhelp, null);
		setContentView(view);
		GlobalVar.footer_index = 1;
		inflater= LayoutInflater.from(mContext);
		CommonView.headView(mContext, view, "排障指引");
		initViews();
		// Initial load uses the default articleType "1", which matches the call button highlighted
		// by CheckOne(1) in initViews.
		startThread();
	}
	
	private void initViews()
	{
		iv_selfhelp_msg = (ImageView) findViewById(R.id.iv_selfhelp_msg);//短信
		iv_selfhelp_call = (ImageView) findViewById(R.id.iv_selfhelp_call);//电话
		iv_selfhelp_net = (ImageView) findViewById(R.id.iv_selfhelp_net);//上网
		tv_nodatainfo = (TextView) findViewById(R.id.tv_nodatainfo);
		tv_selfhelp_msg = (TextView) findViewById(R.id.tv_selfhelp_msg);//短信
		tv_selfhelp_call = (TextView) findViewById(R.id.tv_selfhelp_call);//电话
		tv_selfhelp_net = (TextView) findViewById(R.id.tv_selfhelp_net);//上网
		lv_selfhelp = (ListView) findViewById(R.id.lv_selfhelp);//列表
		
		iv_selfhelp_msg.setOnClickListener(this);
		iv_selfhelp_call.setOnClickListener(this);
		iv_selfhelp_net.setOnClickListener(this);
		
		/**
		 * 默认点击电话的排障指引
		 * */
		CheckOne(1);
		// Logs the default selection with the same arguments the call button's branch in onClick
		// uses.
		new JumpVisitorLogs(mContext, "01503", "9", "2", "无法通话");
	}
	
	/**
	 * Shows the loading dialog and hides the no-data text on the calling thread, before the worker
	 * starts; GetSelfhelpInfo or the handler closes the dialog on every outcome.
	 */
	public void startThread() {
		PromptManager.showLoddingDialog(mContext);
		tv_nodatainfo.setVisibility(View.GONE);
		new ThreadEx() {
			public void run() {
				super.run();
				GetSelfhelpInfo();
			}
		}.start();
	}
	
	/**
	 * 获取国内短信业务
	 * */
	public void startThread_msg() {
		// Shows no loading dialog of its own; from onClick it runs in parallel with startThread's
		// worker.
		new ThreadEx() {
			public void run() {
				super.run();
				GetSelfhelpInfo_msg();
			}
		}.start();
	}
	
	/**
	 * 获取排障指引数据
	 * */
	public void GetSelfhelpInfo() {

		// articleType is read when the worker runs, so it uses whatever value the last button
		// click set.
		String url = SurfingConstant.getURL_SELFHELP(articleType);
		
		if (Tools.isNetworkAvailable(this)) {
			try {
				String jsonstr = GetPostRequestAutoRefreshUtil.HttpGetRequest(
						url, mContext);

				// Runs on the worker thread. List and view changes go through the handler.
				// Outcomes: null or empty body gives ERROR, a non-200 resCode gives the retry
				// dialog, an empty list gives DATA_NULL. An exception closes the dialog and gives
				// ERROR.
				PromptManager.closeLoddingDialog();
				if (jsonstr != null && !"".equals(jsonstr)) {
					JSONObject object = new JSONObject(jsonstr);
					if (object.getString("resCode").equals("200")) {

						// otherInfo is stored before the list is parsed, so the footer that the
						// handler builds on SUCCEE shows this reply's text.
						otherInfo=object.getString("otherInfo");

						String jsonlist=object.getString("articleList");

						// infoList is replaced with a new list object; the adapter built in the
						// handler holds a reference to this exact list.
						infoList=(ArrayList<SelfhelpInfo>) new JSONUtil<SelfhelpInfo>().JsonStrToObjectList(jsonlist, SelfhelpInfo.class);

						if (infoList!=null && infoList.size()>0) {
							handler.sendEmptyMessage(SUCCEE);
						}
						else {
							handler.sendEmptyMessage(DATA_NULL);
						}
					} else {
						// The handler answers -200 with a dialog whose confirm button calls
						// startThread again for the current articleType.
						handler.sendEmptyMessage(-200);
					}
				} else {
					handler.sendEmptyMessage(ERROR);
					PromptManager.closeLoddingDialog();
				}
			} catch (Exception e) {
				e.printStackTrace();
				PromptManager.closeLoddingDialog();
				handler.sendEmptyMessage(ERROR);
			}
		} else {
			handler.sendEmptyMessage(ERROR_NETWORK);
			PromptManager.closeLoddingDialog();
		}
	}
	
	/**
	 * 获取国内短信业务
	 * */
	public void GetSelfhelpInfo_msg() {

		// The message-center list is chosen by the global province value, not by articleType.
		String url = SurfingConstant.getURL_SELFHELP_MSG(GlobalVar.Province);

		ULog.d("devtag", "短信的URL=="+url);
		
		if (Tools.isNetworkAvailable(this)) {
			try {
				String jsonstr = GetPostRequestAutoRefreshUtil.HttpGetRequest(
						url, mContext);

				if (jsonstr != null && !"".equals(jsonstr)) {
					JSONObject object = new JSONObject(jsonstr);
					// A non-200 resCode sends no message, so the screen keeps whatever the main
					// article request produced.
					if (object.getString("resCode").equals("200")) {

						String jsonlist=object.getString("messageCenterList");

						msglist=(ArrayList<SelfhelpMessageCenter>) new JSONUtil<SelfhelpMessageCenter>().JsonStrToObjectList(jsonlist, SelfhelpMessageCenter.class);

						// Posts SUCCEE so the handler rebuilds the adapter from the current
						// infoList, and the adapter can then draw msglist under the last row.
						handler.sendEmptyMessage(SUCCEE);
					}
				} else {
					PromptManager.closeLoddingDialog();
				}
			} catch (Exception e) {
				e.printStackTrace();
				PromptManager.closeLoddingDialog();
			}
		} else {
			handler.sendEmptyMessage(ERROR_NETWORK);
			PromptManager.closeLoddingDialog();
		}
	}
	
	
	/**
	 * Created during field initialization on the main thread, so handleMessage runs there and can
	 * touch views posted from the workers.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// Shows only a toast; the worker that posted this code has already closed the loading
			// dialog.
			case ERROR_NETWORK:
				tv_nodatainfo.setVisibility(View.GONE);
				ToolsUtil.ShowToast_short(mContext, getResources().getString(R.string.CHECKNET));
				break;
			case ERROR:
				tv_nodatainfo.setVisibility(View.GONE);
				PromptManager.closeLoddingDialog();
				final ErrorDialog errorDi = new ErrorDialog(mContext);
				errorDi.setMessage(getResources().getString(R.string.REQUEST_FAIL));
				errorDi.setHavaButton(false);
				errorDi.setOnCloseButtonCallback(new OnMyDialogCallback() {
					public void onCallback() {
						errorDi.dismiss();
					}
				});
				errorDi.show();
				break;
			// Non-200 reply: a two-button dialog whose confirm retries the same category through
			// startThread.
			case -200:
				tv_nodatainfo.setVisibility(View.GONE);
				PromptManager.closeLoddingDialog();
				final ErrorDialog errorD = new ErrorDialog(mContext);
				errorD.setMessage(getResources().getString(R.string.NOT200));
				errorD.setHavaButton(true);
				errorD.setOnConfirmButtonCallback(new OnMyDialogCallback() {
					public void onCallback() {
						startThread();
					}
				});
				errorD.setOnCloseButtonCallback(new OnMyDialogCallback() {
					public void onCallback() {
						errorD.dismiss();
					}
				});
				errorD.show();
				break;
			case SUCCEE:
				tv_nodatainfo.setVisibility(View.GONE);
				
				if (articleType.equals("2")) {
					if (GlobalVar.Province!=null && !"".equals(GlobalVar.Province)) {
						if (msglist==null || msglist.size()<0) {
							//如果兄弟地市数量为 0 则请求
							startThread_msg();
						}
					}
				}
				
				/**listview设置*/
				adapter=new MyAdapter(mContext, infoList);
				
				/**
				 * listiew的一些处理
				 * */
				if (footerview!=null) {
					// Removes the previous footer first, so repeated SUCCEE messages do not stack
					// several footers under the list.
					lv_selfhelp.removeFooterView(footerview);
				}
				footerview = inflater.inflate(R.layout.selfhelp_listview_footer, null);
				TextView tv_content=(TextView) footerview.findViewById(R.id.tv_content);
				tv_content.setText(otherInfo);
				// The footer is added before setAdapter, which older Android versions require for
				// header and footer views.
				lv_selfhelp.addFooterView(footerview);
				
				lv_selfhelp.setAdapter(adapter);
				
				break;
			// Shows the no-data text. onClick has already cleared the list and removed the footer,
			// so only this text shows.
			case DATA_NULL:							
					tv_nodatainfo.setVisibility(View.VISIBLE);			
				break;
			default:
				break;
			}
		};
	};
	
	
	/**
	 * Clears infoList in place. Because the adapter holds the same list object,
	 * notifyDataSetChanged empties the screen at once while the new request runs.
	 */
	@Override
	public void onClick(View v) {
		
		/**
		 * 清空listView
		 * */
		if (infoList!=null) {
			infoList.clear();
		}
		
		otherInfo="";
		
		if (adapter!=null) {
			adapter.notifyDataSetChanged();
		}
		
		if (footerview!=null) {
			lv_selfhelp.removeFooterView(footerview);
		}
		
		switch (v.getId()) {
		case R.id.iv_selfhelp_msg:
			/**短信*/
			CheckOne(0);
			// Set before the workers start, so GetSelfhelpInfo builds the URL for type 2.
			articleType="2";
			if (GlobalVar.Province!=null && !"".equals(GlobalVar.Province)) {
				//是要加载兄弟地市
				startThread_msg();
			}
			startThread();
			
			new JumpVisitorLogs(mContext, "01503", "9", "1", "无法发送短信");
			break;
		case R.id.iv_selfhelp_call:
			/**电话*/
			CheckOne(1);
			articleType="1";
			startThread();
			new JumpVisitorLogs(mContext, "01503", "9", "2", "无法通话");
			break;
		case R.id.iv_selfhelp_net:
			/**上网*/
			CheckOne(2);
			articleType="3";
			startThread();
			new JumpVisitorLogs(mContext, "01503", "9", "3", "无法上网");
			break;

		default:
			break;
		}
		
		
	}
	
	/**
	 * Resets all three icon backgrounds and all three labels to their normal look, then recolors
	 * only the chosen label (0 SMS, 1 call, 2 internet); any other value leaves none highlighted.
	 */
	public void CheckOne(int selected)
	{
		iv_selfhelp_msg.setBackgroundResource(R.drawable.zzpz_msg_normal);
		iv_selfhelp_call.setBackgroundResource(R.drawable.zzpz_call_normal);
		iv_selfhelp_net.setBackgroundResource(R.drawable.zzpz_net_normal);
		
		tv_selfhelp_msg.setTextColor(getResources().getColor(R.color.text_zifei_black));
		tv_selfhelp_call.setTextColor(getResources().getColor(R.color.text_zifei_black));
		tv_selfhelp_net.setTextColor(getResources().getColor(R.color.text_zifei_black));
		
		switch (selected) {
		case 0:
			tv_selfhelp_msg.setTextColor(getResources().getColor(R.color.verticalline_bg));
			break;
		case 1:
			tv_selfhelp_call.setTextColor(getResources().getColor(R.color.verticalline_bg));
			break;
		case 2:
			tv_selfhelp_net.setTextColor(getResources().getColor(R.color.verticalline_bg));
			break;

		default:
			break;
		}
	}
	
	
	
	
	/**
	 * Builds one row per SelfhelpInfo with a 1-based number, title and content. For articleType
	 * "2" it adds the message-center lines under the last row.
	 */
	class MyAdapter extends BaseAdapter
	{
       Context mcontext;
       ArrayList<SelfhelpInfo> list;
       LayoutInflater inflater;
       
        public MyAdapter(Context con,ArrayList<SelfhelpInfo> lists) {
        	this.mcontext=con;
        	this.list=lists;
        	this.inflater = LayoutInflater.from(mcontext);
		}
		
		@Override
		public int getCount() {
			// A null list gives zero rows instead of throwing.
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycles row views: a new row is inflated and its TextViews cached in a ViewHodler
			// tag, and a recycled row reuses the tag.
			ViewHodler hodler;
			if (convertView==null)
			{
				hodler=new ViewHodler();
				convertView = inflater.inflate(R.layout.selfhelp_listview_item, null);
				hodler.tv_title=(TextView) convertView.findViewById(R.id.tv_title);
				hodler.tv_content=(TextView) convertView.findViewById(R.id.tv_content);
				convertView.setTag(hodler);
				hodler.tv_num=(TextView) convertView.findViewById(R.id.tv_num);
			}
			else
			{
				hodler=(ViewHodler) convertView.getTag();
			}
			hodler.tv_title.setText(list.get(position).getArticleTitle());
			hodler.tv_content.setText(list.get(position).getArticleContent());
			// position + 1 is added as numbers before the string join, so position 0 shows "1",
			// not "01".
			hodler.tv_num.setText(position+1+"" );
			
			if (articleType.equals("2")) {
				//短信业务的 走这里
				LinearLayout lin=(LinearLayout) convertView.findViewById(R.id.lin_body);
				
				// Only the last row shows the container. It is emptied first because recycled rows
				// may already hold lines, and other rows hide it so a recycled view does not carry
				// it over.
				if (position==list.size()-1) {
					lin.setVisibility(View.VISIBLE);
					lin.removeAllViews();
					if (msglist!=null && msglist.size()>0) {
						for (int i = 0; i < msglist.size(); i++) {
							TextView _tv=new TextView(mContext);
							_tv.setText(msglist.get(i).getProvince()+" 新天翼国际卡号码：" + msglist.get(i).getNewTelphone()
									+ "  原天翼国际卡号码：" +msglist.get(i).getOldTelphone());
							_tv.setTextColor(getResources().getColor(R.color.graytext));
							
							lin.addView(_tv);
						}
					}
				}
				else {
					lin.setVisibility(View.GONE);
				}
				
			}		
			return convertView;
		}
		
	}
	
	/**
	 * Caches a row's three TextViews so getView skips findViewById on recycled rows.
	 */
	class ViewHodler
	{
		TextView tv_num;
		TextView tv_title;
		TextView tv_content;
	}
	
    
	/**
	 * Reports the screen's class name to MonitoringUtil on each start and, with code "1", on each
	 * resume.
	 */
	@Override  
    public void onStart() {
		super.onStart();
		MonitoringUtil.firstPoint(this, this.getClass().getName());
    }
	@Override
	public void onResume() {
		super.onResume();
		MonitoringUtil.addLog(this, this.getClass().getName(), "1", null);
	}

}
