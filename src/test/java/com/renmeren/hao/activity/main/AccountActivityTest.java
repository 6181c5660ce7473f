/*
 * Checks the account screen, the screens its rows start, the read-only user info screen, and
 * logout. openAccountAfterLogin reaches the account screen through a real login against the
 * replacement server, then the favourites menu. next reads the oldest started intent that has not
 * yet been read, so after each click one read is made, in order.
 */
package com.renmeren.hao.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.renmeren.hao.AppTestBase;
import com.renmeren.hao.R;
import com.renmeren.hao.activity.user.LoginActivity;
import com.renmeren.hao.activity.user.ModifyPwdActivity;
import com.renmeren.hao.activity.user.UserInfoActivity;
import com.renmeren.hao.app.MyApplication;
import com.renmeren.hao.constant.Constant;
import com.renmeren.hao.entity.manager.CommodityManager;
import com.renmeren.hao.manager.sharedpreference.DataSharedPreference;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The account screen, its rows, logout and the user info screen. */
public class AccountActivityTest extends AppTestBase {

	/** Logs in as the user does, then opens the account screen from the favourites menu (我). */
	private AccountActivity openAccountAfterLogin() throws Exception {
		// The typed credentials go through the login screen to the replacement server; the test
		// only goes on once the login starts the favourites screen.
		LoginActivity login = open(LoginActivity.class, new Intent());
		((EditText) login.findViewById(R.id.login_username)).setText("wangji");
		((EditText) login.findViewById(R.id.Login_password)).setText("123456");
		click(login, R.id.login_btn);
		CollectListActivity favourites = open(waitForStarted());
		click(favourites, R.id.btn_nav_right);
		ListView menu = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list_view);
		// Item 1 of the menu dialog is the 我 entry; item 0 opens the catalogue, as the favourites
		// test checks.
		menu.performItemClick(null, 1, 1);
		Intent account = waitForStarted();
		assertEquals(AccountActivity.class.getName(), account.getComponent().getClassName());
		return open(account);
	}

	/**
	 * Each call takes one intent off Robolectric's started-activity queue; if the click started
	 * nothing, the queue gives null and getComponent throws.
	 */
	private String next() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void eachRowOpensItsScreen() throws Exception {
		AccountActivity account = openAccountAfterLogin();
		click(account, R.id.modi_pwd);
		assertEquals(ModifyPwdActivity.class.getName(), next());
		click(account, R.id.my_order);
		assertEquals(MyOrderListActivity.class.getName(), next());
		click(account, R.id.receive_address);
		Intent address = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(AddressActivity.class.getName(), address.getComponent().getClassName());
		// Opened from here, the address screen is told it is not adding a new address; the default
		// of true makes a missing extra fail the check.
		assertFalse(address.getBooleanExtra("is_new_address", true));
		click(account, R.id.system_notice);
		Intent notice = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(CommonWebActivity.class.getName(), notice.getComponent().getClassName());
		// The notice row reuses the web screen and passes the notice URL constant under the key
		// that screen reads.
		assertEquals(Constant.system_notice_url, notice.getStringExtra("intent_bundle_key_common_web_view_url"));
		// The rows before this one leave the account screen open; only the favourites row finishes
		// it.
		assertFalse(account.isFinishing());
		click(account, R.id.my_favorite);
		assertEquals(CollectListActivity.class.getName(), next());
		assertTrue(account.isFinishing());
	}

	@Test
	public void userInfoRowOpensTheStoredAccountReadOnly() throws Exception {
		AccountActivity account = openAccountAfterLogin();
		// The user info row's title shows the stored account's phone number.
		TextView row = (TextView) account.findViewById(R.id.user_info).findViewById(R.id.custom_more_item_title);
		assertEquals("当前账号：13800138000", row.getText().toString());
		click(account, R.id.user_info);
		UserInfoActivity info = open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		int[] ids = { R.id.modify_pwd_username_edit, R.id.modify_pwd_phone_number_edit, R.id.modify_pwd_email_address_edit };
		String[] shown = { "wangji", "13800138000", "wangji@shop.example" };
		for (int i = 0; i < ids.length; i++) {
			EditText edit = (EditText) info.findViewById(ids[i]);
			assertEquals(shown[i], edit.getText().toString());
			// Every field of the user info screen is disabled, so the screen only displays the
			// account.
			assertFalse(edit.isEnabled());
		}
	}

	@Test
	public void logoutClearsCartDropsTokenClosesEveryScreenAndOpensLogin() throws Exception {
		// The login is stored directly instead of typed, so the cart call and the logout both act
		// for user 1.
		storeLogin(1, "wangji", "123456");
		// A cart entry on the server makes the logout's clearing visible.
		assertTrue(CommodityManager.addToCart("1", "[{\"goods_id\":\"7\",\"quality\":2.0}]").isSuccess());
		UserInfoActivity other = open(UserInfoActivity.class, new Intent());
		AccountActivity account = open(AccountActivity.class, new Intent());

		click(account, R.id.unregister_user);
		assertEquals("退出成功", waitForToast());
		// A further idle lets the work posted after the toast run, such as finishing screens and
		// starting the login screen.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(server.cart.isEmpty());
		// -1 stands for no logged-in user, both in the preferences and in the application's field.
		assertEquals(-1, new DataSharedPreference(account).getToken());
		assertEquals(-1, MyApplication.instance.token);
		assertTrue(account.isFinishing());
		// The user info screen opened before the account screen also finishes, so logout closes
		// every open screen, not only its own.
		assertTrue(other.isFinishing());
		assertEquals(LoginActivity.class.getName(), next());
	}
}
