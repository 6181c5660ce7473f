/*
 * Feeds Classification entries into SimpleImageTextView rows, loads each row's icon with a shared
 * ImageLoaders, and colours the row text to mark one selected position. The caller sets the data
 * and the selected index, then refreshes the list. Until a selection is set, row 0 is shown as
 * selected.
 */
package com.renmeren.hao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.renmeren.hao.R;
import com.renmeren.hao.entity.Classification;
import com.renmeren.hao.loadimage.ImageLoaders;
import com.renmeren.hao.view.SimpleImageTextView;

import java.util.List;

public class ClassificationLeftAdapter extends BaseAdapter 
{
	private Context mContext = null;
	private ImageLoaders mImageLoaders = null;
	private List<Classification> mDataList = null;
	//当前选中
	private int selectedPosition = -1; 
	
	public ClassificationLeftAdapter(Context context)
	{
		mContext = context;
		mImageLoaders = new ImageLoaders(context);

	}
	
	/**
	 * -1 keeps the default, where row 0 is highlighted. Any other value highlights only the row
	 * whose position equals it, so a value past the list end highlights no row.
	 */
	public void setSelectedPosition(int position) 
	{
		selectedPosition = position;
	}
	
	public void setDataList(List<Classification> dataList) 
	{
		mDataList = dataList;
	}

	@Override
	public int getCount()
	{
		return mDataList != null ? mDataList.size() : 0;
	}

	@Override
	public Object getItem(int position)
	{
		return mDataList != null ? mDataList.get(position) : null;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{	
		SimpleImageTextView simpleTxtImg = null;
		
		if (convertView != null) 
		{
			simpleTxtImg = (SimpleImageTextView) convertView;
		} 
		else 
		{
			simpleTxtImg = new SimpleImageTextView(mContext);
			simpleTxtImg.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,AbsListView.LayoutParams.MATCH_PARENT));
		}
	
		simpleTxtImg.setData(mDataList.get(position));
		// A row with no icon URL shows the placeholder, so a recycled view drops the previous icon.
		String imgUrl = mDataList.get(position).getIconUrl();
		mImageLoaders.DisplayImage(imgUrl, simpleTxtImg.mImageView,R.drawable.image_frame);

		// Both branches set a colour on every bind because a recycled view keeps the colour of the
		// row it showed before.
		if(selectedPosition!=-1)
		{
			if(selectedPosition==position)
			{
				simpleTxtImg.setTextColor(mContext.getResources().getColor(R.color.black));
			}
			else
			{
				simpleTxtImg.setTextColor(mContext.getResources().getColor(R.color.gray_text_dark));
			}
		}
		else
		{
			//默认第0行被选中
			if(position==0)
			{
				simpleTxtImg.setTextColor(mContext.getResources().getColor(R.color.black));
			}
			else
			{
				simpleTxtImg.setTextColor(mContext.getResources().getColor(R.color.gray_text_dark));
			}
		}
		return simpleTxtImg;
	}
}
