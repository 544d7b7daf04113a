/*
 * Shows a shipper's bill messages in a RecyclerView, with an optional footer row after them. The
 * shipper name and status type are fixed when the adapter is built, and are handed to each
 * PanKuHolder1 together with its item, the position and the full list. Positions below the list
 * size are item rows, and the one extra position is the footer. The reflush methods replace the
 * list or footer reference and notify the view, so rows are rebound from the new data.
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

public class PanKuAdapter1 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_ONE = 0;
    public static final int TYPE_FOOT = 1;
    private LayoutInflater mInflater;
    private ArrayList<PanKuShipper.BillMsgs> mDatas = new ArrayList<>();
    private FooterData footerData;
    private boolean isShow;
    private String shipper;
    private int statusType = 0;

    /**
     * The shipper and statusType values are stored once here. Every later bind passes these same
     * values, since no method changes them.
     */
    public PanKuAdapter1(Context context, ArrayList<PanKuShipper.BillMsgs> datas, FooterData footerData, boolean isShow, String shipper, int statusType) {
        this.mDatas = datas;
        this.footerData = footerData;
        this.mInflater = LayoutInflater.from(context);
        this.isShow = isShow;
        this.shipper = shipper;
        this.statusType = statusType;
    }

    public void reflushData(ArrayList<PanKuShipper.BillMsgs> datas, FooterData footerData) {
        this.mDatas = datas;
        this.footerData = footerData;
        notifyDataSetChanged();
    }

    /**
     * Replaces only the item list. The current footer stays in place as the final row.
     */
    public void reflushList(ArrayList<PanKuShipper.BillMsgs> datas) {
        this.mDatas = datas;
        notifyDataSetChanged();
    }

    public void reflushFooterData(FooterData footerData) {
        this.footerData = footerData;
        // With 6 bill messages and a footer, the count is 7, so position 6 (the footer) is
        // rebound.
        notifyItemChanged(getItemCount() - 1);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_ONE:
                return new PanKuHolder1(mInflater.inflate(R.layout.item_customer_panku_1, parent, false));
            case TYPE_FOOT:
                return new FooterHolder(mInflater.inflate(R.layout.layout_footer, parent, false));
        }

        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case TYPE_ONE:
                ((PanKuHolder1) holder).bindHolder(mDatas.get(position), position, PanKuAdapter1.this, mDatas, shipper, statusType);
                break;
            case TYPE_FOOT:
                ((FooterHolder) holder).bindHolder(footerData);
                break;
        }
    }


    @Override
    public int getItemCount() {
        // Example: an empty list with footer data gives a single footer row. The same list without
        // footer data gives no rows at all.
        return mDatas.size() + (footerData == null ? 0 : 1);
    }

    public int getItemViewType(int position) {
        // The list size separates the two types. Position size and above can only be the footer.
        if (position < mDatas.size())
            return TYPE_ONE;
        else
            return TYPE_FOOT;
    }
}
