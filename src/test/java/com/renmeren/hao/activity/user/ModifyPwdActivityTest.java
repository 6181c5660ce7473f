/*
 * Drives the password-change screen for a stored login of user 1 ("wangji", "123456"). Each
 * submit's toast is checked, along with the server's user record, the saved preference and whether
 * the screen finishes. The checks show that only a correct old password with a non-empty new one
 * changes anything.
 */
package com.renmeren.hao.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.renmeren.hao.AppTestBase;
import com.renmeren.hao.R;
import com.renmeren.hao.entity.manager.UserManager;
import com.renmeren.hao.manager.sharedpreference.DataSharedPreference;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Change password. */
public class ModifyPwdActivityTest extends AppTestBase {
	private ModifyPwdActivity screen;

	@Before
	public void openLoggedIn() {
		// Storing the login before opening gives the screen a user to act for, and makes 123456
		// the saved password that the refusal test expects to stay unchanged.
		storeLogin(1, "wangji", "123456");
		screen = open(ModifyPwdActivity.class, new Intent());
	}

	private String submit(String oldPwd, String newPwd) throws Exception {
		((EditText) screen.findViewById(R.id.modify_pwd_old_edit)).setText(oldPwd);
		((EditText) screen.findViewById(R.id.modify_pwd_new_pwd_edit)).setText(newPwd);
		// Clearing earlier toasts here keeps the toast read after the click from being one left by
		// a previous submit in the same test.
		ShadowToast.reset();
		click(screen, R.id.modify_pwd_btn);
		return waitForToast();
	}

	@Test
	public void rightOldPasswordChangesItOnTheServerAndStoresIt() throws Exception {
		assertEquals("密码修改成功", submit("123456", "654321"));
		assertTrue(UserManager.login("wangji", "654321", "").isSuccess());
		assertFalse(UserManager.login("wangji", "123456", "").isSuccess());
		assertEquals("654321", new DataSharedPreference(screen).getPassWord());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void emptyFieldsAndWrongOldPasswordAreRefused() throws Exception {
		// The old password is a single space, so a blank value must count as empty; the three
		// refusals run in order on one screen.
		assertEquals("旧密码不能为空", submit(" ", "654321"));
		assertEquals("新密码不能为空", submit("123456", ""));
		assertEquals("原密码不正确", submit("111111", "654321"));
		// Checking both the server record and the saved preference shows that a refused change
		// altered neither side.
		assertEquals("123456", server.find(server.users, "id", "1").getString("password"));
		assertEquals("123456", new DataSharedPreference(screen).getPassWord());
		assertFalse(screen.isFinishing());
	}
}
