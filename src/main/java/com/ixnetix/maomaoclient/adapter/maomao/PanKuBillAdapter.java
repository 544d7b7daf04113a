/*
 * Lists a shipper's bills in a RecyclerView, with an optional footer row after them. Item rows
 * reuse the bill-message layout and are bound by PanKuBillHolder, which receives the item, the
 * position, this adapter, the full list, the shipper and the status type. A caller can register an
 * onClickPicListener, which is kept in a public field that holders given this adapter can reach.
 * The reflush methods swap the list or footer reference and notify the view to rebind.
 */
package com.ixnetix.maomaoclient.adapter.maomao;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnetix.maomaoclient.R;
import com.ixnetix.maomaoclient.adapter.FooterHolder;
import com.ixnetix.maomaoclient.bean.FooterData;
import com.ixnetix.maomaoclient.bean.maomao.PanKuBill;

import java.util.ArrayList;

/**
 * 客户盘库的Adapter
 */

public class PanKuBillAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_ONE = 0;
    public static final int TYPE_FOOT = 1;
    private LayoutInflater mInflater;
    private ArrayList<PanKuBill.Data> mDatas = new ArrayList<>();
    private FooterData footerData;
    private boolean isShow;
    private String shipper;
    //引用接口
    public onClickPicListener picClickListener;
    private int statusType = 0;

    /**
     * The shipper and statusType stay fixed for the life of the adapter and are passed unchanged
     * to every bound row.
     */
    public PanKuBillAdapter(Context context, ArrayList<PanKuBill.Data> datas, FooterData footerData, boolean isShow, String shipper, int statusType) {
        this.mDatas = datas;
        this.footerData = footerData;
        this.mInflater = LayoutInflater.from(context);
        this.isShow = isShow;
        this.shipper = shipper;
        this.statusType = statusType;
    }

    public void reflushData(ArrayList<PanKuBill.Data> datas, FooterData footerData) {
        this.mDatas = datas;
        this.footerData = footerData;
        notifyDataSetChanged();
    }

    public void reflushList(ArrayList<PanKuBill.Data> datas) {
        // Replaces only the bills. Whatever footer is set stays as the last row.
        this.mDatas = datas;
        notifyDataSetChanged();
    }

    public void reflushFooterData(FooterData footerData) {
        this.footerData = footerData;
        // The footer is the last position. With 4 bills and a footer, position 4 is rebound.
        notifyItemChanged(getItemCount() - 1);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_ONE:
                return new PanKuBillHolder(mInflater.inflate(R.layout.item_customer_panku_1, parent, false));
            case TYPE_FOOT:
                return new FooterHolder(mInflater.inflate(R.layout.layout_footer, parent, false));
        }

        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case TYPE_ONE:
                ((PanKuBillHolder) holder).bindHolder(mDatas.get(position), position, PanKuBillAdapter.this, mDatas, shipper, statusType);
                break;
            case TYPE_FOOT:
                ((FooterHolder) holder).bindHolder(footerData);
                break;
        }
    }


    @Override
    public int getItemCount() {
        // A null footer means the bills alone make up the count. Footer data adds one row, so 4
        // bills become 5 rows.
        return mDatas.size() + (footerData == null ? 0 : 1);
    }

    public int getItemViewType(int position) {
        // Positions below the list size map to bills, and the position after them is the footer.
        if (position < mDatas.size())
            return TYPE_ONE;
        else
            return TYPE_FOOT;
    }

    /**
     * 外用于设置接口对象
     *
     * @param mListener
     */
    public void setOnClickPicListener(onClickPicListener mListener) {
        // Replaces any listener set earlier. This class only stores it and does not call it
        // itself.
        this.picClickListener = mListener;
    }


    /**
     * 构建接口
     */
    public interface onClickPicListener {
        /**
         * Called with the bill number, the row position and whether the tap asks to upload a
         * certificate (true) or to view it (false).
         */
        void OnClickPicListener(String billNo, int position, boolean isUpload);
    }
}
