/*
 * Account screen that lists eight labelled rows, shows the stored mobile number and nickname, and
 * opens the matching screen when a row is tapped. Logging out is the only background job acted on:
 * onClick starts a worker with the clear-cart id, loadData calls OrderManager.clearCart with the
 * stored token, and refresh then resets the token in preferences and in the application,
 * broadcasts the exit action so registered base activities finish, and opens the login screen.
 */
package com.renmeren.hao.activity.main;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renmeren.hao.R;
import com.renmeren.hao.activity.base.BaseActivity;
import com.renmeren.hao.activity.user.LoginActivity;
import com.renmeren.hao.activity.user.ModifyPwdActivity;
import com.renmeren.hao.activity.user.UserInfoActivity;
import com.renmeren.hao.app.MyApplication;
import com.renmeren.hao.constant.Constant;
import com.renmeren.hao.entity.manager.OrderManager;
import com.renmeren.hao.entity.manager.UserManager;
import com.renmeren.hao.manager.sharedpreference.DataSharedPreference;
import com.renmeren.hao.view.IconTextArrowLayout;

/**
 * 账户界面
 * */
public class AccountActivity extends BaseActivity implements android.view.View.OnClickListener
{

	private RelativeLayout mTvUserInfo;
	private RelativeLayout mTvModifyPwd;
	private RelativeLayout mTvAddress;
	private RelativeLayout mTvLogout = null;
	private IconTextArrowLayout italUserInfo = null;
	private IconTextArrowLayout italModifyPwd = null;
	private IconTextArrowLayout italReceiveAddress = null;
	private IconTextArrowLayout italUnRegist = null;
	private IconTextArrowLayout italMyOrder = null;
	private IconTextArrowLayout italShangjiaName = null;
	private IconTextArrowLayout italMyFavorite = null;
	private IconTextArrowLayout italSystemNotice = null;
	/**
	 * Row labels read by index in initView: entries 0 and 5 get the mobile number and the nickname
	 * appended, and the rest are used as they stand.
	 */
	private String[] moreContentList = new String[] { "当前账号：", "修改密码", "收货地址", "注销登录", "我的订单", "饭店名称：", "我的收藏", "系统公告" };

	@Override
	protected void initData()
	{

	}

	@Override
	protected void initView()
	{
		setContentView(R.layout.activity_account);
		((TextView) findViewById(R.id.txt_nav_center)).setText("我");
		Button navLeftButton = (Button) findViewById(R.id.btn_nav_left);
		navLeftButton.setVisibility(Button.VISIBLE);
		navLeftButton.setOnClickListener(this);
		// 头部绑定的数组等
		italUserInfo = (IconTextArrowLayout) findViewById(R.id.user_info);
		italModifyPwd = (IconTextArrowLayout) findViewById(R.id.modi_pwd);
		italReceiveAddress = (IconTextArrowLayout) findViewById(R.id.receive_address);
		italUnRegist = (IconTextArrowLayout) findViewById(R.id.unregister_user);
		italMyOrder = (IconTextArrowLayout) findViewById(R.id.my_order);
		italShangjiaName = (IconTextArrowLayout) findViewById(R.id.user_name);
		italMyFavorite = (IconTextArrowLayout) findViewById(R.id.my_favorite);
		italSystemNotice = (IconTextArrowLayout) findViewById(R.id.system_notice);
		DataSharedPreference sharedPreference=new DataSharedPreference(this);
		// For example, the mobile 13800000000 gives "当前账号：13800000000".
		italUserInfo.setContent(R.drawable.info, moreContentList[0]+sharedPreference.getMobil(), null, true);
		italUserInfo.setRightArrowVisible(false);
		italUserInfo.setOnClickListener(this);
		italModifyPwd.setContent(R.drawable.password, moreContentList[1], null, true);
		italModifyPwd.setOnClickListener(this);
		italReceiveAddress.setContent(R.drawable.address, moreContentList[2], null, true);
		italReceiveAddress.setOnClickListener(this);
		italUnRegist.setContent(R.drawable.logout, moreContentList[3], null, true);
		italUnRegist.setOnClickListener(this);
		italMyOrder.setContent(R.drawable.order, moreContentList[4], null, true);
		italMyOrder.setOnClickListener(this);
		italShangjiaName.setContent(R.drawable.seller, moreContentList[5]+sharedPreference.getNickNamel(), null, true);
		// Both this row and the account row hide their arrow, but only this one gets no click
		// listener from this screen.
		italShangjiaName.setRightArrowVisible(false);
		italMyFavorite.setContent(R.drawable.img_favorite_yes, moreContentList[6], null, true);
		italMyFavorite.setOnClickListener(this);
		italSystemNotice.setContent(R.drawable.img_notice, moreContentList[7], null, true);
		italSystemNotice.setOnClickListener(this);
	}

	@Override
	protected Object[] loadData(int messageId, Object params)
	{
		Object[] data = null;
		// Read from preferences on the worker thread at each load, so the token used is whatever
		// is stored when the thread runs.
		int token=new DataSharedPreference(this).getToken();
		// Unknown ids leave data null, which makes refresh return at once.
		switch (messageId)
		{
		case Constant.MESSAGE_ID_REFRESH_UI:
			data = new Object[1];
			data[0] = UserManager.getUserAccount(this);
			break;
		case Constant.MESSAGE_ID_FLAG_OF_NEW_MESSAGE:
			data = new Object[1];
			data[0] = UserManager.getNewMessageFlag(token);
			break;
		case Constant.REQUEST_CODE_CLEAR_CART:
			data = new Object[1];
			data[0] = OrderManager.clearCart(token);
			break;
		}
		return data;
	}

	@Override
	public void refresh(int messageId, Object params)
	{
		// A matched id always yields a non-null one-element array, so the logout steps below run
		// whatever clearCart returned.
		if (params == null)
		{
			return;
		}
		Object[] os = (Object[]) params;
		switch (messageId)
		{
		case Constant.REQUEST_CODE_CLEAR_CART:
			// -1 is the logged-out token value that onClick checks before starting another logout.
			new DataSharedPreference(AccountActivity.this).setToken(-1);
			MyApplication.instance.token = -1;
			Toast.makeText(this, "退出成功", Toast.LENGTH_SHORT).show();
			// This activity also receives the exit action and finishes, along with every other
			// registered base activity; the login screen is started last.
			sendBroadcast(new Intent(Constant.INTENT_FILTER_STRING_EXIT_ACTIVITY));
			startActivity(new Intent(this, LoginActivity.class));
			break;

		}
	}

	@Override
	public void onClick(View v)
	{
		try
		{
			int id = v.getId();
			// Views without an id cannot match a case and are ignored.
			if (id == View.NO_ID)
			{
				return;
			}
			switch (id)
			{
			case R.id.user_info:
				// 跳转到修改保存用户信息
				startActivity(new Intent(this, UserInfoActivity.class));
				break;
			case R.id.my_order:
				startActivity(new Intent(this, MyOrderListActivity.class));
				break;
			case R.id.my_favorite:
				Intent intentFavorite = new Intent(this, CollectListActivity.class);
				startActivity(intentFavorite);
				// Unlike the other rows, opening favourites also closes this screen.
				finish();
				break;
			case R.id.receive_address:
				Intent intent = new Intent(this, AddressActivity.class);
				intent.putExtra(Constant.INTENT_BUNDLE_KEY_NEW_ADDRESS, false);
				startActivity(intent);
				break;
			case R.id.modi_pwd:
				startActivity(new Intent(this, ModifyPwdActivity.class));
				break;
			case R.id.system_notice:

				Intent intentNotice = new Intent(this, CommonWebActivity.class);
				intentNotice.putExtra(Constant.INTENT_BUNDLE_KEY_COMMON_WEB_VIEW_TITLE, "系统公告");
				intentNotice.putExtra(Constant.INTENT_BUNDLE_KEY_COMMON_WEB_VIEW_URL, Constant.system_notice_url);
				startActivity(intentNotice);
				break;

			case R.id.unregister_user:
				// 已登录时注销登录
				if (new DataSharedPreference(this).getToken() != -1)
				{
					runLoadThread(Constant.REQUEST_CODE_CLEAR_CART, null);
				}
				break;
			case R.id.btn_nav_left:
				// Closes without the keyboard hiding that back() does.
				finish();
				break;
			}
		}
		catch (Exception e)
		{
			// Any exception from starting a screen or thread is only printed, so a failed tap
			// leaves the screen as it was.
			e.printStackTrace();
		}
	}
}
