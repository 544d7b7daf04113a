/*
 * Supplies a RecyclerView with on-site viewing request rows and, when footer data exists, one
 * trailing footer row. Rows whose position falls inside the list get the request layout and a
 * KanHuoShiDiHolder. The one position after the list gets the shared footer layout and a
 * FooterHolder. The list and footer can be replaced together or separately through the reflush
 * methods. Each replacement notifies the view, so the count and bindings are recomputed from the
 * new references.
 */
package com.ixnetix.maomaoclient.adapter.maomao;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnetix.maomaoclient.R;
import com.ixnetix.maomaoclient.adapter.FooterHolder;
import com.ixnetix.maomaoclient.bean.FooterData;
import com.ixnetix.maomaoclient.bean.maomao.KanhuoShiDi;

import java.util.ArrayList;

/**
 * 客户申请看货的Adapter
 */

public class KanHuoShiDiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_ONE = 0;
    public static final int TYPE_FOOT = 1;
    private LayoutInflater mInflater;
    private ArrayList<KanhuoShiDi.Data> mDatas = new ArrayList<>();
    private FooterData footerData;
    private boolean isShow;

    /**
     * Stores the caller's list itself. The inflater is taken from the given context, so rows are
     * inflated with that context's theme.
     */
    public KanHuoShiDiAdapter(Context context, ArrayList<KanhuoShiDi.Data> datas, FooterData footerData, boolean isShow) {
        this.mDatas = datas;
        this.footerData = footerData;
        this.mInflater = LayoutInflater.from(context);
        this.isShow = isShow;
    }

    public void reflushData(ArrayList<KanhuoShiDi.Data> datas, FooterData footerData) {
        this.mDatas = datas;
        this.footerData = footerData;
        notifyDataSetChanged();
    }

    public void reflushList(ArrayList<KanhuoShiDi.Data> datas) {
        this.mDatas = datas;
        notifyDataSetChanged();
    }

    public void reflushFooterData(FooterData footerData) {
        this.footerData = footerData;
        // Only the final row is refreshed, because that is where the footer lives. For example, 2
        // items plus a footer redraw position 2.
        notifyItemChanged(getItemCount() - 1);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_ONE:
                return new KanHuoShiDiHolder(mInflater.inflate(R.layout.item_customer_apply_kan, parent, false));
            case TYPE_FOOT:
                return new FooterHolder(mInflater.inflate(R.layout.layout_footer, parent, false));
        }

        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case TYPE_ONE:
                ((KanHuoShiDiHolder) holder).bindHolder(mDatas.get(position), position, KanHuoShiDiAdapter.this, mDatas);
                break;
            case TYPE_FOOT:
                ((FooterHolder) holder).bindHolder(footerData);
                break;
        }
    }


    @Override
    public int getItemCount() {
        // The footer adds exactly one row, and only while footerData is non-null. Example: 4
        // requests with no footer give a count of 4.
        return mDatas.size() + (footerData == null ? 0 : 1);
    }

    public int getItemViewType(int position) {
        // The list size is the boundary. A position equal to the size is the footer slot, and
        // positions before it index straight into mDatas.
        if (position < mDatas.size())
            return TYPE_ONE;
        else
            return TYPE_FOOT;
    }
}
