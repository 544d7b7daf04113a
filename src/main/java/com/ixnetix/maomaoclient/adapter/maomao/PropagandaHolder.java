/*
 * Binds one Propaganda.Data entry to a list row, showing its title and creation time and, when it
 * has pictures, a NineGridView of them. Each bind builds a new NineImageAdapter from the entry's
 * pictures, using Glide options that are created once per holder. Tapping a grid image opens the
 * shared ImageWatcher over the grid's image views and the entry's picture list.
 */
package com.ixnetix.maomaoclient.adapter.maomao;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ch.ielse.view.imagewatcher.ImageWatcher;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.ixnetix.maomaoclient.R;
import com.ixnetix.maomaoclient.activity.propaganda.adapter.NineImageAdapter;
import com.ixnetix.maomaoclient.activity.propaganda.widgets.NineGridView;
import com.ixnetix.maomaoclient.bean.maomao.Propaganda;

import java.util.ArrayList;

public class PropagandaHolder extends RecyclerView.ViewHolder {
	private Context context;
	private TextView tv_name;
	private TextView tv_time;
	private NineGridView nineGridView;
	private RequestOptions mRequestOptions;
	private  DrawableTransitionOptions mDrawableTransitionOptions;



	public PropagandaHolder(View itemView) {
		super(itemView);
		context = itemView.getContext();
		tv_name = itemView.findViewById(R.id.tv_name);
		tv_time = itemView.findViewById(R.id.tv_time);

		nineGridView = itemView.findViewById(R.id.nine_grid_view);

		// These are created once here and reused by every bind, so each NineImageAdapter loads
		// images with center-crop and a cross-fade.
		mRequestOptions = new RequestOptions().centerCrop();
		mDrawableTransitionOptions = DrawableTransitionOptions.withCrossFade();

	}

	/**
	 * data only decides the early return; the values shown come from mData.get(position). So
	 * position must be a list index, not an adapter position, and PropagandaAdapter arranges this
	 * by subtracting one for the header.
	 */
	public void bindHolder(Propaganda.Data data, final int position, final PropagandaAdapter adapter, final ArrayList<Propaganda.Data> mData, final ImageWatcher mImageWatcher) {

		if (data == null) {
			return;
		}
		final Propaganda.Data pData = mData.get(position);

		// Appending "" turns the value into text, so a null title shows as "null" instead of
		// passing null to setText.
		tv_name.setText(pData.title + "");
		tv_time.setText(pData.createTime + "");

		// A null or empty picture list hides the grid with GONE so it takes no space. The else
		// branch must set VISIBLE again because a recycled holder may still be hidden from an
		// earlier row.
		if (pData.pictures == null || pData.pictures.size() == 0){
			nineGridView.setVisibility(View.GONE);
		}else{
			nineGridView.setVisibility(View.VISIBLE);

			NineImageAdapter nineImageAdapter = new NineImageAdapter(context, mRequestOptions
					, mDrawableTransitionOptions, pData.pictures);
			nineGridView.setAdapter(nineImageAdapter);
			nineGridView.setOnImageClickListener(new NineGridView.OnImageClickListener() {
				@Override
				public void onImageClick(int position, View view) {
					// The watcher receives the tapped view, all of the grid's image views and the
					// pictures of the entry captured when the row was bound.
					mImageWatcher.show((ImageView) view, nineGridView.getImageViews(),pData.pictures);
				}
			});
		}
	}
}
