/*
 * Feeds a RecyclerView a list of Propaganda.Data entries, framed by one header row and an optional
 * footer row. getItemViewType maps each position to header, entry or footer. onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder hands each row its data, shifting entry
 * positions down by one to allow for the header. The list, header data and footer data are fields
 * that the reflush methods replace as a whole before telling the RecyclerView what changed. The
 * ImageWatcher given at construction is passed to every entry row so their image taps reach it.
 */
package com.ixnetix.maomaoclient.adapter.maomao;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import ch.ielse.view.imagewatcher.ImageWatcher;

import com.ixnetix.maomaoclient.R;
import com.ixnetix.maomaoclient.adapter.FooterHolder;
import com.ixnetix.maomaoclient.adapter.HeaderHolder;
import com.ixnetix.maomaoclient.bean.FooterData;
import com.ixnetix.maomaoclient.bean.HeaderData;
import com.ixnetix.maomaoclient.bean.maomao.Propaganda;

import java.util.ArrayList;

public class PropagandaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * View type codes returned by getItemViewType and matched in both onCreateViewHolder and
     * onBindViewHolder, so each must stay distinct.
     */
    public static final int TYPE_ONE = 0;
    public static final int TYPE_FOOT = 1;
    public static final int TYPE_HEADER = 2;

    /**
     * The constructor replaces this empty list with the caller's list reference; the adapter does
     * not copy it.
     */
    private ArrayList<Propaganda.Data> mDatas = new ArrayList<>();
    private HeaderData headerData;
    private FooterData footerData;
    private LayoutInflater mInflater;
    private ImageWatcher mImageWatcher;
    public PropagandaAdapter(Context context, ArrayList<Propaganda.Data> datas,
                             HeaderData headerData, FooterData footerData,
                             ImageWatcher imageWatcher) {
        mDatas = datas;
        this.headerData = headerData;
        this.footerData = footerData;
        mInflater = LayoutInflater.from(context);
        mImageWatcher = imageWatcher;
    }

    /**
     * Replaces all three pieces of row data and rebinds every row, because the header, the row
     * count and the footer may all change.
     */
    public void reflushData(ArrayList<Propaganda.Data> datas, HeaderData headerData, FooterData footerData) {
        mDatas = datas;
        this.headerData = headerData;
        this.footerData = footerData;
        notifyDataSetChanged();
    }

    public void reflushList(ArrayList<Propaganda.Data> datas) {
        mDatas = datas;
        notifyDataSetChanged();
    }

    /**
     * Rebinds only the last row. With 3 entries and a footer the count is 5, so position 4, the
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
            case TYPE_HEADER:
                holder = new HeaderHolder(mInflater.inflate(R.layout.layout_image_header, parent, false));
                break;
            case TYPE_ONE:
                holder = new PropagandaHolder(mInflater.inflate(R.layout.item_propaganda, parent, false));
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
            case TYPE_HEADER:
                ((HeaderHolder) holder).bindHolder(headerData);
                break;
            // Adapter position 1 maps to list index 0 because row 0 is the header. The holder also
            // gets the list and this index and looks the entry up again itself.
            case TYPE_ONE:
                ((PropagandaHolder) holder).bindHolder(mDatas.get(position - 1), position - 1, this, mDatas, mImageWatcher);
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
        // The header has its own row; a non-null footer adds one more.
        return 1 + mDatas.size() + (footerData == null ? 0 : 1);
    }

    // Position 0 shows the header; list entry i is at position i + 1.
    @Override
    public int getItemViewType(int position) {
        // With 3 entries, position 0 is the header, positions 1 to 3 are entries and position 4 is
        // the footer. Any position past the entries is treated as the footer.
        if ( position == 0) {
            return TYPE_HEADER;
        } else if (position != 0 && position <= mDatas.size()) {
            return TYPE_ONE;
        }  else {
            return TYPE_FOOT;
        }
    }

}
