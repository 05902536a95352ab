/*
 * Fills a grid of GridViewItem cells with a title and an image resource. Cells whose title equals
 * BsfwActivity.MSG_LABEL_TITLE also get a numeric badge. The badge reads the static
 * BsfwActivity.MSG_COUNT at bind time, so a new count appears only after the grid redraws.
 */
package com.norratec.tax.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norratec.tax.R;
import com.norratec.tax.activitys.BsfwActivity;
import com.norratec.tax.model.GridViewItem;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class BaseGridAdapter extends BaseAdapter {

    private List<GridViewItem> items;
    private Activity activity;

    public BaseGridAdapter(Activity activity, List<GridViewItem> items) {
        this.items = items;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with no parent, so the layout params on the XML root are not applied.
            convertView = LayoutInflater.from(activity).inflate(R.layout.grid_item, null);
        }
        GridViewItem item = items.get(position);
        TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
        tvTitle.setText(item.getTitle());

        ImageView imgv = (ImageView) convertView.findViewById(R.id.iv_image);
        imgv.setImageResource(item.getPic());

        // Only the message cell manages its badge. Every other cell hides it, which also clears a
        // badge left on a recycled view.
        if (BsfwActivity.MSG_LABEL_TITLE.equals(item.getTitle())) {
            TextView tvTips = (TextView) convertView.findViewById(R.id.grid_item_tips);
            tvTips.setTag(item.getTitle());

            // Outside BsfwActivity, the badge keeps whatever visibility the layout or the recycled
            // view had.
            if (activity instanceof BsfwActivity) {
                String msgCount = BsfwActivity.MSG_COUNT;
                // A blank count or "0" hides the badge. Any other count must be an integer string,
                // since parseInt throws otherwise. For example, "150" shows as "99+" and "7" shows
                // as "7".
                if (StringUtils.isNotBlank(msgCount) && !msgCount.equals("0")) {
                    tvTips.setVisibility(View.VISIBLE);
                    if (Integer.parseInt(msgCount) > 99) {
                        msgCount = "99+";
                    }
                    tvTips.setText(msgCount);
                } else {
                    tvTips.setVisibility(View.GONE);
                }
            }
        } else {
            convertView.findViewById(R.id.grid_item_tips).setVisibility(View.GONE);
        }
        return convertView;
    }
}
