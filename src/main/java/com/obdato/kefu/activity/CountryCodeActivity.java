/*
 * Shows every CountryInfo string from the country_infos string-array resource in a list;
 * CallPhoneInfoOnLineActivity opens it from its country-code link. onCreate inflates the shared
 * list layout and sets the header title. It fills mLists through initData and only then creates
 * the CountryCodeAdapter over that list. Unlike the common-phone-number screen, it drops an entry
 * only when the entry has no CountryInfo key.
 */
package com.obdato.kefu.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.obdato.kefu.R;
import com.obdato.kefu.adpter.CountryCodeAdapter;
import com.obdato.kefu.constant.SurfingConstant;
import com.obdato.kefu.util.CommonView;
import com.obdato.kefu.util.MonitoringUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

public class CountryCodeActivity extends MyBaseActivity{

	private static final String TAG = "CountryCodeActivity";
	private Context mContext = null;
	
	private ListView lv_country_accesscode;
	private CountryCodeAdapter adapter;
	/**
	 * Holds the raw CountryInfo strings in resource order; initData stores each one unsplit.
	 */
	private ArrayList<String> mLists = new ArrayList<String>();
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SurfingConstant.Cur_className = TAG;
		this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);//页面前进切换动画
		mContext = that;
		View view = LayoutInflater.from(that).inflate(R.layout.countryaccesscode, null);
		setContentView(view);
		CommonView.headView(mContext, view,mContext.getResources().getString(R.string.act_titlename_countrycode));
		
		lv_country_accesscode = (ListView) findViewById(R.id.lv_country_accesscode);
		initData();
		adapter = new CountryCodeAdapter(mContext,mLists);
		lv_country_accesscode.setAdapter(adapter);
	}
	
	/**
	 * ［方法概述］	初始化国家信息<br/>
	 */
	public void initData(){
		mContext.getSharedPreferences("Infos", 0);
		ArrayList<Hashtable<String, Hashtable<String, String>>> arrayListHashtable = new ArrayList<Hashtable<String, Hashtable<String, String>>>();
		String[] items = mContext.getResources().getStringArray(R.array.country_infos);
		for (int i=0;i<items.length;i++){
			Hashtable<String,Hashtable<String,String>> hashtableItems = new Hashtable<String,Hashtable<String,String>>();
			Hashtable<String,String> hashtableItem = new Hashtable<String,String>();
			String[] _items = items[i].split(",");
			for(int k=0;k<_items.length;k++){
				// Each comma-separated pair must contain '=', because indexOf returning -1 would
				// make substring throw; a value containing '=' keeps everything after the first
				// one.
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
				// For an entry "Name=X,CountryInfo=Y" this adds "Y"; entries without a CountryInfo
				// key are dropped without notice.
				if(htValue.containsKey("CountryInfo")){
					mLists.add(htValue.get("CountryInfo"));
				}
			}
		}
	}	
	
	/**
	 * Splits on '~': "" yields an empty list and "a~b" yields [a, b]. String.split drops trailing
	 * empty pieces, and null throws NullPointerException.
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
