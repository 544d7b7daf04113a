/*
 * Shows uploaded picture URLs as grid cells. Cells passed back are reused, and each position
 * starts a Glide load with a loading placeholder and an error image.
 */
package com.ixnetix.maomaoclient.adapter.maomao;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ixnetix.maomaoclient.R;

import java.util.ArrayList;

/**
 * 已上传图片的网格适配器，按 URL 用 Glide 显示
 */
public class CustomerApplyPicGridAdapter extends BaseAdapter {

    private Activity activity;
    private ArrayList<String> list;

    public CustomerApplyPicGridAdapter(Activity activity, ArrayList<String> list) {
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
            // The root of item_pic_grid is used as the ImageView itself, so that layout must be a
            // single ImageView.
            convertView = activity.getLayoutInflater().inflate(R.layout.item_pic_grid, parent, false);
        }
        // Loading into a reused cell replaces the Glide request bound to it before, so an old slow
        // image does not land in the reused cell.
        Glide.with(activity)
                .load(list.get(position))
                .placeholder(R.mipmap.jiazaizhong)
                .error(R.mipmap.error_picture)
                .into((ImageView) convertView);
        return convertView;
    }
}
