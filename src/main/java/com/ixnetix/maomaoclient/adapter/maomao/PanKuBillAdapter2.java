/*
 * Fills a ListView with a shipper's bills, one row per list element and with no footer. getView
 * reuses recycled row views and keeps their view lookups in a MymHolder stored as the view's tag.
 * It fills in the bill number, container counts, origin and weight, and maps the goods status code
 * to a label. Tapping a row opens PanKuBillDetailActivity for that bill. The shipper and status
 * type fixed in the constructor are added as extras, along with the row's bill number.
 */
package com.ixnetix.maomaoclient.adapter.maomao;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnetix.maomaoclient.R;
import com.ixnetix.maomaoclient.activity.maomao.PanKuBillDetailActivity;
import com.ixnetix.maomaoclient.bean.maomao.PanKuBill;
import com.ixnetix.maomaoclient.global.MyApp;

import java.util.ArrayList;

public class PanKuBillAdapter2 extends BaseAdapter {
    private MymHolder holder;
    private ArrayList<PanKuBill.Data> list;
    private Context context;
    private String shipper;
    private int statusType;

    /**
     * The Activity is kept as the Context that starts the detail screen. The list reference is
     * stored, not copied.
     */
    public PanKuBillAdapter2(Activity context, ArrayList<PanKuBill.Data> list, String shipper, int statusType) {
        this.context = context;
        this.list = list;
        this.shipper = shipper;
        this.statusType = statusType;
    }

    @Override
    public int getCount() {
        // The count is just the list size, because this adapter has no footer row.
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
        // A recycled view is reused as it is. Only a missing one is inflated, with no parent and
        // using the application context.
        if (convertView == null) {
            convertView = View.inflate(MyApp.getContext(), R.layout.item_customer_panku_1, null);
        }

        // The holder field is overwritten on every call and only read during that same call.
        holder = MymHolder.getHolder(convertView);
        final PanKuBill.Data data = list.get(position);
        //赋值操作
        holder.tv_bill.setText(data.billNo);
        holder.tv_total_num.setText(data.sumContas + "");
        holder.tv_now_num.setText(data.nowContas + "");
        holder.tv_origin.setText(data.origin);
        holder.tv_weight.setText(data.inWeight + "");
        // Maps goods status 0 to 4 onto their labels. Any other code leaves the label from the
        // row's previous use.
        if (data.goodsStatus == 0) {
            holder.tv_status.setText("暂未入库");
        } else if (data.goodsStatus == 1) {
            holder.tv_status.setText("入库中");
        } else if (data.goodsStatus == 2) {
            holder.tv_status.setText("全部在库");
        } else if (data.goodsStatus == 3) {
            holder.tv_status.setText("出库中");
        } else if (data.goodsStatus == 4) {
            holder.tv_status.setText("全部出库");
        }


        //详单信息
        holder.ll_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, PanKuBillDetailActivity.class)
                        .putExtra("shipper", shipper)
                        .putExtra("billNo", data.billNo)
                        .putExtra("checkType", statusType)
                );
            }
        });
        return convertView;
    }


    /**
     * Holds the row's child views, so each inflated row runs its findViewById lookups only once
     * rather than on every getView call.
     */
    public static class MymHolder {

        LinearLayout ll_all;
        TextView tv_bill;
        TextView tv_total_num;
        TextView tv_now_num;
        TextView tv_origin;
        TextView tv_status;
        TextView tv_weight;

        public MymHolder(View convertView) {
            ll_all = convertView.findViewById(R.id.ll_all);
            tv_bill = convertView.findViewById(R.id.tv_bill);
            tv_total_num = convertView.findViewById(R.id.tv_total_num);
            tv_now_num = convertView.findViewById(R.id.tv_now_num);
            tv_origin = convertView.findViewById(R.id.tv_origin);
            tv_status = convertView.findViewById(R.id.tv_status);
            tv_weight = convertView.findViewById(R.id.tv_weight);
        }

        //保存对象
        public static MymHolder getHolder(View view) {
            // The holder lives in the view's tag. A view without one gets a new holder attached,
            // so later calls for the same view return that same object.
            MymHolder holder = (MymHolder) view.getTag();
            if (holder == null) {
                holder = new MymHolder(view);
                view.setTag(holder);
            }
            return holder;
        }
    }
}
