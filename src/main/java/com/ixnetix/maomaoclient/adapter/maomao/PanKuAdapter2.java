/*
 * Shows the shipper list in a RecyclerView, with an optional footer row after it. Each item row is
 * bound by PanKuHolder2 together with the current statusType, the position and the whole list.
 * reflushType changes the status that later binds receive. The list and footer reflush methods
 * replace references and notify the view, which recomputes the count from the list size plus one
 * when footer data is present.
 */
package com.ixnetix.maomaoclient.adapter.maomao;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnetix.maomaoclient.R;
import com.ixnetix.maomaoclient.adapter.FooterHolder;
import com.ixnetix.maomaoclient.bean.FooterData;
import com.ixnetix.maomaoclient.bean.maomao.PanKuShipper;

import java.util.ArrayList;

/**
 * 客户盘库的Adapter
 */

public class PanKuAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_ONE = 0;   //正常状态
    public static final int TYPE_FOOT = 1;  //加载状态
    private LayoutInflater mInflater;
    private ArrayList<PanKuShipper.Data> mDatas = new ArrayList<>();
    private FooterData footerData;
    private boolean isShow;
    private int statusType = 0;

    /**
     * Keeps the caller's list reference. The statusType given here is used until reflushType
     * replaces it.
     */
    public PanKuAdapter2(Context context, ArrayList<PanKuShipper.Data> datas, FooterData footerData, boolean isShow, int statusType) {
        this.mDatas = datas;
        this.footerData = footerData;
        this.mInflater = LayoutInflater.from(context);
        this.isShow = isShow;
        this.statusType = statusType;
    }

    public void reflushData(ArrayList<PanKuShipper.Data> datas, FooterData footerData) {
        this.mDatas = datas;
        this.footerData = footerData;
        //刷新所有的数据
        notifyDataSetChanged();
    }

    public void reflushList(ArrayList<PanKuShipper.Data> datas) {
        this.mDatas = datas;
        //刷新所有的数据
        notifyDataSetChanged();
    }

    /**
     * Only stores the new value; no notify call is made. Rows that are already bound keep the old
     * status until they are bound again, for example after reflushList or reflushData.
     */
    public void reflushType(int statusType) {
        this.statusType = statusType;
    }

    public void reflushFooterData(FooterData footerData) {
        this.footerData = footerData;
        // The footer occupies the last position. With 10 shippers plus a footer, position 10 is
        // redrawn.
        notifyItemChanged(getItemCount() - 1);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_ONE:
                return new PanKuHolder2(mInflater.inflate(R.layout.item_panku_new, parent, false));
            case TYPE_FOOT:
                return new FooterHolder(mInflater.inflate(R.layout.layout_footer, parent, false));
        }

        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case TYPE_ONE:
                ((PanKuHolder2) holder).bindHolder(mDatas.get(position), position, PanKuAdapter2.this, mDatas, statusType);
                break;
            case TYPE_FOOT:
                ((FooterHolder) holder).bindHolder(footerData);
                break;
        }
    }


    @Override
    public int getItemCount() {
        // Example: 3 shippers and a non-null footer give 4 rows; with a null footer the count is
        // 3.
        return mDatas.size() + (footerData == null ? 0 : 1);
    }

    public int getItemViewType(int position) {
        // Any position from the list size onward is treated as the footer row.
        if (position < mDatas.size())
            return TYPE_ONE;
        else
            return TYPE_FOOT;
    }
}
