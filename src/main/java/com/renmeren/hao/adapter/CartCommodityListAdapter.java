/*
 * Binds Commodity entries into reusable CartCommodityListItemView rows and loads each picture
 * through one ImageLoaders instance shared by all rows. On every bind it also restores the row's
 * check box from the commodity's check flag and applies the adapter-wide collected mode.
 * getPositionForSection lets a caller jump to the first item whose abbreviation starts with a
 * given letter. The overridden notifyDataSetChanged can fire one extra listener callback after a
 * refresh, once setPerformCustomNotify has armed it.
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
import com.renmeren.hao.util.StringUtil;
import com.renmeren.hao.view.CartCommodityListItemView;
import com.renmeren.hao.view.CartCommodityListItemView.ICartCommodityListItemListener;

import java.util.List;

public class CartCommodityListAdapter extends BaseAdapter {

	private Context mContext = null;
	private List<Commodity> mDataList = null;
	private ICartCommodityListItemListener mListener = null;
	private ImageLoaders imageLoaders = null;
	/**
	 * One-shot flag that setPerformCustomNotify sets and the next notifyDataSetChanged clears.
	 */
	private boolean isPerformCustomNotify = false;
	private boolean isCollected = false;

	public CartCommodityListAdapter(Context context,ICartCommodityListItemListener listener) {
		mContext = context;
		mListener = listener;
		imageLoaders = new ImageLoaders(context);
	}
	
	public void setIsCollectListItem(boolean isCollected){
		this.isCollected = isCollected;
	}
	
	public void setDataList(List<Commodity> dataList) {
		mDataList = dataList;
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
		CartCommodityListItemView commoditycartView = null;
		
		if (convertView != null) {
			commoditycartView = (CartCommodityListItemView) convertView;
		} else {
			commoditycartView = new CartCommodityListItemView(mContext);
			commoditycartView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
		}
		String commodityUrl = mDataList.get(position).getBigPictureUrl();
		commoditycartView.setDataInfo(mDataList.get(position)); 
		commoditycartView.setItemListener(mListener);
		//获取对应商品的选中情况
		commoditycartView.mCheckBox.setChecked(mDataList.get(position).getCheckFlag());
		commoditycartView.setIsCollectListItem(isCollected); 
		imageLoaders.DisplayImage(commodityUrl, commoditycartView.mImageView, R.drawable.image_frame);
		return commoditycartView;
	}
	
	/**
     * 返回首字母与给定分组字母相同的第一项的位置,没有则返回-1
     */
    public int getPositionForSection(String letter) {
        int size = getCount();
        String str = null;
        for (int i = 0; i < size; i++) {
            // Example: letter "b" and abbreviation "Bj" give "B", which matches ignoring case.
            // Null or empty abbreviations are skipped. A null list returns -1 because getCount is
            // 0 and the loop never runs.
            str = mDataList.get(i).getAbbr();
            if (!StringUtil.isStringEmpty(str)) {
                str = str.substring(0, 1);
                if (letter.equalsIgnoreCase(str)) {
                    return i;
                }
            }
        }
        return -1;
    }
    
    public void setPerformCustomNotify(boolean isPerform){
    	isPerformCustomNotify = isPerform;
    }
    
    /*
     * 标记为true时，刷新后额外通知一次监听器，然后清除标记
     */
    @Override
    public void notifyDataSetChanged(){
    	super.notifyDataSetChanged();
    	if(isPerformCustomNotify){
    		// Cleared before the callback runs, so a callback that calls notifyDataSetChanged
    		// again does not trigger itself a second time.
    		isPerformCustomNotify = false;
    		if(mListener!=null){
    			mListener.peformCustomNotify();
    		}
    	}
    }
}
