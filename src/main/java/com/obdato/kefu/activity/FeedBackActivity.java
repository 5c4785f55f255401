/*
 * Android screen for sending a star-rated text comment and paging through earlier feedback
 * records. In onCreate, if a user name is set, a background thread fetches a token and posts
 * message 200 to mHandler, which loads the first history page and logs the jump. A submit runs two
 * chained background requests: the template fetch sends 20, the handler then starts the post, and
 * a successful post sends 21, which shows the result dialog. Worker threads never touch views;
 * they report only through mHandler message codes, and the handler closes the loading dialog after
 * every message.
 */
package com.obdato.kefu.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.obdato.kefu.R;
import com.obdato.kefu.adpter.FeedBackListAdapter;
import com.obdato.kefu.bean.FeedBackInfo;
import com.obdato.kefu.bean.FeedBackModeInfo;
import com.obdato.kefu.bean.GetEstimateInfo;
import com.obdato.kefu.constant.JumpVisitorLogs;
import com.obdato.kefu.constant.SurfingConstant;
import com.obdato.kefu.dao.TokenDao;
import com.obdato.kefu.util.CommonView;
import com.obdato.kefu.util.GetPostRequestAutoRefreshUtil;
import com.obdato.kefu.util.GlobalVar;
import com.obdato.kefu.util.InitUtils;
import com.obdato.kefu.util.JSONUtil;
import com.obdato.kefu.util.MonitoringUtil;
import com.obdato.kefu.util.MyInputFilter;
import com.obdato.kefu.util.PromptManager;
import com.obdato.kefu.util.ThreadEx;
import com.obdato.kefu.util.Tools;
import com.obdato.kefu.util.ToolsUtil;
import com.obdato.kefu.util.ULog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedBackActivity extends MyBaseActivity implements OnClickListener{
	/**
	 * Also copied into SurfingConstant.Cur_className in onCreate.
	 */
	private static String TAG = "FeedBackActivity";
	private Context mContext;
	private EditText et_content;
	private RatingBar ratingBar;
	private TextView img_commit;// 提交
	private ImageView iv_speak;// 语音
	private TextView textNotData;
	
	private Button btnmore;
	private LinearLayout llLayouttop;
	
	/**
	 * Backing list for the adapter; each page from message 111 is appended here, and the scroll
	 * listener compares its size with the last visible row.
	 */
	private ArrayList<FeedBackInfo> mFeedBackInfos = null;
	/**
	 * Used only as the Paint text size for the input filter; the 200-character limit on submit is
	 * checked separately in postFeedBackDate.
	 */
	int TEXT_MAX = 200;

	/**
	 * Rating sent as text, so 3.5 stars becomes "3.5"; refreshed from the RatingBar at each
	 * submit.
	 */
	private String Spoint = "";
	
	private ListView feedbacklv;//意见反馈listview

	/**
	 * totalCount and maxPage come from each history response, and mPage is the 1-based page last
	 * requested.
	 */
	private int totalCount = 0;
	private int maxPage = 0;
	private int mPage = 1;
	/**
	 * Page size used in the maxPage math; pageSize must carry the same value for the paging check
	 * to line up.
	 */
	private int amount = 3;
	private String pageSize ="3";
	private String pageIndex = "1";
	
	private FeedBackListAdapter mFeedBackListAdapter = null;
	private Dialog dialog = null;
	

	//点评
	private String commentObjId = "0";
	private String commentObjName = "天翼客服";
	private String commentType = "2";
	
	
	/**
	 * Set from a successful template response and sent as templateId in the post.
	 */
	private String templateId = "";
	private String pointElement = "0";
	private String contentElement = "0";
	GetEstimateInfo mGetEstimateInfo = null;
	private int tag = 0;

	private static String FlagDate = "";

	// 意见反馈评分模板
	private List<FeedBackModeInfo> feedBackModeInfo = new ArrayList<FeedBackModeInfo>();
	
	/**
	 * Blocks a second submit while one is running; it is set on submit and cleared on 404, 500 or
	 * an over-length comment.
	 */
	private boolean isCommit = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Slide-in animation for entering this screen.
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	    mContext = that;
	    
	    
	    // Being offline only shows a toast; the screen is still built.
	    if (Tools.isNetworkAvailable(mContext)) {// 有网络
			if (!TextUtils.isEmpty(GlobalVar.userName)) {
				boolean isUserNameFromNet = GlobalVar.isUserNameFromNet;
			} 
		}else{
			ToolsUtil.ShowToast_short(mContext, mContext.getResources().getString(R.string.showToast_error));
		}
	    
	    SurfingConstant.Cur_className = TAG;
	    
	    
		//设置点评页面弹出键盘时不会把底部button挤上来
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
				| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		
		LayoutInflater inflater = LayoutInflater.from(that);// 填充布局，
		View view = inflater.inflate(R.layout.newfeedback, null);// 填充进来，

		setContentView(view);// 内容显示出来
		
		
		//初始化头部
		CommonView.headView(mContext, view, mContext.getResources().getString(R.string.act_titlename_feedback));
		
		String jumpParameters = getIntent().getStringExtra("JUMPPARAMETER");// 跳转Intent参数

		if (!TextUtils.isEmpty(jumpParameters)) {
			// Applies the launch parameters only when the intent carries them.
			InitUtils.init(jumpParameters, null, mContext);
		}

		// 获取Token
		if (!TextUtils.isEmpty(GlobalVar.userName)) {
			// The token and the history list load only for a logged-in user; otherwise message 200
			// is never sent and the list stays empty.
			PromptManager.showLoddingDialog(mContext);
			new Thread(new Runnable() {
				@Override
				public void run() {
					TokenDao.getTokenParameter(mContext, GlobalVar.appVersionCode);// 获取token
					// Sent whatever the token call did; fillData then skips the request if no
					// token is set.
					mHandler.sendEmptyMessage(200);
				}
			}).start();
		}
		
	    initViews();
	    initListener();
	}
	
	
	private void initViews() {
		llLayouttop =  (LinearLayout)findViewById(R.id.llLayouttop);
		btnmore  = (Button)findViewById(R.id.more);
		
		ratingBar = (RatingBar) findViewById(R.id.rating);
		// Initial value only; onClick reads the rating again before posting.
		Spoint = ratingBar.getRating()+"";
		
		et_content = (EditText) findViewById(R.id.et_content);// 输入的文本内容

		// MyInputFilter gets a Paint sized by TEXT_MAX and the view's current width.
		Paint p = new Paint();
		p.setTextSize(TEXT_MAX);
		InputFilter[] filters = { new MyInputFilter(this, p,
				et_content.getWidth()) };
		et_content.setFilters(filters);
		iv_speak = (ImageView) findViewById(R.id.iv_speak);// 输入框的语音按钮
		img_commit = (TextView) findViewById(R.id.img_commit);// 提交按钮

		//意见反馈listview
		feedbacklv = (ListView) findViewById(R.id.lv_feedback);
		textNotData = (TextView) findViewById(R.id.textNotData);
		mFeedBackInfos = new ArrayList<FeedBackInfo>();
		// Loads the next page when scrolling stops at the last row.
		feedbacklv.setOnScrollListener(new OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case OnScrollListener.SCROLL_STATE_IDLE:
					int last = feedbacklv.getLastVisiblePosition();
					int count = mFeedBackInfos.size();
					// 当滑动到最后一条的时候，且总页数大于页码
					if (last + 1 == count && mPage < maxPage) {
						mPage++;
						fillData();
					}
					break;
				default:
					break;
				}
				
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, //第一行的index
					int visibleItemCount, //可见行的数量
					int totalItemCount //一共的行数
					) {

			}
		});
	}
	
	
	private void initListener() {
		iv_speak.setOnClickListener(this);
		btnmore.setOnClickListener(this);
		img_commit.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_commit:// 提交
			// The trimmed, whitespace-stripped text only drives the emptiness check; the post
			// sends the raw field text.
			String dest = et_content.getText().toString().trim();
			dest = replaceBlank(dest);
			if (TextUtils.isEmpty(dest)) {
				Toast toast = new Toast(mContext);
				ToolsUtil.ShowToast_long(mContext, "点评内容不能为空");
			} else {
				// A fast double click or a submit already in flight drops this click.
				if (Tools.isFastDoubleClick() || isCommit) {
					break;
				}else{
					isCommit = true;
				}
				
				Spoint = ratingBar.getRating()+"";
				PromptManager.showLoddingDialog(mContext);
				//获取点评模板ID
				String urlPostFeedBack  = "http://api.feedback.example:8004/clientuni/services/Comment/GetCommentTemplate?reqParam=";
				// Type 20 runs getFeedBackMode on a worker thread; the post itself starts only
				// after the handler gets 20.
				startThread(20, urlPostFeedBack);
			}

			break;
		case R.id.more:
			// Toggles the top panel, and the button label flips between its two captions.
			if (llLayouttop.getVisibility() == View.VISIBLE) {
				llLayouttop.setVisibility(View.GONE);
				btnmore.setText("返回");
			}else{
				llLayouttop.setVisibility(View.VISIBLE);
				btnmore.setText("更多");
			}
			break;
		}
	}
	

	public void CreatDialog(int type) {
		// Builds the result dialog for codes 22, 404 or 500; any other code shows the dialog with
		// no message and no close handler.
		dialog = new Dialog(mContext, R.style.estimate_dialog);
		dialog.setContentView(R.layout.estimate_dialog);
		dialog.setCanceledOnTouchOutside(false);// 设置无法通过点击屏幕区域关闭弹出窗口
		dialog.setOnKeyListener(new OnKeyListener() {// 按下返回键关闭窗口
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) {
						// Back cancels the dialog and also closes the screen; returning false lets
						// the event carry on.
						if (keyCode == KeyEvent.KEYCODE_BACK) {// 按下返回键关闭窗口并退出页面
							if (dialog != null) {
								dialog.cancel();
							}
							finish();
						}
						return false;
					}
				});
		dialog.show();
		ImageView img_result = (ImageView) dialog.findViewById(R.id.imgbtn_close);
		TextView commit_result = (TextView) dialog.findViewById(R.id.commit_result);

		switch (type) {
		case 22:// 提交成功
			commit_result.setText("感谢您的建议,我们会继续努力!");
			img_result.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.cancel();
					finish();
				}
			});
			break;
		case 404:// 接口异常
			commit_result.setText("数据异常，请稍候再试");
			img_result.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.cancel();
					finish();
				}
			});
			break;

		case 500:// 网络异常
			commit_result.setText("网络异常，请稍候再试！");
			img_result.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.cancel();
					finish();
				}
			});
			break;
		}
		// Hides the loading spinner once the result is on screen.
		PromptManager.closeLoddingDialog();
	}
	
	/**
	 * 获取评分模板
	 * 
	 * @param requestUrl
	 */
	@SuppressWarnings("unchecked")
	private void getFeedBackMode(String requestUrl) {
		// Runs on a worker thread, and each outcome is reported to mHandler: 500 when offline or
		// the reply is empty, 404 on an interface fault, a bad code or an exception, 20 on
		// success.
		if (!Tools.isNetworkAvailable(mContext)) {
			mHandler.sendEmptyMessage(500);
			return;
		}
		
		try {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("businessType", "0");
			map.put("token",GlobalVar.Token);
			
			// GET with businessType "0" and the current token.
			String resultString = GetPostRequestAutoRefreshUtil.HttpGetRequest(requestUrl, map , mContext);

			ULog.d(TAG, "获取点评模板resultString->" + resultString);

			if (TextUtils.isEmpty(resultString)) {
				mHandler.sendEmptyMessage(500);
			}else if (!TextUtils.isEmpty(resultString) && "interface_fault".equals(resultString)) {//接口异常
				mHandler.sendEmptyMessage(404);
			}else if (!TextUtils.isEmpty(resultString) && resultString != null) {
				
				FeedBackModeInfo feedBackModeInfo = new FeedBackModeInfo();
				JSONUtil jsonUtil = new JSONUtil();
				feedBackModeInfo = (FeedBackModeInfo) jsonUtil.JsonStrToObject(resultString, FeedBackModeInfo.class);
				if (feedBackModeInfo != null) {
					// Only resCode "200" stores the template fields and sends 20, which makes the
					// handler start the post.
					if ("200".equals(feedBackModeInfo.getResCode())) {
						templateId = feedBackModeInfo.getTemplateId();//获取评分模板ID
						pointElement = feedBackModeInfo.getPointElement();
						contentElement = feedBackModeInfo.getContentElement();
						
						mHandler.sendEmptyMessage(20);
						
					}else{
						mHandler.sendEmptyMessage(404);
					}
				}else{
					mHandler.sendEmptyMessage(404);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			mHandler.sendEmptyMessage(404);
		}
	}
	
	/**
	 * 提交意见反馈
	 * 
	 * @param requestUrl
	 */
	private void postFeedBackDate(String requestUrl) {
		if(!Tools.isNetworkAvailable(mContext)){
			mHandler.sendEmptyMessage(500);
			return;
		}

		String url = requestUrl;
		try {
			// JSON body of the post; point is the rating text and content is the unstripped field
			// text.
			JSONObject obj = new JSONObject();
			obj.put("templateId", templateId);
			obj.put("commentObjId", commentObjId);
			obj.put("commentObjName", commentObjName);// 客服名称
			obj.put("token", GlobalVar.Token);
			obj.put("commentType", commentType);// 2
			obj.put("point", Spoint);
			obj.put("type", "0");
			obj.put("clientVersion", Tools.getClientVersion(mContext));//客户端版本VersionName
			obj.put("content", et_content.getText().toString());
			ULog.i(TAG, et_content.getText().toString() + "\n"+ et_content.getText().toString().length());

			// Checked before sending: more than 200 UTF-16 chars, whitespace included, sends 1002
			// for a toast and clears isCommit so the user can edit and retry.
			if (et_content.getText().toString().length() > 200) {
				isCommit = false;
				mHandler.sendEmptyMessage(1002);
				return;
			}

			// POST of the body; the reply is checked the same way as the template reply.
			String resultString = GetPostRequestAutoRefreshUtil.HttpPostRequest(url, obj.toString(), mContext);
			
			ULog.d(TAG, "点评内容入库resultString->" + resultString);
			
			if (TextUtils.isEmpty(resultString)) {
				mHandler.sendEmptyMessage(500);
			} else if (!TextUtils.isEmpty(resultString) && "interface_fault".equals(resultString)) {
				mHandler.sendEmptyMessage(404);
			} else if (!TextUtils.isEmpty(resultString) && resultString != null) {
				
				FeedBackModeInfo feedBackModeInfo = new FeedBackModeInfo();
				JSONUtil jsonUtil = new JSONUtil();
				feedBackModeInfo = (FeedBackModeInfo) jsonUtil
						.JsonStrToObject(resultString, FeedBackModeInfo.class);

				if (feedBackModeInfo != null) {
					// Code "200" sends 21, which opens the success dialog; anything else opens the
					// 404 dialog.
					if ("200".equals(feedBackModeInfo.getResCode())) {
						mHandler.sendEmptyMessage(21);
					}else{
						mHandler.sendEmptyMessage(404);
					}
				}else{
					mHandler.sendEmptyMessage(404);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			mHandler.sendEmptyMessage(404);
		}
	}
	
	/**
	 * 填充数据
	 */
	private void fillData() {
		// Shows the spinner on the UI thread, then fetches the page on a new thread.
		PromptManager.showLoddingDialog(mContext);
		new Thread() {
			public void run() {
				String murl;
				// pageIndex is shared with getDataArrayList, which reads it again while building
				// the URL.
				pageIndex = mPage+"";
					
				// Without a token no request is made and no 111 message is sent.
				if(!(GlobalVar.Token == null || GlobalVar.Token.length() == 0)){

					murl = SurfingConstant.getURL_GetEstimateList(GlobalVar.Token, pageSize, pageIndex);
					// Both branches fetch the page and send it as message 111 with the list in
					// obj.
					if (mFeedBackInfos == null) {
						if (murl != null) {
							ArrayList<FeedBackInfo> mFeedBackInfosTemp = new ArrayList<FeedBackInfo>();
							mFeedBackInfosTemp = getDataArrayList(murl);
							Message message = new Message();
							message.what = 111;
							message.obj = mFeedBackInfosTemp;
							mHandler.sendMessage(message);
						}
					} else {// 不为空
						if (murl != null) {
							ArrayList<FeedBackInfo> mFeedBackInfosTemp = getDataArrayList(murl);
							
							Message message = new Message();
							message.what = 111;
							message.obj = mFeedBackInfosTemp;
							mHandler.sendMessage(message);
						}
					}
				}
			};
		}.start();
	}

	
	/**
	 * 开线程工具
	 * 
	 * @param type
	 * @param url
	 */
	public void startThread(final int type, final String url) {
		// Runs the network step for the given type on a ThreadEx: 20 fetches the template, 21
		// posts the comment, and any other type does nothing.
		new ThreadEx() {
			@Override
			public void run() {
				super.run();
				switch (type) {
				case 20:
					getFeedBackMode(url);
					break;
				case 21:
					postFeedBackDate(url);
					break;
				}

			}
		}.start(type);
	}
	
	/**
	 * 获得意见反馈记录数据返回ArrayList<FeedBackInfo>
	 * 
	 * @param requestUrl
	 * @return
	 */
	private ArrayList<FeedBackInfo> getDataArrayList(String requestUrl) {
		// Returns the parsed records for one page; the list is empty when offline, when the reply
		// is empty or not 200, or on a JSON error.
		ArrayList<FeedBackInfo> mFeedBackInfos = new ArrayList<FeedBackInfo>();
		
		try {
			JSONArray jsonArray = new JSONArray();
			int resCode = 0;

			if (Tools.isNetworkAvailable(mContext)) {
				String url = SurfingConstant.getURL_GetEstimateList(GlobalVar.Token, pageSize, pageIndex);
				String requestData = GetPostRequestAutoRefreshUtil.HttpGetRequest(requestUrl, mContext);
				
				try {
					if (!TextUtils.isEmpty(requestData)) {
						JSONObject jsonObj = new JSONObject(requestData);
						// totalCount is stored before resCode is checked.
						totalCount = Integer.parseInt(jsonObj.getString("totalCount"));
						
						resCode = Integer.parseInt(jsonObj.getString("resCode"));
						if (resCode == 200) {
							jsonArray = jsonObj.getJSONArray("items");

							// Ceiling division: totalCount 7 with amount 3 leaves 1, so maxPage is
							// 3; 6 gives exactly 2.
							if ((totalCount % amount) > 0) {
								maxPage = (totalCount / amount) + 1;
							} else {
								maxPage = totalCount / amount;
							}
							
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jsonObject = jsonArray.getJSONObject(i);
								 
								FeedBackInfo mFeedBackInfo = new FeedBackInfo();
								// Parsing and then formatting with the same pattern rewrites each
								// date in that one layout.
								SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
								
								
								// The comment text is stored through setCommentObjName.
								String commentObjName = jsonObject.getString("commentContent");
								String _commentDate = "";
								String commentDate = jsonObject.getString("commentDate");
								// A JSON null comes back from getString as the text "null", so
								// such dates stay "".
								if(!commentDate.equals("null") && commentDate != null){
									Date validDate = dateFormat.parse(commentDate);
									_commentDate =dateFormat.format(validDate);
								}
								
								String _replyContent = "";
								String replyContent = jsonObject.getString("replyContent");
								// A missing reply shows a placeholder text instead.
								if(replyContent.equals("null") || replyContent == null){
									_replyContent = "内容暂缺";
								}else{
									_replyContent = replyContent;
								}
								
								
								String _createDate = "";
								String createDate = jsonObject.getString("createDate");
								if(!createDate.equals("null") && createDate != null){
									Date validDate = dateFormat.parse(createDate);
									_createDate =dateFormat.format(validDate);
								}
								
								mFeedBackInfo.setCommentObjName(commentObjName);
								mFeedBackInfo.setCommentDate(_commentDate);
								mFeedBackInfo.setReplyContent(_replyContent);
								mFeedBackInfo.setCreateDate(_createDate);
								
								mFeedBackInfos.add(mFeedBackInfo);
							}

							return mFeedBackInfos;
						}
					} else {
						if (resCode == 1004) {
							ULog.e("fbdev", "意见反馈记录条数为0");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(1001);
				}
			}
		} catch (Exception ex) {
			// A date parse error lands here; rows parsed before it are still returned.
			ex.printStackTrace();
			mHandler.sendEmptyMessage(1001);
		}
		return mFeedBackInfos;
	}
	
	@SuppressWarnings("unchecked")
	private Handler mHandler = new Handler() {

				// Runs on the thread that made the activity, so views can be touched here.
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					switch (msg.what) {
					case 20: // 获取点评模板
						// Step two of a submit: the template is ready, so the comment is posted.
						startThread(21,"http://api.feedback.example:8004/clientuni/services/Comment/PostComment");// 提交点评内容
						break;

					case 21: // 提交建议操作成功
						CreatDialog(22);
						break;
						
					case 200: // 获取token
						// The token step is done: load the first history page and report the jump.
						fillData();
						
						//跳转接口调用
						new JumpVisitorLogs(mContext
								,"http://api.feedback.example:8004/clientuni/services/ClientAction/PostJump", 17);
						break;
						
					case 111:
						textNotData.setVisibility(View.GONE);
						// The list is made in initViews, so normally the page is appended to it; a
						// null page adds nothing.
						if (mFeedBackInfos == null) {
							mFeedBackInfos = (ArrayList<FeedBackInfo>) msg.obj;
						}else{
							if((ArrayList<FeedBackInfo>) msg.obj == null){
								
							}else{
								mFeedBackInfos.addAll((ArrayList<FeedBackInfo>) msg.obj);
							}
						}

						// The adapter is made on the first page and shares the same list, so later
						// pages only need a notify.
						if (mFeedBackListAdapter == null) {
							mFeedBackListAdapter = new FeedBackListAdapter(mContext, mFeedBackInfos);
							feedbacklv.setAdapter(mFeedBackListAdapter);
						} else {
							mFeedBackListAdapter.notifyDataSetChanged();
						}

						break;

					case 1001:
						// Shows the no-data text after any failed history load.
						textNotData.setVisibility(View.VISIBLE);
						textNotData.setText(R.string.nodata);
						break;
						
						
					case 404:// 接口异常
						// Clears the submit guard before the error dialog.
						isCommit = false;
						CreatDialog(404);
						break;

					case 500:// 网络异常
						isCommit = false;
						CreatDialog(500);
						break;

					case 1002:// 点评字数过超出
						ToolsUtil.ShowToast_long(mContext, "点评内容不能超过200字");
						break;
					}

					// Runs after every message code, even ones with no case.
					PromptManager.closeLoddingDialog();
				}
			};
			
	/**
	 * 去掉所有空白字符
	 */
	public static String replaceBlank(String str) {
        // Null input gives "" rather than null.
        String dest = "";
        if (str!=null) {
            // \s* matches any run of whitespace, so " a b\n" becomes "ab"; the other alternatives
            // are also whitespace.
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(str);
            dest = m.replaceAll("");
        }
        return dest;
    }
	

	@Override
	public void onDestroy() {
		// Closes any spinner left open so it does not outlive the screen.
		PromptManager.closeLoddingDialog();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the result dialog if one was made and finishes the screen, then passes the
		// key on to super.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			if (dialog != null) {
				dialog.cancel();
			}
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
	@Override
	public void onStart() {
		super.onStart();
		//在start的方法中添加
		MonitoringUtil.firstPoint(this, this.getClass().getName());
	}
	
	@Override
	public void onResume() {
		super.onResume();

		//在onResume方法中添加如下代码
		MonitoringUtil.addLog(this, this.getClass().getName(), "1", null);
	}
}
