/*
 * Binds one check-request record in PanKuRecordAdapter's list: name, phone, date string, remark
 * and code. The code row is shown only when clientCheckStatus is 2; statuses 0 and 1 hide it.
 */
package com.ixnetix.maomaoclient.adapter.maomao;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnetix.maomaoclient.R;
import com.ixnetix.maomaoclient.bean.maomao.PanKuRecord;

import java.util.ArrayList;

public class PanKuRecordHolder extends RecyclerView.ViewHolder {
    private TextView tv_bill;
    private Context context;

    private TextView tv_name;
    private TextView tv_time;
    private TextView tv_phone;
    private TextView tv_remark;
    private TextView tv_code;
    private LinearLayout ll_code;

    public PanKuRecordHolder(View itemView) {
        super(itemView);
        // Kept from the item view.
        context = itemView.getContext();
       tv_name= itemView.findViewById(R.id.tv_name);
       tv_time= itemView.findViewById(R.id.tv_time);
       tv_phone= itemView.findViewById(R.id.tv_phone);
       tv_remark= itemView.findViewById(R.id.tv_remark);
       tv_code= itemView.findViewById(R.id.tv_code);
       ll_code= itemView.findViewById(R.id.ll_code);

    }

    /**
     * Values are read from list.get(position); item only guards against null.
     */
    public void bindHolder(final PanKuRecord.Data item, int position, final PanKuRecordAdapter adapter, final ArrayList<PanKuRecord.Data> list) {
        if (item != null) {
            // Values come from list.get(position), not from item, so the two must point to the
            // same entry.
            final PanKuRecord.Data data = list.get(position);
            // Appending "" also turns a null field into the text "null" instead of an empty label.
            tv_name.setText(data.clientCheckName+"");
            tv_phone.setText(data.clientCheckPhone+"");
            tv_time.setText(data.clientCheckDateString+"");
            tv_remark.setText(data.clientCheckTest+"");

                // The code text is always written; whether it is seen depends only on ll_code's
                // visibility below.
                tv_code.setText(data.clientCheckCode+"");

            // A status other than 0, 1 or 2 leaves ll_code as the previous binding left it.
            if(data.clientCheckStatus==0){

                //审核失败
                ll_code.setVisibility(View.GONE);

            }else if(data.clientCheckStatus==1){
                //审核中,
                ll_code.setVisibility(View.GONE);
            }else  if(data.clientCheckStatus==2){
                //审核成功
                ll_code.setVisibility(View.VISIBLE);
            }
        }
    }
}
