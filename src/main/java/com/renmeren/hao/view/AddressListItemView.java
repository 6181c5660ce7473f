/*
 * Shows one delivery address as a list row and forwards each tap to an IAddressListItemListener.
 * initialize inflates the row and wires the click handlers once; setTextInfo then fills the texts
 * and check states from an Address and stores it. Every handler reads the stored address at the
 * moment of the click, so a reused row always reports the address it last bound. The boolean
 * passed to the second constructor switches the row into a mode that shows a modify label and
 * ignores long presses.
 */
package com.renmeren.hao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renmeren.hao.R;
import com.renmeren.hao.entity.Address;

/*
 * 地址列表的自定义view
 */
public class AddressListItemView extends LinearLayout {

	private CheckBox mCheckBox = null;// 每一个地址的选择按钮，

	private CheckBox mSelectAddress = null;// 选择不同的配送地址， 用来切换支付或者是配送的地址

	private TextView mDeleteTxt = null;// 用来删除不需要的地址

	private TextView mAddressTxt = null;// 用来显示收货人姓名

	/**
	 * Set only by setTextInfo. Any tap that comes before the first binding passes null to the
	 * listener.
	 */
	private Address mAddress = null;// 收货地址对象
	
	private TextView mPhone = null;
	
	private TextView mDetailAddress = null; // 详细地址
	
	public AddressListItemView(Context context, AttributeSet attrs) {
		super(context, attrs);

		initialize(context);

	}

	/**
	 * When from is true, long presses are not forwarded and the modify label is shown. The
	 * AttributeSet constructor leaves the flag false.
	 */
	public AddressListItemView(Context context, Boolean from) {
		super(context);

		this.mFrom = from;

		initialize(context);
	}

	private IAddressListItemListener mListener = null;

	private RelativeLayout mLayout = null;

	private Boolean mFrom = false;

	private TextView mIsDefaul = null;

	public void setAddressListItemListener(IAddressListItemListener listener) {
		this.mListener = listener;
	}

	public interface IAddressListItemListener {

		void onClickedItem(Address data);

		void onDeleteItem(Address data);

		void onLongClickedItem(Address data, RelativeLayout layout);

		void onSelectedCheck(Address data);

		void onCheckedItem(Address data);

		void onModifyClick(Address data);
	}

	private void initialize(final Context context) {
		LayoutInflater.from(context).inflate(R.layout.view_address_list_item,
				this);

		mCheckBox = (CheckBox) findViewById(R.id.address_check_box);
		mSelectAddress = (CheckBox) findViewById(R.id.address_select_checkbox_2);
		mDeleteTxt = (TextView) findViewById(R.id.delete_view);
		mAddressTxt = (TextView) findViewById(R.id.address_txt);
		mPhone = (TextView) findViewById(R.id.address_phone);
		mDetailAddress  =  (TextView) findViewById(R.id.address_detail);
		final LinearLayout mLinearLayout = (LinearLayout) findViewById(R.id.visible_linear);
		// Passed unchanged to onLongClickedItem together with the address.
		mLayout = (RelativeLayout) findViewById(R.id.delete_relayout);
		mIsDefaul = (TextView) findViewById(R.id.address_isdefault_txt);

		// This label is visible only when mFrom is true, because setTextInfo hides it otherwise,
		// so onModifyClick can only come from that mode.
		mIsDefaul.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (mListener != null) {
					mListener.onModifyClick(mAddress);
				}
			}
		});

		mLinearLayout.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {

				// Returning true even when nothing is forwarded consumes the long press, so the
				// click listener on the same layout does not also fire after it.
				if ((mListener != null) && (!mFrom)) {

					mListener.onLongClickedItem(mAddress, mLayout);
				}

				return true;
			}

		}); 
		
		mLinearLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onClickedItem(mAddress);
				}
			}
			
		});

		mCheckBox.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onCheckedItem(mAddress);
				}
			}

		});

		mSelectAddress.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onSelectedCheck(mAddress);
				}
			}

		});

		mDeleteTxt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onDeleteItem(mAddress);
				}
			}

		});
	}

	/**
	 * 把数据绑定到view上
	 */
	public void setTextInfo(Address data) {

		mAddress = data;
		// data must be non-null, since its getters are called directly.
		String name = mAddress.getReceiverName();
		
		mAddressTxt.setText(name);
		mPhone.setText(mAddress.getReceiverPhone());
	
		
		// For an address with check flag set, receiver address "A" and detail "B", the row shows
		// "[默认]AB". Without the flag it shows "AB".
		if (mAddress.getCheckFlag()) {
			mDetailAddress.setText("[默认]"+mAddress.getReceiverAddress() + mAddress.getDetailAddress());
		} else {
			mDetailAddress.setText(mAddress.getReceiverAddress() + mAddress.getDetailAddress());
		}
		
		// Re-evaluated on each binding, so a reused row gets the visibility that matches its own
		// mode.
		if (mFrom) {

			mIsDefaul.setVisibility(View.VISIBLE);
			mIsDefaul.setText("点此修改");
		} else {
			mIsDefaul.setVisibility(View.GONE);
		}

		// setChecked does not invoke the OnClickListeners, so binding never triggers onCheckedItem
		// or onSelectedCheck.
		mCheckBox.setChecked(mAddress.getCheckFlag());
		mSelectAddress.setChecked(mAddress.getIsSelected());

	}

}
