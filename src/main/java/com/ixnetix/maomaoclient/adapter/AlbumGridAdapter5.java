/*
 * Backs a grid of chosen pictures plus one trailing add tile. getCount is one more than the list,
 * getItem gives null for that extra slot, and getView shows either a Glide-loaded picture or the
 * grey add tile. Callers change the shared list and call update to redraw.
 */
package com.ixnetix.maomaoclient.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.ixnetix.maomaoclient.R;

import java.util.List;

/**
 * 已选图片的适配器：每张图片一项，最后一项（position == list.size()）是“添加”
 */
public class AlbumGridAdapter5 extends BaseAdapter {

    private Activity activity;
    private List<String> list;

    public AlbumGridAdapter5(Activity activity, List<String> list) {
        this.activity = activity;
        this.list = list;
    }

    public void update() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // With an empty list the count is 1, so the grid shows only the add tile.
        return list.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return position < list.size() ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored and a new item is inflated on every call, so each tile's
        // visibility and image are set from scratch.
        convertView = activity.getLayoutInflater().inflate(R.layout.item_album_grid, parent, false);
        ImageView ivPic = convertView.findViewById(R.id.iv_pic);
        TextView tvAdd = convertView.findViewById(R.id.tv_add);
        if (position == list.size()) {
            //添加图片
            ivPic.setBackgroundColor(ContextCompat.getColor(activity, R.color.grey));
            tvAdd.setVisibility(View.VISIBLE);
        } else {
            tvAdd.setVisibility(View.GONE);
            Glide.with(activity).load(list.get(position)).into(ivPic);
        }
        return convertView;
    }
}
