/*
 * Binds one on-site viewing request row. It copies the name, bill number, phone, date, remark and
 * cause into text views, then uses the status code to decide whether the cause row is visible. The
 * view lookups happen once, when the holder is built.
 */
package com.ixnetix.maomaoclient.adapter.maomao;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnetix.maomaoclient.R;
import com.ixnetix.maomaoclient.bean.maomao.KanhuoShiDi;
import com.github.czy1121.view.CornerLabelView;

import java.util.ArrayList;

public class KanHuoShiDiHolder extends RecyclerView.ViewHolder {
    private TextView tv_name, tv_bill, tv_time, tv_remark, tv_phone, tv_code;
    private CornerLabelView cv_goods_state;
    private LinearLayout ll_code;
    private Context context;

    public KanHuoShiDiHolder(View itemView) {
        super(itemView);
        this.context = itemView.getContext();
        tv_name = itemView.findViewById(R.id.tv_name);
        tv_bill = itemView.findViewById(R.id.tv_bill);
        tv_phone = itemView.findViewById(R.id.tv_phone);
        tv_remark = itemView.findViewById(R.id.tv_remark);
        tv_time = itemView.findViewById(R.id.tv_time);
        tv_code = itemView.findViewById(R.id.tv_code);
        ll_code = itemView.findViewById(R.id.ll_code);
    }

    public void bindHolder(KanhuoShiDi.Data data, int position, KanHuoShiDiAdapter adapter, final ArrayList<KanhuoShiDi.Data> list) {
        // When data is null nothing is written, so a recycled row keeps the text from whatever it
        // showed before.
        if (data != null) {
            KanhuoShiDi.Data item = list.get(position);
            tv_name.setText(item.clientGoodsName + "");

            tv_bill.setText(item.clientGoodsBillno + "");

            tv_phone.setText(item.clientGoodsPhone + "");

            // The date is shown in the field's own string form. The image-request row, by
            // contrast, formats its date.
            tv_time.setText(item.clientGoodsDate + "");

            tv_remark.setText(item.clientGoodsTest + "");

            tv_code.setText(item.clientGoodsCause + "");

            // Status 0 or 1 hides the cause row, and status 2 shows it. Any other value leaves the
            // visibility from the recycled view's previous bind.
            if (item.clientGoodsStatus == 0) {
                ll_code.setVisibility(View.GONE);

            } else if (item.clientGoodsStatus == 1) {
                ll_code.setVisibility(View.GONE);
            } else if (item.clientGoodsStatus == 2) {
                ll_code.setVisibility(View.VISIBLE);
            }
        }
    }
}
