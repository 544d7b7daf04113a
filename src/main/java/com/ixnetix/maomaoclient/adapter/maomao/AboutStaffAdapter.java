/*
 * Feeds a list view with one row per staff entry, showing name, company, introduction and a
 * picture loaded with Glide. getView reuses the recycled row it is handed when there is one, and
 * MymHolder keeps that row's child views in the row's tag, so each inflated row looks them up
 * once. reflushList swaps in a new list and asks the view to redraw.
 */
package com.ixnetix.maomaoclient.adapter.maomao;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixnetix.maomaoclient.R;
import com.ixnetix.maomaoclient.bean.maomao.Staff;
import com.ixnetix.maomaoclient.global.MyApp;

import java.util.ArrayList;

public class AboutStaffAdapter extends BaseAdapter {

    private onClickAgreeORefuseListener agreeORefuseListener;
    private MymHolder holder;
    private ArrayList<Staff.Data> list;
    private Context context;

    public AboutStaffAdapter(Activity activity, ArrayList<Staff.Data> list) {
        this.context = activity;
        this.list = list;
    }

    /**
     * Keeps the caller's list reference instead of copying it, so later edits to that list appear
     * on the next redraw.
     */
    public void reflushList(ArrayList<Staff.Data> list) {
        this.list = list;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The row count is the list size, so an empty list shows no rows.
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an id names a slot rather than a staff entry and
        // changes when the list is swapped.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            convertView = View.inflate(MyApp.getContext(), R.layout.item_about_staff, null);
        }
        // The holder field is overwritten on every call and only holds the row currently being
        // bound.
        holder = MymHolder.getHolder(convertView);

        final Staff.Data data = list.get(i);
        // Appending "" always gives setText a String, so a null name shows as the text "null"; the
        // company on the next line is passed as it is.
        holder.tv_name.setText(data.name + "");
        holder.tv_company.setText(data.company);
        holder.tv_content.setText(data.introduce + "");
        // Loading into a reused ImageView replaces the earlier request for it, the placeholder
        // shows while loading, and the white colour shows when the load fails.
        Glide.with(context)
                .load(data.pic)
                .fitCenter()
                .placeholder(R.mipmap.jiazaizhong)
                .error(R.color.white)
                .into(holder.iv_header);

        return convertView;
    }

    public static class MymHolder {
        ImageView iv_header;
        TextView tv_name, tv_company, tv_content;

        public MymHolder(View convertView) {
            iv_header = convertView.findViewById(R.id.iv_header);
            tv_name = convertView.findViewById(R.id.tv_name);
            tv_company = convertView.findViewById(R.id.tv_company);
            tv_content = convertView.findViewById(R.id.tv_content);
        }

        /**
         * The first call on a newly inflated row builds the holder and stores it in the tag, and
         * later calls on the recycled row return that same holder.
         */
        public static MymHolder getHolder(View view) {
            MymHolder holder = (MymHolder) view.getTag();
            if (holder == null) {
                holder = new MymHolder(view);
                view.setTag(holder);
            }
            return holder;
        }
    }

    public void setOnClickAgreeORefuseListener(onClickAgreeORefuseListener agreeORefuseListener) {
        this.agreeORefuseListener = agreeORefuseListener;
    }

    public interface onClickAgreeORefuseListener {
        void OnClickDeleteListener(int position, int id, int type);
    }
}
