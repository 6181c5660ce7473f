/*
 * Shows OrderRecord entries as reusable DealOrderListItemView rows. Each row receives its order,
 * one ImageLoaders shared by all rows, the adapter's start key and the item listener. The key and
 * listener live in the adapter and are pushed into a row on every bind, so changes made through
 * the setters reach rows when they are next bound.
 */
package com.renmeren.hao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.renmeren.hao.entity.OrderRecord;
import com.renmeren.hao.loadimage.ImageLoaders;
import com.renmeren.hao.view.DealOrderListItemView;
import com.renmeren.hao.view.DealOrderListItemView.IOrderListItemListener;

import java.util.List;

public class DealOrderListViewAdapter extends BaseAdapter {

	private Context mContext = null;
	private List<OrderRecord> mDataList = null;
	private IOrderListItemListener mListener = null;
	/**
	 * The adapter never reads this value itself; it only forwards it to each row view.
	 */
	private String mStartKey = null;

	private ImageLoaders mImageLoaders = null;

	public DealOrderListViewAdapter(Context context) {
		mContext = context;
		mImageLoaders = new ImageLoaders(context);
	}

	public void setItemListener(IOrderListItemListener listener) {
		mListener = listener;
	}

	public void setCommodityDataList(List<OrderRecord> dataList) {
		mDataList = dataList;
	}

	public void setStartKey(String startKey) {
		mStartKey = startKey;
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

		DealOrderListItemView dealOrderView = null;
		if (convertView != null) {
			dealOrderView = (DealOrderListItemView) convertView;
		} else {
			dealOrderView = new DealOrderListItemView(mContext);
			dealOrderView.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
		}

		// All three setters run on every bind because convertView may still hold a different
		// order.
		dealOrderView.setStartKey(mStartKey);
		dealOrderView.setDataInfo(mDataList.get(position),mImageLoaders);
		dealOrderView.setItemListener(mListener);
		return dealOrderView;
	}
}
