/*
 * Shows one post on its own screen as a plugin activity. onCreate reads the name, time, source,
 * content, counts, picture URLs and post id from string extras of the launching Intent. It then
 * runs findViews, initData and initListener in that order, since each step needs the fields the
 * one before filled. The content picture is downloaded on a worker thread and handed back through
 * mHandler as a message that carries the Bitmap. The repost and comment areas start
 * TransmitAndCommentActivity with the same extras the list adapter sends, and onStart and onResume
 * report to MonitoringUtil.
 */
package com.obdato.kefu.sinaclient;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hg.activity.HGBasePluginActivity;
import com.hg.dynamicload.internal.HGIntent;
import com.obdato.kefu.R;
import com.obdato.kefu.util.CommonView;
import com.obdato.kefu.util.MonitoringUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class WeiboDetailsInfomation extends HGBasePluginActivity {
	private TextView weibo_Name;//微博的名称
	private TextView weibo_Time;//微博的时间
	private TextView weibo_Location;//微博的地址
	private TextView txt_weibo_Content;//微博的内容
	private TextView txt_weibo_Transmit_Num;//转发数量
	private TextView txt_weibo_Comment_num;//评论的数量
	private TextView txt_weibo_Assist_Num;//赞的数量
	private ImageView imageHead;//头像
	private ImageView image_weibo_ContentPic;//微博内容的图片
	private LinearLayout lay_weibo_Transmit;//转发布局
	private LinearLayout lay_weibo_Comment;//评论布局
	
	private TextView texttitle;
	private ImageView button_fh;
	private Context mContext;
	private String weiboContent;//微博的具体的内容
	private String screen_name ,dateTime, fromSource, imgUrl ,imgUrl2;
	private String transmitNum,commentNum,supportNum;//转发数量  评论数量  赞数量
	
	private String infoId;
	private Bitmap mBitmap = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewGroup mViewGroup = (ViewGroup) getLayoutInflater().inflate(R.layout.weibodetailsinfo, null);
		setContentView(mViewGroup);
		
		// Both click listeners cast mContext to Activity when they build the sourceurl extra.
		mContext = that;
		CommonView.headView(mContext, mViewGroup,  mContext.getResources().getString(R.string.act_titlename_weibo));
		
		Intent intent = getIntent();
		// Every value arrives as a String extra, the counts included, and a missing extra reads as
		// null.
		screen_name = intent.getStringExtra("screen_name");
		dateTime = intent.getStringExtra("dateTime");
		fromSource = intent.getStringExtra("fromSource");
		weiboContent = intent.getStringExtra("weiboContent");
		imgUrl= intent.getStringExtra("imgUrl");//展示图片地址
		imgUrl2 = intent.getStringExtra("imgUrl2");//原图片地址
		transmitNum=intent.getStringExtra("transmitNum");//转发数量
		commentNum=intent.getStringExtra("commentNum");//评论数量
		supportNum=intent.getStringExtra("supportNum");//赞数量
		infoId=intent.getStringExtra("infoId");
		
		findViews();
		initData();
		initListener();
		
		
	}


	/**
	 * 添加监听
	 */
	private void initListener() {
		lay_weibo_Transmit.setOnClickListener(new WeiboTransmitListener());
		lay_weibo_Comment.setOnClickListener(new WeiboCommentListener());
		image_weibo_ContentPic.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
			}
		});
	}
	
	/**
	 * 初始化控件
	 */
	private void findViews() {
		weibo_Name = (TextView)findViewById(R.id.weibo_Name);
		weibo_Time = (TextView)findViewById(R.id.weibo_Time);
		weibo_Location = (TextView)findViewById(R.id.weibo_Location);
		txt_weibo_Content = (TextView)findViewById(R.id.txt_weibo_Content);
		txt_weibo_Transmit_Num = (TextView)findViewById(R.id.txt_weibo_Transmit_Num);
		txt_weibo_Comment_num = (TextView)findViewById(R.id.txt_weibo_Comment_num);
		txt_weibo_Assist_Num = (TextView)findViewById(R.id.txt_weibo_Assist_Num);
		imageHead = (ImageView)findViewById(R.id.imageHead);
		image_weibo_ContentPic = (ImageView)findViewById(R.id.image_weibo_ContentPic);
		lay_weibo_Transmit=(LinearLayout) findViewById(R.id.lay_weibo_Transmit);
		lay_weibo_Comment=(LinearLayout) findViewById(R.id.lay_weibo_Comment);
	}
	
	/**
	 * 加载传递过来的数据
	 */
	private void initData() {
		//设置微博的名称
		weibo_Name.setText(screen_name);
		//设置微博发布的时间
		String date = WeiboUtil.stringToData(dateTime).substring(5,16);
		// Shows characters 5 to 15 of the converted time, 11 in all, the same slice the list rows
		// show; a shorter string throws StringIndexOutOfBoundsException.
		weibo_Time.setText(date);
		
		//来自
		String sources = "<html><head><title></title></head><body>"+fromSource+"</body></html>";
		// Html.fromHtml strips the source's markup, and the String concatenation drops the spans,
		// so only plain text is shown.
		weibo_Location.setText("来自"+Html.fromHtml(sources));

		//设置微博内容
		txt_weibo_Content.setText(weiboContent);
		
		txt_weibo_Transmit_Num.setText(transmitNum);
		txt_weibo_Comment_num.setText(commentNum);
		txt_weibo_Assist_Num.setText(supportNum);
		
		imageHead.setImageResource(R.drawable.weibohead);
		// Only the display URL imgUrl is loaded; the avatar always shows the bundled placeholder.
		loadImage(imgUrl);
	}
	
	private void loadImage(final String imageUrl) {
        // Posting to mHandler delays the download until the handler's looper runs this runnable;
        // the request itself runs on a new Thread, because Android rejects network I/O on the main
        // thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        URL url = null;
                        HttpURLConnection conn = null;
                        InputStream inputStream = null;
                        try {
                            url = new URL(imageUrl);
                            conn = (HttpURLConnection) url.openConnection();
                            conn.setDoInput(true);
                            conn.connect();
                            inputStream = conn.getInputStream();
                            // decodeStream returns null for data it cannot decode; the null is
                            // still sent, and the handler then clears the image.
                            mBitmap = BitmapFactory.decodeStream(inputStream);
                            Message msg = new Message();
                            // what = 1 is the only case handleMessage acts on, and the bitmap
                            // travels in the Bundle under the key mBitmap.
                            msg.what = 1;
                            Bundle mBundle = new Bundle();
                            mBundle.putParcelable("mBitmap", mBitmap);
                            msg.setData(mBundle);
                            mHandler.sendMessage(msg);

                        } catch (MalformedURLException e1) {
                            e1.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        } finally {
                            if (inputStream != null) {
                                try {
                                    inputStream.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (conn != null) {
                                conn.disconnect();
                            }
                        }
                    }
                }).start();
            }
        });
    }
    /**
     * This is an instance field initializer, so the handler exists before onCreate calls
     * loadImage; the no-argument Handler binds to the looper of the thread that constructs the
     * activity.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
            case 1:
                // Writes mBitmap again, this time on the handler's thread after the worker has
                // assigned it, then shows it.
                mBitmap = (Bitmap) msg.getData().getParcelable("mBitmap");
                image_weibo_ContentPic.setImageBitmap(mBitmap);
                break;

            default:
                break;
            }
        }
    };
	

	/**
	 * 转发触发的监听事件处理的内部类
	 */
	private class WeiboTransmitListener implements View.OnClickListener {
		public void onClick(View v) {
			// Uses the same extras as the list adapter's repost handler, with the tag transmit, so
			// TransmitAndCommentActivity gets one shape of intent from both screens.
			HGIntent mIntent = new HGIntent(getPackageName(), TransmitAndCommentActivity.class);
			mIntent.putExtra("wbInfoId", infoId);
			mIntent.putExtra("userScreen_name", screen_name);
			mIntent.putExtra("tag", "transmit");
			mIntent.putExtra("sourceurl", MonitoringUtil.getRunningActivityName((Activity)mContext));
			startPluginActivity(mIntent);
		}
	}
	
	/**
	 * 评论触发的监听事件处理的内部类
	 */
	private class WeiboCommentListener implements View.OnClickListener {
		public void onClick(View v) {
			HGIntent mIntent = new HGIntent(getPackageName(), TransmitAndCommentActivity.class);
			mIntent.putExtra("wbInfoId", infoId);
			mIntent.putExtra("userScreen_name", screen_name);
			// Differs from the repost listener only in the tag value.
			mIntent.putExtra("tag", "comment");
			mIntent.putExtra("sourceurl", MonitoringUtil.getRunningActivityName((Activity)mContext));
			startPluginActivity(mIntent);
		}
	}
	
	@Override
    public void onStart() {
        super.onStart();
        // Reports this class name to MonitoringUtil each time the activity starts.
        MonitoringUtil.firstPoint(this, this.getClass().getName());
    }
    @Override
    public void onResume() {
        super.onResume();
        // Logs a record for this class name on every resume, including the first one after
        // onStart.
        MonitoringUtil.addLog(this, this.getClass().getName(), "1", null);
    }
}
