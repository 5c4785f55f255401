/*
 * Feeds a grid or list of city names, drawing each cell from the hotcity_item layout and adding a
 * trailing 更多 cell when there are two or more names. setArray can swap the name array at runtime
 * and then asks the attached view to redraw. getCount and getView both read that one array, so the
 * number of cells and the text shown stay in step.
 */
package com.obdato.kefu.inland_roaming;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdato.kefu.R;
import com.obdato.kefu.util.TextUtil;

public class InlandRoamingProvincePageAdapter extends BaseAdapter {

    private static final String TAG = "InlandRoamingProvincePageAdapter";
    private String[] array;
    private Context mContext;
    public InlandRoamingProvincePageAdapter(Context mContext, String[] array) {
        this.array = array;
        this.mContext = mContext;
    }

    public void setArray(String[] array) {
        this.array = array;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        // Null or empty gives 0 cells, and exactly one name gives 1 cell with no 更多 cell.
        // Otherwise one extra cell follows the names: 3 names give 4 cells, and index 3 is 更多.
        return  (array != null && array.length > 1) ? array.length+1 : (array != null && array.length == 1 ? 1 : 0);
    }

    @Override
    public Object getItem(int position) {
        // For the extra 更多 cell the position equals array.length, so the boxed position is
        // returned instead of a name.
        return  array != null && array.length > position ? array[position] : position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {

        ViewHolder holder;
        // A new cell is inflated only when no recycled view is supplied. Its TextView is cached in
        // a ViewHolder stored as the view tag, so reused cells skip findViewById.
        if(convertView == null){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.hotcity_item, null);
            holder.cityText = (TextView)convertView.findViewById(R.id.city_text);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder)convertView.getTag();
        }

        // Index array.length is the extra cell counted by getCount, and empty names show as blank
        // text.
        if(position == array.length){
            holder.cityText.setText("更多");
        }else if(!TextUtil.isEmpty(array[position]) ){
            holder.cityText.setText(array[position]);
        }else {
            holder.cityText.setText("");
        }

        // Backgrounds go by pairs of positions: 0–1 bg_1, 2–3 bg_2, 4–5 bg_3, 6–7 bg_1, and 8
        // bg_2. Positions above 8 get no background call here.
        switch (position) {
            case 0:
                holder.cityText.setBackgroundResource(R.drawable.inland_province_cityitem_bg_1);
                break;
            case 1:
                holder.cityText.setBackgroundResource(R.drawable.inland_province_cityitem_bg_1);
                break;
            case 2:
                holder.cityText.setBackgroundResource(R.drawable.inland_province_cityitem_bg_2);
                break;
            case 3:
                holder.cityText.setBackgroundResource(R.drawable.inland_province_cityitem_bg_2);
                break;
            case 4:
                holder.cityText.setBackgroundResource(R.drawable.inland_province_cityitem_bg_3);
                break;
            case 5:
                holder.cityText.setBackgroundResource(R.drawable.inland_province_cityitem_bg_3);
                break;
            case 6:
                holder.cityText.setBackgroundResource(R.drawable.inland_province_cityitem_bg_1);
                break;
            case 7:
                holder.cityText.setBackgroundResource(R.drawable.inland_province_cityitem_bg_1);
                break;
            case 8:
                holder.cityText.setBackgroundResource(R.drawable.inland_province_cityitem_bg_2);
                break;
        }
        return convertView;
    }

    class ViewHolder{
        TextView cityText;
    }

}
