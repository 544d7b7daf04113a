/*
 * Binds one WuLiuRecord.Data logistics record to a list row. It picks an inbound or outbound label
 * from the record's type code and shows the out-bill number only for outbound records. The views
 * are looked up once in the constructor and refilled on every bind.
 */
package com.ixnetix.maomaoclient.adapter.maomao;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnetix.maomaoclient.R;
import com.ixnetix.maomaoclient.bean.maomao.WuLiuRecord;

import java.util.ArrayList;

public class WuLiuHolder extends RecyclerView.ViewHolder {
	private Context context;
	private TextView tv_type;
	private TextView tv_send_time;
	private TextView tv_mudidi;
	private TextView tv_yun_time;
	private TextView tv_num;
	private TextView tv_bill;
	private TextView tv_remark;

	/**
	 * ll_bill is shown or hidden on each bind according to the record type.
	 */
	private LinearLayout ll_all;
	private LinearLayout ll_bill;
	public WuLiuHolder(View itemView) {
		super(itemView);
		context = itemView.getContext();
		tv_type = itemView.findViewById(R.id.tv_type);
		tv_send_time = itemView.findViewById(R.id.tv_send_time);
		tv_mudidi = itemView.findViewById(R.id.tv_mudidi);
		tv_yun_time = itemView.findViewById(R.id.tv_yun_time);
		tv_num = itemView.findViewById(R.id.tv_num);
		tv_bill = itemView.findViewById(R.id.tv_bill);
		tv_remark = itemView.findViewById(R.id.tv_remark);
		ll_all = itemView.findViewById(R.id.ll_all);
		ll_bill = itemView.findViewById(R.id.ll_bill);

	}

	/**
	 * data only decides the early return; the values are read from mData.get(position). So
	 * position must be the list index, which WuLiuAdapter passes directly.
	 */
	public void bindHolder(WuLiuRecord.Data data, final int position, final WuLiuAdapter adapter, final ArrayList<WuLiuRecord.Data> mData) {

		if (data == null) {
			return;
		}

		final WuLiuRecord.Data rvData = mData.get(position);
		// Type 0 gets the inbound label and hides the bill row. Any other value gets the outbound
		// label, shows the bill row and fills in the bill number. Both branches set the visibility
		// because a recycled holder keeps the previous row's state.
		if (rvData.clientLogisticsType == 0){
			tv_type.setText("入库物流");
			ll_bill.setVisibility(View.GONE);
		}else {
			tv_type.setText("出库物流");
			ll_bill.setVisibility(View.VISIBLE);
			tv_bill.setText(rvData.clientLogisticsOutBillNo);
		}
		tv_mudidi.setText(rvData.clientLogisticsPlace);
		tv_yun_time.setText(rvData.clientLogisticsDateString);
		// Appending "" converts the count to its text. If the field is an int, passing it alone
		// would pick the setText overload that takes a string resource id.
		tv_num.setText(rvData.clientLogisticsNum+ "");
		tv_remark.setText(rvData.clientLogisticsRemark);
		tv_send_time.setText(rvData.clientLogisticsTimeString);

	}

}
