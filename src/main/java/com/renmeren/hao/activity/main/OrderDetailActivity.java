/*
 * Shows the details of one order from a String array passed in the launching intent. initView
 * finds the views and reads that array, then initDatas copies its entries into the text views.
 * Back-button clicks go through onClick, which finishes the activity.
 */
package com.renmeren.hao.activity.main;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renmeren.hao.R;
import com.renmeren.hao.activity.base.BaseActivity;
import com.renmeren.hao.constant.Constant;
import com.renmeren.hao.manager.sharedpreference.DataSharedPreference;

/**
 * 订单详情
 * 
 * **/
public class OrderDetailActivity extends BaseActivity implements View.OnClickListener{

	
	private TextView mAddressTxt = null;
	private TextView mOrderNumTxt = null;
	private TextView mOrderTimeTxt = null;
	private TextView mTotalMoneyTxt = null;
	private Button mConfirmBtn = null;
	
	/**
	 * Filled only from the launching intent, and null when the intent has no extras or no array
	 * under INTENT_BUNDLE_KEY_ORDER_INFO.
	 */
	private String[] mTextInfo = null;
	
	private ListView mCommodityListView = null;
	private LinearLayout mOrderDetailLayout = null;
	
	private TextView mOpenCommodityBill = null;

	@Override
	protected void initData() {
		
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_order_detail);
		
		// 设置标题
		TextView titleTxt = (TextView) findViewById(R.id.txt_nav_center);
		titleTxt.setText(getResources().getString(R.string.order_detail));
		
		// 标题栏button
		Button navLeftButton = (Button) findViewById(R.id.btn_nav_left);
		navLeftButton.setOnClickListener(this);
		
		mOpenCommodityBill = (TextView) findViewById(R.id.open_commodity_bill_txt);
		mOpenCommodityBill.setOnClickListener(this);
		
		mAddressTxt = (TextView) findViewById(R.id.address_txt);
		mOrderNumTxt = (TextView) findViewById(R.id.order_num_txt);
		mOrderTimeTxt = (TextView) findViewById(R.id.order_time_txt);
		mTotalMoneyTxt = (TextView) findViewById(R.id.order_money_txt);
		mConfirmBtn = (Button) findViewById(R.id.receive_confirm_btn);
		
		mCommodityListView = (ListView) findViewById(R.id.commodity_list_view);
		mOrderDetailLayout = (LinearLayout) findViewById(R.id.order_detail_info_layout);
		
		mConfirmBtn.setOnClickListener(this);
		
		Intent intent = getIntent();
		if (intent != null) {
			// 把收货地址、订单编号、下单时间、下单金额文本显示顺序传递过来
			if (intent.getExtras() != null) {
				// The indices match the array built in DealOrderListActivity.onLookOrderDetail: 0
				// order id, 1 address, 2 order number, 3 order time, 4 total money, 5 status.
				mTextInfo = intent.getExtras().getStringArray(Constant.INTENT_BUNDLE_KEY_ORDER_INFO);
			}
		}
		
		initDatas();
	}

	@Override
	protected Object[] loadData(int messageId, Object params) {
		Object[] data = null;
		
		DataSharedPreference dsp = new DataSharedPreference(OrderDetailActivity.this);
		int token = dsp.getToken();
		
		// Index 0 must be numeric text, or Integer.valueOf throws NumberFormatException. mTextInfo
		// must also be set before any load runs.
		int orderId = Integer.valueOf(mTextInfo[0]);
		
		switch (messageId) {
		case Constant.MESSAGE_ID_REFRESH_UI:
			break;

		default:
			break;
		}

		return data;
	}

	@Override
	public void refresh(int messageId, Object params) {
		if (params != null) {
			Object[] data = (Object[]) params;
			switch (messageId) {
			case Constant.MESSAGE_ID_REFRESH_UI:
				Object o = data[0];
				break;

			default:
				break;
			}
		}
	}
	
	private void initDatas(){
		// Without the intent array the text views keep whatever their layout defines.
		if (mTextInfo != null) {
			mAddressTxt.setText(mTextInfo[1]);
			mOrderNumTxt.setText(mTextInfo[2]);
			mOrderTimeTxt.setText(mTextInfo[3]);
			mTotalMoneyTxt.setText(mTextInfo[4]);
			// Index 5 carries the status text from OrderRecord.getStatus(), so a non-numeric
			// status makes Integer.valueOf throw NumberFormatException here.
			int isConfirm = Integer.valueOf(mTextInfo[5]);
			
			
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_nav_left:
			// Finishing returns to the list fragment that started this activity.
			finish();
			break;
		
		default:
			break;
		}
	}
}
