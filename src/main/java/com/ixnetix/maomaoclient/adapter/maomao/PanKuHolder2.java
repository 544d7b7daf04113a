/*
 * Binds one shipper's summary card in a RecyclerView list driven by PanKuAdapter2. The card shows
 * current holdings (bills, containers, weight) and today's inbound figures. It also shows today's
 * outbound cotton and linter and this year's outbound totals. The linter block appears only when
 * linter cars were sent out today. Tapping the current-holdings block opens
 * PanKuCustomerBillActivity for that shipper.
 */
package com.ixnetix.maomaoclient.adapter.maomao;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnetix.maomaoclient.R;
import com.ixnetix.maomaoclient.activity.maomao.PanKuCustomerBillActivity;
import com.ixnetix.maomaoclient.bean.maomao.PanKuShipper;

import java.util.ArrayList;

public class PanKuHolder2 extends RecyclerView.ViewHolder {
    private Context context;

    private TextView tv_name;

    private TextView tv_now_num;
    private TextView tv_now_gui;
    private TextView tv_now_weight;

    private TextView tv_ru_num;
    private TextView tv_ru_gui;
    private TextView tv_ru_weight;

    private TextView tv_chu_mian_gui;
    private TextView tv_chu_mian_weight;
    private TextView tv_chu_duan_che;
    private TextView tv_chu_duan_weight;

    private TextView tv_year_chu_gui;
    private TextView tv_year_chu_weight;

    /**
     * In bind, ll_now is the click target and ll_chu_duanrong has its visibility toggled.
     */
    private LinearLayout ll_now,ll_in,ll_chu_cotton,ll_chu_duanrong,ll_year;

    private TextView mtv_ru_num;

    public PanKuHolder2(View itemView) {
        super(itemView);
        // Taken from the item view; it is used to start the shipper's bill list.
        context = itemView.getContext();
       tv_name= itemView.findViewById(R.id.tv_name);

       tv_now_num= itemView.findViewById(R.id.tv_now_num);
       tv_now_gui= itemView.findViewById(R.id.tv_now_gui);
       tv_now_weight= itemView.findViewById(R.id.tv_now_weight);

       tv_ru_num= itemView.findViewById(R.id.tv_ru_num);
       tv_ru_gui= itemView.findViewById(R.id.tv_ru_gui);
       tv_ru_weight= itemView.findViewById(R.id.tv_ru_weight);

       tv_chu_mian_gui= itemView.findViewById(R.id.tv_chu_mian_gui);
       tv_chu_mian_weight= itemView.findViewById(R.id.tv_chu_mian_weight);
       tv_chu_duan_che= itemView.findViewById(R.id.tv_chu_duan_che);
       tv_chu_duan_weight= itemView.findViewById(R.id.tv_chu_duan_weight);

       tv_year_chu_gui= itemView.findViewById(R.id.tv_year_chu_gui);
       tv_year_chu_weight= itemView.findViewById(R.id.tv_year_chu_weight);

        ll_now=itemView.findViewById(R.id.ll_now);
        ll_in=itemView.findViewById(R.id.ll_in);
        ll_chu_cotton=itemView.findViewById(R.id.ll_chu_cotton);
        ll_chu_duanrong=itemView.findViewById(R.id.ll_chu_duanrong);
        ll_year=itemView.findViewById(R.id.ll_year);

    }

    /**
     * Values are read from list.get(position); item only guards against null.
     */
    public void bindHolder(final PanKuShipper.Data item, int position, final PanKuAdapter2 adapter, final ArrayList<PanKuShipper.Data> list,final int statusType) {
        if (item != null) {
            // The card is filled from list.get(position), so list and position must match the
            // adapter's data.
            final PanKuShipper.Data data = list.get(position);
            tv_name.setText(data.shipper);

            // Each number gets "" appended so that setText receives text rather than an int, which
            // it would take as a resource id.
            tv_now_num.setText(data.nowBillNums+"");
            tv_now_gui.setText(data.nowContNums+"");
            tv_now_weight.setText(data.nowWeights+"");

            tv_ru_num.setText(data.nowBillNumsIn+"");
            tv_ru_gui.setText(data.nowContNumsIn+"");
            tv_ru_weight.setText(data.nowWeightsIn+"");

            tv_chu_mian_gui.setText(data.nowContNumsOutCot+"");
            tv_chu_mian_weight.setText(data.nowWeightsOutCot+"");

            // Visibility is set in both branches, so a recycled card never keeps the linter block
            // of another shipper. For example, 0 cars hides it, while 2 cars and 8.4 weight show
            // "2" and "8.4".
            if(data.nowCarsOutLinter==0){
                //没有短绒
                ll_chu_duanrong.setVisibility(View.GONE);
            }else{
                ll_chu_duanrong.setVisibility(View.VISIBLE);
                tv_chu_duan_che.setText(data.nowCarsOutLinter+"");
                tv_chu_duan_weight.setText(data.nowWeightsOutLinter+"");
            }


            // Yearly outbound totals are always shown, with no zero check.
            tv_year_chu_gui.setText(data.yearContNumsOut+"");
            tv_year_chu_weight.setText(data.yearWeightsOut+"");

            // Only the current-holdings block responds to taps; the listener is replaced on each
            // bind and captures this card's data.
            ll_now.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //当前提单号列表
                    Intent intent=new Intent(context, PanKuCustomerBillActivity.class);
                    intent.putExtra("shipper",data.shipper);
                    // Sent under the key "statusType", whereas the bill screens in this package
                    // receive it as "checkType".
                    intent.putExtra("statusType",statusType);
                    context.startActivity(intent);
                }
            });

        }
    }
}
