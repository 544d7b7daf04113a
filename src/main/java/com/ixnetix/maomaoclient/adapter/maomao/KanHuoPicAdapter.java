/*
 * Feeds a RecyclerView with image-request rows followed by an optional footer row. The row count
 * is the list size, plus one when footer data is set. getItemViewType picks a row type by
 * comparing the position with the list size. onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder passes the list item or the footer data to its holder. Each reflush method
 * swaps the stored list or footer reference, then notifies the RecyclerView so it re-reads the
 * count and rebinds.
 */
package com.ixnetix.maomaoclient.adapter.maomao;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnetix.maomaoclient.R;
import com.ixnetix.maomaoclient.adapter.FooterHolder;
import com.ixnetix.maomaoclient.bean.FooterData;
import com.ixnetix.maomaoclient.bean.maomao.KanhuoPic;

import java.util.ArrayList;

/**
 * 客户申请看货的Adapter
 */

public class KanHuoPicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_ONE = 0;
    public static final int TYPE_FOOT = 1;
    private LayoutInflater mInflater;
    private ArrayList<KanhuoPic.Data> mDatas = new ArrayList<>();
    private FooterData footerData;
    private boolean isShow;

    /**
     * The list reference is kept, not copied. Later edits made to that list by the caller only
     * show up after one of the notify calls runs.
     */
    public KanHuoPicAdapter(Context context, ArrayList<KanhuoPic.Data> datas, FooterData footerData, boolean isShow) {
        this.mDatas = datas;
        this.footerData = footerData;
        this.mInflater = LayoutInflater.from(context);
        this.isShow = isShow;
    }

    public void reflushData(ArrayList<KanhuoPic.Data> datas, FooterData footerData) {
        this.mDatas = datas;
        this.footerData = footerData;
        notifyDataSetChanged();
    }

    public void reflushList(ArrayList<KanhuoPic.Data> datas) {
        this.mDatas = datas;
        notifyDataSetChanged();
    }

    public void reflushFooterData(FooterData footerData) {
        this.footerData = footerData;
        // The footer always sits in the last position. With 5 items and a footer, the count is 6,
        // so row 5 is the one redrawn.
        notifyItemChanged(getItemCount() - 1);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_ONE:
                return new KanHuoPicHolder(mInflater.inflate(R.layout.item_customer_apply_pic, parent, false));
            case TYPE_FOOT:
                return new FooterHolder(mInflater.inflate(R.layout.layout_footer, parent, false));
        }

        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case TYPE_ONE:
                ((KanHuoPicHolder) holder).bindHolder(mDatas.get(position), position, KanHuoPicAdapter.this, mDatas);
                break;
            case TYPE_FOOT:
                ((FooterHolder) holder).bindHolder(footerData);
                break;
        }
    }


    @Override
    public int getItemCount() {
        // Example: 3 items with a non-null footer give 4 rows. An empty list with a null footer
        // gives 0 rows, so nothing is bound.
        return mDatas.size() + (footerData == null ? 0 : 1);
    }

    public int getItemViewType(int position) {
        // Positions 0 to size-1 are data rows. Any position at or past the list size can only be
        // the footer, which getItemCount adds only when footer data is non-null.
        if (position < mDatas.size())
            return TYPE_ONE;
        else
            return TYPE_FOOT;
    }
}
