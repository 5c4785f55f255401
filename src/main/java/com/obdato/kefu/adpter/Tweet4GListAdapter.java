/*
 * Backs a single-choice list of strings. Each row shows a string and a checkbox, and the
 * checkbox's checked state is read from the static state map, keyed by row position. The
 * constructor marks row 0 as chosen through init, and a caller can pass another position to init
 * to move the choice before the list is redrawn.
 */
package com.obdato.kefu.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.obdato.kefu.R;

import java.util.ArrayList;
import java.util.HashMap;

public class Tweet4GListAdapter extends BaseAdapter {

    public static class ViewHolder {
        public TextView tv_tweet_type;
        public CheckBox cb_tweetchoose;

    }

    /**
     * Static, so every instance of this adapter reads and writes the same position-to-checked
     * entries; a newer adapter's init overwrites those of an older one.
     */
    public static HashMap<Integer, Boolean> state = new HashMap<Integer, Boolean>();
    private LayoutInflater inflater = null;
    private Context mcontext;

    private ArrayList<String> list;

    public Tweet4GListAdapter(Context mContext, ArrayList<String> list) {
        mcontext = mContext;
        this.list = list;
        inflater = LayoutInflater.from(mContext);
        init(0);
    }

    // 初始化：仅选中 choose 对应的项
    public void init(int choose) {
        // Writes one entry per position. For example, three strings and init(1) give {0=false,
        // 1=true, 2=false}. A choose outside 0..size-1 leaves all entries false, and an empty list
        // writes nothing.
        for (int i = 0; i < list.size(); i++) {
            if (i == choose) {
                state.put(i, true);
            } else {
                state.put(i, false);
            }

        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.tweet4glistitem, null);
            holder.cb_tweetchoose = (CheckBox) convertView
                    .findViewById(R.id.cb_tweetchoose);
            holder.tv_tweet_type = (TextView) convertView
                    .findViewById(R.id.tv_tweet_type);
            convertView.setTag(holder);

        } else {
            holder = (Tweet4GListAdapter.ViewHolder) convertView.getTag();
        }

        // Unboxes the map entry, so init must have covered this position since the list last grew.
        holder.cb_tweetchoose.setChecked(state.get(position));
        holder.tv_tweet_type.setText(list.get(position));


        return convertView;
    }

}
