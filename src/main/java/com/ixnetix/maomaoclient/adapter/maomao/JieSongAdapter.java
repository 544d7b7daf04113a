/*
 * Backs a RecyclerView that lists shuttle records, adding one footer row after the last record
 * when footer data is present. The item count is the list size plus one for a non-null footer, and
 * getItemViewType maps positions below the list size to record rows and everything else to the
 * footer. The refresh methods replace the list, the footer, or both, and notify the view to match.
 */
package com.ixnetix.maomaoclient.adapter.maomao;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnetix.maomaoclient.R;
import com.ixnetix.maomaoclient.adapter.FooterHolder;
import com.ixnetix.maomaoclient.bean.FooterData;
import com.ixnetix.maomaoclient.bean.maomao.JieSongRecord;

import java.util.ArrayList;

public class JieSongAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * The empty list is replaced by the constructor argument, so a null argument would leave it
     * null.
     */
    private ArrayList<JieSongRecord.Data> mDatas = new ArrayList<>();
    private FooterData footerData;
    private LayoutInflater mInflater;

    public static final int TYPE_ONE = 0;
    public static final int TYPE_FOOT = 1;


    public JieSongAdapter(Context context, ArrayList<JieSongRecord.Data> mDatas, FooterData footerData){
        this.mDatas=mDatas;
        this.footerData=footerData;
        mInflater=LayoutInflater.from(context);

    }
    /**
     * Swaps both the list and the footer, then redraws every row, since the count can change in
     * either part.
     */
    public void reflushData(ArrayList<JieSongRecord.Data> mDatas, FooterData footerData){
        this.mDatas=mDatas;
        this.footerData=footerData;
        notifyDataSetChanged();

    }

    /**
     * Replaces only the records; the footer object stays the same.
     */
    public void reflushList(ArrayList<JieSongRecord.Data> mDatas){

            this.mDatas=mDatas;
            notifyDataSetChanged();
    }
    /**
     * Only the last position is redrawn, which is the footer only when footerData was non-null
     * both before and after this call.
     */
    public void reflushFooterData(FooterData footerData){
        this.footerData=footerData;
        notifyItemChanged(getItemCount()-1);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Each view type has its own layout and holder, and the type comes from getItemViewType.
        switch (viewType){
            case TYPE_ONE:
                return new JieSongHolder(mInflater.inflate(R.layout.item_jiesong,parent,false));
            case TYPE_FOOT:
                return new FooterHolder(mInflater.inflate(R.layout.layout_footer,parent,false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

         // Positions are classified again here so records and the footer are cast to the matching
         // holder.
         int type=getItemViewType(position);

         switch (type){
             case TYPE_ONE:
                 ((JieSongHolder) holder).bindHolder(mDatas.get(position),position,JieSongAdapter.this,mDatas);
                 break;
             case TYPE_FOOT:
                 ((FooterHolder) holder).bindHolder(footerData);
                 break;
         }
    }

    @Override
    public int getItemCount() {
        // With 10 records and a footer the count is 11, and with a null footer it is 10.
        return mDatas.size()+(footerData==null?0:1);
    }

    @Override
    public int getItemViewType(int position) {
        // For 10 records, positions 0 to 9 are records and position 10 is the footer.
        if(position<mDatas.size())
            return TYPE_ONE;
        else
            return TYPE_FOOT;
    }
}
