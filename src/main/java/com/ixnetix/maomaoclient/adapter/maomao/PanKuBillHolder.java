/*
 * Binds one PanKuBill.Data entry to a RecyclerView row: bill number, total and current counts,
 * origin, a goods-status label, inbound weight and a certificate action label. Tapping the row
 * opens PanKuBillDetailActivity with the bill number plus the shipper and statusType supplied by
 * the caller. Tapping the certificate text passes the bill number, the position and an
 * upload-or-view flag to the adapter's picClickListener when one is set.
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
import com.ixnetix.maomaoclient.bean.maomao.PanKuBill;

import java.util.ArrayList;

public class PanKuBillHolder extends RecyclerView.ViewHolder {
    private TextView tv_bill,tv_total_num,tv_now_num,tv_origin,tv_status,tv_weight,tv_pic;
    private LinearLayout ll_all;
    private Context context;
    private boolean isUpload;//点击证书时是上传还是查看


    public PanKuBillHolder(View itemView) {
        super(itemView);
        context=itemView.getContext();
        ll_all=itemView.findViewById(R.id.ll_all);
        tv_bill=itemView.findViewById(R.id.tv_bill);
        tv_total_num=itemView.findViewById(R.id.tv_total_num);
        tv_now_num=itemView.findViewById(R.id.tv_now_num);
        tv_origin=itemView.findViewById(R.id.tv_origin);
        tv_status=itemView.findViewById(R.id.tv_status);
        tv_weight=itemView.findViewById(R.id.tv_weight);
        tv_pic=itemView.findViewById(R.id.tv_pic);
    }


    /**
     * The views are filled from list.get(position); item only decides whether anything is bound,
     * so a null item leaves the text and listeners from the row's previous bind.
     */
    public void bindHolder(PanKuBill.Data item, int position, final PanKuBillAdapter adapter, final ArrayList<PanKuBill.Data> list, final String shipper, final int statusType){
        if (item!=null) {
            final PanKuBill.Data msg = list.get(position);
            tv_bill.setText(msg.billNo);
            tv_total_num.setText("" + msg.sumContas);
            tv_now_num.setText("" + msg.nowContas);
            tv_origin.setText(msg.origin);
            // Values 0 to 4 each pick a fixed label; any other value matches no branch and leaves
            // whatever label the reused row already shows.
            if (msg.goodsStatus==0){
                tv_status.setText("暂未入库");
            } else if (msg.goodsStatus==1){
                tv_status.setText("部分入库");
            } else if (msg.goodsStatus==2){
                tv_status.setText("全部在库");
            } else if (msg.goodsStatus==3){
                tv_status.setText("部分出库");
            } else if (msg.goodsStatus==4){
                tv_status.setText("全部出库");
            }
            tv_weight.setText("" + msg.inWeight);
            // A new listener replaces the old one on every bind and captures this bind's msg,
            // shipper and statusType.
            ll_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(context,PanKuBillDetailActivity.class);
                    intent.putExtra("shipper",shipper);
                    intent.putExtra("billNo",msg.billNo);
                    intent.putExtra("checkType",statusType);
                    context.startActivity(intent);
                }
            });

            // A certificate counts as missing when it is null or the literal text "null"; any
            // other value, including an empty string, shows the view label.
            if (msg.certificate==null||msg.certificate.equals("null")){
                tv_pic.setText("上传证书");
                isUpload=true;
            }else {
                tv_pic.setText("查看证书");
                isUpload=false;
            }
            tv_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // isUpload is read from the field at tap time, so it reflects this holder's
                    // most recent bind.
                    if (adapter.picClickListener!=null){
                        adapter.picClickListener.OnClickPicListener(msg.billNo,position,isUpload);
                    }
                }
            });


        }

    }


}
