/*
 * Binds one bill row of a RecyclerView list driven by PanKuAdapter1. The row shows the bill
 * number, total and current counts, and origin. It also shows a status text chosen from
 * goodsStatus values 0 to 4 and a trade-type text chosen from inBond. Tapping the row opens
 * PanKuBillDetailActivity with the given shipper, the bill number and statusType as checkType.
 */
package com.ixnetix.maomaoclient.adapter.maomao;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnetix.maomaoclient.R;
import com.ixnetix.maomaoclient.activity.maomao.PanKuBillDetailActivity;
import com.ixnetix.maomaoclient.bean.maomao.PanKuShipper;

import java.util.ArrayList;

public class PanKuHolder1 extends RecyclerView.ViewHolder {
    private Context context;

    private LinearLayout ll_all;
    private TextView tv_bill;
    private TextView tv_total_num;
    private TextView tv_now_num;
    private TextView tv_origin;
    private TextView tv_status;
    private TextView tv_baoshui;

    public PanKuHolder1(View itemView) {
        super(itemView);
        // Taken from the item view; it is used later to start the detail activity.
        context = itemView.getContext();
        ll_all = itemView.findViewById(R.id.ll_all);
        tv_bill = itemView.findViewById(R.id.tv_bill);
        tv_total_num = itemView.findViewById(R.id.tv_total_num);
        tv_now_num = itemView.findViewById(R.id.tv_now_num);
        tv_origin = itemView.findViewById(R.id.tv_origin);
        tv_status = itemView.findViewById(R.id.tv_status);
        tv_baoshui = itemView.findViewById(R.id.tv_baoshui);

    }

    /**
     * item is only checked for null; the values shown come from list.get(position), so both must
     * refer to the same entry. shipper and statusType are passed on unchanged to the detail
     * screen.
     */
    public void bindHolder(final PanKuShipper.BillMsgs item, int position, final PanKuAdapter1 adapter, final ArrayList<PanKuShipper.BillMsgs> list, final String shipper, final int statusType) {
        if (item != null) {
            final PanKuShipper.BillMsgs data = list.get(position);
            tv_bill.setText(data.billNo);
            // Appending "" turns the number into text; TextView.setText with an int would treat
            // the value as a string resource id.
            tv_total_num.setText(data.sumContas + "");
            tv_now_num.setText(data.nowContas + "");
            tv_origin.setText(data.origin);
            // A goodsStatus outside 0 to 4 sets no text, so a recycled holder keeps the status
            // from its previous binding.
            if(data.goodsStatus==0){
                tv_status.setText("暂未入库");
            }else  if(data.goodsStatus==1){
                tv_status.setText("入库中");
            } else if(data.goodsStatus==2){
                tv_status.setText("全部在库");
            } else if(data.goodsStatus==3){
                tv_status.setText("出库中");
            } else if(data.goodsStatus==4){
                tv_status.setText("全部出库");
            }

            // Only 0 selects the first label; any other value, for example 1 or 2, selects the
            // bonded label.
            if(data.inBond==0){
                tv_baoshui.setText("一般贸易");
            }else{
                tv_baoshui.setText("保税");
            }
            // Set again on each bind, so the listener captures this binding's data and shipper
            // rather than those of an earlier row.
            ll_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(context,PanKuBillDetailActivity.class);
                    intent.putExtra("shipper",shipper);
                    intent.putExtra("billNo",data.billNo);
                    intent.putExtra("checkType",statusType);
                    context.startActivity(intent);
                }
            });
        }
    }
}
