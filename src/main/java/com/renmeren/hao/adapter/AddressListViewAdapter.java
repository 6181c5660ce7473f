/*
 * Adapts a list of Address entries to a list view. Each entry is bound into an
 * AddressListItemView, which is created with the adapter's Boolean flag and reused when rows are
 * recycled. The data list and item listener come from setters after construction and are shared by
 * every row. setDataList only stores the list, so the caller refreshes the view afterward.
 */
package com.renmeren.hao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.renmeren.hao.entity.Address;
import com.renmeren.hao.view.AddressListItemView;
import com.renmeren.hao.view.AddressListItemView.IAddressListItemListener;

import java.util.List;

public class AddressListViewAdapter extends BaseAdapter {

	private Context mContext = null; 
	private List<Address> mAddressDataList = null;
	private IAddressListItemListener mListener = null;
	/**
	 * Passed to a row view only when that view is created, so every row this adapter builds gets
	 * the same value.
	 */
	private Boolean mFrom = false;
	
	public AddressListViewAdapter (Context context,Boolean from){
		mContext = context;
		this.mFrom = from;
	}
	
	public void setDataList(List<Address> addressList) {
    	mAddressDataList = addressList;
    }
	
	public void setAddressListItemListener(IAddressListItemListener listener) {
    	mListener = listener;
    }

	@Override
	public int getCount() {
		return mAddressDataList != null ? mAddressDataList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mAddressDataList != null ? mAddressDataList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AddressListItemView addressView = null;
		
		if (convertView != null) {
			addressView = (AddressListItemView)convertView;
		} else {
			addressView = new AddressListItemView(mContext, mFrom);
		    addressView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
		}
		// Address and listener are rebound on every call because a recycled view still holds the
		// previous row's data.
		addressView.setTextInfo(mAddressDataList.get(position));
		addressView.setAddressListItemListener(mListener); 
		return addressView;
	}
}
