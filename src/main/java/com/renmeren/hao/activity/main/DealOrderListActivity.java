/*
 * A fragment that shows the user's finished orders as a paged pull-to-refresh list and handles
 * cancel, collect and detail actions on each row. Every request goes through runLoadThread with a
 * message id. loadData builds the result for that id, and refresh applies it to the views.
 * initData, onRefresh and onLoadMore all request MESSAGE_ID_REFRESH_UI, and they share mPageIndex,
 * mTotalCount and mOrderList to decide whether a page replaces the list or is appended to it. Row
 * callbacks from the adapter start the cancel and collect requests, or open OrderDetailActivity
 * with the order's fields.
 */
package com.renmeren.hao.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.renmeren.hao.R;
import com.renmeren.hao.activity.base.BaseFram;
import com.renmeren.hao.adapter.DealOrderListViewAdapter;
import com.renmeren.hao.app.MyApplication;
import com.renmeren.hao.constant.Constant;
import com.renmeren.hao.entity.Commodity;
import com.renmeren.hao.entity.Msg;
import com.renmeren.hao.entity.OrderRecord;
import com.renmeren.hao.entity.manager.OrderManager;
import com.renmeren.hao.listview.XListView;
import com.renmeren.hao.manager.sharedpreference.DataSharedPreference;
import com.renmeren.hao.view.DealOrderListItemView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 成交的订单
 * 
 * **/
public class DealOrderListActivity extends BaseFram implements
		View.OnClickListener, XListView.IXListViewListener ,DealOrderListItemView.IOrderListItemListener {

	private XListView mOrderListView = null;
	// 历史订单
	private List<OrderRecord> mOrderList = null;
	private DealOrderListViewAdapter mAdapter = null;

	/**
	 * One-based page number sent with each list request. onRefresh resets it to 1, onLoadMore
	 * increments it, and a failed load-more decrements it again.
	 */
	private int mPageIndex = 1;
	private int mPageCount = 0;

	private int mConfirmOrderId = -1;
	// 订单类型
	private String startKey = Constant.INTENT_BUNDLE_KEY_DEAIL_ORDER_INFO;
	// 订单总数，取自第一页的数据
	private int mTotalCount = 0;

	private String mFrom = "deal";

	private TextView tvNoData = null;

	@Override
	protected View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_order_list, container,
				false);

		TextView titleTxt = (TextView) view.findViewById(R.id.txt_nav_center);
		titleTxt.setText(getResources().getString(R.string.all_order));

		Button navLeftButton = (Button) view.findViewById(R.id.btn_nav_left);
		navLeftButton.setOnClickListener(this);

		mOrderListView = (XListView) view
				.findViewById(R.id.order_list_view);

		mOrderListView.setPullLoadEnable(true);
		mOrderListView.setCacheColorHint(0);

		mOrderListView.setXListViewListener(this);

		tvNoData = (TextView) view.findViewById(R.id.deal_order_tips);

		mOrderListView.getXListViewFooter().setBackgroundColor(
				getResources().getColor(R.color.light_gray));

		// Stops both refresh indicators and stamps the current time as the refresh time. It must
		// run after mOrderListView has been found.
		onLoaded();

		return view;
	}

	@Override
	protected void initData() {
		// The loading dialog started here is ended in refresh, or by the null-result branch there.
		mDialog.startLoad();
		runLoadThread(Constant.MESSAGE_ID_REFRESH_UI, null);
	}

	/** 结束刷新以及设置刷新时间 */
	private void onLoaded() {
		mOrderListView.stopRefresh();
		mOrderListView.stopLoadMore();

		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
				Locale.getDefault());
		Date curDate = new Date(System.currentTimeMillis());
		String strDate = formatter.format(curDate);
		mOrderListView.setRefreshTime(strDate);
	}

	@Override
	protected Object[] loadData(int messageId, Object params) {
		Object[] data = null;

		// This preference token is used only by the collect request. The list, 1001 and cancel
		// requests send MyApplication.instance.token instead.
		DataSharedPreference dsp = new DataSharedPreference(getActivity());
		int token = dsp.getToken();
		String userName = new DataSharedPreference(getActivity()).getUserName();

		switch (messageId) {
		case Constant.MESSAGE_ID_REFRESH_UI:
			// 加载历史订单
			data = new Object[] { OrderManager.getMyOrderList(
					MyApplication.instance.token, mPageIndex,
					Constant.loadDataSize, startKey) };
			break;
		case 1001:
			// For id 1001, data[0] stays null when no OrderRecord is passed, so refresh skips it.
			data = new Object[1];
			OrderRecord orderRecord = (OrderRecord) params;
			if (orderRecord != null) {
				data[0] = OrderManager.balancePayment(
						MyApplication.instance.token, orderRecord.getOrderNum());
			}
			break;
		case Constant.MESSAGE_ID_CANCEL_ORDER:
			// 取消订单
			orderRecord = (OrderRecord) params;
			data = new Object[] { OrderManager.cancelOrder(
					MyApplication.instance.token, orderRecord.getOrderNum()) };
			break;
		case Constant.MESSAGE_ID_COLLECT_OR_UNCOLLECT_COMMODITY:
			// 批量将订单里的商品收藏
			data = new Object[1];
			if (params != null && params instanceof String) {
				String orderId = (String) params;
				Msg msgCollect = OrderManager.collectCommodityFromOrder(
						String.valueOf(token), orderId);
				data[0] = msgCollect;
				// The collect broadcast goes out only after a successful collect, so receivers are
				// not told about a failed one.
				if (msgCollect.isSuccess()) {
					// 操作成功后发送广播
					Intent intent = new Intent(
							Constant.INTENT_FILTER_STRING_COLLECT_COMMODITY);
					getActivity().sendBroadcast(intent);
				}
			}
			break;
		default:
			break;
		}
		return data;
	}

	private String getSignType() {
		return "sign_type=\"RSA\"";
	}

	@Override
	public void refresh(int messageId, Object params) {
		// A null result only ends the dialog animation, and only if the dialog is showing. No list
		// or toast update happens.
		if (params == null) {
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.onlyEndLoadAnimation();
			}
		} else {
			Object[] data = (Object[]) params;
			switch (messageId) {
			case Constant.MESSAGE_ID_REFRESH_UI:
				mDialog.onlyEndLoadAnimation();
				// Refresh and load-more indicators are stopped whatever the answer, so a failed
				// request can be pulled again.
				onLoaded();
				if (data[0] != null) {
					Msg msg = (Msg) data[0];
					if (msg.isSuccess()) {
						List<OrderRecord> list = (List<OrderRecord>) msg
								.getData();
						if (list != null) {
							if (list.size() != 0) {
								tvNoData.setVisibility(View.GONE);
								mOrderListView.setVisibility(View.VISIBLE);
								// Page 1 replaces the whole list with a new adapter, which also
								// takes this fragment as its item listener and the startKey. Later
								// pages append to the same mOrderList and only notify the existing
								// adapter.
								if (mPageIndex == 1) {
									mOrderList = list;
									// The total order count is read from the first record of page
									// 1. onLoadMore compares against it, and later pages do not
									// update it.
									mTotalCount = list.get(0).getTotalCount();
									mAdapter = new DealOrderListViewAdapter(
											getActivity());
									mAdapter.setCommodityDataList(mOrderList);
									mAdapter.setItemListener(this);
									mAdapter.setStartKey(startKey);
									mOrderListView.setAdapter(mAdapter);
								} else {
									mOrderList.addAll(list);
									mAdapter.setCommodityDataList(mOrderList);
									mAdapter.notifyDataSetChanged();
								}
							} else {
								// An empty page hides the list and shows the no-data tip on any
								// page, not just the first.
								tvNoData.setVisibility(View.VISIBLE);
								mOrderListView.setVisibility(View.GONE);
							}
						} else {
							tvNoData.setVisibility(View.VISIBLE);
							mOrderListView.setVisibility(View.GONE);
						}
					} else if (mPageIndex > 1) {
						// A failed load-more asks for the same page again next time.
						mPageIndex--;
					}
				}
				break;
			case Constant.MESSAGE_ID_CANCEL_ORDER:
				mDialog.onlyEndLoadAnimation();
				if (data[0] != null) {
					Msg msg = (Msg) data[0];
					Toast.makeText(getActivity(), msg.getMsg(), 2000).show();
					if (msg.isSuccess()) {
						// After a successful cancel the list reloads from page 1, so the cancelled
						// order's new state is shown.
						onRefresh();
					}
				}
				break;
			case Constant.MESSAGE_ID_COLLECT_OR_UNCOLLECT_COMMODITY:
				mDialog.onlyEndLoadAnimation();
				if (data[0] != null) {
					Msg msg = (Msg) data[0];
					Toast.makeText(getActivity(), msg.getMsg(),
							Toast.LENGTH_SHORT).show();
				}
				break;

			default:
				break;
			}
		}
	}

	@Override
	public void onRefresh() {
		// The reload runs 500 ms later on mHandler. The page is reset to 1 there, just before the
		// request.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mPageIndex = 1;
				runLoadThread(Constant.MESSAGE_ID_REFRESH_UI, null);
			}
		}, 500);
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// The next page is fetched only while the rows already requested are fewer than
				// the total. For example, with a page size of 10 and 25 orders, page 1 gives 10 <
				// 25 and page 2 gives 20 < 25, so both load more; on page 3, 30 ≥ 25 shows the
				// toast.
				if (mPageIndex * Constant.loadDataSize < mTotalCount) {
					mPageIndex++;
					runLoadThread(Constant.MESSAGE_ID_REFRESH_UI, null);
				} else {
					Toast.makeText(getActivity(), "没有更多的了", Toast.LENGTH_SHORT).show();
					// No request runs in this branch, so the footer's loading state has to be
					// stopped here.
					onLoaded();
				}

			}
		}, 500);
	}

	@Override
	public void onClickItem(OrderRecord order) {

	}

	@Override
	public void onCheckedItem(Commodity data, boolean isChecked) {

	}

	@Override
	public void onCountChange(Commodity data, int count) {

	}

	@Override
	public void onConfirmClick(OrderRecord orderRecord,int which) {
	}

	@Override
	public void onCancelClick(OrderRecord orderRecord) {
		mDialog.startLoad();
		runLoadThread(Constant.MESSAGE_ID_CANCEL_ORDER, orderRecord);
	}

	@Override
	public void onLookOrderDetail(OrderRecord orderRecord) {
		Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
		// The six strings must stay in this order, because OrderDetailActivity reads them by
		// index: 0 id, 1 address, 2 order number, 3 time, 4 total money, 5 status. It parses index
		// 0 and index 5 as integers.
		intent.putExtra(Constant.INTENT_BUNDLE_KEY_ORDER_INFO, new String[] { orderRecord.getOrderId() + "", orderRecord.getAddress(),
				orderRecord.getOrderNum(), orderRecord.getOrderTime(), orderRecord.getTotalMoney() + "", orderRecord.getStatus() });
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_nav_left:
			// The back button finishes the hosting activity, not just this fragment.
			this.getActivity().finish();
			break;

		default:
			break;
		}

	}

	@Override
	public void onCollectOrderClick(String orderRecordId) {
		mDialog.startLoad();
		// The order id string goes to loadData, which only collects when params is a String.
		runLoadThread(Constant.MESSAGE_ID_COLLECT_OR_UNCOLLECT_COMMODITY, orderRecordId);
	}

}
