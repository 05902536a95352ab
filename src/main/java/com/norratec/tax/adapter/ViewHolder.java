/*
 * Caches child lookups per row in a SparseArray stored as the row's tag, so the tag must not be
 * used for anything else.
 */
package com.norratec.tax.adapter;

import android.util.SparseArray;
import android.view.View;

/**
 * 列表行中子View的缓存：每个id只查找一次，保存在行的tag中
 */
public class ViewHolder {

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View convertView, int id) {
        SparseArray<View> holder = (SparseArray<View>) convertView.getTag();
        if (holder == null) {
            holder = new SparseArray<View>();
            convertView.setTag(holder);
        }
        View child = holder.get(id);
        // A missing child stays null and is looked up again on each call.
        if (child == null) {
            child = convertView.findViewById(id);
            holder.put(id, child);
        }
        return (T) child;
    }
}
