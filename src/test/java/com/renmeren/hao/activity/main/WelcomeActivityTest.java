/*
 * Checks the start screen. On opening it fills the region lists, with Henan's city and area lists
 * of equal length, and stores a push token. About two seconds later it opens login and finishes
 * itself when no login is stored, or opens favourites when one is.
 */
package com.renmeren.hao.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.renmeren.hao.AppTestBase;
import com.renmeren.hao.activity.user.LoginActivity;
import com.renmeren.hao.app.MyApplication;
import com.renmeren.hao.manager.sharedpreference.DataSharedPreference;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The start. */
public class WelcomeActivityTest extends AppTestBase {

	@Test
	public void withoutTokenStartReadsRegionsRegistersPushAndOpensLogin() throws Exception {
		WelcomeActivity welcome = open(WelcomeActivity.class, new Intent());
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(MyApplication.provinces.contains("河南省"));
		int henan = MyApplication.provinces.indexOf("河南省");
		assertFalse(MyApplication.cities.get(henan).isEmpty());
		assertEquals(MyApplication.cities.get(henan).size(), MyApplication.areas.get(henan).size());
		assertFalse(new DataSharedPreference(welcome).getXGToken().isEmpty());

		// Nothing has started by 1900 ms, but login has by 2100 ms, so the start delay falls
		// between the two.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(LoginActivity.class.getName(), waitForStarted().getComponent().getClassName());
		assertTrue(welcome.isFinishing());
	}

	@Test
	public void withStoredTokenStartOpensFavourites() throws Exception {
		// With a stored login, the start screen skips login and goes to favourites.
		storeLogin(1, "zhangsan", "123456");
		open(WelcomeActivity.class, new Intent());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(CollectListActivity.class.getName(), waitForStarted().getComponent().getClassName());
	}
}
