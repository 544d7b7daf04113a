/*
 * Backs a RecyclerView that lists goods records with an optional trailing footer row. Record rows
 * are bound by KanHuoHolder, together with the isShow flag fixed at construction, and the footer
 * is bound by FooterHolder. The count and view types follow the same rule: positions below the
 * list size are records, and one extra position exists only for a non-null footer.
 */
package com.ixnetix.maomaoclient.adapter.maomao;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnetix.maomaoclient.R;
import com.ixnetix.maomaoclient.adapter.FooterHolder;
import com.ixnetix.maomaoclient.bean.FooterData;
import com.ixnetix.maomaoclient.bean.maomao.Kanhuo;

import java.util.ArrayList;

public class KanHuoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<Kanhuo.History> mDatas = new ArrayList<>();
    private FooterData footerData;

    private LayoutInflater mInflater;
    /**
     * isShow is set only in the constructor, and none of the refresh methods change it.
     */
    private boolean isShow;

    public static final int TYPE_ONE = 0;
    public static final int TYPE_FOOT = 1;


    public KanHuoAdapter(Context context, ArrayList<Kanhuo.History> mDatas, FooterData footerData, boolean isShow) {
        this.mDatas = mDatas;
        this.footerData = footerData;
        mInflater = LayoutInflater.from(context);
        this.isShow = isShow;

    }
    /**
     * Replaces both list and footer and redraws all rows, because the count may change.
     */
    public void reflushData(ArrayList<Kanhuo.History> mDatas, FooterData footerData){
        this.mDatas=mDatas;
        this.footerData=footerData;
        notifyDataSetChanged();

    }

    /**
     * Only the records change, and the existing footer stays.
     */
    public void reflushList(ArrayList<Kanhuo.History> mDatas){

        this.mDatas=mDatas;
        notifyDataSetChanged();
    }
    /**
     * Redraws only the last position, which is the footer when footerData was non-null before and
     * after the call.
     */
    public void reflushFooterData(FooterData footerData){
        this.footerData=footerData;
        notifyItemChanged(getItemCount()-1);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType){
            case TYPE_ONE:
                return new KanHuoHolder(mInflater.inflate(R.layout.item_customer_apply_kan,parent,false));
            case TYPE_FOOT:
                return new FooterHolder(mInflater.inflate(R.layout.layout_footer,parent,false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        int type=getItemViewType(position);

        switch (type){
            case TYPE_ONE:
                ((KanHuoHolder) holder).bindHolder(mDatas.get(position),position,KanHuoAdapter.this,mDatas,isShow);
                break;
            case TYPE_FOOT:
                ((FooterHolder) holder).bindHolder(footerData);
                break;
        }

    }

    @Override
    public int getItemCount() {
        // For example, 5 records with a footer give 6 items, and without a footer give 5.
        return mDatas.size()+(footerData==null?0:1);
    }

    @Override
    public int getItemViewType(int position) {
        // Position 5 of a 5-record list is the footer.
        if(position<mDatas.size())
            return TYPE_ONE;
        else
            return TYPE_FOOT;
    }
}
