/*
 * Binds one image-request row. It copies the record's shipper, bill number, date and remark into
 * text views. When a photo value is present, it shows a link that opens ViewUploadedPicActivity
 * with the bill number, shipper and photo string as extras. The views are looked up once in the
 * constructor and reused each time a recycled row is bound.
 */
package com.ixnetix.maomaoclient.adapter.maomao;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnetix.maomaoclient.R;
import com.ixnetix.maomaoclient.activity.maomao.ViewUploadedPicActivity;
import com.ixnetix.maomaoclient.bean.maomao.KanhuoPic;
import com.github.czy1121.view.CornerLabelView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class KanHuoPicHolder extends RecyclerView.ViewHolder {
    private TextView tv_name, tv_bill, tv_time, tv_remark, tv_pic;
    private CornerLabelView cv_goods_state;
    private Context context;

    public KanHuoPicHolder(View itemView) {
        super(itemView);
        this.context = itemView.getContext();
        tv_name = itemView.findViewById(R.id.tv_name);
        tv_bill = itemView.findViewById(R.id.tv_bill);
        tv_remark = itemView.findViewById(R.id.tv_remark);
        tv_time = itemView.findViewById(R.id.tv_time);
        tv_pic = itemView.findViewById(R.id.tv_pic);
    }

    public void bindHolder(final KanhuoPic.Data data, int position, KanHuoPicAdapter adapter, final ArrayList<KanhuoPic.Data> list) {
        if (data != null) {
            // The text comes from the list at this position, while the click extras read data. The
            // adapter passes the same element as both.
            final KanhuoPic.Data item = list.get(position);
            // Appending "" turns a null field into the text "null" rather than passing null to
            // setText.
            tv_name.setText(item.clientShipper + "");

            tv_bill.setText(item.clientImageBillno + "");

            // Renders the image date as year-month-day, using the default locale and time zone. A
            // new formatter is built on each bind.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            String time = dateFormat.format(item.clientImageDate);
            tv_time.setText(time + "");

            tv_remark.setText(item.clientImageTest + "");
            // A photo value that is null, or that holds the literal text "null", counts as absent
            // and hides the link.
            if (item.clientImagePhoto == null || item.clientImagePhoto.equals("null")) {
                tv_pic.setVisibility(View.GONE);
            } else {
                tv_pic.setVisibility(View.VISIBLE);
                tv_pic.setText("查看图片");
            }
            // The listener is set again on every bind, so a recycled row opens the record it now
            // shows. It is attached even while the link is hidden.
            tv_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, ViewUploadedPicActivity.class)
                            .putExtra("billNob", data.clientImageBillno)
                            .putExtra("client", data.clientShipper)
                            .putExtra("photoUrls", data.photoString));
                }
            });
        }
    }
}
