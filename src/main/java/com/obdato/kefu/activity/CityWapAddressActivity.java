/*
 * Lists city WAP addresses read from the citywapaddress string-array resource. onCreate sets the
 * shared current class name and inflates the list layout with header and footer. It then calls
 * initData to fill mLists before handing that list to a CityWapAddressAdapter, so the adapter sees
 * the parsed entries from the start. initData parses every resource entry as comma-separated
 * key=value pairs and keeps only the Wapaddress values, in resource order.
 */
package com.obdato.kefu.activity;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.obdato.kefu.R;
import com.obdato.kefu.adpter.CityWapAddressAdapter;
import com.obdato.kefu.constant.SurfingConstant;
import com.obdato.kefu.util.CommonView;
import com.obdato.kefu.util.GlobalVar;
import com.obdato.kefu.util.MonitoringUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

public class CityWapAddressActivity extends MyBaseActivity{

	private static final String TAG = "CityWapAddressActivity";
	private Context mContext = null;
	private ListView lv_country_accesscode;
	private CityWapAddressAdapter adapter;//自定义适配器
	/**
	 * Filled only by initData; entries lacking a Wapaddress key contribute nothing, so it may hold
	 * fewer items than the resource array.
	 */
	private ArrayList<String> mLists = new ArrayList<String>();//定义一个存放城市wap地址的集合
	
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SurfingConstant.Cur_className = TAG;
		this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);//页面前进切换动画
		mContext = that;//获取上下文
		//加载XML布局文件
		View view = LayoutInflater.from(that).inflate(R.layout.countryaccesscode, null);
		setContentView(view);
		//设置顶部导航
		CommonView.headView(mContext, view,mContext.getResources().getString(R.string.act_titlename_countrywapaddress));
		
		GlobalVar.footer_index = 1;
		//设置底部导航
		CommonView.footView(mContext, view);
		
		lv_country_accesscode = (ListView) findViewById(R.id.lv_country_accesscode);//找到控件
		initData();//初始化城市wap地址
		adapter = new CityWapAddressAdapter(mContext,mLists);//创建适配器
		lv_country_accesscode.setAdapter(adapter);//加载适配器
	}
	
	/**
	 * ［方法概述］	对城市wap地址进行初始化<br/>
	 */
	public void initData(){
		mContext.getSharedPreferences("Infos", 0);
		ArrayList<Hashtable<String, Hashtable<String, String>>> arrayListHashtable = new ArrayList<Hashtable<String, Hashtable<String, String>>>();
		Resources res = mContext.getResources();
		String[] items = res.getStringArray(R.array.citywapaddress);
		for (int i=0;i<items.length;i++){
			Hashtable<String,Hashtable<String,String>> hashtableItems = new Hashtable<String,Hashtable<String,String>>();
			Hashtable<String,String> hashtableItem = new Hashtable<String,String>();
			// Each pair must contain '=', because a pair without one makes indexOf return -1 and
			// substring throw. Only the first '=' splits, so "Wapaddress=a=b" stores key
			// Wapaddress with value "a=b". A repeated key within one entry keeps its last value.
			String[] _items = items[i].split(",");
			for(int k=0;k<_items.length;k++){
				int index = _items[k].indexOf("=");
				hashtableItem.put(_items[k].substring(0, index), _items[k].substring(index+1, _items[k].length()));
			}
			hashtableItems.put("Item",hashtableItem);
			arrayListHashtable.add(hashtableItems);
		}
		for (int i=0;i<arrayListHashtable.size();i++){
			Hashtable<String, Hashtable<String, String>> htTable =arrayListHashtable.get(i);
			Iterator<String> iterator=htTable.keySet().iterator();
			while(iterator.hasNext()){
				String keys=iterator.next();
				Hashtable<String, String> htValue=htTable.get(keys);
				// For an entry such as "Name=X,Wapaddress=Y" this adds "Y"; the outer table only
				// ever holds the single key Item.
				if(htValue.containsKey("Wapaddress")){
					mLists.add(htValue.get("Wapaddress"));
				}
			}
		}
	}	
	
	/**
	 * Splits on '~' and returns an empty list for an empty string; "a~b" gives [a, b], and
	 * String.split drops trailing empties, so "a~~" gives [a]. A null argument throws
	 * NullPointerException.
	 */
	public static ArrayList<String> Str2Array(String str)  {  
		ArrayList<String> arrayList = new ArrayList<String>();
		if(!str.equals("")){
			String[] _str = str.split("~");
			for(int i=0;i<_str.length;i++){
				arrayList.add(_str[i]);  
			}
		}
		return arrayList;  
    } 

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
