/*
 * Binds one CustomerCaiYang.Data entry to a list row: its remark, consignee, bill number, date,
 * phone, address, and a postage label chosen from the status code. A text link, shown or hidden by
 * the adapter's flag, starts ViewUploadedPicActivity with the entry's bill number, shipper and
 * photo string as extras. The views are looked up once in the constructor and refilled on every
 * bind.
 */
package com.ixnetix.maomaoclient.adapter.maomao;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnetix.maomaoclient.R;
import com.ixnetix.maomaoclient.activity.maomao.ViewUploadedPicActivity;
import com.ixnetix.maomaoclient.bean.maomao.CustomerCaiYang;
import com.github.czy1121.view.CornerLabelView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class QuYangHolder extends RecyclerView.ViewHolder {
	private Context context;
	private TextView tv_name;
	private TextView tv_bill;
	private TextView tv_phone;
	private TextView tv_address;
	private TextView tv_time;
	private TextView tv_pic;
	private TextView tv_postage;
	private TextView tv_remark;
	private CornerLabelView cv_goods_state;



	public QuYangHolder(View itemView) {
		super(itemView);
		context = itemView.getContext();
		tv_name = itemView.findViewById(R.id.tv_name);
		tv_bill = itemView.findViewById(R.id.tv_bill);
		tv_phone = itemView.findViewById(R.id.tv_phone);
		tv_address = itemView.findViewById(R.id.tv_address);
		tv_time = itemView.findViewById(R.id.tv_time);
		tv_pic = itemView.findViewById(R.id.tv_pic);
		tv_postage = itemView.findViewById(R.id.tv_postage);
		tv_remark = itemView.findViewById(R.id.tv_remark);

	}

	/**
	 * data only decides the early return; the values shown come from mData.get(position). So
	 * position must be the list index, which QuYangAdapter passes as the adapter position.
	 */
	public void bindHolder(final CustomerCaiYang.Data data, final int position, final QuYangAdapter adapter, final ArrayList<CustomerCaiYang.Data> mData,boolean isShow) {
		if (data == null) {
			return;
		}

		final CustomerCaiYang.Data rvData = mData.get(position);
		tv_remark.setText(rvData.clientSampleText + "");
		tv_name.setText(rvData.clientSampleConsignee+ "");
		tv_bill.setText(rvData.clientSampleBillno+ "");
		// The pattern keeps year, month and day and drops the time of day. A new formatter is
		// built on each bind and uses the device's default locale.
		SimpleDateFormat dateFormat =  new SimpleDateFormat("yyyy-MM-dd");
		String clientSampleString = dateFormat.format(rvData.clientSampleDate);
		tv_time.setText(clientSampleString+ "");
		tv_phone.setText(rvData.clientSampleTel);
		tv_address.setText(rvData.clientSampleAddress);
		// Status 0 shows the first postage label. Any other value, including unexpected codes,
		// shows the second label.
		if (rvData.clientSampleStatus == 0){
			tv_postage.setText("寄付");
		}else {
			tv_postage.setText("到付");
		}
		// Both branches set the visibility because a recycled holder keeps whatever the previous
		// row set.
		if (isShow){
			tv_pic.setVisibility(View.VISIBLE);
		}else {
			tv_pic.setVisibility(View.GONE);
		}
		// The listener reads the final data parameter, the entry given to this bind, and starts
		// the activity from the row view's context.
		tv_pic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				context.startActivity(new Intent(context, ViewUploadedPicActivity.class)
				.putExtra("billNob",data.clientSampleBillno)
				.putExtra("client",data.clientShipper)
				.putExtra("photoUrls",data.photoString));
			}
		});
	}
}
