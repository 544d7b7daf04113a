/*
 * Shows a list of name strings as grid cells. Count and items come straight from the list, and
 * item ids are positions. getView reuses a cell when one is passed in and only changes its text.
 */
package com.ixnetix.maomaoclient.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixnetix.maomaoclient.R;

import java.util.ArrayList;

/**
 * 曾用姓名的网格适配器，点击由调用方的 OnItemClickListener 处理
 */
public class NameGridAdapter extends BaseAdapter {

    private Activity activity;
    private ArrayList<String> list;

    public NameGridAdapter(Activity activity, ArrayList<String> list) {
        this.activity = activity;
        this.list = list;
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
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.item_name_grid, parent, false);
        }
        ((TextView) convertView).setText(list.get(position));
        return convertView;
    }
}
