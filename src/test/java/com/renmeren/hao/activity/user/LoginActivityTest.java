/*
 * Checks logging in by user name and by mobile number against the server's users. A successful
 * login stores the user's details and token in preferences and on the application, and sends this
 * device's push token to the server. It also broadcasts login success, opens favourites, finishes
 * the screen and empties the server cart. Empty fields are refused locally, and a wrong password
 * shows the server's message and stores nothing.
 */
package com.renmeren.hao.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.renmeren.hao.AppTestBase;
import com.renmeren.hao.R;
import com.renmeren.hao.activity.main.CollectListActivity;
import com.renmeren.hao.app.MyApplication;
import com.renmeren.hao.manager.sharedpreference.DataSharedPreference;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Log in. */
public class LoginActivityTest extends AppTestBase {

	private LoginActivity login(String name, String password) {
		LoginActivity login = open(LoginActivity.class, new Intent());
		((EditText) login.findViewById(R.id.login_username)).setText(name);
		((EditText) login.findViewById(R.id.Login_password)).setText(password);
		click(login, R.id.login_btn);
		return login;
	}

	private void addCartLine() throws Exception {
		// A cart line for user 1, there to show that a successful login clears the server cart.
		server.cart.add(new JSONObject().put("cartId", "90").put("userId", "1").put("goodsId", "1").put("quantity", "2"));
	}

	@Test
	public void userNameLoginStoresUserClearsCartBroadcastsAndOpensFavourites() throws Exception {
		addCartLine();
		LoginActivity login = login("wangji", "123456");

		assertEquals(CollectListActivity.class.getName(), waitForStarted().getComponent().getClassName());
		assertTrue(login.isFinishing());
		DataSharedPreference sp = new DataSharedPreference(login);
		// The token is the user id, 1, kept both in preferences and on the application instance.
		assertEquals(1, sp.getToken());
		assertEquals(1, MyApplication.instance.token);
		assertEquals("wangji", sp.getUserName());
		assertEquals("123456", sp.getPassWord());
		assertEquals("13800138000", sp.getMobil());
		assertEquals("wangji@shop.example", sp.getEmail());
		assertEquals("王记饭店", sp.getNickNamel());
		// The push token stored on this device must match the one the server now keeps for user 1.
		assertEquals(sp.getXGToken(), server.find(server.users, "id", "1").getString("push_device_token"));
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.anyMatch(i -> "intent_filter_string_login_success".equals(i.getAction())));
		waitFor(() -> server.cart.isEmpty());
	}

	@Test
	public void emptyNameThenEmptyPasswordAreRefused() throws Exception {
		LoginActivity login = login("", "123456");
		// The name is checked before the password, and neither refusal starts an activity or
		// finishes the screen.
		assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) login.findViewById(R.id.login_username)).setText("wangji");
		((EditText) login.findViewById(R.id.Login_password)).setText("");
		click(login, R.id.login_btn);
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
		assertFalse(login.isFinishing());
	}

	@Test
	public void wrongPasswordShowsServerMessageThenMobileLogsIn() throws Exception {
		addCartLine();
		LoginActivity login = login("13800138000", "654321");
		assertEquals("用户名或密码错误", waitForToast());
		DataSharedPreference sp = new DataSharedPreference(login);
		// A failed login leaves -1 stored as the token.
		assertEquals(-1, sp.getToken());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

		((EditText) login.findViewById(R.id.Login_password)).setText("123456");
		// Only the password changes, and the mobile number in the name field logs in as user 1.
		click(login, R.id.login_btn);
		assertEquals(CollectListActivity.class.getName(), waitForStarted().getComponent().getClassName());
		assertEquals(1, sp.getToken());
		assertEquals("13800138000", sp.getMobil());
		waitFor(() -> server.cart.isEmpty());
	}
}
