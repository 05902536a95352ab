/*
 * Binds a list of TaxAreaInfo records to rows that show each place's name, address and consulting
 * phone. Each row's navigation icon opens RoutePlanActivity for that place. The list is read on
 * every getCount and getView call. The cityName given at construction is sent as the route's end
 * city for every row.
 */
package com.norratec.tax.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norratec.tax.R;
import com.norratec.tax.activitys.TaxActivity;
import com.norratec.tax.activitys.maps.RoutePlanActivity;
import com.norratec.tax.model.TaxAreaInfo;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class AreaInfoListAdapter extends BaseAdapter {

    private TaxActivity activity;

    private List<TaxAreaInfo> taxAreaInfos;

    private String cityName;

    public AreaInfoListAdapter(String cityName, TaxActivity activity, List<TaxAreaInfo> taxAreaInfos) {
        this.cityName = cityName;
        this.activity = activity;
        this.taxAreaInfos = taxAreaInfos;
    }

    @Override
    public int getCount() {
        return taxAreaInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return taxAreaInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes whenever items are inserted or
        // removed ahead of it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated against parent so the row gets the parent's layout params, but not
            // attached, because the list view adds the row itself.
            convertView = LayoutInflater.from(activity).inflate(R.layout.tax_area_info_list_item,
                    parent, false);
        }

        TextView tvName = ViewHolder.get(convertView, R.id.tax_area_info_item_tv_name);
        TextView tvAddress = ViewHolder.get(convertView, R.id.tax_area_info_item_tv_address);
        TextView tvConsultPhone = ViewHolder.get(convertView, R.id.tax_area_info_item_tv_consultTel);
        ImageView img = ViewHolder.get(convertView, R.id.tax_area_info_item_navi_imgbtn);

        final TaxAreaInfo info = (TaxAreaInfo) getItem(position);
        tvName.setText(info.getName());
        tvAddress.setText(info.getAddress());
        tvConsultPhone.setText(info.getConsultTel());

        // A new listener is set on every bind, so a recycled row never routes to the item it
        // showed before.
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(activity, RoutePlanActivity.class);
                intent.putExtra("MAP_NAME", info.getName());
                // A blank description falls back to the name. For example, description "" and name
                // "A" send "A" in both MAP_NAME and REAL_MAP_NAME.
                intent.putExtra("REAL_MAP_NAME",
                        StringUtils.isBlank(info.getDes()) ? info.getName() : info.getDes());
                intent.putExtra("END_CITY_NAME", cityName);
                activity.startActivity(intent);
            }
        });

        return convertView;
    }
}
