/*
 * Pages through a list of network pictures that arrives as JSON in the "netPics" extra, opening on
 * the index given by "currentItem" (0 when absent). The header title shows the 1-based position
 * and the total, and it is updated on every page change. The title view is also passed to the
 * adapter.
 */
package com.obdato.kefu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.obdato.kefu.R;
import com.obdato.kefu.adpter.ViewPagerPhoneViewAdapter;
import com.obdato.kefu.bean.NetPicItem;
import com.obdato.kefu.util.CommonView;
import com.obdato.kefu.util.JSONUtil;
import com.obdato.kefu.util.MonitoringUtil;
import com.obdato.kefu.util.ULog;
import com.obdato.kefu.view.HackyViewPager;

import java.util.ArrayList;
import java.util.List;

public class ImagePagerActivity extends MyBaseActivity {
	private ViewPager mViewPager;
	private ViewPagerPhoneViewAdapter mViewPagerAdapter;
	/**
	 * Starts as an empty list so that size() works when there is no intent. The list parsed from
	 * the extra replaces it.
	 */
	private List<NetPicItem> netPics = new ArrayList<NetPicItem>();
	private TextView tv_headerTitle;
	
	private int currentItem;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater answerView = LayoutInflater.from(that);
		View view = answerView.inflate(R.layout.imagepager, null);
		setContentView(view);
		CommonView.headView(that, view, "");	
		tv_headerTitle = (TextView) view.findViewById(R.id.tv_title);
		// The layout's pager is a HackyViewPager, and it is held through its ViewPager type.
		mViewPager = (HackyViewPager)this.findViewById(R.id.hackyViewPager);
		Intent intent = getIntent();
		if (intent != null) {
			JSONUtil<NetPicItem> jsonUtil = new JSONUtil<NetPicItem>();
			String netPicItemJson = intent.getStringExtra("netPics");
			netPics = (ArrayList<NetPicItem>)jsonUtil.JsonStrToObjectList(netPicItemJson, NetPicItem.class);
			currentItem = intent.getIntExtra("currentItem", 0);
			ULog.d("devtag", "currentItem：" + currentItem);
		}
		setupViews();
	}
	
	private void setupViews() {
		mViewPagerAdapter = new ViewPagerPhoneViewAdapter(that,
				netPics, tv_headerTitle);
		mViewPager.setAdapter(mViewPagerAdapter);
		// The adapter is set first, so that setCurrentItem has pages to select.
		mViewPager.setCurrentItem(currentItem);
		// The counter is 1-based. With currentItem 2 and five pictures, the title reads "3 of 5".
		tv_headerTitle.setText((currentItem + 1) + " of " + netPics.size());
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				ULog.d("devtag", "arg0:" + position);
				// The title is rewritten only when pictures exist, so an empty list leaves the
				// initial text.
				if (netPics != null && netPics.size() > 0) {
					tv_headerTitle.setText((position + 1) + " of " + netPics.size());
				}
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
	}
	@Override
    public void onStart() {
        super.onStart();
        MonitoringUtil.firstPoint(this, getClass().getName());
    }
    @Override
    public void onResume() {
        super.onResume();
        MonitoringUtil.addLog(this, getClass().getName(), "1", null);
    }
}
