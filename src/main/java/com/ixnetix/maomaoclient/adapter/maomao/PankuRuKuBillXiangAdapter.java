/*
 * Fills the nested bill list inside each PanKuCustomerAdapter3 row, one row per
 * PanKuShipper.BillMsgs entry. A type of 1 shows the inbound block with projectNums. Any other
 * type shows the outbound count, plus a car-and-weight row when projectCarsOut is non-zero. Rows
 * are recycled through a holder kept in the view's tag.
 */
package com.ixnetix.maomaoclient.adapter.maomao;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnetix.maomaoclient.R;
import com.ixnetix.maomaoclient.bean.maomao.PanKuShipper;
import com.ixnetix.maomaoclient.global.MyApp;

import java.util.ArrayList;

public class PankuRuKuBillXiangAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<PanKuShipper.BillMsgs> list;

    /**
     * Reassigned on each getView call, so it refers only to the row being bound.
     */
    private MymHolder holder;

    private int type;//1入库，其余为出库

    public PankuRuKuBillXiangAdapter(Context context, ArrayList<PanKuShipper.BillMsgs> list,int type) {
        this.context = context;
       this.list= list;
       this.type=type;
    }

    @Override
    public int getCount() {
        // list must be non-null; an empty bill list gives a nested list of height 0 once the
        // parent sizes it.
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        // PanKuCustomerAdapter3 reads bills by position from its own billMsgs reference, not
        // through getItem.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if(view==null){
            // Inflated with the application context and no parent; a recycled view is rebound in
            // full below.
            view = View.inflate(MyApp.getContext(), R.layout.item_bill_xiang_ru, null);
        }
        // Caches the row's views in its tag, so findViewById runs once per inflated row.
        holder = MymHolder.getHolder(view);
        PanKuShipper.BillMsgs data = list.get(i);

        holder.tv_bill.setText(data.billNo);
        // Each branch sets all three containers, so a recycled row never shows blocks from the
        // other mode.
        if(type==1){
            //入库
            holder.ll_ruku.setVisibility(View.VISIBLE);
            holder.ll_chu_gui.setVisibility(View.GONE);
            holder.ll_chuku.setVisibility(View.GONE);
            // Appending "" hands setText text rather than an int, which it would treat as a
            // resource id.
            holder.tv_ru_num.setText(data.projectNums+"");

        }else{
            //出库
            holder.ll_ruku. setVisibility(View.GONE);
            holder.ll_chu_gui.setVisibility(View.VISIBLE);
            // With outbound cars, the car count and weight are shown too. Without cars, the car row
            // is hidden. ll_chu_gui and its outbound count in tv_cotton show in both cases.
            if(data.projectCarsOut!=0){
                //有出库车数
                holder.ll_chuku.setVisibility(View.VISIBLE);
                // tv_duan_num shows the outbound weight. For example, 2 cars, weight 15.3 and 40
                // out show "15.3", "2" and "40".
                holder.tv_duan_num.setText(data.projectWeightsOut+"");
                holder.tv_car.setText(data.projectCarsOut+"");
                holder.tv_cotton.setText(data.projectNumsOut+"");
            }else{
                //无出库车数
                holder.ll_chuku.setVisibility(View.GONE);
                holder.tv_cotton.setText(data.projectNumsOut+"");
            }
        }

        return view;
    }

    public static class MymHolder {
        TextView tv_bill;


        TextView tv_ru_num;

        LinearLayout ll_ruku,ll_chuku,ll_chu_gui;
                                //出库车数与重量
        TextView tv_duan_num;
        TextView tv_car;

        TextView tv_cotton;

        public MymHolder(View view) {
            tv_bill=view.findViewById(R.id.tv_bill);
            tv_ru_num=view.findViewById(R.id.tv_ru_num);
            ll_ruku=view.findViewById(R.id.ll_ruku);
            ll_chuku=view.findViewById(R.id.ll_chuku);
            ll_chu_gui=view.findViewById(R.id.ll_chu_gui);
            tv_duan_num=view.findViewById(R.id.tv_duan_num);
            tv_car=view.findViewById(R.id.tv_car);
            tv_cotton=view.findViewById(R.id.tv_cotton);
        }

        /**
         * The first call on a view builds the holder and stores it in the tag; later calls reuse
         * it.
         */
        public static MymHolder getHolder(View view) {
            MymHolder myViewHolder = (MymHolder) view.getTag();
            if(myViewHolder==null){
               myViewHolder=new MymHolder(view);
                view.setTag(myViewHolder);
            }
            return myViewHolder;
        }
    }
}
