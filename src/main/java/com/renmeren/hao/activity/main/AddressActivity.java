/*
 * Shows one delivery address so it can be viewed, edited, added or made the default, and hands the
 * result to other screens by broadcast. When the intent's new-address flag is false, initView asks
 * for the member's address list, and refresh fills the fields from one address and locks them.
 * Saving checks four fields, then loadData runs operateAddress, which sends an insert or an update
 * chosen by isNewAddress. A successful insert reloads the list and then makes the shown address
 * the default. Region picks arrive through onNewIntent into the shared mTextInfo array, whose slot
 * 11 holds the record id used by later requests.
 */
package com.renmeren.hao.activity.main;

import android.animation.LayoutTransition;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.renmeren.hao.R;
import com.renmeren.hao.activity.base.BaseActivity;
import com.renmeren.hao.app.MyApplication;
import com.renmeren.hao.constant.Constant;
import com.renmeren.hao.entity.Address;
import com.renmeren.hao.entity.Msg;
import com.renmeren.hao.entity.manager.OrderManager;
import com.renmeren.hao.manager.sharedpreference.DataSharedPreference;
import com.renmeren.hao.view.wheelView.WheelViewHelper;

import java.util.List;

/**
 * One instance handles the clicks, focus changes and touches of every view it registers in
 * initView, and tells them apart by view id.
 */
public class AddressActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener, View.OnTouchListener{
	
	private EditText mDetailAddressEdit = null;
	private EditText mReceiverNameEdit = null;
	private EditText mPhoneEdit = null;
	private CheckBox mSetDefaultBox = null;
	
	/**
	 * True when a save should add rather than edit. onClick then asks for an insert, and
	 * operateAddress sends record id "0". After the reload, refresh also asks to make the shown
	 * address the default. Read from the intent, and forced true when the reload finds no
	 * addresses or when no address is loaded at save time.
	 */
	private boolean isNewAddress = false;
	
	/**
	 * Twelve slots filled in refresh from the loaded address: 0 address id, 1 name, 2 phone, 3
	 * detail, 4 "true", 5 to 7 province, city and area ids, 8 receiver address, 9 and 10 empty, 11
	 * record id.
	 */
	private String[] mTextInfo = null;
	
	private TextView mReceiveAddressTxt = null;
	private LinearLayout mDialogLinearLayout = null;
	private Boolean isAddView = false;
	private EditText mFixedPhonEditText = null;
	private EditText mEmailEditText = null;
	boolean isDefault = false;
	LinearLayout receiveAddressLayout = null;

	private ScrollView mScrollView = null;
	private TranslateAnimation mShowAction = null;
	private TranslateAnimation mHiddenAction = null;
	private Button mDeleteItem = null;
	/**
	 * -1 means no address is chosen for deletion; loadData then leaves the delete result null, and
	 * refresh skips it.
	 */
	private int mDeleteAddressId = -1;
	
	private LayoutTransition mTransitioner;		// 界面布局发生变化时使用的动画类
	private LinearLayout mParentLayout = null;
	
	private List<Address> mAddressDataList = null;
	/**
	 * The address shown and locked on screen. It stays null until a list load returns at least one
	 * entry, and onClick turns a save into an insert while it is null.
	 */
	private Address mAddress = null;
	
	@Override
	protected void initData() {

	}

	@Override
	protected void initView() {
		
		setContentView(R.layout.activity_address);
		
		TextView titleTxt = (TextView)findViewById(R.id.txt_nav_center);
		titleTxt.setText(getResources().getString(R.string.add_address));
		
		Button navLeftButton = (Button)findViewById(R.id.btn_nav_left);
		navLeftButton.setOnClickListener(this);
		
		Button navRightButton = (Button)findViewById(R.id.btn_nav_right);
		navRightButton.setText(getResources().getString(R.string.save));
		navRightButton.setVisibility(View.VISIBLE);
		navRightButton.setOnClickListener(this);

		mDetailAddressEdit = (EditText)findViewById(R.id.detail_address_edit);
		mReceiverNameEdit = (EditText)findViewById(R.id.name_edit);
		mPhoneEdit = (EditText)findViewById(R.id.phone_edit);
		mSetDefaultBox = (CheckBox)findViewById(R.id.address_check_box);
		mReceiveAddressTxt = (TextView)findViewById(R.id.receive_address_edit);
		mDialogLinearLayout = (LinearLayout)findViewById(R.id.dialog_show_linear);
		mFixedPhonEditText = (EditText)findViewById(R.id.detail_fixed_phone_edit);
		mEmailEditText = (EditText)findViewById(R.id.detail_email_edit);
		
		mScrollView = (ScrollView)findViewById(R.id.activity_address_srcoll);
		mParentLayout = (LinearLayout)findViewById(R.id.linear_parent);
		
		receiveAddressLayout = (LinearLayout)findViewById(R.id.receive_address_layout);
		receiveAddressLayout.setOnClickListener(this);
		
		mDeleteItem = (Button)findViewById(R.id.delete_search_record_btn);
		mDeleteItem.setOnClickListener(this);
		
		mDetailAddressEdit.setOnTouchListener(this);
		mReceiverNameEdit.setOnTouchListener(this);
		mPhoneEdit.setOnTouchListener(this);
		mFixedPhonEditText.setOnTouchListener(this);
		mEmailEditText.setOnTouchListener(this);
		mDetailAddressEdit.setOnFocusChangeListener(this);
		mReceiverNameEdit.setOnFocusChangeListener(this);
		mPhoneEdit.setOnFocusChangeListener(this);
		mFixedPhonEditText.setOnFocusChangeListener(this);
		mEmailEditText.setOnFocusChangeListener(this);

		// Slides a view in from one of its own heights above (Y goes from -1.0 to 0.0 of its
		// height) over 500 ms; mHiddenAction below runs the same path in reverse.
		mShowAction = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, 
				Animation.RELATIVE_TO_SELF, -1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		mShowAction.setDuration(500);

		mHiddenAction = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, 
				Animation.RELATIVE_TO_SELF, -1.0f);
		mHiddenAction.setDuration(500);
		
		Intent intent = getIntent();
		// Without extras, isNewAddress stays false and nothing is loaded, so mAddress stays null
		// and a later save becomes an insert in onClick.
		if(intent != null && intent.getExtras() != null){
			isNewAddress = intent.getExtras().getBoolean(Constant.INTENT_BUNDLE_KEY_NEW_ADDRESS);
			if(isNewAddress){
				titleTxt.setText(getResources().getString(R.string.add_address));
			}
			
			else{
				titleTxt.setText("收货地址管理");
				// Fetches the member's address list; refresh decides which one to show.
				runLoadThread(Constant.MESSAGE_ID_REFRESH_UI, null);
			}
		}
		resetTransition();
	}
	
    /**
     * A new LayoutTransition on mParentLayout animates its child views as they are added, removed
     * or change visibility.
     */
    private void resetTransition() {
        mTransitioner = new LayoutTransition();
        mParentLayout.setLayoutTransition(mTransitioner);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		boolean isClearTop = (intent.getFlags()&Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0;
		boolean isSingleTop = (intent.getFlags()&Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0;
		
		//只有当以上设置为true的时候
		if(isClearTop && isSingleTop){
			if(intent != null && intent.getExtras() != null){
				// The area_text_info extra holds province, city and area text. The three are
				// joined without a separator for display, so A, B and C show as ABC.
				String[] areaInfo = intent.getExtras().getStringArray("area_text_info");
				if(mTextInfo == null || mTextInfo.length == 0){
					// A fresh array has the same twelve slots as a loaded address; its record id
					// (index 11) stays empty, and a save without a loaded address adds a new one.
					mTextInfo = new String[12];
				}
				// Only indices 5, 6 and 7 are written here, and areaInfo must hold at least three
				// entries. If mTextInfo came from a loaded address, index 11 (the record id)
				// survives for a later edit or default call.
				mTextInfo[5] = areaInfo[0]; 
				mTextInfo[6] = areaInfo[1]; 
				mTextInfo[7] = areaInfo[2]; 
				mReceiveAddressTxt.setText(areaInfo[0]+areaInfo[1]+areaInfo[2]);
			}
		}
		
	}

	@Override
	protected Object[] loadData(int code, Object param) {
		Object[] data = null;
		
		switch (code) {
		//获取用户所有收货地址
		case Constant.MESSAGE_ID_REFRESH_UI:
			data = new Object[1];
			DataSharedPreference sharedPreference = new DataSharedPreference(this);
			// The stored token identifies the member whose addresses are fetched.
			int token = sharedPreference.getToken();
			data[0] = OrderManager.getMemberAddressByMemberId(token);
			return data;
		//删除收货地址
		case Constant.MESSAGE_ID_DELETE_ADDRESS:
			data = new Object[1];
			// While the id is -1, slot 0 stays null, and refresh does nothing for the delete code.
			if(mDeleteAddressId != -1){
				data[0] = OrderManager.deleteAddress(mDeleteAddressId);
			}
			return data;
		//新增一个收货地址
		case Constant.MESSAGE_ID_INSERT_ADDRESS:
			// Insert and update both go through operateAddress, which chooses by isNewAddress
			// rather than by this code. Its result is a boxed boolean, never null.
			data = new Object[1];
			data[0] = operateAddress();
			return data;
		//修改用户收货地址
		case Constant.MESSAGE_ID_UPDATE_ADDRESS:
			data = new Object[1];
			data[0] = operateAddress();
			return data;
		case Constant.MESSAGE_ID_SET_DEFAULT:
			data = new Object[1];
			DataSharedPreference dataSharedPreference = new DataSharedPreference(this);
			// Reads the record id from mTextInfo; refresh builds that array just before it asks
			// for this code.
			data[0] = OrderManager.setDefaultAddress(mTextInfo[11], dataSharedPreference.getToken());
			return data;
		default:
			break;
		}
		
		return data;
	}

	@Override
	public void refresh(int code, Object param) {
		if(param != null){
			Object[] objects = (Object[])param;
			switch (code) {
			case Constant.MESSAGE_ID_REFRESH_UI:
				Msg msg = (Msg)objects[0];
				if(msg.isSuccess()){
					mAddressDataList = (List<Address>)msg.getData();
					if(mAddressDataList == null || mAddressDataList.size() == 0){
						// With an empty list there is nothing to edit, so the next save inserts.
						isNewAddress = true;
						Toast.makeText(AddressActivity.this , "请新建收货地址", Toast.LENGTH_SHORT).show();
					}else{
						// The address handed over as address_text_info (matched by its record id)
						// is shown, else the first address returned; the fields are locked until
						// the edit button unlocks them.
						mAddress = mAddressDataList.get(0);
						String[] picked = getIntent().getStringArrayExtra(Constant.INTENT_BUNDLE_KEY_ADDRESS_INFO);
						// Each record id is compared with slot 11 of the handed-over array. If
						// several match, the last one wins; with no match, the first address stays
						// selected.
						for(Address item : mAddressDataList){
							if(picked != null && item.getRecordId().equals(picked[11])){
								mAddress = item;
							}
						}
						if(mAddress != null){
							mReceiverNameEdit.setEnabled(false);
							mPhoneEdit.setEnabled(false);
							receiveAddressLayout.setEnabled(false);
							mDetailAddressEdit.setEnabled(false);
							mReceiveAddressTxt.setEnabled(false);

							mReceiverNameEdit.setText(mAddress.getReceiverName());
							mPhoneEdit.setText(mAddress.getReceiverPhone());
							mDetailAddressEdit.setText(mAddress.getDetailAddress());
							mReceiveAddressTxt.setText(mAddress.getReceiverAddress());
							
							mTextInfo = new String[]{String.valueOf(mAddress.getAddressId()) , mAddress.getReceiverName() , 
									mAddress.getReceiverPhone(),mAddress.getDetailAddress(),"true",mAddress.getProvinceId(),
									mAddress.getCityId(),mAddress.getAreaId(),mAddress.getReceiverAddress(),"",""
									,mAddress.getRecordId()};
							
							mDeleteItem.setVisibility(View.VISIBLE);
							// After an insert, isNewAddress is still true, so the reload that
							// follows makes the shown address the default. On a plain edit screen
							// this request is not sent.
							if(isNewAddress){
								runLoadThread(Constant.MESSAGE_ID_SET_DEFAULT, null);
							}
						}
					}
				}else{
					Toast.makeText(this, msg.getMsg(), 2000).show();
				}
				break;
			case Constant.MESSAGE_ID_DELETE_ADDRESS:
				if(objects[0] != null){
					Msg deleteMsg = (Msg)objects[0];
					if(deleteMsg.isSuccess()){
						// A successful reply carries a Boolean that says whether the row was
						// removed.
						boolean isDeleted = (Boolean)deleteMsg.getData();
						if(isDeleted){
							Toast.makeText(this, "地址删除成功", Toast.LENGTH_SHORT).show();
							
							Intent intent = new Intent(AddressActivity.this,AddressListActivity.class);
							// If an AddressListActivity is in the task, CLEAR_TOP with SINGLE_TOP
							// removes the activities above it, this one included, and delivers the
							// intent to that instance through onNewIntent instead of creating a
							// new one.
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
							startActivity(intent);
							
						}else{
							Toast.makeText(this, "地址删除失败", Toast.LENGTH_SHORT).show();
						}
					}
				}
				break;
			case Constant.MESSAGE_ID_INSERT_ADDRESS:
				if(objects[0] != null){
					boolean result = (Boolean)objects[0];
					if(result){
						// The dialog is not closed here; the reload follows, and for a non-empty
						// list so does the default request, whose result closes it.
						runLoadThread(Constant.MESSAGE_ID_REFRESH_UI, null);
					}else{
						mDialog.onlyEndLoadAnimation();
						Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case Constant.MESSAGE_ID_UPDATE_ADDRESS:
				if(mDialog != null && mDialog.isShowing()){
					mDialog.onlyEndLoadAnimation();
				}
				
				if(objects[0] != null){
					boolean isUpdated = (Boolean)objects[0];
					if(isUpdated){
						
						Toast.makeText(this, "操作成功", Toast.LENGTH_SHORT).show();
						String detailAddress = mDetailAddressEdit.getText().toString();
						String receiverName = mReceiverNameEdit.getText().toString();
						String receiverPhone = mPhoneEdit.getText().toString();
						String receiverAddress = mReceiveAddressTxt.getText().toString();
						// The broadcast carries a new Address with only name, phone, detail,
						// region text and the record id from mAddress. mAddress is non-null here
						// because onClick asks for an update only when an address is loaded.
						Address address = new Address();
						
						address.setReceiverName(receiverName);
						address.setReceiverPhone(receiverPhone);
						address.setDetailAddress(detailAddress);
						address.setReceiverAddress(receiverAddress);
						address.setRecordId(mAddress.getRecordId());
						
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putSerializable("address", address);
						intent.putExtras(bundle);
						// The result goes out with action "group_id" and the Address under key
						// "address", and then the screen closes.
						intent.setAction("group_id");
						this.sendBroadcast(intent);

						finish();

					}else{
						
						Toast.makeText(this, "修改失败", Toast.LENGTH_SHORT).show();
						
					}
				}
				break;
			case Constant.MESSAGE_ID_SET_DEFAULT:
				if(mDialog != null && mDialog.isShowing()){
					mDialog.onlyEndLoadAnimation();
				}
				
				// Unlike the update case, this broadcast carries mAddress as it was loaded. A
				// failed reply leaves the screen open without a message.
				Msg defaultMsg = (Msg)objects[0];
				if(defaultMsg.isSuccess()){
					
					Toast.makeText(this, "操作成功", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putSerializable("address", mAddress);
					intent.putExtras(bundle);
					intent.setAction("group_id");
					this.sendBroadcast(intent);

					finish();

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
		case R.id.btn_nav_left:
			this.finish();
			break;
		case R.id.btn_nav_right:
			String detailAddress = mDetailAddressEdit.getText().toString();
			String receiverName = mReceiverNameEdit.getText().toString();
			String receiverPhone = mPhoneEdit.getText().toString();
			String receiverAddress = mReceiveAddressTxt.getText().toString();
			// Fields are checked in the order name, phone, region, detail, and only the first
			// empty one is reported. For example, with both name and phone empty, only the name
			// message appears.
			if(receiverName == null || receiverName.equals("")){
				Toast.makeText(this, "姓名不能为空", Toast.LENGTH_SHORT).show();
			}else if(receiverPhone == null || receiverPhone.equals("")){
				Toast.makeText(this, "电话不能为空", Toast.LENGTH_SHORT).show();
			}else if(receiverAddress == null || receiverAddress.equals("")){
				Toast.makeText(this, "收货地址不能为空", Toast.LENGTH_SHORT).show();
			}else if(detailAddress == null || detailAddress.equals("")){
				Toast.makeText(this, "详细地址不能为空", Toast.LENGTH_SHORT).show();
			}else{
				// The save request goes to a background load; the dialog is started after it and
				// closed in refresh for 1009 and 1010, or for a failed 1008. With no address
				// loaded (opened without extras, or the load failed) there is nothing to update,
				// so the save adds a new address.
				if(mAddress == null){
					isNewAddress = true;
				}
				if(isNewAddress){
					runLoadThread(Constant.MESSAGE_ID_INSERT_ADDRESS, null);
				}else{
					runLoadThread(Constant.MESSAGE_ID_UPDATE_ADDRESS, null);
				}
				mDialog.startLoad();
			}
			break;
		case R.id.receive_address_layout:
			mReceiveAddressTxt.setFocusable(true);
			mReceiveAddressTxt.setFocusableInTouchMode(true);
			mReceiveAddressTxt.requestFocus();
			mReceiveAddressTxt.requestFocusFromTouch();
			// The picker opens only while mDialogLinearLayout has no children; hasFocus empties it
			// whenever an edit field takes focus or is touched.
			if(mDialogLinearLayout.getChildCount() == 0){

				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if(imm != null && imm.isActive()){
					// The email field's window token stands for the whole window, so the keyboard
					// closes whichever field opened it.
					imm.hideSoftInputFromWindow(mEmailEditText.getWindowToken(), 0);						    						
				}

				// 等软键盘收起后再显示地区选择框
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						// Two taps within 600 ms both post this runnable, because the layout is
						// still empty. The visibility check lets only the first one build the
						// picker.
						if(mDialogLinearLayout.getVisibility() != View.VISIBLE){
							mDialogLinearLayout.setVisibility(LinearLayout.VISIBLE);
							WheelViewHelper.showSelectDialog(AddressActivity.this, mDialogLinearLayout, mReceiveAddressTxt, MyApplication.provinces , MyApplication.cities,MyApplication.areas);
						}
					}
				}, 600);
			}
			
			break;
		case R.id.delete_search_record_btn:
			// This button, shown by refresh once an address is loaded, unlocks the fields refresh
			// disabled. isNewAddress is left as it is, so a save afterwards still updates.
			mReceiverNameEdit.setEnabled(true);
			mPhoneEdit.setEnabled(true);
			mDetailAddressEdit.setEnabled(true);
			mReceiveAddressTxt.setEnabled(true);
			receiveAddressLayout.setEnabled(true);
			Toast.makeText(this, "请编辑地址详细", Toast.LENGTH_SHORT).show();
			
			mReceiverNameEdit.requestFocus();
			mReceiverNameEdit.setFocusable(true);
			
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// Toggling shows the keyboard for the focused name field when it is hidden.
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			break;
		default:
			break;
		}
	}
	
	/**
	 * The argument is not read. Any edit field that gains focus or is touched closes the region
	 * picker by removing its views and hiding its layout, which also lets the next tap on the
	 * region row open it again.
	 */
	private void hasFocus(EditText e){
		if(mDialogLinearLayout.getChildCount() != 0){
			mDialogLinearLayout.removeAllViews();
			mDialogLinearLayout.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void hideKeyboard() {
		// The keyboard is hidden only when the window's soft input mode is not the hidden state
		// and some view holds focus to supply a window token.
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {  
		    if (getCurrentFocus() != null) {  
		      	InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
		        manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		    }  
		}  
	}
	
	/**
	 * Reads the four text fields and the stored token, then calls OrderManager.insertAddress for
	 * both cases. It passes record id "0" for a new address and mTextInfo[11] otherwise, with two
	 * empty strings between phone and region. The result is the reply's Boolean data when the
	 * reply succeeds, and false otherwise.
	 */
	private boolean operateAddress(){
		String detailAddress = mDetailAddressEdit.getText().toString();
		String receiverName = mReceiverNameEdit.getText().toString();
		String receiverPhone = mPhoneEdit.getText().toString();
		String receiverAddress = mReceiveAddressTxt.getText().toString();
		DataSharedPreference sharedPreference = new DataSharedPreference(this);
		int token = sharedPreference.getToken();
		boolean insertAddress = false;
		
		Msg msg = null;
		if(isNewAddress){
			msg = OrderManager.insertAddress("0", token, receiverName, receiverPhone, "", "", receiverAddress,detailAddress);
			if(msg.isSuccess()){
				insertAddress = (Boolean)msg.getData();
			}
		}else{
			msg = OrderManager.insertAddress(mTextInfo[11], token, receiverName, receiverPhone, "", "", receiverAddress,detailAddress);
			if(msg.isSuccess()){
				insertAddress = (Boolean)msg.getData();
			}
		}
		return insertAddress;
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId()) {
		case R.id.name_edit:
			if(hasFocus){
				hasFocus(mReceiverNameEdit);
			}
			break;
		case R.id.phone_edit:
			if(hasFocus){
				hasFocus(mPhoneEdit);
			}
			break;
		case R.id.detail_address_edit:
			if(hasFocus){
				hasFocus(mDetailAddressEdit);
			}
			break;
		case R.id.detail_fixed_phone_edit:
			if(hasFocus){
				hasFocus(mFixedPhonEditText);
			}
			break;
		case R.id.detail_email_edit:
			if(hasFocus){
				hasFocus(mEmailEditText);
			}
			break;
			
		default:
			break;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.name_edit:
			hasFocus(mReceiverNameEdit);
			break;
		case R.id.phone_edit:
			hasFocus(mPhoneEdit);
			break;
		case R.id.detail_address_edit:
			hasFocus(mDetailAddressEdit);
			break;
		case R.id.detail_fixed_phone_edit:
			hasFocus(mFixedPhonEditText);
			break;
		case R.id.detail_email_edit:
			hasFocus(mEmailEditText);
			break;
			
		default:
			break;
		}
		return false;
	}

}
