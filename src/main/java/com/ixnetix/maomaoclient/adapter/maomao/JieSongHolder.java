/*
 * Holds the views of one shuttle record row and fills them when the adapter binds a record. The
 * views are looked up once in the constructor. bindHolder then reads the entry at the given
 * position from the list and writes its fields into the views.
 */
package com.ixnetix.maomaoclient.adapter.maomao;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnetix.maomaoclient.R;
import com.ixnetix.maomaoclient.bean.maomao.JieSongRecord;

import java.util.ArrayList;

public class JieSongHolder extends RecyclerView.ViewHolder {

    private Context context;
    private TextView tv_send_time,tv_position,  tv_name,tv_num, tv_phone, tv_jiesong_time, tv_mudi;
    private LinearLayout ll_all;

    /**
     * The context is taken from the row view, and every child view is found once when the holder
     * is created.
     */
    public JieSongHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();

        tv_send_time = itemView.findViewById(R.id.tv_send_time);
        tv_position = itemView.findViewById(R.id.tv_position);
        tv_name = itemView.findViewById(R.id.tv_name);
        tv_num = itemView.findViewById(R.id.tv_num);
        tv_phone = itemView.findViewById(R.id.tv_phone);
        tv_jiesong_time = itemView.findViewById(R.id.tv_jiesong_time);
        tv_mudi = itemView.findViewById(R.id.tv_mudi);
        ll_all = itemView.findViewById(R.id.ll_all);
    }

    /**
     * A null data argument returns early, so a recycled row keeps the texts of whatever it showed
     * before.
     */
    public void bindHolder(JieSongRecord.Data data, int position, JieSongAdapter adapter, final ArrayList<JieSongRecord.Data> list){

        if(null==data)
            return;

        // The entry is read again from the list at the position, and the adapter passes the same
        // element as data.
        data = list.get(position);//获取指定位置的数据
        tv_send_time.setText(data.clientShuttleTimeString);
        tv_position.setText(data.clientShuttlePlace);
        tv_name.setText(data.clientShuttleName);
        // Adding "" turns the person count into text before it is shown.
        tv_num.setText(data.clientShuttlePersonNum + "");
        tv_phone.setText(data.clientShuttlePhone);
        tv_jiesong_time.setText(data.clientShuttleDateString);
        tv_mudi.setText(data.clientShuttleGoal);
    }
}
