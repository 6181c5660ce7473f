/*
 * Shows one commodity as a list row with a selection box, a favourite icon and an editable
 * quantity with minus and plus buttons. The minus and plus buttons only rewrite the quantity text.
 * The text watcher on that field is the single place that reports a quantity to the listener,
 * together with the current checkbox state. setDataInfo stores the commodity before it writes the
 * quantity, so the report produced by binding already names the new commodity. Tapping the
 * favourite icon while logged out opens the login screen instead of notifying the listener.
 */
package com.renmeren.hao.view;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renmeren.hao.R;
import com.renmeren.hao.activity.user.LoginActivity;
import com.renmeren.hao.app.MyApplication;
import com.renmeren.hao.entity.Commodity;
import com.renmeren.hao.util.DensityUtil;

/**
 * 我的收藏 列表项的自定义View
 * 
 */
public class CartCommodityListItemView extends RelativeLayout {

	/**
	 * Its checked state is sent along with every quantity change as well as with onCheckedItem.
	 */
	public CheckBox 	mCheckBox	= null;//每一个商品的选择按钮
	
	public ImageView	mImageView	= null;//每一个商品的图片

	private TextView 	mNameTxt	= null;//商品的名称

	private TextView 	mPriceTxt	= null;

	private TextView 	mNumTxt		= null;

	private EditText 	mCountEdit	= null;//商品的数量

	private Commodity 	mData		= null;

	private ICartCommodityListItemListener mListener	= null;//自定义View的监听接口

	private ImageView 	mAddButton	= null;//用来添加商品数量的按钮

	private ImageView 	mSubtractButton	= null;
	
	private RelativeLayout mRelayoutLayout = null;
	
	/**
	 * Only read inside setIsCollectListItem. In setDataInfo a local variable of the same name
	 * shadows it and holds the commodity's collected flag instead.
	 */
	private boolean isCollected = false;//判断是否是收藏展示
	
	private ImageView iv_collect = null;//用来显示是否已经收藏了该商品  

	
	
	public CartCommodityListItemView(Context context) {
		super(context);
		
		initialize(context);
	}

	public CartCommodityListItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		initialize(context);

	}

	//设置是否是收藏项，是的话加大左侧的内边距
	public void setIsCollectListItem(boolean isEnable) {
		isCollected = isEnable;
		// Passing false leaves the current padding as it is. Passing true sets the padding to 40
		// on the left and 5 on the other sides, each converted through DensityUtil.dip2px.
		if (isCollected) {
			Context context = getContext();
			LinearLayout linearLayout = (LinearLayout) findViewById(R.id.commodity_item_layout);
			linearLayout.setPadding(
					DensityUtil.dip2px(context, 40.0F),
					DensityUtil.dip2px(context, 5.0F),
					DensityUtil.dip2px(context, 5.0F),
					DensityUtil.dip2px(context, 5.0F));
		}
	}
	 //该方法为ListView生成监听器提供了接口
	public void setItemListener(ICartCommodityListItemListener listener) {
		this.mListener = listener;
	}
	
	/**
	 * 商品列表view 的接口
	 * 
	 */
	public interface ICartCommodityListItemListener {//自定义的接口
		void onCountChange(Commodity data, float countt, boolean checked);

		void onCheckedItem(Commodity data, boolean checked);

		void onCollectCommodity(Commodity data);

		void peformCustomNotify();
	}

	/**
	 * 自己定义的类，实现各个控件的初始化等信息
	 * @param context
	 */
	private void initialize(Context context) {
		LayoutInflater.from(context).inflate(
				R.layout.view_cart_commodity_list_item, this);
		mCheckBox 	= (CheckBox) findViewById(R.id.commodity_check_box);
		mImageView 	= (ImageView) findViewById(R.id.list_item_image_view);
		mNameTxt 	= (TextView) findViewById(R.id.commodity_name_txt);
		mPriceTxt 	= (TextView) findViewById(R.id.commodity_price_txt);
		mNumTxt 	= (TextView) findViewById(R.id.commodity_num_txt);
		mCountEdit 	= (EditText) findViewById(R.id.commodity_count_edit);
		mRelayoutLayout=(RelativeLayout)findViewById(R.id.check_layout);

		iv_collect = (ImageView) findViewById(R.id.iv_collect);

		mSubtractButton = (ImageView) findViewById(R.id.btn_minus_count);//用来减少数量的情况
		mAddButton = (ImageView) findViewById(R.id.btn_plus_count);//用来增加某个商品的数量
		
		//点击之后执行的操作，商品数量的减1
		mSubtractButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Decrements only when the count is above 1. For example, "3" becomes "2.0" and
				// "1" stays unchanged. Writing the text fires the watcher below, which reports the
				// new count.
				float buyCount = getCountInEdit();//获取商品的数量
				//数量递减
				if (buyCount>1) {
					buyCount -= 1;
					mCountEdit.setText(String.valueOf(buyCount));
				}
			}
			
		});
		//商品数量的增加操作
		mAddButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty or unparsable field counts as 0, so plus turns it into "1.0". There is
				// no upper bound here.
				float buyCounts = getCountInEdit();
				//数量递增
				buyCounts += 1;
				
				mCountEdit.setText(String.valueOf(buyCounts));
			}
			
		});
		//商品数量改变之后，通知监听器
		mCountEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				float countNum;
				try {
					String  count_change = mCountEdit.getText().toString();
					// An empty field reports a count of 0. Text that cannot be parsed, such as
					// ".", throws inside the try, so the exception is printed and the listener is
					// not called for that edit.
					if (count_change !=null && !count_change.equals("")) {
						countNum = Float.valueOf(count_change);
					}else {
						countNum = 0;
					}
					
						if (mListener != null) {
							// Sends the checkbox state as it is right now, so during setDataInfo
							// it is already the new commodity's flag, because setChecked runs
							// before setText.
							mListener.onCountChange(mData, countNum, mCheckBox.isChecked());
						}
						} catch (Exception e) {
							e.printStackTrace();
						}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		mCheckBox.setOnClickListener(new OnClickListener() {//每一个商品左侧的小的CheckBox的监听器。

			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onCheckedItem(mData, mCheckBox.isChecked());
				}
			}

		});
		mImageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				}

		});

		iv_collect.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				//没有登录的话，直接登录，登录之后，才可以进行下一步操作
				if (MyApplication.instance.token == -1) {
					Intent intent = new Intent(getContext(), LoginActivity.class);
					getContext().startActivity(intent);
				} else {
					if (mListener != null) {
						mListener.onCollectCommodity(mData);
					}
				}
			}

		});
	}
	
	/**
	 * The count in the field for - and +; an empty field or non-numeric text such as a lone "."
	 * counts as 0.
	 */
	private float getCountInEdit() {
		try {
			return Float.parseFloat(mCountEdit.getText().toString());//字符串转换成数值
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * 商品的详细信息都显示出来
	 * @param data
	 */
	public void setDataInfo(Commodity data) {
		// This must come before the setText below. That call fires the text watcher, which reports
		// mData, so assigning it later would attach the new quantity to the previous commodity.
		mData = data;
		String commodityName 	= data.getCommodityIntroduction(); //商品名称
		// For a commodity number of "12" and a unit of "kg", the price reads "￥12/kg".
		String price 			= "￥" + data.getCommodityNum() + "/" + data.getUnit();
		String number 			= data.getStockQuantity();
		
		mNameTxt.setText(commodityName);//显示商品的名称
		mPriceTxt.setText(price);//商品的价钱
		mNumTxt.setText(number);//还剩下的库存

		mCheckBox.setChecked(data.getCheckFlag());

		// Converts the quantity to text by concatenation. Setting it triggers onCountChange even
		// though the user did not edit anything.
		mCountEdit.setText("" + data.getNumberInOrder());
		
		final boolean isCollected = mData.getCollectedFlag();
		if (isCollected) {
			iv_collect.setImageResource(R.drawable.img_favorite_yes);
		} else {
			iv_collect.setImageResource(R.drawable.img_favorite_no);
		}
	}

}
