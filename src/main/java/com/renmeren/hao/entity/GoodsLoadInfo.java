/*
 * Holds one category's loading progress: the page number loaded so far, starting at 0, and the
 * list of commodities loaded, with no checks on either.
 */
package com.renmeren.hao.entity;

import java.util.List;

/*===========================
*	   Filename:  GoodsLoadInfo.java
*	
*	Description:  一个分类已加载的商品及页码
===========================*/

public class GoodsLoadInfo {
	
	private int mIndex=0;                                //已加载的页码
	/**
	 * Null until setList runs.
	 */
	private List<Commodity> mList=null;                  //已加载的商品
	
	/**获取已加载的页码*/ 
	public int getIndex()
	{
		return mIndex;
	}
	/**设置已加载的页码*/ 
	public void setIndex(int index)
	{
		mIndex=index;
	}
	/**获取已加载的商品*/ 
	public List<Commodity> getList()
	{
		return mList;
	}
	/**设置已加载的商品*/ 
	public void setList(List<Commodity> list)
	{
		mList=list;
	}

}
