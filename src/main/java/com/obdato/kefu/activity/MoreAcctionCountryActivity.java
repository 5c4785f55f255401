/*
 * Shows the user's saved countries in a four-column RoamingEditGridView, followed by one extra
 * "add" tile. initGridView rebuilds the grid from AcctionCountryDao on create, on every resume
 * after the first, and when leaving shake mode. In shake callbacks, position -1 enters edit mode
 * and any other position deletes that country from both the DAO and the list. A plain tap opens
 * DestinationChooseActivity for the add tile, or ZiFeiActivity with the country's id, name and
 * picture. The back key and the return image leave shake mode by rebuilding the grid, and
 * otherwise close the screen.
 */
package com.obdato.kefu.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.hg.dynamicload.internal.HGIntent;
import com.obdato.kefu.R;
import com.obdato.kefu.adpter.EditGridViewAdpter;
import com.obdato.kefu.bean.Country;
import com.obdato.kefu.dao.AcctionCountryDao;
import com.obdato.kefu.util.CommonView;
import com.obdato.kefu.util.DensitydiUtil;
import com.obdato.kefu.util.TextUtil;
import com.obdato.kefu.util.ULog;
import com.obdato.kefu.view.RoamingEditGridView;

import java.util.ArrayList;

/**
 * 国家收藏界面管理
 */
public class MoreAcctionCountryActivity extends MyBaseActivity implements
        View.OnClickListener, RoamingEditGridView.OnShakeListener {

    private static String TAG = "MoreAcctionCountryActivity";

    private Context mContext = null;
    private LinearLayout lay_attentionGridView = null;// 存放的地方
    public RoamingEditGridView roamingEditGridView;
    private EditGridViewAdpter adapter;
    private ArrayList<Country> countryList = null;
    /**
     * Makes the first onResume skip the rebuild, because onCreate has just built the grid.
     */
    private boolean isFirst = true;

    private ImageView returnImageView = null;

    private AcctionCountryDao dao;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(that).inflate(R.layout.moreacctioncountry, null);
		setContentView(view);
        this.mContext = that;
		CommonView.headView(that, view, "更多收藏");
        dao = new AcctionCountryDao(mContext);
        initViews();
        initValues();
        initListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isFirst) {
            initGridView();
        }
        isFirst = false;
    }

    private void initViews() {
        lay_attentionGridView = (LinearLayout) findViewById(R.id.lay_gridView_Attention);
        returnImageView = (ImageView) findViewById(R.id.button_fh);
    }

    private void initListener() {
        returnImageView.setOnClickListener(this);
    }

    private void initValues() {
        initGridView();
    }

    private void initGridView() {
        // Removes the previous grid so only one is ever attached.
        lay_attentionGridView.removeAllViews();
        countryList = new ArrayList<Country>();
        countryList = dao.query();
        Country countryAdd = new
                Country();
        String addAcction = "添加收藏";
        countryAdd.setCountryName(addAcction);
        countryList.add(countryAdd);

        ULog.e(TAG, "countryListASize:" + countryList.size());
        // A new view and adapter are made on every call, and the field is re-pointed to the new
        // view.
        roamingEditGridView = new RoamingEditGridView(mContext);
        adapter = new EditGridViewAdpter(mContext, countryList, true);
        roamingEditGridView.setAdapter(adapter);
        roamingEditGridView.setNumColumns(4);
        roamingEditGridView
                .setVerticalSpacing(DensitydiUtil.dip2px(mContext, 3.0F));
        roamingEditGridView.setOnShakeListener(this);
        lay_attentionGridView.addView(roamingEditGridView);
    }

    @Override
    public void OnShake(boolean isShake, int position) {
        if (isShake) {
            if (position == -1) {
                roamingEditGridView.setShake(true);
                // The loop stops at size - 1 so the add tile does not shake. For example, 3
                // countries plus the add tile gives size 4 and i runs from 0 to 2.
                for (int i = 0; i < countryList.size() - 1; i++) {
                    countryList.get(i).setShake(true);
                }
            } else {
                ULog.e(TAG, "点击了第" + position + "个item");
                // The country is removed from storage by id first, then from the list. List
                // indexes must match adapter positions.
                dao.delete(countryList.get(position).getCountryId());
                countryList.remove(position);
                int size = countryList.size();
                // A size of 1 means only the add tile remains, so shaking stops.
                if (size == 1) {
                    roamingEditGridView.setShake(false);
                }
            }
            // The adapter holds this same list, so notifying it redraws the change.
            adapter.notifyDataSetChanged();
        } else {
            String countryID = countryList.get(position).getCountryId();
            String countryName = countryList.get(position).getCountryName();
            String countryUrl = countryList.get(position).getCountryPic();
            // An empty id or name marks the add tile, which opens the destination chooser with
            // ISATATION set to true.
            if (TextUtil.isEmpty(countryID) || TextUtil.isEmpty(countryName)) {
                HGIntent intent = new
                        HGIntent(getPackageName(), DestinationChooseActivity.class);
                intent.putExtra("ISATATION", true);
                startPluginActivity(intent);
            } else {
                HGIntent intent = new
                        HGIntent(getPackageName(), ZiFeiActivity.class);
                intent.putExtra("ID", countryID);// 国家ID
                intent.putExtra("NAME", countryName);// 国家名称
                intent.putExtra("countryUrl", countryUrl);
                startPluginActivity(intent);
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_fh:
                // Rebuilding from the DAO discards the shake flags set on the old list and view.
                if (roamingEditGridView.isShake()) {
                    ULog.e("InterRoamMainActiity", "取消抖动");
                    initGridView();
                } else {
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key is consumed only in shake mode. Otherwise default back handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && roamingEditGridView.isShake()) {
            ULog.e("InterRoamMainActiity", "取消抖动");
            initGridView();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
