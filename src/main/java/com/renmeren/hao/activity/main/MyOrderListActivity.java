/*
 * Hosts the deal-order list. initView sets the layout, then places a new DealOrderListActivity
 * fragment in the order-list container through a committed transaction.
 */
package com.renmeren.hao.activity.main;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.renmeren.hao.R;
import com.renmeren.hao.activity.base.BaseActivity;
import com.renmeren.hao.activity.base.BaseFram;

public class MyOrderListActivity extends BaseActivity{
	
	private FragmentManager mFm = null;
	private DealOrderListActivity mFragmentOrderList = null;
	
	@Override
	protected void initData() {
		
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_my_order);
		mFm = getSupportFragmentManager();
		
		mFragmentOrderList = new DealOrderListActivity();
		addFram(mFragmentOrderList);
	}
	
	/** 显示模块的具体view */
	private void addFram(BaseFram target) {
		FragmentTransaction transaction = mFm.beginTransaction();
		// replace removes any fragment already in this container before adding the target.
		transaction.replace(R.id.fl_fram_container_order_list, target);
		transaction.commit();
	}

	
}
