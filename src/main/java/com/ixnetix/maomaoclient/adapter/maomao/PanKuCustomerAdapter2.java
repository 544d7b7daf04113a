/*
 * Fills a ListView with one inbound summary row per shipper, each carrying a nested ListView of
 * that shipper's bills through PankuRuKuBillXiangAdapter. getView picks the customer or agent
 * label from userLimit and clientShipper, which the constructor reads once, and fills the inbound
 * counts. It then sets the nested list's height to its full content with
 * setListViewHeightBasedOnChildren, so every bill row shows inside the outer row. Tapping a nested
 * bill opens PanKuBillDetailActivity with a shipper, that bill's number and the adapter's
 * statusType as checkType.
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

public class PanKuCustomerAdapter2 extends BaseAdapter {
    private Context context;
    private ArrayList<PanKuShipper.Data> list;
    private MymHolder holder;
    /**
     * Not used for display; it is only forwarded as the checkType extra when a nested bill is
     * tapped.
     */
    private int statusType;
    private String clientLimit,clientShipper;


    public PanKuCustomerAdapter2(Activity activity, ArrayList<PanKuShipper.Data> list, int statusType){
        context=activity;
        this.list=list;
        this.statusType=statusType;
        clientLimit = SharedPreferencesUtil.getString(context, "userLimit", "");
        clientShipper = SharedPreferencesUtil.getString(context, "clientShipper", "");
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(MyApp.getContext(), R.layout.item_panku_new2, null);
        }
        holder = MymHolder.getHolder(convertView);
        final PanKuShipper.Data item = list.get(position);
        // Under limit "0", the row matching the stored clientShipper gets a fixed label and an
        // empty name, and other rows get the agent label and their shipper; any other limit shows
        // the customer label.
        if (clientLimit.equals("0")){//代表客户
            if (clientShipper.equals(item.shipper)){
                holder.tv_customer.setText("自营");
                holder.tv_name.setText("");
            }else {
                holder.tv_customer.setText("代理：");
                holder.tv_name.setText(item.shipper);

            }
        }else {
            holder.tv_customer.setText("客户：");
            holder.tv_name.setText(item.shipper);
        }

        holder.tv_ru_num.setText(""+item.nowBillNumsIn);
        holder.tv_ru_gui.setText(""+item.nowContNumsIn);
        holder.tv_ru_weight.setText(""+item.nowWeightsIn);

        holder.tv_already_ru.setText(""+item.nowContNumsAlrIn);
        holder.tv_un_ru.setText(""+item.nowContNumsTodoIn);
        holder.tv_today_already.setText(""+item.nowContNumsAlrInToday);
        holder.tv_jihua_ru.setText(""+item.nowContNumsProToday);

        // A new inner adapter is built on every bind, so a reused row shows only this entry's
        // bills.
        holder.lv_bill_xiang.setAdapter(new PankuRuKuBillXiangAdapter(context,item.billMsgs,1));
        // Must follow setAdapter, because the height is measured from whatever adapter the nested
        // list holds at this moment.
        setListViewHeightBasedOnChildren(holder.lv_bill_xiang);
        holder.lv_bill_xiang.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent=new Intent(context,PanKuBillDetailActivity.class);
                // Customer logins send their own stored clientShipper instead of the row's
                // shipper, so an agent row still opens under the login's shipper.
                if (clientLimit.equals("0")){//代表客户
                    intent.putExtra("shipper",clientShipper);
                }else{
                    intent.putExtra("shipper",item.shipper);
                }
                // i is the tapped position in the nested list and is used directly as an index
                // into billMsgs.
                intent.putExtra("billNo",item.billMsgs.get(i).billNo);
                intent.putExtra("checkType",statusType);
                context.startActivity(intent);
            }
        });

        return convertView;
    }



    /**
     * Sets the ListView height to fit every row at its measured height plus the dividers between
     * rows. For example, 4 rows of 120 px with 2 px dividers give 4*120 + 2*3 = 486, and no rows
     * give 0. Does nothing when no adapter is set.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        //获取ListView对应的Adapter

        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        // Each row is built fresh, with no view to reuse, and measured on its own.
        for (int i = 0; i < listAdapter.getCount(); i++) {//listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // A spec of 0 is UNSPECIFIED with size 0, so each row reports its natural height with
            // no width limit; a row whose text wraps at the real width can end up taller than
            // measured.
            listItem.measure(0, 0);  //计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight();  //累加每个子项的高度
        }

        // The computed pixel height replaces whatever height the layout declared, such as
        // wrap_content.
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(listAdapter.getCount() - 1, 0));
        //listView.getDividerHeight()获取子项间分隔符占用的高度
        //params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }


    public static class MymHolder {

        LinearLayout ll_in,ll_already_ru;
        TextView tv_customer,tv_name,tv_ru_num,tv_ru_gui,tv_ru_weight,tv_already_ru,tv_un_ru,tv_today_already,tv_jihua_ru;
        ListView lv_bill_xiang;

        public MymHolder(View convertView) {
            ll_in= convertView.findViewById(R.id.ll_in);
            ll_already_ru= convertView.findViewById(R.id.ll_already_ru);
            tv_name= convertView.findViewById(R.id.tv_name);
            tv_ru_weight= convertView.findViewById(R.id.tv_ru_weight);
            tv_ru_num= convertView.findViewById(R.id.tv_ru_num);
            tv_ru_gui= convertView.findViewById(R.id.tv_ru_gui);
            tv_already_ru= convertView.findViewById(R.id.tv_already_ru);
            tv_un_ru= convertView.findViewById(R.id.tv_un_ru);
            tv_jihua_ru= convertView.findViewById(R.id.tv_jihua_ru);
            tv_today_already= convertView.findViewById(R.id.tv_today_already);
            lv_bill_xiang= convertView.findViewById(R.id.lv_bill_xiang);
            tv_customer= convertView.findViewById(R.id.tv_customer);

        }

        /**
         * 将ViewHolder放到convertView中，优化用户卡顿，节省控件内存
         */
        public static MymHolder getHolder(View convertView) {
            // The tag is set only here, so a reused row from this adapter returns its existing
            // holder and no lookups are repeated.
            MymHolder holder = (MymHolder) convertView.getTag();
            if (holder == null) {
                holder = new MymHolder(convertView);
                convertView.setTag(holder);
            }
            return holder;
        }

    }

}
