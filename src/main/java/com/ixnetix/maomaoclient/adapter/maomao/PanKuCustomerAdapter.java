/*
 * Fills a ListView with one summary row per shipper from PanKuShipper.Data: a customer or agent
 * label, current bill, container and weight totals, inbound totals, two outbound groups and yearly
 * outbound totals. The constructor reads userLimit and clientShipper from SharedPreferences once,
 * and getView uses them to pick the label. Tapping the current, inbound or yearly block opens
 * PanKuCustomerBillActivity with the row's billMsgs and shipper and a statusType of 0, 1 or 2.
 * Tapping either outbound block opens PanKuChuKuRecordActivity with no extras. Rows are reused
 * through MymHolder, which keeps its view lookups in each row's tag.
 */
package com.ixnetix.maomaoclient.adapter.maomao;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnetix.maomaoclient.R;
import com.ixnetix.maomaoclient.activity.maomao.PanKuChuKuRecordActivity;
import com.ixnetix.maomaoclient.activity.maomao.PanKuCustomerBillActivity;
import com.ixnetix.maomaoclient.bean.maomao.PanKuShipper;
import com.ixnetix.maomaoclient.global.MyApp;
import com.ixnetix.maomaoclient.util.SharedPreferencesUtil;

import java.util.ArrayList;

public class PanKuCustomerAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<PanKuShipper.Data> list;
    private MymHolder holder;
    /**
     * Both are read once in the constructor, so a value saved to SharedPreferences later does not
     * reach an adapter that already exists; an absent key gives an empty string.
     */
    private String clientLimit,clientShipper;

    private int statusType;//0为全部，1为当日入库，2为年度出库
    private onClickAgreeORefuseListener agreeORefuseListener;


    public PanKuCustomerAdapter(Activity activity, ArrayList<PanKuShipper.Data> list, int statusType){
        context=activity;
        this.list=list;
        this.statusType=statusType;
        clientLimit = SharedPreferencesUtil.getString(context, "userLimit", "");
        clientShipper = SharedPreferencesUtil.getString(context, "clientShipper", "");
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
        // The id is the position, so an entry's id changes whenever entries before it are added or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Only rows the ListView cannot reuse are inflated; a reused row keeps the old entry's
            // text and visibility until they are reset below.
            convertView = View.inflate(MyApp.getContext(), R.layout.item_panku_new, null);
        }
        holder = MymHolder.getHolder(convertView);
        final PanKuShipper.Data item = list.get(position);
        // Under limit "0", the row whose shipper equals the stored clientShipper gets a fixed
        // label and an empty name, and other rows get the agent label and their shipper; any other
        // limit gets the customer label. Both views are set in every branch, so a reused row shows
        // no stale name.
        if (clientLimit.equals("0")){//代表客户
            if (clientShipper.equals(item.shipper)){
                holder.tv_customer.setText("自营");
                holder.tv_name.setText("");
            }else {
                holder.tv_customer.setText("代理：");
                holder.tv_name.setText(item.shipper);

            }
        }else {
            holder.tv_customer.setText("客户：");
            holder.tv_name.setText(item.shipper);
        }

        // Numbers are turned into text by concatenation, since setText with a bare int expects a
        // string resource id.
        holder.tv_now_num.setText(""+item.nowBillNums);
        holder.tv_now_gui.setText(""+item.nowContNums);
        holder.tv_now_weight.setText(""+item.nowWeights);
        holder.tv_ru_num.setText(""+item.nowBillNumsIn);
        holder.tv_ru_gui.setText(""+item.nowContNumsIn);
        holder.tv_ru_weight.setText(""+item.nowWeightsIn);
        holder.tv_chu_mian_gui.setText(""+item.nowContNumsOutCot);
        // Exactly 0.0 shows as blank rather than "0.0"; any other weight uses Java's default
        // floating-point text, e.g. 12.5 shows "12.5".
        if (item.nowWeightsOutCot==0.0){
            holder.tv_chu_mian_weight.setText("");
        }else {
            holder.tv_chu_mian_weight.setText("" + item.nowWeightsOutCot);
        }
        // With zero outbound vehicles the whole block is hidden and its text is not touched;
        // visibility is set in both branches because a reused row may carry the other state.
        if (item.nowCarsOutLinter==0) {
            holder.ll_chu_duanrong.setVisibility(View.GONE);
        } else {
            holder.ll_chu_duanrong.setVisibility(View.VISIBLE);
            holder.tv_chu_duan_che.setText("" + item.nowCarsOutLinter);
            if (item.nowWeightsOutLinter==0.0){
                holder.tv_chu_duan_weight.setText("");
            }else {
                holder.tv_chu_duan_weight.setText("" + item.nowWeightsOutLinter);
            }
        }
        holder.tv_year_chu_gui.setText(""+item.yearContNumsOut);
        holder.tv_year_chu_weight.setText(""+item.yearWeightsOut);

        // A new listener is set on every bind and captures this row's item, so a reused row opens
        // the entry it now shows.
        holder.ll_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context,PanKuCustomerBillActivity.class);
                Bundle bundle = new Bundle();
                // The bill list travels in a Bundle under key "list", while shipper and statusType
                // go as plain extras.
                bundle.putSerializable("list",item.billMsgs);
                intent.putExtras(bundle);
                intent.putExtra("shipper",item.shipper);
                // The three blocks differ only in this value: 0 here, 1 for the inbound block and
                // 2 for the yearly block.
                intent.putExtra("statusType",0);
                context.startActivity(intent);
            }
        });
        holder.ll_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context,PanKuCustomerBillActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("list",item.billMsgs);
                intent.putExtras(bundle);
                intent.putExtra("shipper",item.shipper);
                intent.putExtra("statusType",1);
                context.startActivity(intent);
            }
        });
        holder.ll_year.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context,PanKuCustomerBillActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("list",item.billMsgs);
                intent.putExtras(bundle);
                intent.putExtra("shipper",item.shipper);
                intent.putExtra("statusType",2);
                context.startActivity(intent);
            }
        });
        holder.ll_chu_cotton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both outbound blocks open the same record screen and pass nothing from the row.
                Intent intent=new Intent(context,PanKuChuKuRecordActivity.class);
                context.startActivity(intent);
            }
        });
        holder.ll_chu_duanrong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context,PanKuChuKuRecordActivity.class);
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    public void setOnClickAgreeORefuseListener(onClickAgreeORefuseListener listener){
        this.agreeORefuseListener=listener;
    }

    public interface onClickAgreeORefuseListener{
        public void OnClickDeleteListener(int firstposition,int secondposition,int thirdposition);
    }
    public static class MymHolder {

        LinearLayout ll_today_ru,ll_now,ll_in,ll_year,ll_chu_cotton,ll_chu_duanrong;
        TextView tv_customer,tv_name,tv_now_num,tv_now_gui,tv_now_weight,tv_ru_num,tv_ru_gui,tv_ru_weight,mtv_ru_num,tv_chu_mian_gui,tv_chu_mian_weight;
        TextView tv_chu_duan_che,tv_chu_duan_weight,tv_year_chu_gui,tv_year_chu_weight;

        /**
         * Each id must exist in item_panku_new, since findViewById returns null for a missing one
         * and the matching setText in getView would then throw.
         */
        public MymHolder(View convertView) {
            tv_customer= convertView.findViewById(R.id.tv_customer);
            tv_name= convertView.findViewById(R.id.tv_name);
            tv_now_num= convertView.findViewById(R.id.tv_now_num);
            tv_now_gui= convertView.findViewById(R.id.tv_now_gui);
            tv_now_weight= convertView.findViewById(R.id.tv_now_weight);
            tv_ru_num= convertView.findViewById(R.id.tv_ru_num);
            tv_ru_gui= convertView.findViewById(R.id.tv_ru_gui);
            tv_ru_weight= convertView.findViewById(R.id.tv_ru_weight);
            tv_chu_mian_gui= convertView.findViewById(R.id.tv_chu_mian_gui);
            tv_chu_mian_weight= convertView.findViewById(R.id.tv_chu_mian_weight);
            tv_chu_duan_che= convertView.findViewById(R.id.tv_chu_duan_che);
            tv_chu_duan_weight= convertView.findViewById(R.id.tv_chu_duan_weight);
            tv_year_chu_gui= convertView.findViewById(R.id.tv_year_chu_gui);
            tv_year_chu_weight= convertView.findViewById(R.id.tv_year_chu_weight);
            ll_now= convertView.findViewById(R.id.ll_now);
            ll_in= convertView.findViewById(R.id.ll_in);
            ll_year= convertView.findViewById(R.id.ll_year);
            ll_chu_cotton= convertView.findViewById(R.id.ll_chu_cotton);
            ll_chu_duanrong= convertView.findViewById(R.id.ll_chu_duanrong);

        }

        /**
         * 将ViewHolder放到convertView中，优化用户卡顿，节省控件内存
         */
        public static MymHolder getHolder(View convertView) {
            // Rows from this adapter are tagged only here, so the cast meets either null or a
            // MymHolder.
            MymHolder holder = (MymHolder) convertView.getTag();
            if (holder == null) {
                holder = new MymHolder(convertView);
                convertView.setTag(holder);
            }
            return holder;
        }

    }

}
