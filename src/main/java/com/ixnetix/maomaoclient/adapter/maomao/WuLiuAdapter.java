/*
 * Feeds a RecyclerView a list of WuLiuRecord.Data records followed by an optional footer row.
 * getItemViewType treats positions below the list size as records and the next position as the
 * footer. Records are bound by WuLiuHolder, using the adapter position as the list index, and the
 * footer is bound by FooterHolder. The reflush methods swap the list or the footer and notify the
 * RecyclerView so the rows are rebound.
 */
package com.ixnetix.maomaoclient.adapter.maomao;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnetix.maomaoclient.R;
import com.ixnetix.maomaoclient.adapter.FooterHolder;
import com.ixnetix.maomaoclient.bean.FooterData;
import com.ixnetix.maomaoclient.bean.maomao.WuLiuRecord;

import java.util.ArrayList;

public class WuLiuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * View type codes shared by getItemViewType, onCreateViewHolder and onBindViewHolder.
     */
    public static final int TYPE_ONE = 0;
    public static final int TYPE_FOOT = 1;


	/**
	 * Holds the caller's list reference; the constructor replaces this initial empty list.
	 */
	private ArrayList<WuLiuRecord.Data> mDatas = new ArrayList<>();
	private FooterData footerData;
	private LayoutInflater mInflater;
	public WuLiuAdapter(Context context, ArrayList<WuLiuRecord.Data> datas, FooterData footerData) {
		mDatas = datas;
		this.footerData = footerData;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * Rebinds every row, since both the row count and the footer content may change.
	 */
	public void reflushData(ArrayList<WuLiuRecord.Data> datas,FooterData footerData) {
		mDatas = datas;
		this.footerData = footerData;
		notifyDataSetChanged();
	}

	/**
	 * Keeps the current footer and rebinds every row for the new list.
	 */
	public void reflushList(ArrayList<WuLiuRecord.Data> datas) {
		mDatas = datas;
		notifyDataSetChanged();
	}

    /**
     * Rebinds only the last row. With 2 records and a footer the count is 3, so position 2, the
     * footer, is refreshed.
     */
    public void reflushFooterData(FooterData footerData) {
        this.footerData = footerData;
        notifyItemChanged(getItemCount() - 1);
    }

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_ONE:
                holder = new WuLiuHolder(mInflater.inflate(R.layout.item_wuliu, parent, false));
                break;
            case TYPE_FOOT:
                holder = new FooterHolder(mInflater.inflate(R.layout.layout_footer, parent, false));
                break;
            default:
                break;
        }
        return holder;
	}


	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        int viewType = getItemViewType(position);

        switch (viewType) {
            // The position equals the list index because there is no header row.
            case TYPE_ONE:
                ((WuLiuHolder) holder).bindHolder(mDatas.get(position), position, this, mDatas);
                break;
            case TYPE_FOOT:
                ((FooterHolder) holder).bindHolder(footerData);
                break;
            default:
                break;
        }
	}

	@Override
	public int getItemCount() {
		// For example, 2 records and no footer give 2, and the same records with a footer give 3.
		return mDatas.size() + (footerData == null ? 0 : 1);
	}

    @Override
    public int getItemViewType(int position) {
        // Positions at or beyond the list size fall through to the footer.
        if (position < mDatas.size()) {
            return TYPE_ONE;
        } else {
            return TYPE_FOOT;
        }
    }

}
