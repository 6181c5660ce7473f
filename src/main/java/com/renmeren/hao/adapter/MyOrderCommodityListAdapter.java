/*
 * Adapts an order's Commodity entries to MyOrderCommodityListItemView rows. It binds each
 * commodity's data and the listener, and loads the product picture through one shared
 * ImageLoaders. Whether rows show the evaluation part is fixed when the adapter is built.
 */
package com.renmeren.hao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.renmeren.hao.R;
import com.renmeren.hao.entity.Commodity;
import com.renmeren.hao.loadimage.ImageLoaders;
import com.renmeren.hao.view.MyOrderCommodityListItemView;
import com.renmeren.hao.view.MyOrderCommodityListItemView.ICommidyListener;

import java.util.List;

public class MyOrderCommodityListAdapter extends BaseAdapter {

	private Context mContext = null;
	private List<Commodity> mDataList = null;
	
	/**
	 * Applied only when a row view is created. Recycled views already carry the setting, which
	 * works because the value never changes after construction.
	 */
	private boolean mIsEvaluation = false;
	private ICommidyListener mListener = null;
	private ImageLoaders imageLoaders = null;
	
	/**
	 * IsEvaluation sets the mode for every row this adapter creates.
	 */
	public MyOrderCommodityListAdapter(Context context,boolean IsEvaluation) {
		mContext = context;
		mIsEvaluation = IsEvaluation;
		imageLoaders = new ImageLoaders(context);
	}
	
	public void setDataList(List<Commodity> dataList) {
		mDataList = dataList;
	}

	public void setCommidyListener(ICommidyListener listener) {
		mListener = listener;
	}
	
	@Override
	public int getCount() {
		return mDataList != null ? mDataList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mDataList != null ? mDataList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyOrderCommodityListItemView commoditycartView = null;

		if (convertView != null) {
			commoditycartView = (MyOrderCommodityListItemView) convertView;
		} else {
			commoditycartView = new MyOrderCommodityListItemView(mContext);
			commoditycartView.setEvaluationVisible(mIsEvaluation);
			commoditycartView.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
		}

		// Data, listener and picture are rebound on every call because convertView may still show
		// another commodity.
		String commodityUrl = mDataList.get(position).getBigPictureUrl();
		
		commoditycartView.setData(mDataList.get(position)); 
		commoditycartView.setCommidyLietener(mListener);
		imageLoaders.DisplayImage(commodityUrl, commoditycartView.mImageView,R.drawable.image_frame);

		return commoditycartView;
	}
}
