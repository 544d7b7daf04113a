/*
 * Backs a ListView in which each row is one shipper's outbound summary for today: a label and
 * name, the cotton count, an optional linter block, and a nested list of that shipper's bills. The
 * label depends on clientLimit and clientShipper, both read from SharedPreferences once in the
 * constructor. When clientLimit is "0", the row's shipper is compared with clientShipper. For
 * every other value, the shipper is shown as a customer. Each getView call gives the nested
 * ListView a new PankuRuKuBillXiangAdapter in outbound mode (type 2) and stretches it to full
 * height. Tapping a bill opens PanKuBillDetailActivity with that bill's number.
 */
package com.ixnetix.maomaoclient.adapter.maomao;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnetix.maomaoclient.R;
import com.ixnetix.maomaoclient.activity.maomao.PanKuBillDetailActivity;
import com.ixnetix.maomaoclient.bean.maomao.PanKuShipper;
import com.ixnetix.maomaoclient.global.MyApp;
import com.ixnetix.maomaoclient.util.SharedPreferencesUtil;

import java.util.ArrayList;

public class PanKuCustomerAdapter3 extends BaseAdapter {

    private Context context;
    private ArrayList<PanKuShipper.Data> list;

    /**
     * Reassigned on every getView call, so it only refers to the row currently being bound.
     */
    private MymHolder holder;

    /**
     * Passed unchanged to the detail screen under the "checkType" key.
     */
    private int statusType;

    private String clientLimit;//权限
    private String clientShipper;//自营客户

    public PanKuCustomerAdapter3(Activity activity, ArrayList<PanKuShipper.Data> list, int type) {
        this.context = activity;
        this.list = list;
        this.statusType = type;

        // Both values are read once here, so later changes to the preferences do not reach an
        // existing adapter. The empty default never equals "0", so a missing userLimit falls into
        // the customer branch.
        clientLimit = SharedPreferencesUtil.getString(context, "userLimit", "");
        clientShipper = SharedPreferencesUtil.getString(context, "clientShipper", "");
    }

    @Override
    public int getCount() {
        // list must be non-null; an empty list gives zero rows.
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        // Rows are read straight from list by index in getView and in the click handler, never
        // through getItem.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            // Only a fresh row is inflated here; a recycled view is reused as is and fully rebound
            // below.
            view = View.inflate(MyApp.getContext(), R.layout.item_panku_new3, null);
        }
        // Reuses the holder stored in the view's tag, so findViewById runs only once per inflated
        // row.
        holder = MymHolder.getHolder(view);
        final PanKuShipper.Data data = list.get(i);
        if (clientLimit.equals("0")) {
            //自营
            if (clientShipper.equals(data.shipper)) {
                holder.tv_customer.setText("自营");
                // Cleared so that a recycled row does not keep a shipper name from an earlier
                // binding.
                holder.tv_name.setText("");
            } else {
                holder.tv_customer.setText("代理：");
                holder.tv_name.setText(data.shipper);
            }
        } else {
            //客户
            holder.tv_customer.setText("客户：");
            holder.tv_name.setText(data.shipper);
        }

        holder.tv_today_mian_gui.setText(data.nowContNumsOutCot + "");
        // Linter values are written only when cars were sent out. For example, nowCarsOutLinter 3
        // with nowWeightsOutLinter 12.5 shows "12.5" and "3"; 0 cars hides the whole block.
        if (data.nowCarsOutLinter == 0) {
            //没有短绒
            holder.ll_duanrong.setVisibility(View.GONE);
        } else {
            //有短绒
            holder.ll_duanrong.setVisibility(View.VISIBLE);
            holder.tv_today_duan_weight.setText(data.nowWeightsOutLinter + "");
            holder.tv_today_duan_car.setText(data.nowCarsOutLinter + "");
        }

        //今日出库面棉提货单
        holder.lv_bill_xiang.setAdapter(new PankuRuKuBillXiangAdapter(context, data.billMsgs, 2));
        // Must follow setAdapter because it measures the rows that adapter produces; the nested
        // list then needs no scrolling of its own inside the outer row.
        setListViewHeightBasedOnChildren(holder.lv_bill_xiang);
        // Replaced on every bind, so a recycled row opens bills of the shipper it now shows,
        // captured through the final data.
        holder.lv_bill_xiang.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, PanKuBillDetailActivity.class);
                // Under clientLimit "0", the stored clientShipper is sent even for agent rows, not
                // the row's own shipper.
                if (clientLimit.equals("0")) {

                    intent.putExtra("shipper", clientShipper);
                } else {

                    intent.putExtra("shipper", data.shipper);
                }
                // position indexes data.billMsgs, the same list the nested adapter draws its rows
                // from.
                intent.putExtra("billNo", data.billMsgs.get(position).billNo);
                intent.putExtra("checkType", statusType);
                context.startActivity(intent);
            }
        });

        return view;
    }

    /**
     * Sizes a ListView to show all its items at their measured height plus the dividers between
     * them. For example, 3 items of 120 px with a 2 px divider give 3*120 + 2*2 = 364, and no
     * items give 0.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        // Without an adapter there is nothing to measure, and the height is left as it was.
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // Both specs are 0, that is MeasureSpec.UNSPECIFIED, so each item reports its height
            // without a parent limit.
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 累加每个子项的高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(listAdapter.getCount() - 1, 0));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

    /**
     * Caches the views of one row layout; it is kept in the row's tag by getHolder.
     */
    public static class MymHolder {
        LinearLayout ll_today_chu;
        LinearLayout ll_duanrong;
        TextView tv_name;
        TextView tv_today_mian_gui;
        TextView tv_today_duan_weight;
        TextView tv_today_duan_car;
        TextView tv_today_search;
        ListView lv_bill_xiang;
        TextView tv_customer;

        public MymHolder(View view) {
            ll_today_chu = view.findViewById(R.id.ll_today_chu);
            ll_duanrong = view.findViewById(R.id.ll_duanrong);
            tv_name = view.findViewById(R.id.tv_name);
            tv_today_mian_gui = view.findViewById(R.id.tv_today_mian_gui);
            tv_today_duan_weight = view.findViewById(R.id.tv_today_duan_weight);
            tv_today_duan_car = view.findViewById(R.id.tv_today_duan_car);
            tv_today_search = view.findViewById(R.id.tv_today_search);
            lv_bill_xiang = view.findViewById(R.id.lv_bill_xiang);
            tv_customer = view.findViewById(R.id.tv_customer);
        }

        public static MymHolder getHolder(View view) {
            MymHolder myViewHolder = (MymHolder) view.getTag();
            if (myViewHolder == null) {
                myViewHolder = new MymHolder(view);
                view.setTag(myViewHolder);
            }
            return myViewHolder;
        }
    }
}
