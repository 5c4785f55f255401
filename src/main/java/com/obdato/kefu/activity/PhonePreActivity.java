/*
 * Shows a grid of pictures titled 相册. onCreate binds the grid, parses the netPics JSON extra into
 * NetPicItem objects and hands that list to a PhonePreAdapter. onStart and onResume report the
 * screen to MonitoringUtil.
 */
package com.obdato.kefu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;

import com.obdato.kefu.R;
import com.obdato.kefu.adpter.PhonePreAdapter;
import com.obdato.kefu.bean.NetPicItem;
import com.obdato.kefu.util.CommonView;
import com.obdato.kefu.util.JSONUtil;
import com.obdato.kefu.util.MonitoringUtil;

import java.util.ArrayList;
import java.util.List;

public class PhonePreActivity extends MyBaseActivity{
	
	private GridView gv_phonepre;
	/**
	 * Starts empty, so the adapter still gets this empty list when the activity has no intent.
	 */
	private List<NetPicItem> netPics = new ArrayList<NetPicItem>();
	private PhonePreAdapter adapter;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = LayoutInflater.from(that);
		View view = inflater.inflate(R.layout.phonepre, null);
		setContentView(view);
		CommonView.headView(that, view, "相册");
		initView();
		Intent intent = getIntent();
		if(intent != null){
	    	// The cast requires JSONUtil to return an ArrayList; the parsed result replaces the
	    	// initial empty list and is what the adapter receives.
	    	netPics = (ArrayList<NetPicItem>) new JSONUtil<NetPicItem>().JsonStrToObjectList(intent.getStringExtra("netPics"), NetPicItem.class);
	    }
		adapter = new PhonePreAdapter(that, netPics,getPackageName());
		gv_phonepre.setAdapter(adapter);
	}

	private void initView() {
		gv_phonepre = (GridView) findViewById(R.id.gv_phonepre);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		MonitoringUtil.firstPoint(this,this.getClass().getName());
	}

	@Override
	public void onResume() {
		super.onResume();
		MonitoringUtil.addLog(this, this.getClass().getName(), "1", null);
	}
}
