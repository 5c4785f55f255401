/*
 * Lets the user rate a service and write a comment, then submits it in two network steps driven by
 * mHandler. onCreate reads the type, object id, name and phone number from the intent. For type
 * "5" it starts a background lookup that replaces the name. Pressing submit fetches a comment
 * template on a worker thread (code 20); on success the handler starts the post (code 21). A
 * result of 200 opens a success dialog, while codes 404 and 500 open error dialogs that finish the
 * activity when closed. Worker threads write templateId, the rating string and resCodeEstimate
 * into fields, and the handler then reads them on the main thread.
 */
package com.obdato.kefu.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.hg.dynamicload.internal.HGPluginManager;
import com.hg.dynamicload.internal.HGPluginPackage;
import com.obdato.kefu.R;
import com.obdato.kefu.bean.CommentTemplate;
import com.obdato.kefu.constant.SurfingConstant;
import com.obdato.kefu.listener.HotlinePhoneStateListener;
import com.obdato.kefu.util.CommonView;
import com.obdato.kefu.util.DateUtil;
import com.obdato.kefu.util.GetPostRequestAutoRefreshUtil;
import com.obdato.kefu.util.GlobalVar;
import com.obdato.kefu.util.JSONUtil;
import com.obdato.kefu.util.MonitoringUtil;
import com.obdato.kefu.util.PromptManager;
import com.obdato.kefu.util.ThreadEx;
import com.obdato.kefu.util.Tools;
import com.obdato.kefu.util.ToolsUtil;
import com.obdato.kefu.util.ULog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceEstimate extends MyBaseActivity {

	private Context mContext = null;
	private TextView title = null;
	private TextView estimate_name = null;
	private TextView estimate_num = null;
	private RatingBar ratingBar0 = null;
	private TextView img_commit;
	 /**
	  * Created lazily by showEstimateResoultDialog and reused on later results; onKeyDown cancels
	  * it when it exists.
	  */
	 private  Dialog dialog = null;
	// 最多多少字
	 private int TEXT_MAX = 200;
	private EditText et_content;
	private String token = "";
	private String type = "";
	private String commentObjId = "";
	private String commentObjName = "";
	private String commentType = "1";
	private String phoneNum = "";
	/**
	 * Filled in by getServiceEstimateMode on success; while it stays empty, the fetch ends with
	 * message 404 instead of moving on to the post.
	 */
	private String templateId = "";
	private String pointElement = "0";
	private String contentElement = "0";
	/**
	 * The rating as text, for example 3.5 becomes "3.5". It is captured in initViews and refreshed
	 * by OnRatingBarChangeListenerImp.
	 */
	private String Spoint = "";
	private String content = "";
	 /**
	  * Set to "200" by the post thread before it sends message 21, which the handler checks before
	  * showing the success dialog.
	  */
	 String resCodeEstimate = "";
	 Message msg = new Message();
	 /**
	  * Obtained from HotlinePhoneStateListener.getInstance, but only registered with the
	  * TelephonyManager when the phone icon is tapped.
	  */
	 private HotlinePhoneStateListener phoneCallListener;// 电话拨打状态监听

	 private ImageView estimate_phone;
	 private TelephonyManager telManager;

	 private String startTime;
	 private String mphoneno;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = that;
		// Copied once at creation, so later changes to GlobalVar.Token do not reach this screen's
		// requests.
		token = GlobalVar.Token;
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE|WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);   
		View view = LayoutInflater.from(that).inflate(R.layout.service_estimate, null);
		setContentView(view);
		CommonView.headView(mContext, view, "评论");
		telManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		phoneCallListener = HotlinePhoneStateListener.getInstance(mContext);

		initViews();
		initListener();
		// 得到上个页面传递过来的参数
		Intent intent = getIntent();
		// If any extra read here is absent, the exception skips the remaining reads and those
		// fields keep their defaults.
		try {
			type = intent.getStringExtra("type").toString();
			if (type.equals("5")) {
				commentObjId = intent.getStringExtra("commentObjId").toString();
				if (!TextUtils.isEmpty(commentObjId)) {
					// For type "5" with an id, a background thread fetches the hotline details and
					// then overwrites commentObjName with the hotlineName it finds.
					startThread();
				}
				commentObjName = intent.getStringExtra("commentObjName").toString();
			} else {
				commentObjName = intent.getStringExtra("commentObjName").toString();
			}
			phoneNum = intent.getStringExtra("phoneNum").toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (commentType.equals("5")) {
			title.setText("点评");
		} else if (commentType.equals("2")) {
			title.setText("意见反馈");
		}
		// A null or one-character number falls back to "10000", so "0" becomes "10000"; an empty
		// string is kept, which hides the phone icon below.
		if (phoneNum == null || phoneNum.length() == 1) {
			phoneNum = "10000";
		}
		estimate_num.setText(phoneNum);

		if (TextUtils.isEmpty(phoneNum)) {
			estimate_phone.setVisibility(View.GONE);
		}

		estimate_name.setText(commentObjName);
		if (!TextUtils.isEmpty(phoneNum)) {
			estimate_num.setText(phoneNum);	
		} else {
			estimate_name.setPadding(0, 0, 0, 0);
		}

	}

	/** 手机点评或意见反馈时传来的hotline */
	private void startThread() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				setEstimateNameById(SurfingConstant.getHotLinesDetailUrl
						(commentObjId));
			}
		}).start();
	}

	/**
	 * 初始化所有的View
	 */
	private void initViews() {
		title = (TextView) that.findViewById(R.id.tv_title);
		estimate_name = (TextView) that.findViewById(R.id.service_name);
		estimate_num = (TextView) that.findViewById(R.id.service_num);
		img_commit = (TextView) findViewById(R.id.img_commit);
		estimate_phone = (ImageView)that.findViewById(R.id.estimate_phone);
		et_content = (EditText) that.findViewById(R.id.et_content);
		estimate_num = (TextView) that.findViewById(R.id.service_num);
		ratingBar0 = (RatingBar) that.findViewById(R.id.rating);
		// Captures the initial rating so that a point value exists even if the user never touches
		// the bar.
		Spoint = ratingBar0.getRating() + "";
		ratingBar0
				.setOnRatingBarChangeListener(new OnRatingBarChangeListenerImp());
	}

	/**
	 * 初始化监听 1）点击提交button 2）输入框字数限制 3）点击拨打电话
	 */
	private void initListener() {

		img_commit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ULog.d("dev_one", "..........................................................................................");
				if (TextUtils.isEmpty(et_content.getText().toString().trim())) {
					ToolsUtil.ShowToast_short(mContext, "点评內容不能为空");
				} else {
					PromptManager.showLoddingDialog(mContext);
					// isFirst lets the template-and-post chain start only once per activity; later
					// taps show the loading dialog but start no thread.
					if (isFirst) {
						isFirst = false;
						startThread(20, "http://app.kefu.example:8004/clientuni/services/Comment/GetCommentTemplate?reqParam=");
					}
				}
			}
		});
		et_content.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;
			private int selectionStart;
			private int selectionEnd;
			public void onTextChanged(CharSequence s, int start,
									  int before, int count) {

			}
			public void beforeTextChanged(CharSequence s,
										  int start, int count, int after) {
				temp = s;
			}
			public void afterTextChanged(Editable s) {
				// When the text exceeds TEXT_MAX, the character just before the cursor is deleted,
				// the text is set again and the cursor is restored, so a 201st character is taken
				// back out.
				selectionStart = et_content.getSelectionStart();
				selectionEnd = et_content.getSelectionEnd();
				if (temp.length() > TEXT_MAX) {
					ToolsUtil.ShowToast_short(mContext, "点评內容不能超过"+TEXT_MAX+"字");
					s.delete(selectionStart-1, selectionEnd);
					int tempSelection = selectionStart;
					et_content.setText(s);
					et_content.setSelection(tempSelection);
				}
			}
		});

		estimate_phone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				mphoneno = phoneNum;
				if (!mphoneno.equals("") && !mphoneno.equals(null)) {
					// The fallback number gets GlobalVar.AreaCode in front when one is set, so an
					// area code of "0571" dials "057110000".
					if (mphoneno.equals("10000")) {
						if (GlobalVar.AreaCode != null) {
							mphoneno = GlobalVar.AreaCode + mphoneno;
						}
					}
					// The call-state listener is registered and given the formatted start time
					// before the dial is issued.
					telManager.listen(phoneCallListener,PhoneStateListener.LISTEN_CALL_STATE);
					startTime = DateUtil.FormatDate("yyyy-MM-dd HH:mm:ss");
					phoneCallListener.setStartTime(startTime);
					ToolsUtil.CallPhoneCALL(mContext, mphoneno);
				} else {
					ToolsUtil.ShowToast_short(mContext, "没有电话号码");
				}
			}
		});


	}
	private boolean isFirst = true;
	/**
	 * The switch reads this.type, which is ThreadEx's own field set through start(type), not the
	 * activity's type string; 20 fetches the template and 21 posts the comment.
	 */
	public void startThread(final int type, final String url) {
		new ThreadEx() {
			@SuppressWarnings("unused")
			public void run() {
				super.run();
				switch (this.type) {
					case 20:
						getServiceEstimateMode(url);
						break;
					case 21:
						postServiceEstimateDate(url);
						break;
				}
			}
		}.start(type);
	}


	//调用接口获取点评模板
	private void getServiceEstimateMode(String _url) {

		// Without a network the handler gets 500; every other failure in this method ends in 404.
		if (Tools.isNetworkAvailable(mContext)) {
			String url = _url;
			try {
				Map<String, Object> map = new HashMap<String, Object>();
				// The template request sends the business type taken from the intent together with
				// the login token.
				map.put("businessType", type);
				map.put("token", token);

				if (url != null) {
					String jsonStr = GetPostRequestAutoRefreshUtil
							.HttpGetRequest(url, map,mContext);
					JSONUtil<CommentTemplate> jsonUtil = new JSONUtil<CommentTemplate>();
					CommentTemplate commentTemplate = (CommentTemplate) jsonUtil.JsonStrToObject(jsonStr, CommentTemplate.class);
					if (commentTemplate.getResCode() == 200) {
						templateId = commentTemplate.getTemplateId();
						pointElement = commentTemplate.getPointElement();
						contentElement = commentTemplate.getContentElement();
					} else {
						mHandler.sendEmptyMessage(404);
					}
					if (!templateId.equals("")) {
						mHandler.sendEmptyMessage(20);
					} else {
						mHandler.sendEmptyMessage(404);
					}

				} else {
					mHandler.sendEmptyMessage(500);
				}
			} catch (Exception e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(404);
			}

		} else {
			mHandler.sendEmptyMessage(500);
		}

	}

	//调用接口提交评论数据
	private void postServiceEstimateDate(String _url) {
		String url = _url;
		try {
			JSONObject obj = new JSONObject();
			// The client version sent with the comment is read from the package info that
			// HGPluginManager holds for this package.
			HGPluginPackage hgPluginPackage = HGPluginManager.getInstance(mContext).
					getPackage("com.obdato.kefu");
			PackageInfo packageInfo = hgPluginPackage.packageInfo;
			ULog.d("dev_two","packageInfo.versionCode:"+packageInfo.versionCode);
			ULog.d("dev_two","packageInfo.versionName:"+packageInfo.versionName);
			String version = packageInfo.versionName;
			obj.put("templateId", templateId);
			obj.put("commentObjId", commentObjId);
			obj.put("commentObjName", commentObjName);
			obj.put("token", token);
			obj.put("commentType", commentType);
			obj.put("point", Spoint);
			obj.put("type", type);
			obj.put("clientVersion", version);
			// The body is content, a newline, then the typed text; content is "" here, so "good"
			// is sent as "\ngood".
			obj.put("content",content + "\n"+ et_content.getText().toString());
			
			ULog.d("TAG", " ---- commentInfon templateId = " + templateId + ", type = " + type);
			String result = GetPostRequestAutoRefreshUtil.HttpPostRequest(url, obj.toString(), mContext);
			// The response is wrapped in brackets only when it neither starts with "[" nor ends
			// with "]", so a bare {"resCode":200} becomes [{"resCode":200}] and both shapes parse
			// as a JSONArray.
			if(!result.startsWith("[") && !result.endsWith("]")){
				result = "[" + result +"]";
			}
			JSONArray data = new JSONArray(result);	
			// The cast requires resCode to arrive as a JSON integer; any other type throws and is
			// reported as 500 by the catch block.
			int resCode = (Integer) data.getJSONObject(0).get("resCode");
			
			if (resCode == 200) {
				resCodeEstimate = resCode+"";
				mHandler.sendEmptyMessage(21);
			} else {
				
				mHandler.sendEmptyMessage(404);
			}

		} catch (Exception e) {
			mHandler.sendEmptyMessage(500);
			e.printStackTrace();
		}
	}
	/*
	 * 显示提交结果dialog
	 */
	public void showEstimateResoultDialog(int resultCode) {

		// The dialog is built once; pressing back inside it cancels the dialog and finishes the
		// activity.
		if (dialog == null) {
			dialog = new Dialog(that, R.style.estimate_dialog);
			dialog.setContentView(R.layout.estimate_dialog);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
									 KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						if (dialog != null) {
							dialog.cancel();
						}
						that.finish();
					}
					return false;
				}

			});

			dialog.show();
		} else {
			if (!dialog.isShowing()) {
				dialog.show();
			}
		}

		ImageView img_result = (ImageView) dialog
				.findViewById(R.id.imgbtn_close);
		TextView commit_result = (TextView) dialog
				.findViewById(R.id.commit_result);

		// Code 22 is success, 404 a system error and 500 a network error; each close button
		// cancels the dialog and finishes the activity.
		switch (resultCode) {
		// 提交成功welcome
		case 22:
			commit_result.setText("感谢您的建议,我们会继续努力!");
			img_result.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.cancel();
					finish();
				}
			});
			break;
		// 系统异常
		case 404:
			commit_result.setText("系统异常");
			img_result.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.cancel();
					finish();
				}
			});
			break;
		// 网络连接失败
		case 500:
			commit_result.setText("网络已断开，请稍后重试");
			img_result.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.cancel();
					finish();
				}
			});
			break;
		default:
			break;
		}
		// Closes the loading dialog that the submit button opened.
		PromptManager.closeLoddingDialog();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (dialog != null) {
				dialog.cancel();
			}
			this.finish();
		}
		// The activity is finished first, and the key is still passed on to the superclass.
		return super.onKeyDown(keyCode, event);
	}

	// 消息处理
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 网络异常
			case 500:
				showEstimateResoultDialog(500);
				break;
			// 系统异常
			case 404:
				showEstimateResoultDialog(404);
				break;		
			// 获取模板成功，提交评论
			case 20:
				startThread(21, "http://app.kefu.example:8004/clientuni/services/Comment/PostComment");
				break;

			// 提交评论的响应
			case 21:
				// submit data success
				if (resCodeEstimate.equals("200")) {
					// Only a stored "200" shows the success dialog; this case then falls through
					// to default.
					showEstimateResoultDialog(22);
				}
			default:
				break;
			}
		}
	};

	public class OnRatingBarChangeListenerImp implements
			RatingBar.OnRatingBarChangeListener {
		public void onRatingChanged(RatingBar ratingBar, float rating,
									boolean fromUser) {
			// Reads the bar itself rather than the rating parameter, storing it as text for the
			// post.
			Spoint = ratingBar0.getRating() + "";
		}
	}

	/**
	 * Runs on a background thread. With no network, jsonStr stays "", the JSONArray parse throws,
	 * and the name is left unchanged. Otherwise resInfo is wrapped in brackets, and the last
	 * hotlineName in it wins.
	 */
	private void setEstimateNameById(String _url) {
		String jsonStr = "";
		ULog.d("dev_three", "_url--->"+_url);
		if (Tools.isNetworkAvailable(mContext)) {
			jsonStr = GetPostRequestAutoRefreshUtil.HttpGetRequest(_url,
					mContext);
			ULog.d("dev_three", "jsonStr--->"+jsonStr);
		}
		try {
			JSONObject _jsonObject = new JSONArray(jsonStr).getJSONObject(0);
			JSONArray jsonArray = new JSONArray("[" + _jsonObject.getString("resInfo") + "]");
			for (int j = 0; j < jsonArray.length(); j++) {
				commentObjName = jsonArray.getJSONObject(j).getString("hotlineName");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onStart() {
		super.onStart();
		// Records the first monitoring point each time the screen starts; onResume adds a separate
		// log entry.
		MonitoringUtil.firstPoint(this, this.getClass().getName());
	}
	@Override
	public void onResume() {
		super.onResume();
		MonitoringUtil.addLog(this, this.getClass().getName(), "1", null);

	}
}
