/*
 * Lists tips entries (RaidersInfo), each with a title, a profile text and a remote icon, and opens
 * a web page for the tapped entry. getView reuses rows through a ViewHolder and resets the icon to
 * the default bitmap. It then loads the icon path after prefixing the fixed media host. Each bind
 * attaches a click listener that first records a visitor log. If GlobalVar.playPhone_url holds a
 * usable value, the listener builds a URL from it and starts ActivityWebContentActivity as a
 * plugin activity through HGPluginManager, under the constructor's package name; otherwise it
 * shows a toast.
 */
package com.obdato.kefu.adpter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hg.dynamicload.internal.HGIntent;
import com.hg.dynamicload.internal.HGPluginManager;
import com.obdato.kefu.R;
import com.obdato.kefu.activity.ActivityWebContentActivity;
import com.obdato.kefu.async.MyImageLoader;
import com.obdato.kefu.bean.RaidersInfo;
import com.obdato.kefu.constant.JumpVisitorLogs;
import com.obdato.kefu.util.GlobalVar;
import com.obdato.kefu.util.MonitoringUtil;
import com.obdato.kefu.util.ToolsUtil;
import com.obdato.kefu.util.ULog;

import java.util.List;

public class PlayPhoneListViewSecondAdapter extends BaseAdapter {

    private List<RaidersInfo> mList;
    private LayoutInflater mInflater = null;
    private MyImageLoader mImageLoader;
    private Bitmap bitmapDefault=null;
    private Context context;
    private String packagename;
    
    public PlayPhoneListViewSecondAdapter(Context context,List<RaidersInfo> raidersInfos,Bitmap bitmapDefault,String packagename) {
        mInflater = LayoutInflater.from(context);
        this.mList=raidersInfos;
        this.mImageLoader = new MyImageLoader(context);
        this.bitmapDefault=bitmapDefault;
        this.context=context;
        this.packagename=packagename;
    }

    /**
     * Exposes the loader this adapter created in its constructor.
     */
    public MyImageLoader getmImageLoader() {
        return mImageLoader;
    }

    
    public int getCount() {
        // Null and empty lists both give zero rows.
        return mList != null && mList.size() > 0 ? mList.size() : 0;
    }

    public RaidersInfo getItem(int position) {
        return mList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View contentView, ViewGroup parentViewGroup) {
        ViewHolder holder;
        final RaidersInfo items = getItem(position);
        String picUrl=items.getPlayersIco();
        String raidersTitle=items.getRaidersTitle();
        String profile=items.getProfile();
        
        if(contentView == null){
            contentView = mInflater.inflate(
                    R.layout.playphone_lv_item, null);
            holder = new ViewHolder();
           
            holder.tv_raidersTitle = (TextView) contentView.findViewById(R.id.tv_raidersTitle);
            holder.tv_profile = (TextView)contentView.findViewById(R.id.tv_profile);
            holder.iv_playphone_lv_pic = (ImageView)contentView.findViewById(R.id.iv_playphone_lv_pic);
            contentView.setTag(holder);

        }else {
            holder = (ViewHolder) contentView.getTag();
        }
        
        holder.tv_raidersTitle.setText(raidersTitle);
        holder.tv_profile.setText(profile);
        holder.iv_playphone_lv_pic.setImageBitmap(bitmapDefault);
        if(!TextUtils.isEmpty(picUrl)){
        	// Only a non-empty path gets the media host prefix; an empty path leaves the default
        	// bitmap in place.
        	picUrl="http://media.example:8005"+picUrl;
            mImageLoader.DisplayImage(picUrl, holder.iv_playphone_lv_pic, false,false);
        }
        
        // The listener is replaced on every bind and captures the final items reference, so a
        // recycled row always opens the entry it currently shows.
        contentView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				new JumpVisitorLogs(context, "50502", "0", "", items.getRaidersTitle()+"");
				// An empty value, or the literal text "null" or "NULL", counts as no page
				// configured and falls through to the toast.
				if (!TextUtils.isEmpty(GlobalVar.playPhone_url ) && !"null".equals(GlobalVar.playPhone_url ) && !"NULL".equals(GlobalVar.playPhone_url )) {	
		 			StringBuffer jumpWebUrl = new StringBuffer();
		 			jumpWebUrl.append(GlobalVar.playPhone_url );
		 			// Picks the separator so the added parameters follow any existing query. A
		 			// base without '?' gets "?ReqParam=", and one with '?' gets "&ReqParam=". With
		 			// third-app params P and raidersId 12, the tail is "?ReqParam=P&raidersId=12".
		 			if (!GlobalVar.playPhone_url.contains("?")) {
		 				jumpWebUrl.append("?ReqParam=");
		 			} else {
		 				jumpWebUrl.append("&ReqParam=");
		 			}
		 		
		 			String intentParamStr = ToolsUtil.getThirdAppParams(context);
		 			jumpWebUrl.append(intentParamStr);
		 			jumpWebUrl.append("&raidersId=");
		 			jumpWebUrl.append(""+items.getRaidersId());
		 			HGIntent intent = new HGIntent(packagename,ActivityWebContentActivity.class);
		 			intent.putExtra("HTMLURL",jumpWebUrl.toString());
		 			intent.putExtra("HEADNAME","玩机贴士");
		 			// The cast requires the adapter's context to be an Activity; any other Context
		 			// throws ClassCastException on click.
		 			intent.putExtra("sourceurl", MonitoringUtil.getRunningActivityName((Activity) context));
		 			if(context!=null){
		 				ULog.d("debug", "context != null");
		 			}else{
		 				ULog.d("debug", "context == null");
		 			}
		 			if(intent!=null){
		 				ULog.d("debug", "intent != null");
		 			}else{
		 				ULog.d("debug", "intent == null");
		 			}
		 			HGPluginManager.getInstance(context).startPluginActivity(context,intent);
		 			
		 		} else {
		 			ToolsUtil.ShowToast_long(context, "敬请期待");
		 		}
				
			}
		});
        
        
      
        return contentView;
    }

    static class ViewHolder {
    	TextView tv_raidersTitle;
        ImageView iv_playphone_lv_pic;
        TextView tv_profile;
    }
}
