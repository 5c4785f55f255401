/*
 * Binds a list of WeiboDetailInfo posts to the rows of a ListView, inflating one
 * listview_item_sinaweb layout per row. getView reuses recycled rows through a WeiboHolder kept in
 * the view's tag. It fills in the author name, post text, repost and comment counts, source and
 * time, and hands the content picture to WeiboUtil along with a shared ServerNetAsyncImageLoader.
 * Tapping the repost icon or the comment count starts TransmitAndCommentActivity as a plugin
 * activity through HGPluginManager. The intent carries the post id, the author name, a tag naming
 * the chosen action and the name of the running activity.
 */
package com.obdato.kefu.sinaclient;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.hg.dynamicload.internal.HGIntent;
import com.hg.dynamicload.internal.HGPluginManager;
import com.obdato.kefu.R;
import com.obdato.kefu.bean.WeiboDetailInfo;
import com.obdato.kefu.util.MonitoringUtil;
import com.obdato.kefu.util.ServerNetAsyncImageLoader;

import java.util.List;

/**
 * 用户微博列表的adaptper
 */
public class WeiboAdapter extends BaseAdapter {
	
	private Context mContext;
	private List<WeiboDetailInfo> listWb;
	private ListView mListView;
	private Handler mHandler;
	private ServerNetAsyncImageLoader serverNetAsyncImageLoader=null;
	private String packageName;
	
	/**
	 * context must be an Activity, because both click handlers cast it to Activity when they fill
	 * the sourceurl extra; packageName is the package given to each HGIntent.
	 */
	public WeiboAdapter(Context context,List<WeiboDetailInfo> listWb, ListView listView, Handler mHandler,String packageName) {
		super();
		this.mContext=context;
		this.listWb = listWb;
		this.mListView = listView;
		this.mHandler = mHandler;
		this.serverNetAsyncImageLoader=new ServerNetAsyncImageLoader();
		this.packageName=packageName;
	}
	
	/**
	 * 获取列表的长度
	 */
	@Override
	public int getCount() {
		// A null list makes size() throw; the exception is caught and 0 is returned, so the
		// ListView shows no rows instead of crashing.
		int listSize=0;
		try{
			listSize=listWb.size();
		}catch(Exception e){
			e.printStackTrace();
		}
		return listSize;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, boxed as an Integer, not the WeiboDetailInfo, so callers of
		// getItem get no post data.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 重构getView（）
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Holder pattern: findViewById runs only when a row is inflated, and a recycled
		// convertView already carries its WeiboHolder in its tag.
		WeiboHolder weiboHolder=null;
		View newView=convertView;
		if(newView==null){
			newView=LayoutInflater.from(mContext).inflate(R.layout.listview_item_sinaweb,null);
			weiboHolder =new WeiboHolder();
			weiboHolder.imageHead=(ImageView) newView.findViewById(R.id.imageHead);
			weiboHolder.image_weibo_ContentPic = (ImageView)newView.findViewById(R.id.image_weibo_ContentPic);
			weiboHolder.image_weibo_Transmit = (ImageView)newView.findViewById(R.id.image_weibo_Transmit);
			weiboHolder.image_weibo_Comment = (ImageView)newView.findViewById(R.id.image_weibo_Comment);
			weiboHolder.image_weibo_Assist = (ImageView)newView.findViewById(R.id.image_weibo_Assist);
			weiboHolder.weibo_Name = (TextView)newView.findViewById(R.id.weibo_Name);
			weiboHolder.weibo_Time = (TextView)newView.findViewById(R.id.weibo_Time);
			weiboHolder.weibo_Location = (TextView)newView.findViewById(R.id.weibo_Location);
			weiboHolder.txt_weibo_Content = (TextView)newView.findViewById(R.id.txt_weibo_Content);
			weiboHolder.txt_weibo_Transmit = (TextView)newView.findViewById(R.id.txt_weibo_Transmit);
			weiboHolder.txt_weibo_Comment = (TextView)newView.findViewById(R.id.txt_weibo_Comment);
			weiboHolder.txt_weibo_Assist = (TextView)newView.findViewById(R.id.txt_weibo_Assist);
			
			newView.setTag(weiboHolder);
		}else{
			weiboHolder=(WeiboHolder) newView.getTag();
		}
		
		//获取单项数据
		WeiboDetailInfo weiboInfo=listWb.get(position);
		String headurl=weiboInfo.getUser_Profile_image_url();//头像的Url地址
		// The avatar is reset to the bundled placeholder on every bind, so a recycled row never
		// keeps the head image of the post it showed before.
		weiboHolder.imageHead.setImageResource(R.drawable.weibohead);
		
		String contentPIcUrl=weiboInfo.getShowWebPicurls();//微博中图片的url地址
		WeiboUtil.ShowLoaderImage(mContext,contentPIcUrl,weiboHolder.image_weibo_ContentPic, serverNetAsyncImageLoader, mListView);
		
		weiboHolder.image_weibo_ContentPic.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
			}
		});
		//获取单条数据的账号
		String userScreenName=weiboInfo.getUserScreen_name();
		weiboHolder.weibo_Name.setText(userScreenName);
		//获取单条微博发布的内容
		String wbContent=weiboInfo.getWbContent();
		weiboHolder.txt_weibo_Content.setText(wbContent);
		
		//转发
		int userRepostCount=weiboInfo.getUser_reposts_count();
		weiboHolder.txt_weibo_Transmit.setText("转发("+userRepostCount+")");
		
		//评论
		int userCommentsCount=weiboInfo.getUser_comments_count();
		// The comment count goes into txt_weibo_Assist, which is also the view that opens the
		// comment screen below; txt_weibo_Comment keeps whatever the layout sets.
		weiboHolder.txt_weibo_Assist.setText("评论("+userCommentsCount+")");
		
		//来自
		String source=weiboInfo.getSource();
		// Wrapping the raw source in an HTML body lets Html.fromHtml strip its markup; joining the
		// resulting Spanned to a String keeps only its plain text, so links in the source are not
		// clickable.
		source = "<html><head><title></title></head><body>"+source+"</body></html>";
		weiboHolder.weibo_Location.setText("来自"+Html.fromHtml(source));
		
		String time=weiboInfo.getCreatedTime();
		// substring(5,16) keeps the 11 characters at indexes 5 to 15 of the converted string; a
		// result shorter than 16 characters throws StringIndexOutOfBoundsException.
		String date = WeiboUtil.stringToData(time).substring(5,16);
		weiboHolder.weibo_Time.setText(date);
		
		//转发监听
		weiboHolder.image_weibo_Transmit.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// The listeners are replaced on every bind, so a recycled row's handler uses this
				// row's position; the post is read from listWb again at click time, so it reflects
				// the list's contents at that moment.
				WeiboDetailInfo weiboInfo=listWb.get(position);
				String wbInfoId=weiboInfo.getInfoId();
				//微博转发
				HGIntent mIntent = new HGIntent(packageName, TransmitAndCommentActivity.class);
				mIntent.putExtra("wbInfoId", wbInfoId);
				mIntent.putExtra("userScreen_name", weiboInfo.getUserScreen_name());
				// The two handlers build the same HGIntent and differ only in this tag: transmit
				// here and comment below.
				mIntent.putExtra("tag", "transmit");
				mIntent.putExtra("sourceurl", MonitoringUtil.getRunningActivityName((Activity)mContext));
				HGPluginManager.getInstance(mContext).startPluginActivity(mContext,mIntent);
			}
		});
		//评论监听
		weiboHolder.txt_weibo_Assist.setOnClickListener(new View.OnClickListener(){
			// Tapping the comment count, not the comment icon, opens the comment screen.
			@Override
			public void onClick(View v) {
				WeiboDetailInfo weiboInfo=listWb.get(position);
				String wbInfoId=weiboInfo.getInfoId();
				HGIntent mIntent = new HGIntent(packageName, TransmitAndCommentActivity.class);
				mIntent.putExtra("wbInfoId", wbInfoId);
				mIntent.putExtra("userScreen_name", weiboInfo.getUserScreen_name());
				mIntent.putExtra("tag", "comment");
				mIntent.putExtra("sourceurl", MonitoringUtil.getRunningActivityName((Activity)mContext));
				HGPluginManager.getInstance(mContext).startPluginActivity(mContext,mIntent);
			}
		});
		return newView;
	}
	/**
	   * 转发微博触发的监听事件处理的内部类
	   */
	  private class TransmitWbListener implements View.OnClickListener {
	    
	    //转发
	    public void onClick(View v) {
	    }
	  }
	  
	  /**
	   * 评论微博触发的监听事件处理的内部类
	   */
	  private class CommentWbListener implements View.OnClickListener {
	    
	    //评论
	    public void onClick(View v) {
	    	 Toast.makeText(mContext, "评论", 50).show();
	    }
	  }
	  
	  /**
	   * 赞触发的监听事件处理的内部类
	   */
	  private class AssistWbListener implements View.OnClickListener {

	    //赞
	    public void onClick(View v) {
	    	 Toast.makeText(mContext, "赞", 50).show();
	    }
	  }
	  
	  /**
	   * 微博列表缓存集合
	   */
	  private class WeiboHolder{
	    private ImageView imageHead;//头像的图像
	    private TextView txt_weibo_Assist;//评论数
	    private ImageView image_weibo_Assist;//赞
	    private ImageView image_weibo_Transmit;//转发
	    private ImageView image_weibo_Comment;//评论
	    private TextView txt_weibo_Transmit;//转发数
	    private TextView txt_weibo_Comment;
	    private TextView txt_weibo_Content;//微博内容
	    private ImageView image_weibo_ContentPic;//微博内容的图像
	    private TextView weibo_Location;//微博来自
	    private TextView weibo_Name;//微博账号
	    private TextView weibo_Time;//时间
	    private TextView txt_statuses_count;//微博数
	    private TextView txt_followers_count;//粉丝数
	    private TextView txt_friends_count;//关注数
	    private TextView txt_favourites_count;//收藏数
	    private ImageView Image_weibo_More;//个人中心
	  }
}
