/*
 * Opens the registration screen the way a user reaches it, by clicking register on the login
 * screen, then fills its four fields and submits. One test registers a new account. It checks the
 * stored user record, the saved login (push token, user id, mobile, nickname) and the jump to the
 * favourites list. The others check that invalid input or a taken name gives its toast, adds no
 * user and starts no further screen.
 */
package com.renmeren.hao.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.renmeren.hao.AppTestBase;
import com.renmeren.hao.R;
import com.renmeren.hao.activity.main.CollectListActivity;
import com.renmeren.hao.manager.sharedpreference.DataSharedPreference;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Register, from the login screen's register button. */
public class RegisterActivityTest extends AppTestBase {

	private RegisterActivity openFromLogin() throws Exception {
		// The intent started by the login screen's click is opened in turn, so RegisterActivity is
		// reached through the app's own navigation rather than being opened directly.
		click(open(LoginActivity.class, new Intent()), R.id.register_if_no_account);
		return open(waitForStarted());
	}

	private static void submit(RegisterActivity r, String name, String pwd, String confirm, String phone) {
		((EditText) r.findViewById(R.id.username_edit)).setText(name);
		((EditText) r.findViewById(R.id.setpwd_edit)).setText(pwd);
		((EditText) r.findViewById(R.id.confirm_pwd_edit)).setText(confirm);
		((EditText) r.findViewById(R.id.phone_number_edit)).setText(phone);
		click(r, R.id.register_and_login_btn);
	}

	@Test
	public void newAccountRegistersLogsInByPhoneAndOpensFavourites() throws Exception {
		RegisterActivity r = openFromLogin();
		submit(r, "李家小馆", "abc123", "abc123", "13900139000");

		assertEquals(CollectListActivity.class.getName(), waitForStarted().getComponent().getClassName());
		// The new user's id is not known in advance, so the record is found by mobile; its push
		// token and id are then compared with what the app saved.
		JSONObject user = server.find(server.users, "mobile", "13900139000");
		assertEquals("李家小馆", user.getString("user_name"));
		assertEquals("abc123", user.getString("password"));
		DataSharedPreference sp = new DataSharedPreference(r);
		assertEquals(user.getString("push_device_token"), sp.getXGToken());
		assertEquals(user.getInt("id"), sp.getToken());
		assertEquals("13900139000", sp.getMobil());
		assertEquals("李家小馆", sp.getNickNamel());
	}

	@Test
	public void refusedInputsGiveTheirToasts() throws Exception {
		RegisterActivity r = openFromLogin();
		// Each row holds name, password, confirmation, phone and expected toast; the two phone
		// rows cover a number starting with 12 and one with only ten digits.
		String[][] cases = { { " ", "abc", "abc", "13900139000", "商家名称不能为空" },
				{ "李家小馆", " ", " ", "13900139000", "密码不能为空" },
				{ "李家小馆", "abc", "abd", "13900139000", "确认密码不正确" },
				{ "李家小馆", "abc", "abc", "12900139000", "手机号不正确" },
				{ "李家小馆", "abc", "abc", "1390013900", "手机号不正确" } };
		for (String[] c : cases) {
			submit(r, c[0], c[1], c[2], c[3]);
			// The toast is read at once, without waiting, so each refusal is expected to come from
			// the screen itself before anything reaches the server.
			assertEquals(c[4], ShadowToast.getTextOfLatestToast());
		}
		// The single user is the account present before the test, the same one the taken-name test
		// collides with.
		assertEquals(1, server.users.size());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
	}

	@Test
	public void takenNameIsRefusedWithServerMessage() throws Exception {
		RegisterActivity r = openFromLogin();
		submit(r, "wangji", "abc123", "abc123", "13900139000");
		assertEquals("该商家名称已被注册", waitForToast());
		assertEquals(1, server.users.size());
		// A token of -1 shows that no user id was saved after the refused registration.
		assertEquals(-1, new DataSharedPreference(r).getToken());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
	}
}
