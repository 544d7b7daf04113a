/*
 * Fills a ListView with one row per BillContainer.Data entry, showing its container number, total
 * and current pack counts, location, warehouse-range text and weight. getView inflates
 * item_panku_bill_container only when the ListView offers no row to reuse. MymHolder keeps the
 * looked-up TextViews in the row's tag, so a reused row skips findViewById.
 */
package com.ixnetix.maomaoclient.adapter.maomao;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnetix.maomaoclient.R;
import com.ixnetix.maomaoclient.bean.maomao.BillContainer;
import com.ixnetix.maomaoclient.global.MyApp;

import java.util.ArrayList;

public class PanKuBillContainerAdapter extends BaseAdapter{
    private MymHolder holder;
    private Context context;
    /**
     * Held by reference, and getCount and getView read it live, so changes the caller makes to it
     * show up once the ListView redraws.
     */
    private ArrayList<BillContainer.Data> list;
    public PanKuBillContainerAdapter(Activity activity,ArrayList<BillContainer.Data> list){
        context=activity;
        this.list=list;
    }
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A reused row still shows the previous entry's text until each setText below
            // overwrites it.
            convertView = View.inflate(MyApp.getContext(), R.layout.item_panku_bill_container, null);
        }
        holder = MymHolder.getHolder(convertView);
        final BillContainer.Data item = list.get(position);
        holder.tv_xiang.setText(item.containerNo);
        // Concatenating with an empty string turns the number into text; passing a bare int to
        // setText would select the overload that takes a string resource id.
        holder.tv_total_num.setText(""+item.sumPacks);
        holder.tv_now_num.setText(""+item.nowPacks);
        holder.tv_position.setText(item.location);
        holder.tv_status.setText(item.inWarehouseRange);
        holder.tv_weight.setText(""+item.weight);
        return convertView;
    }

    public static class MymHolder {
        LinearLayout ll_all;
        TextView tv_xiang;
        TextView tv_total_num;
        TextView tv_now_num;
        TextView tv_position;
        TextView tv_status;
        TextView tv_weight;


        public MymHolder(View convertView) {
            ll_all= convertView.findViewById(R.id.ll_all);
            tv_xiang= convertView.findViewById(R.id.tv_xiang);
            tv_total_num= convertView.findViewById(R.id.tv_total_num);
            tv_now_num= convertView.findViewById(R.id.tv_now_num);
            tv_position= convertView.findViewById(R.id.tv_position);
            tv_status= convertView.findViewById(R.id.tv_status);
            tv_weight= convertView.findViewById(R.id.tv_weight);

        }

        /**
         * 将ViewHolder放到convertView中，优化用户卡顿，节省控件内存
         */
        public static MymHolder getHolder(View convertView) {
            // Rows from this adapter get a tag only here, so the tag is either absent on the first
            // bind or already this holder.
            MymHolder holder = (MymHolder) convertView.getTag();
            if (holder == null) {
                holder = new MymHolder(convertView);
                convertView.setTag(holder);
            }
            return holder;
        }

    }

}
