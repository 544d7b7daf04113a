/*
 * Binds one goods record row in one of two forms chosen by clientGoodsId. Id 0 shows the block
 * with phone and cause, and the code line is shown or hidden by the status. Any other id hides
 * that block and shows a picture link when isShow is true, and tapping it opens
 * ViewUploadedKanhuoPicActivity for that record. Both branches set visibility again because a
 * recycled row may last have shown the other form.
 */
package com.ixnetix.maomaoclient.adapter.maomao;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnetix.maomaoclient.R;
import com.ixnetix.maomaoclient.activity.maomao.ViewUploadedKanhuoPicActivity;
import com.ixnetix.maomaoclient.bean.maomao.Kanhuo;
import com.github.czy1121.view.CornerLabelView;

import java.util.ArrayList;

public class KanHuoHolder extends RecyclerView.ViewHolder {

    private Context context;
    private TextView tv_name, tv_bill, tv_phone, tv_time, tv_remark,tv_code,tv_pic;
    private LinearLayout ll_code,ll_shidi;
    private CornerLabelView cv_goods_state;

    /**
     * The context comes from the row view and later starts the picture activity.
     */
    public KanHuoHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();

        tv_name = itemView.findViewById(R.id.tv_name);
        tv_bill = itemView.findViewById(R.id.tv_bill);
        tv_phone = itemView.findViewById(R.id.tv_phone);
        tv_remark= itemView.findViewById(R.id.tv_remark);
        tv_time= itemView.findViewById(R.id.tv_time);
        tv_code= itemView.findViewById(R.id.tv_code);
        tv_pic=itemView.findViewById(R.id.tv_pic);
        ll_code = itemView.findViewById(R.id.ll_code);
        ll_shidi = itemView.findViewById(R.id.ll_shidi);
    }

    public void bindHolder(final Kanhuo.History rvData, int position, KanHuoAdapter adapter, final ArrayList<Kanhuo.History> list, boolean isShow){

        // A null record returns before any view is touched, leaving a recycled row's old content.
        if(null==rvData)
            return;

        final Kanhuo.History item=list.get(position);//获取指定位置的数据
        // An id of 0 selects the form without pictures; for example, id 0 shows the block and id
        // 42 shows the link.
        if(item.clientGoodsId==0){

            ll_shidi.setVisibility(View.VISIBLE);
            tv_pic.setVisibility(View.GONE);

            tv_name.setText(item.clientGoodsName+"");
            tv_bill.setText(item.clientGoodsBillno+"");
            tv_phone.setText(item.clientGoodsPhone+"");
            tv_time.setText(item.clientGoodsDate+"");
            tv_remark.setText(item.clientGoodsTest+"");
            tv_code.setText(item.clientGoodsCause+"");

            // Status 0 or 1 hides the code line and 2 shows it, while any other status keeps the
            // visibility left from the row's previous bind.
            if (item.clientGoodsStatus == 0) {
                ll_code.setVisibility(View.GONE);
            } else if (item.clientGoodsStatus == 1) {
                ll_code.setVisibility(View.GONE);
            } else if (item.clientGoodsStatus == 2) {
                ll_code.setVisibility(View.VISIBLE);
            }


        }
        else{
            ll_shidi.setVisibility(View.GONE);
            tv_pic.setVisibility(View.VISIBLE);

            tv_name.setText(item.clientGoodsName+"");
            tv_bill.setText(item.clientGoodsBillno+"");
            tv_time.setText(item.clientGoodsDate+"");
            tv_remark.setText(item.clientGoodsTest+"");

            // When isShow is false the link is hidden, which overrides the VISIBLE set just above.
            if(isShow){
                tv_pic.setText("查看图片");
            }else {
                tv_pic.setVisibility(View.GONE);
            }


            // The listener reads rvData, the argument, while the texts come from item. The
            // adapter passes the same entry for both. The id, bill number and shipper go to the
            // picture screen under the keys "clientGoodsId", "billNob" and "client".
            tv_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    context.startActivity(new Intent(context, ViewUploadedKanhuoPicActivity.class)
                            .putExtra("clientGoodsId",rvData.clientGoodsId)
                            .putExtra("billNob",rvData.clientGoodsBillno)
                            .putExtra("client",rvData.clientShipper));
                }
            });
        }

    }
}
