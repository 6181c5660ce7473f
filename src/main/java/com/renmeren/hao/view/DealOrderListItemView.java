/*
 * Shows one order as a list row: a header of labelled texts, one child row per commodity, and pay,
 * cancel, detail and collect buttons. setDataInfo grows or shrinks the commodity container to
 * match the order, binds each child with an image loaded through the given ImageLoaders, and
 * decides which buttons appear from the order's status. That decision is skipped for three start
 * keys, so setStartKey must be called before setDataInfo. The detail, cancel and collect buttons
 * report to the listener, while the pay button opens SubmitPayActivity directly from the stored
 * order.
 */
package com.renmeren.hao.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renmeren.hao.R;
import com.renmeren.hao.activity.main.SubmitPayActivity;
import com.renmeren.hao.constant.Constant;
import com.renmeren.hao.entity.Commodity;
import com.renmeren.hao.entity.OrderRecord;
import com.renmeren.hao.loadimage.ImageLoaders;

/**
 * 为order order_list_item 创建一个自定类，使得代码更加明朗简洁。
 * 这个自定义类继承的是 RelativeLayout
 * 
 */
public class DealOrderListItemView extends RelativeLayout {

	private CheckBox mCheckBox = null;// 商品的选择按钮

	private ImageView mImageView = null;// 商品的图片

	private TextView mNameTxt = null;// 来显示商品的名称

	private TextView mPriceTxt = null;// 来显示商品的价格

	private TextView mNumTxt = null;// 来显示商品的数量

	private EditText mCountEdit = null;// 来编辑商品的数量

	private OrderRecord mData = null;// 订单的实体类

	private TextView mStatus = null;// 订单的状态

	private TextView mReceiverName = null;// 收货人

	private TextView mPayWay = null;// 支付方式

	private TextView mOrderMoney = null;// 所需要支付的金额

	private TextView mOrderTime = null;// 订单提交的时间

	private TextView orderNumber = null;// 提交的订单的号码。

	private TextView mExpressNo = null;// 物流单号

	private TextView mExpressTitle = null;// 物流的单个的状态

	private TextView mExpressTime = null;// 物流更新时间

	private Button mConfirm = null;// 查看订单详情

	private Button mPayButton = null;// 进行订单的支付

	private Button mCancleButton = null;// 进行订单的取消

	private Button mCollectButton = null;// 进行订单的一键收藏

	private LinearLayout mLinearLayout = null;
	
	private RelativeLayout mRelativeLayout = null;

	/**
	 * Kept so the pay button can build and start its Intent.
	 */
	private Context mContext = null;

	/**
	 * Read without a null check in setDataInfo.
	 */
	private String mStartKey = null;// 只用来判断是哪一个进入的我的订单界面，不同的按钮显示不同的订单列表

	private IOrderListItemListener mListener = null;// 订单项的监听接口

	public DealOrderListItemView(Context context) {
		super(context);

		initialize(context);

	}

	public DealOrderListItemView(Context context, AttributeSet attrs) {
		super(context, attrs);

		initialize(context);
	}

	/**
	 * 进入自定义类的主界面
	 * 
	 * @param context
	 */
	private void initialize(Context context) {

		mContext = context;

		LayoutInflater.from(context).inflate(R.layout.view_my_order_list_item,
				this);

		mStatus = (TextView) findViewById(R.id.order_status_txt);
		mReceiverName = (TextView) findViewById(R.id.order_receiver_txt);
		mPayWay = (TextView) findViewById(R.id.order_pay_txt);
		mOrderMoney = (TextView) findViewById(R.id.order_money_txt);
		mOrderTime = (TextView) findViewById(R.id.order_time_txt);
		orderNumber = (TextView) findViewById(R.id.order_number_txt);

		mConfirm = (Button) findViewById(R.id.confirm_btn);
		mPayButton = (Button) findViewById(R.id.go_to_pay);
		mCancleButton = (Button) findViewById(R.id.go_to_cancle);
		mCollectButton = (Button) findViewById(R.id.go_to_collect);

		mCheckBox = (CheckBox) findViewById(R.id.commodity_check_box);// 每一个商品的选择按钮，
		mImageView = (ImageView) findViewById(R.id.list_item_image_view);
		mNameTxt = (TextView) findViewById(R.id.commodity_name_txt);
		mPriceTxt = (TextView) findViewById(R.id.commodity_price_txt);
		mNumTxt = (TextView) findViewById(R.id.commodity_num_txt);
		mCountEdit = (EditText) findViewById(R.id.commodity_count_edit);

		mRelativeLayout = (RelativeLayout)findViewById(R.id.my_order_layout);
		mExpressNo = (TextView) findViewById(R.id.order_express_no_txt);
		mExpressTitle = (TextView) findViewById(R.id.order_express_title_txt);
		mExpressTime = (TextView) findViewById(R.id.order_express_time_txt);

		mLinearLayout = (LinearLayout) findViewById(R.id.my_order_linearlayout);

		// The detail button reports through onLookOrderDetail with the bound order.
		mConfirm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (mListener != null) {

					mListener.onLookOrderDetail(mData);

				}
			}
		});

		mCancleButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mListener != null) {

					mListener.onCancelClick(mData);
				}
			}
		});

		// Does not go through the listener. It reads mData at click time and passes the order
		// number and the online-pay flag under the two Constant keys.
		mPayButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, SubmitPayActivity.class);
				intent.putExtra(Constant.BUNDLE_VALUE_BALANCE_INFO, mData.getOrderNum());
				intent.putExtra(Constant.INTENT_BUNDLE_KEY_GROUP_ID, mData.getOnline_pay());
				mContext.startActivity(intent);
			}
		});

		mCollectButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mListener != null) {

					// The order id is converted to a String by concatenation before it is handed
					// over.
					mListener.onCollectOrderClick(mData.getOrderId() + "");
				}
			}

		});
	}

	/**
	 * 设置订单项的监听接口
	 * 
	 * @param listener
	 */
	public void setItemListener(IOrderListItemListener listener) {
		this.mListener = listener;
	}

	/**
	 * 从订单列表点进来的话，获取跳转的key
	 */
	public void setStartKey(String key) {
		// Must be set to a non-null key before setDataInfo runs, because that method calls equals
		// on it.
		this.mStartKey = key;
	}

	/***
	 * 把订单数据绑定到view上
	 * 
	 * @param data
	 */
	public void setDataInfo(OrderRecord data, ImageLoaders manager) {

		mData = data;

		// The order's list must be non-null. Its size drives both the container sizing and the
		// binding loop.
		final int size = data.getList().size();

		// The first pass makes the container hold exactly size children. Every later pass then
		// takes the else branch with a difference of 0 and removes nothing.
		for (int j = 0; j < size; j++) {

			// 如果线性布局里面的view的数量小于订单上商品的数量的话，补充view

			if (mLinearLayout.getChildCount() < size) {
				// For example, with 2 existing children and 3 commodities, one extra row is
				// inflated.
				int number = size - mLinearLayout.getChildCount();
				for (int i = 0; i < number; i++) {
					// Inflated with a null parent, so the row root's XML layout params are dropped
					// and addView gives it default LinearLayout params.
					View view = LayoutInflater.from(getContext()).inflate(R.layout.my_order_linear_view,
							null);
					mLinearLayout.addView(view);
				}
			} else {
				int childLength = mLinearLayout.getChildCount();
				// For example, with 5 existing children and 3 commodities, removeViews(3, 2) drops
				// the last two rows. A reused row keeps its first three children and simply
				// rebinds them.
				int min = childLength - size;
				mLinearLayout.removeViews(size, min);
			}
		}

		for (int i = 0; i < size; i++) {

			// Child i exists because the sizing loop above left exactly size children.
			View v = mLinearLayout.getChildAt(i);

			ImageView imageView = (ImageView) v.findViewById(R.id.my_order_item_image_view);
			TextView name = (TextView) v.findViewById(R.id.my_order_name_txt);
			TextView tvPrice = (TextView) v.findViewById(R.id.price_order_linear);
			TextView tvCoun = (TextView) v.findViewById(R.id.count_order_linear);


			String imageUrl = data.getList().get(i).getBigPictureUrl();

			// The image_frame drawable is the placeholder handed to the loader.
			manager.DisplayImage(imageUrl, imageView, R.drawable.image_frame);

			String names = data.getList().get(i).getCommodityName();

			name.setText(names);

			String prices = data.getList().get(i).getCommodityPrice()+ "";
			String introduction = data.getList().get(i).getCommodityIntroduction();
			String number = data.getList().get(i).getCommodityNum();

			// For a price of 9.5, an introduction of "斤" and a number of "2", the row shows
			// "￥9.5/斤" and "  x2".
			tvPrice.setText("￥" + prices + "/" + introduction);
			tvCoun.setText("  x" + number);
			
			final int position = i;

			final int id = data.getList().get(position).getCommodityId();
			OnClickListener listener = new OnClickListener() {

				@Override
				public void onClick(View v) {
				
				}
			};
			v.setOnClickListener(listener);

		}

		// The header texts are built for every key, but the button visibility below is only
		// touched outside the three excluded keys. Under those keys the buttons keep whatever
		// state the row already had.
		String statusText = "状态：   " + data.getStatusTitle();
		String receiverText = "收货人：   " + data.getReceiverName();
		String payWayText = "支付方式：   " + data.getPayWay();
		String totalMoneyText = "商品总额：   ￥" + data.getTotalMoney();
		String orderNumberText = "订  单   号：    " + data.getOrderNum();
		String orderTimeText = "订单时间：   " + data.getOrderTime();

		if (!mStartKey.equals(Constant.INTENT_BUNDLE_KEY_CLOSE_ORDER_INFO) && !mStartKey.equals(Constant.INTENT_BUNDLE_KEY_RETURN_GOODS_ORDER_INFO) && !mStartKey.equals(Constant.INTENT_BUNDLE_KEY_RETURN_MONEY_ORDER_INFO)) {
			// The online-pay flag feeds the pay button's condition on the next line.
			boolean isPay = data.getOnline_pay();

			// Only an unpaid online order that is not cancelled can still be paid.
			mPayButton.setVisibility(isPay && "1".equals(data.getPayment_status()) && Integer.valueOf(data.getStatus()) != 4 ? View.VISIBLE : View.GONE);

			// getStatus is a numeric string; any status below 2 shows the cancel button. A recycled
			// row is reset, so no other order keeps a cancelled order's button.
			if (Integer.valueOf(data.getStatus()) <2) {
				// Status 0 or 1: the cancel area is shown with an enabled "取消订单" button.
				mRelativeLayout.setVisibility(RelativeLayout.VISIBLE); 
				mCancleButton.setVisibility(View.VISIBLE);
				mCancleButton.setText("取消订单");
				mCancleButton.setEnabled(true);
			} else if (Integer.valueOf(data.getStatus()) != 4) {
				mRelativeLayout.setVisibility(RelativeLayout.GONE);
				mCancleButton.setVisibility(View.GONE);
			}

			// Status 4: the cancel area stays visible but the button reads "已取消" and is disabled.
			// Integer.valueOf throws NumberFormatException if the status is not numeric.
			if (Integer.valueOf(data.getStatus()) ==4) {
				mRelativeLayout.setVisibility(RelativeLayout.VISIBLE);
				mCancleButton.setVisibility(View.VISIBLE);
				mCancleButton.setText("已取消");
				mCancleButton.setEnabled(false);
			}

			if (Integer.valueOf(data.getExpress_status()) == 2) {
				if (Integer.valueOf(data.getStatus()) == 2) {
				}
			}
		}

		// Written after the button logic and for every start key, so a reused row always shows the
		// new order's header.
		mStatus.setText(statusText);
		mReceiverName.setText(receiverText);
		mPayWay.setText(payWayText);
		mOrderMoney.setText(totalMoneyText);
		orderNumber.setText(orderNumberText);
		mOrderTime.setText(orderTimeText);

	}

	/**
	 * 我的订单的回调接口，自定义view
	 */
	public interface IOrderListItemListener {

		void onConfirmClick(OrderRecord data, int status);

		void onCountChange(Commodity data, int countt);

		void onCheckedItem(Commodity data, boolean checked);

		void onClickItem(OrderRecord data);

		void onCancelClick(OrderRecord data);

		void onCollectOrderClick(String id);

		void onLookOrderDetail(OrderRecord data);
	}
}
