/*
 * Lists the countries whose info string carries a common phone number, read from the country_infos
 * string-array resource. onCreate inflates the shared list layout, sets the header title, runs
 * initData to fill mLists and then binds mLists to a CommonPhoneNumAdapter. initData parses each
 * resource entry as comma-separated key=value pairs and takes its CountryInfo value. It keeps that
 * value whole when its fourth '#'-separated field is not a single space.
 */
package com.obdato.kefu.activity;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.obdato.kefu.R;
import com.obdato.kefu.adpter.CommonPhoneNumAdapter;
import com.obdato.kefu.constant.SurfingConstant;
import com.obdato.kefu.util.CommonView;
import com.obdato.kefu.util.MonitoringUtil;
import com.obdato.kefu.util.ULog;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

/**
 *"当地"使馆最新紧急联系方式<br/>
 */
public class CommonPhoneNumActivity extends MyBaseActivity{

	private static final String TAG = "CommonPhoneNumActivity";
	private Context mContext = null;
	private ListView lv_country_accesscode;
	private CommonPhoneNumAdapter adapter;
	private ArrayList<String> mLists = new ArrayList<String>();
	
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SurfingConstant.Cur_className = TAG;
		this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);//页面前进切换动画
		mContext = that;
		View view = LayoutInflater.from(that).inflate(R.layout.countryaccesscode, null);
		setContentView(view);
		CommonView.headView(mContext, view,mContext.getResources().getString(R.string.act_titlename_commonEmbassyPhoneNum));
		
		lv_country_accesscode = (ListView) findViewById(R.id.lv_country_accesscode);
		initData();
		adapter = new CommonPhoneNumAdapter(mContext,mLists);
		lv_country_accesscode.setAdapter(adapter);
	}
	
	/**
	 * ［方法概述］	解析国家信息，保留有常用电话的国家<br/>
	 */
	public void initData(){
		mContext.getSharedPreferences("Infos", 0);
		ArrayList<Hashtable<String, Hashtable<String, String>>> arrayListHashtable = new ArrayList<Hashtable<String, Hashtable<String, String>>>();
		Resources res = mContext.getResources();
		String[] items = res.getStringArray(R.array.country_infos);
		for (int i=0;i<items.length;i++){
			Hashtable<String,Hashtable<String,String>> hashtableItems = new Hashtable<String,Hashtable<String,String>>();
			Hashtable<String,String> hashtableItem = new Hashtable<String,String>();
			String[] _items = items[i].split(",");
			for(int k=0;k<_items.length;k++){
				// Each pair must contain '=', otherwise indexOf returns -1 and substring throws;
				// only the first '=' separates key from value.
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
				if(htValue.containsKey("CountryInfo")){
					String temp = htValue.get("CountryInfo");
					
					// Index 3 is the fourth '#' field, so each CountryInfo needs at least four
					// fields after String.split drops trailing empty strings, or this throws
					// ArrayIndexOutOfBoundsException. For "A#B#C# #E" the field is " " and the
					// country is skipped; for "A#B#C#123#E" it is "123" and the whole string is
					// kept.
					String commonPhoneNum = temp.split("#")[3];
					// Only a single space counts as absent, so an empty field, as in "A#B#C##E",
					// or a multi-space field still passes.
					if(!" ".equals(commonPhoneNum)){
						ULog.e(TAG,"commonPhoneNum:"+commonPhoneNum);
						mLists.add(temp);
					}
				}
			}
		}
	}	
	
	/**
	 * Same '~' splitter as in the other list screens: empty input gives an empty list, and null
	 * input throws NullPointerException.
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
