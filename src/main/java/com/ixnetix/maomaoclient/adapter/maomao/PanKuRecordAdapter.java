/*
 * Drives a RecyclerView of PanKuRecord.Data rows, with one footer row appended after them. The
 * footer exists only while footerData is non-null. Positions below the record count are bound by
 * PanKuRecordHolder, and the next position is bound by FooterHolder. The refresh methods swap the
 * list reference, the footer, or both, and then notify the view.
 */
package com.ixnetix.maomaoclient.adapter.maomao;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnetix.maomaoclient.R;
import com.ixnetix.maomaoclient.adapter.FooterHolder;
import com.ixnetix.maomaoclient.bean.FooterData;
import com.ixnetix.maomaoclient.bean.maomao.PanKuRecord;

import java.util.ArrayList;

public class PanKuRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The empty list is replaced by the constructor's argument, so that argument decides whether
     * mDatas is null.
     */
    private ArrayList<PanKuRecord.Data> mDatas=new ArrayList<>();
    private FooterData footerData;
    private  LayoutInflater mInflater ;
    private boolean isShow;
    /**
     * TYPE_ONE marks record rows and TYPE_FOOT marks the trailing footer; getItemViewType returns
     * only these two.
     */
    public  final static  int  TYPE_ONE=0;
    public  final static  int  TYPE_FOOT=1;


    public PanKuRecordAdapter(Context context, ArrayList<PanKuRecord.Data> datas, FooterData footerData,boolean isShow) {
        mDatas = datas;
        this.footerData=footerData;
        mInflater = LayoutInflater.from(context);
        this.isShow=isShow;
    }

    /**
     * Replaces both the list and the footer and redraws every row.
     */
    public void reflushData(ArrayList<PanKuRecord.Data> datas, FooterData footerData){
        mDatas=datas;
        this.footerData=footerData;
        notifyDataSetChanged();
    }

    /**
     * Keeps the current footer and swaps only the records.
     */
    public void reflushList(ArrayList<PanKuRecord.Data> datas){
        mDatas=datas;
        notifyDataSetChanged();
    }


    public void reflushFooterData(FooterData footerData){
        this.footerData=footerData;
        // With a footer, the last index is the footer. For example, 5 records plus a footer give 6
        // items, and index 5 is redrawn.
        notifyItemChanged(getItemCount() - 1);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder  viewHolder=null;
        // Any other viewType leaves viewHolder null; getItemViewType produces only the two handled
        // values.
        switch (viewType){
            case TYPE_ONE:
                viewHolder=new PanKuRecordHolder(mInflater.inflate(R.layout.item_customer_apply_panku_record, parent, false));
                break;
            case TYPE_FOOT:
                viewHolder=new FooterHolder(mInflater.inflate(R.layout.layout_footer,parent,false));
                break;
            default:
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is derived from the position again, so the cast below matches the holder that
        // onCreateViewHolder built for it.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case TYPE_ONE:
                ((PanKuRecordHolder)holder).bindHolder(mDatas.get(position), position, this, mDatas);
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
        // For example, 5 records with a footer give 6, and with a null footer give 5.
        return mDatas.size() + (footerData==null?0:1);
    }


    @Override
    public int getItemViewType(int position) {
        // Any position at or past the record count is the footer, which getItemCount allows only
        // when footerData is set.
        if(position<mDatas.size()){
            return TYPE_ONE;
        }
        return TYPE_FOOT;
    }

}
