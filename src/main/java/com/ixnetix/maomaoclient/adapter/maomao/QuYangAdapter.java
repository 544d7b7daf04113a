/*
 * Feeds a RecyclerView a list of CustomerCaiYang.Data entries followed by an optional footer row,
 * with no header. Positions below the list size are entries bound by QuYangHolder, and the one
 * position after them is the footer bound by FooterHolder. The isShow flag is fixed at
 * construction and passed to every entry bind, where it decides whether the row's picture link
 * appears. The reflush methods swap the list or the footer and notify the RecyclerView.
 */
package com.ixnetix.maomaoclient.adapter.maomao;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnetix.maomaoclient.R;
import com.ixnetix.maomaoclient.adapter.FooterHolder;
import com.ixnetix.maomaoclient.bean.FooterData;
import com.ixnetix.maomaoclient.bean.maomao.CustomerCaiYang;

import java.util.ArrayList;

public class QuYangAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Codes returned by getItemViewType and matched in both onCreateViewHolder and
     * onBindViewHolder.
     */
    public static final int TYPE_ONE = 0;
    public static final int TYPE_FOOT = 1;


	private ArrayList<CustomerCaiYang.Data> mDatas = new ArrayList<>();
	private FooterData footerData;
	/**
	 * Only the constructor sets this, so every row of one adapter makes the same choice.
	 */
	private boolean isShow = false;
	private LayoutInflater mInflater;
	public QuYangAdapter(Context context, ArrayList<CustomerCaiYang.Data> datas, FooterData footerData,boolean isShow) {
		mDatas = datas;
		this.footerData = footerData;
		this.isShow = isShow;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * Rebinds everything because both the entry count and the footer may change.
	 */
	public void reflushData(ArrayList<CustomerCaiYang.Data> datas,FooterData footerData) {
		mDatas = datas;
		this.footerData = footerData;
		notifyDataSetChanged();
	}

	public void reflushList(ArrayList<CustomerCaiYang.Data> datas) {
		mDatas = datas;
		notifyDataSetChanged();
	}

    /**
     * Rebinds just the last row. With 4 entries and a footer the count is 5, so position 4, the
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
                holder = new QuYangHolder(mInflater.inflate(R.layout.item_customer_apply_caiyang, parent, false));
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
            // With no header row, the adapter position is used directly as the list index.
            case TYPE_ONE:
                ((QuYangHolder) holder).bindHolder(mDatas.get(position), position, this, mDatas,isShow);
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
		// The footer row exists only while footerData is non-null. For example, 0 entries with a
		// footer give a count of 1, and that one row is the footer.
		return mDatas.size() + (footerData == null ? 0 : 1);
	}

    @Override
    public int getItemViewType(int position) {
        // Every position at or past the list size is the footer, which is reached only when
        // getItemCount counted one.
        if (position < mDatas.size()) {
            return TYPE_ONE;
        } else {
            return TYPE_FOOT;
        }
    }

}
