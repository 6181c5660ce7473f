/*
 * Shows the user's collected commodities as a list of rows that can be ticked, keeps a running
 * total for the ticked rows, and turns the ticked rows into an order. Work follows a
 * load-then-refresh pattern: runLoadThread(what, obj) leads to loadData, which makes the network
 * calls and returns an Object[]; refresh(what, params) then applies that array to the views, keyed
 * by the same what. mDataList is shared with the adapter and is changed by the row callbacks, the
 * receiver and refresh. Buying takes two loads: 1003 adds the ticked rows to the cart, and its
 * refresh passes the cart ids and the list on to the go-to-buy load, whose success opens
 * OrderSubmitActivity. On start the screen also shows a system notice that a timer load hides, and
 * it may run an update check.
 */
package com.renmeren.hao.activity.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renmeren.hao.R;
import com.renmeren.hao.activity.base.BaseActivity;
import com.renmeren.hao.adapter.CartCommodityListAdapter;
import com.renmeren.hao.app.MyApplication;
import com.renmeren.hao.constant.Constant;
import com.renmeren.hao.dialog.ListViewDialog;
import com.renmeren.hao.entity.Commodity;
import com.renmeren.hao.entity.Msg;
import com.renmeren.hao.entity.manager.CommodityManager;
import com.renmeren.hao.entity.manager.OrderManager;
import com.renmeren.hao.entity.manager.UserManager;
import com.renmeren.hao.manager.sharedpreference.DataSharedPreference;
import com.renmeren.hao.upgrad.CheckUpdateAsyncTask;
import com.renmeren.hao.upgrad.UpdateApkInfo;
import com.renmeren.hao.util.TextButtonDialog;
import com.renmeren.hao.view.CartCommodityListItemView;
import com.renmeren.hao.view.SortSideBar;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CollectListActivity extends BaseActivity implements
		View.OnClickListener, CartCommodityListItemView.ICartCommodityListItemListener,
		CheckUpdateAsyncTask.ICheckUpdateAsyncTask {

	/**
	 * Registered in initView and unregistered in onDestroy. Its actions reload the list, clear the
	 * ticks, or empty the server cart.
	 */
	private MyBroadCastReceiver receiver = null;
	private ListView mListView = null;
	/**
	 * The list from the last successful load, and null before then. The adapter is given this same
	 * list, so ticks, removals and count changes made here appear after notifyDataSetChanged.
	 */
	private List<Commodity> mDataList = null;
	private TextView mTotalMoneyTxt = null;
	private CartCommodityListAdapter mRightAdapter = null;
	private LinearLayout ll_sys_notice_container = null;
	/**
	 * Time in ms of the last back press that showed the exit hint. Starting at 0 means the first
	 * press always shows the hint.
	 */
	private long mExitTime = 0;
	/**
	 * Set by doOperationAfterCheck and sent with the broadcast when the update prompt is
	 * confirmed.
	 */
	private UpdateApkInfo apkInfo = null;
	private TextButtonDialog dialog = null;
	private LinearLayout ll_no_data_container = null;
	private LinearLayout ll_all_check_container = null;
	private CheckBox all_check_box = null;
	private TextView all_check_box_text = null;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_collect_list);
		// The receiver is unregistered in onDestroy. The clear-cart action (order screen left with
		// back) empties the server cart, as the catalogue does when it is open.
		receiver = new MyBroadCastReceiver();
		IntentFilter filter = new IntentFilter(
				Constant.INTENT_BUNDLE_KEY_ORDER_COMPLETED);
		filter.addAction(Constant.INTENT_FILTER_STRING_COLLECT_COMMODITY);
		filter.addAction(Constant.INTENT_FILTER_STRING_CLEAR_CART);
		registerReceiver(receiver, filter);

		TextView titleTxt = (TextView) findViewById(R.id.txt_nav_center);
		titleTxt.setText("我的收藏");
		Button menu = (Button) findViewById(R.id.buy_btn);
		menu.setOnClickListener(this);
		Button tv_nav_left = (Button) findViewById(R.id.btn_nav_left);
		tv_nav_left.setVisibility(View.GONE);

		Button btn_nav_right = (Button) findViewById(R.id.btn_nav_right);
		btn_nav_right.setVisibility(View.VISIBLE);
		btn_nav_right.setOnClickListener(this);
		ll_all_check_container = (LinearLayout) findViewById(R.id.ll_all_check_container);
		ll_all_check_container.setOnClickListener(this);
		all_check_box = (CheckBox) findViewById(R.id.all_check_box);
		all_check_box_text = (TextView) findViewById(R.id.all_check_box_text);
		// setBounds is needed because setCompoundDrawables draws with the drawable's bounds as
		// they are, and a fresh drawable has empty bounds.
		Drawable drawable = this.getResources().getDrawable(R.drawable.img_add);
		if (drawable != null) {
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			btn_nav_right.setCompoundDrawables(null, null, drawable, null);
		}
		// Replaces the button's layout params so that it sits against the parent's right edge with
		// a 28 px margin.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.rightMargin = 28;
		btn_nav_right.setLayoutParams(params);

		mListView = (ListView) findViewById(R.id.commodity_list_view);
		mListView.setCacheColorHint(0);
		ll_no_data_container = (LinearLayout) findViewById(R.id.ll_no_data_container);

		mTotalMoneyTxt = (TextView) findViewById(R.id.order_money_txt);
		// Starting total while nothing is ticked. calculateTotalMoney later writes it with two
		// decimals.
		mTotalMoneyTxt.setText("￥0.0");
		SortSideBar mSideBar = (SortSideBar) findViewById(R.id.sort_sidr_bar);
		TextView mTextDialog = (TextView) findViewById(R.id.text_dialog);
		mSideBar.setTextView(mTextDialog);
		mSideBar.setOnTouchingLetterChangedListener(new SortSideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// The adapter only exists 500 ms after start, so letters touched before then are
				// ignored. "#" jumps to the first row when rows exist. Any other letter, or "#" on
				// an empty list, is looked up as a section; -1 means no row starts with it, so the
				// list stays where it is.
				if (mRightAdapter != null) {
					if (s.equals("#")
							&& mRightAdapter.getCount() > 0) {
						mListView.setSelection(0);
					} else {
						int position = mRightAdapter.getPositionForSection(s);
						if (position != -1) {
							mListView.setSelection(position);
						}
					}
				}
			}
		});
		ll_sys_notice_container = (LinearLayout) findViewById(R.id.ll_sys_notice_container);
		ll_sys_notice_container.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intentNotice = new Intent(CollectListActivity.this,
						CommonWebActivity.class);
				intentNotice.putExtra(
						Constant.INTENT_BUNDLE_KEY_COMMON_WEB_VIEW_TITLE,
						"系统公告");
				intentNotice.putExtra(
						Constant.INTENT_BUNDLE_KEY_COMMON_WEB_VIEW_URL,
						Constant.system_notice_url);
				startActivity(intentNotice);
			}
		});
		// Built once here and reused each time doOperationAfterCheck reports a new version.
		dialog = new TextButtonDialog(this, R.style.progress_dialog, this);
		this.upGrade();
	}

	@Override
	protected void initData() {
		// The system notice is fetched at once. The list load waits for the delayed task below.
		runLoadThread(Constant.MESSAGE_ID_REFRESH_UI, null);
		// After 500 ms the loading dialog starts and an empty adapter in collect-list mode is
		// attached. Only then is the list requested, so mRightAdapter is already set when that
		// load reaches refresh.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mDialog.startLoad();
				mRightAdapter = new CartCommodityListAdapter(
						CollectListActivity.this, CollectListActivity.this);
				mRightAdapter.setIsCollectListItem(true);
				mRightAdapter.setDataList(new ArrayList<Commodity>());
				mListView.setAdapter(mRightAdapter);
				runLoadThread(Constant.MESSAGE_ID_GET_COLLECT_COMMODITY_LIST,
						null);
			}
		}, 500);
	}

	@Override
	protected Object[] loadData(int what, Object obj) {
		Object[] data = null;
		DataSharedPreference pref = new DataSharedPreference(this);
		// Used by the collection calls. A value of -1 is sent to the list call as "0".
		int token = pref.getToken();
		switch (what) {
		case Constant.MESSAGE_ID_REFRESH_UI:
			data = new Object[] { UserManager.getSystemBarInfo() };
			break;
		case 1003:
			try {
				// The array is made before the JSON is built. If building it or the call throws,
				// slot 0 stays null and refresh reports a network error.
				data = new Object[2];
				List<Commodity> buyList = (List<Commodity>) obj;
				JSONArray arrays = new JSONArray();
				for (int i = 0; i < buyList.size(); i++) {
					Commodity commodity = buyList.get(i);
					JSONObject object = new JSONObject();
					// Each ticked row becomes an object holding its id as a string under
					// "goods_id" and its count under "quality".
					object.put("goods_id", commodity.getCommodityId() + "");
					object.put("quality", commodity.getNumberInOrder());
					arrays.put(i, object);
				}
				data[0] = CommodityManager.addToCart(MyApplication.instance.token + "", arrays.toString());
				// The list goes back with the result so that the go-to-buy step can pair the
				// returned cart ids with these commodities.
				data[1] = buyList;
			} catch (Exception e) {
			}
			break;
		case Constant.MESSAGE_ID_GO_TO_BUY:
			data = new Object[2];
			// obj is the array from the 1003 load. Slot 0 is the add-to-cart Msg, whose data holds
			// the cart ids, and slot 1 is the list that was sent.
			Object[] objs = (Object[]) obj;
			Msg msg = (Msg) objs[0];
			String[] cartIdString = (String[]) msg.getData();
			List<Commodity> buyList = (List<Commodity>) objs[1];
			List<String> idAndCount = new ArrayList<String>();
			for (int i = 0; i < buyList.size(); i++) {
				Commodity commodity = buyList.get(i);
				if (commodity.getCheckFlag()) {// 只购买 checkFlag 为true的商品
					StringBuffer stringBuffer = new StringBuffer();
					// Each entry is "cartId,commodityId,count". The cart id at index i is paired
					// with the i-th commodity sent, so the server's ids are taken to come back in
					// request order. For example, cart id "88" and commodity 12 give "88,12,"
					// followed by the count.
					stringBuffer.append(cartIdString[i]);
					stringBuffer.append(",");
					stringBuffer.append(commodity.getCommodityId());
					stringBuffer.append(",");
					stringBuffer.append(commodity.getNumberInOrder());
					idAndCount.add(stringBuffer.toString());
				}
			}
			data[0] = CommodityManager.gotoBuy(MyApplication.instance.token,
					idAndCount);
			break;
		case Constant.MESSAGE_ID_COLLECT_OR_UNCOLLECT_COMMODITY:
			data = new Object[2];
			// Only a Commodity payload is acted on. Otherwise both slots stay null, and refresh
			// only stops the loading animation.
			if (obj != null && obj instanceof Commodity) {
				Commodity itemCommodity = (Commodity) obj;
				Msg deleteMsg = CommodityManager.deleteCollectedCommodity(token,
						itemCommodity.getCommodityId());
				data[0] = deleteMsg;
				data[1] = itemCommodity;
				// On success a broadcast carries the removed commodity's id, so other listeners
				// can update.
				if (deleteMsg.isSuccess()) {
					Intent intent = new Intent(
							Constant.INTENT_FILTER_STRING_UN_COLLECT_COMMODITY);
					intent.putExtra(
							"un_collect_commodity_id",
							itemCommodity.getCommodityId());
					sendBroadcast(intent);
				}
			}
			break;
		case Constant.MESSAGE_ID_GET_COLLECT_COMMODITY_LIST:
			data = new Object[1];
			data[0] = CommodityManager.getCommodityListInCollection(token == -1 ? "0"
					: token + "");
			break;
		case Constant.REQUEST_CODE_CLEAR_CART:
			// refresh has no case for this id, so the result of clearing the cart is dropped.
			data = new Object[] { OrderManager.clearCart(token) };
			break;
		case Constant.MESSAGE_ID_TIMER:
			// A non-null one-slot array is returned on purpose, because refresh ignores null
			// params. The 4000 ms sleep delays the refresh that hides the notice by about four
			// seconds.
			data = new Object[1];
			try {
				Thread.sleep(4000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
		return data;
	}

	@Override
	public void refresh(int what, Object params) {
		// Every result first stops the loading animation, even for loads that never started it.
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.onlyEndLoadAnimation();
		}
		if (params != null) {
			Object[] data = (Object[]) params;
			switch (what) {
			case Constant.MESSAGE_ID_TIMER:
				ll_sys_notice_container.setVisibility(View.GONE);
				break;
			case Constant.MESSAGE_ID_REFRESH_UI:
				if (data[0] != null) {
					Msg msg = (Msg) data[0];
					String result = msg.getResult();
					// The notice is shown only for a successful, non-empty text. The timer load is
					// then started to hide it.
					if (msg.isSuccess() && result != null
							&& !result.equals("")) {
						TextView tvTitle = (TextView) ll_sys_notice_container
								.findViewById(R.id.tv_title);
						tvTitle.setText(result);
						ll_sys_notice_container.setVisibility(View.VISIBLE);
						runLoadThread(
								Constant.MESSAGE_ID_TIMER,
								null);
					}
				}
				break;
			case 1003:
				if (data[0] != null) {
					Msg msg = (Msg) data[0];
					if (msg.isSuccess()) {
						String[] cartId = (String[]) msg.getData();
						// An empty cart-id answer stops here, with no message shown.
						if (cartId == null || cartId.length < 1) {
							return;
						} else {
							// The whole params array (Msg plus list) is passed on, which is the
							// shape the go-to-buy load unpacks.
							runLoadThread(
									Constant.MESSAGE_ID_GO_TO_BUY,
									params);
						}
					} else {
						mDialog.onlyEndLoadAnimation();
						Toast.makeText(this, msg.getMsg(), Toast.LENGTH_SHORT)
								.show();
					}
				} else {
					mDialog.onlyEndLoadAnimation();
					Toast.makeText(this, "网络错误", Toast.LENGTH_SHORT).show();
				}
				break;
			case Constant.MESSAGE_ID_GO_TO_BUY:
				mDialog.onlyEndLoadAnimation();
				if (data[0] != null) {
					Msg msg = (Msg) data[0];
					if (msg.isSuccess()) {
						Intent intent = new Intent(CollectListActivity.this,
								OrderSubmitActivity.class);
						Bundle bundle = new Bundle();
						// The successful Msg itself goes to the order screen as a serializable
						// extra.
						bundle.putSerializable(
								Constant.INTENT_BUNDLE_KEY_ORDER_SUBMIT_ID_INFO,
								msg);
						intent.putExtras(bundle);
						startActivity(intent);
					} else {
						Toast.makeText(this, msg.getMsg(), Toast.LENGTH_SHORT)
								.show();
					}
				}
				break;
			case Constant.MESSAGE_ID_COLLECT_OR_UNCOLLECT_COMMODITY:
				mDialog.onlyEndLoadAnimation();
				if (data[0] != null) {
					Msg msg = (Msg) data[0];
					Toast.makeText(this, msg.getMsg(), Toast.LENGTH_SHORT)
							.show();
					if (msg.isSuccess()) {
						// The row is removed here on the UI thread, where the adapter shares the same
						// list, then the total is recomputed. Only the first entry with a matching id
						// is removed.
						Commodity itemCommodity = (Commodity) data[1];
						if (mDataList != null) {
							int count = mDataList.size();
							for (int i = 0; i < count; i++) {
								if (mDataList.get(i).getCommodityId() == itemCommodity
										.getCommodityId()) {
									mDataList.remove(i);
									break;
								}
							}
						}
						calculateTotalMoney(mDataList);
						mRightAdapter.notifyDataSetChanged();
						if (mDataList != null && mDataList.size() > 0) {
							ll_no_data_container.setVisibility(View.GONE);
						} else {
							ll_no_data_container.setVisibility(View.VISIBLE);
						}
					}
				}
				break;
			case Constant.MESSAGE_ID_GET_COLLECT_COMMODITY_LIST:
				if (data[0] != null) {
					Msg msg = (Msg) data[0];
					if (msg.isSuccess() && msg.getData() != null) {
						mDataList = (List<Commodity>) msg.getData();
						// The adapter and this field now share the new list object, so later edits
						// to mDataList show in the rows.
						mRightAdapter.setDataList(mDataList);
						// Nothing in a reloaded list is ticked: the rows are redrawn and the total
						// and the select-all box start again.
						onAllCheckedChanged(false);
						if (mDataList != null && mDataList.size() > 0) {
							ll_no_data_container.setVisibility(View.GONE);
						} else {
							ll_no_data_container.setVisibility(View.VISIBLE);
						}
					}
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_nav_right:
			showTypeDlg();
			break;

		case R.id.buy_btn:
			// Before the first load nothing happens. With no ticked rows a hint is shown and no
			// load starts.
			if (mDataList != null) {
				List<Commodity> buyList = checkCommodity(mDataList);
				if (buyList.size() == 0) {
					Toast.makeText(this, "请选中要购买的商品", Toast.LENGTH_SHORT).show();
				} else {
					mDialog.startLoad();
					runLoadThread(
							1003,
							buyList);
				}
			}
			break;
		// Confirming the update prompt closes it, broadcasts the update info under a custom
		// action, and closes this screen.
		case R.id.btn_confirm_ok:
			dialog.dismiss();
			Intent intent = new Intent();
			intent.setAction("com.example.intent.action.ACTION_PROCRESS");
			intent.putExtra("apkinfo", apkInfo);
			sendBroadcast(intent);
			finish();
			break;
		case R.id.btn_confirm_cancel:
			dialog.dismiss();
			break;
		case R.id.ll_all_check_container:
			// Tapping the row flips the current state: a checked box unticks every row, and an
			// unchecked box ticks every row.
			boolean isCheck = all_check_box.isChecked();
			onAllCheckedChanged(!isCheck);
			break;
		default:
			break;
		}
	}

	/**
	 * Sets every row's flag, recomputes the total, and syncs the box and its label. Before the
	 * list has loaded it changes nothing, not even the box.
	 */
	private void onAllCheckedChanged(boolean isChecked) {
		if (mDataList != null) {
			for (Commodity item : mDataList) {
				item.setCheckFlag(isChecked);
			}
			calculateTotalMoney(mDataList);
			all_check_box.setChecked(isChecked);
			// The label switches between its select-all and invert texts to match the new state.
			all_check_box_text.setText(isChecked ? "反选" : "全选");
			mRightAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onCheckedItem(Commodity data, boolean isChecked) {
		data.setCheckFlag(isChecked);
		calculateTotalMoney(mDataList);
		boolean isAllCheck = true;
		for(Commodity item : mDataList){
			if(!item.getCheckFlag()){
				isAllCheck = false;
			}
		}
		all_check_box.setChecked(isAllCheck);
		all_check_box_text.setText(isAllCheck ? "反选" : "全选");
		mRightAdapter.notifyDataSetChanged();
	}

	@Override
	public void onCountChange(Commodity data, float count,
			boolean isCalculatePrice) {
		try {
			data.setNumberInOrder(count);
			if (isCalculatePrice) {
				calculateTotalMoney(mDataList);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCollectCommodity(Commodity data) {
		mDialog.startLoad();
		runLoadThread(Constant.MESSAGE_ID_COLLECT_OR_UNCOLLECT_COMMODITY, data);
	}

	/**
	 * Returns the ticked rows in list order, or an empty list when none are ticked.
	 */
	private List<Commodity> checkCommodity(List<Commodity> list) {
		List<Commodity> buylist = new ArrayList<Commodity>();
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getCheckFlag()) {
				buylist.add(list.get(i));
			}
		}
		return buylist;
	}

	/**
	 * Sums price × count over the ticked rows, with the price parsed from getCommodityNum. For
	 * example, rows at "3.5" × 2 and "1.2" × 1 give 8.2, shown as "￥8.20". If a price fails to
	 * parse, or the list is null, the shown total is left unchanged.
	 */
	public void calculateTotalMoney(List<Commodity> list) {
		try {
			float totalMoney = 0;
			for (int i = 0; i < list.size(); i++) {

				// 只有checkFlag为true时,才加上
				if (list.get(i).getCheckFlag()) {
					float price = Float.parseFloat(list.get(i)
							.getCommodityNum());
					totalMoney += price * list.get(i).getNumberInOrder();
				}
			}
			// The float goes through String.valueOf, so BigDecimal gets its short decimal text
			// rather than its full binary value. For example, 2.345f becomes "2.345", which rounds
			// half up to 2.35.
			BigDecimal bd = new BigDecimal(String.valueOf(totalMoney))
					.setScale(2, BigDecimal.ROUND_HALF_UP);
			mTotalMoneyTxt.setText("￥" + bd);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void peformCustomNotify() {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (receiver != null)
			unregisterReceiver(receiver);
	}

	/**
	 * 显示右上角的菜单
	 */
	private void showTypeDlg() {
		// Two entries: position 0 opens MainActivity and position 1 opens AccountActivity. Other
		// positions do nothing.
		List<ListViewDialog.ListDataEntity> dataList = new ArrayList<ListViewDialog.ListDataEntity>();
		ListViewDialog.ListDataEntity item = new ListViewDialog.ListDataEntity();
		item.drawableId = 0;
		item.text = "添加常用";
		dataList.add(item);
		ListViewDialog.ListDataEntity item1 = new ListViewDialog.ListDataEntity();
		item1.drawableId = 0;
		item1.text = "我";
		dataList.add(item1);
		ListViewDialog dlgAddType = new ListViewDialog(this,
				R.style.MyDialogStyle, "", dataList,
				new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						switch (position) {
						case 0:
							Intent intent = new Intent(CollectListActivity.this,
									MainActivity.class);
							startActivity(intent);
							break;
						case 1:
							intent = new Intent(CollectListActivity.this,
									AccountActivity.class);
							startActivity(intent);
							break;

						default:
							break;
						}
					}
				}) {
			@Override
			protected void setLocation(Context context, WindowManager.LayoutParams layoutParams) {
				super.setLocation(context, layoutParams);
				WindowManager windowManager = (WindowManager) context
						.getSystemService(Context.WINDOW_SERVICE);
				DisplayMetrics dm = new DisplayMetrics();
				windowManager.getDefaultDisplay().getMetrics(dm);
				layoutParams.dimAmount = 0.0f;
				layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
				layoutParams.x = (int) (dm.density * 3);
				layoutParams.y = (int) (dm.density * 47);
				layoutParams.width = (int) (dm.density * 110);
			}
		};
		dlgAddType.setCancelable(true);
		dlgAddType.setCanceledOnTouchOutside(true);
		dlgAddType.show();
	}

	class MyBroadCastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// A completed order unticks every row and resets the select-all box.
			if (intent.getAction().equals(Constant.INTENT_BUNDLE_KEY_ORDER_COMPLETED)) {
				// Before the list has loaded (or after its load failed) there is nothing to untick.
				if (mDataList != null) {
					for (int i = 0; i < mDataList.size(); i++) {
						if (mDataList.get(i).getCheckFlag()) {
							mDataList.get(i).setCheckFlag(false);
						}
					}
					mRightAdapter.notifyDataSetChanged();
					all_check_box.setChecked(false);
					all_check_box_text.setText("全选");
				}
				// The total is reset even when the list has not loaded yet.
				mTotalMoneyTxt.setText("￥0.0");
			} else if (intent.getAction().equals(Constant.INTENT_FILTER_STRING_COLLECT_COMMODITY)) {
				// A newly collected commodity elsewhere triggers a full reload, which also clears
				// all ticks.
				runLoadThread(Constant.MESSAGE_ID_GET_COLLECT_COMMODITY_LIST,
						null);
			} else if (intent.getAction().equals(Constant.INTENT_FILTER_STRING_CLEAR_CART)) {
				runLoadThread(Constant.REQUEST_CODE_CLEAR_CART, null);
			}

		}
	}

	@Override
	public void onBackPressed() {
		// Only a second press within 2000 ms counts. A press at 10000 ms shows the hint; one at
		// 11500 ms (1500 later) exits; one at 12500 ms would show the hint again.
		if ((System.currentTimeMillis() - mExitTime) > 2000) {
			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			mExitTime = System.currentTimeMillis();
		} else {
			// Exit goes through a broadcast rather than finish(), so every screen that listens for
			// that action can close.
			Intent intent = new Intent(Constant.INTENT_FILTER_STRING_EXIT_ACTIVITY);
			sendBroadcast(intent);
		}

	}

	/**
	 * 检查更新
	 * */
	private void checkUpdate() {
		// 记住这次检查的时间
		DataSharedPreference dataPref = new DataSharedPreference(this);
		// The time is stored before the task runs, so the stored value is non-zero from then on.
		dataPref.setUpdateTime(System.currentTimeMillis());
		CheckUpdateAsyncTask checkAsyncTask = new CheckUpdateAsyncTask(this,
				this);
		checkAsyncTask.execute(10);
	}

	/**
	 * 软件升级
	 * */
	private void upGrade() {
		DataSharedPreference dataPref = new DataSharedPreference(this);
		// Any stored non-zero time leads to a check on each start. The very first start only
		// records the time and skips the check.
		if (dataPref.getUpdateTime() != 0) {
			checkUpdate();
		} else {
			// 如果从没查询过，则记住本次查询的时间
			dataPref.setUpdateTime(System.currentTimeMillis());
		}

	}

	@Override
	public void doOperationAfterCheck(UpdateApkInfo apkInfotemp) {
		apkInfo = apkInfotemp;
		if (apkInfo != null && apkInfo.isUpgrade()) {
			mDialog.onlyEndLoadAnimation();
			dialog.setDialogContent("发现新版本:\n" + apkInfo.getDescription(), 15);
			dialog.show();
			dialog.diyUpdateDialog();
		} else {
			mDialog.onlyEndLoadAnimation();
		}

	}
}
