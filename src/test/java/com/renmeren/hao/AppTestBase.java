package com.renmeren.hao;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.renmeren.hao.app.MyApplication;
import com.renmeren.hao.entity.Msg;
import com.renmeren.hao.entity.manager.CommodityManager;
import com.renmeren.hao.manager.sharedpreference.DataSharedPreference;

import java.util.Collections;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/**
 * Base of the screen tests: a fresh replacement shop server for each test, reached through the JVM's proxy
 * settings, and helpers that drive the app the way its own threads do (worker thread, then main looper).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected ShopServer server;

	@Before
	public void startServer() throws Exception {
		server = ShopServer.start();
		// Only the plain HTTP proxy is set, so only http requests reach the test server;
		// https.proxyHost is a separate property.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the main looper until the condition holds, while the app's worker threads talk to the server. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// Fifteen seconds for the app's worker threads to answer before the test fails.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			// Idling first runs what the workers posted back to the main thread, so the condition
			// sees their results.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not reached in time");
			}
			// The pause gives the worker threads time to run between checks.
			Thread.sleep(20);
		}
	}

	/** Waits for a toast and returns its text. */
	public static String waitForToast() throws Exception {
		// Any toast shown earlier in the same test already meets this, so the caller gets the
		// newest toast, not necessarily one shown after the call.
		waitFor(() -> ShadowToast.getLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	/** Waits for the next activity that the app starts. */
	public static Intent waitForStarted() throws Exception {
		final Intent[] started = new Intent[1];
		// getNextStartedActivity removes the intent it returns, so it is kept here; a lambda
		// cannot assign a local, hence the one-element array.
		waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return started[0];
	}

	/** Stores a logged-in user as the login screen does, and the token as the app reads it at its start. */
	public void storeLogin(int userId, String userName, String password) {
		// Both are set: the running app keeps its own token, and the stored one is what a restart
		// would read.
		MyApplication.instance.token = userId;
		DataSharedPreference sp = new DataSharedPreference(RuntimeEnvironment.getApplication());
		sp.setToken(userId);
		sp.setUserName(userName);
		sp.setPassWord(password);
	}

	/** Puts goods in wangji's cart and settles them as the buy flow does; the answer is what the order screen opens with. */
	public static Msg settle(int goodsId, String count) {
		// The cart answer holds the new cart ids in order, and each buy entry is
		// "cartId,goodsId,count", e.g. "5,3,1".
		String[] cartIds = (String[]) CommodityManager.addToCart("1", "[{\"goods_id\":\"" + goodsId + "\",\"quality\":" + count + "}]").getData();
		return CommodityManager.gotoBuy(1, Collections.singletonList(cartIds[0] + "," + goodsId + "," + count));
	}

	public static <T extends Activity> T open(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	public static <T extends Activity> T open(Intent intent) throws Exception {
		@SuppressWarnings("unchecked")
		Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return open(type, intent);
	}

	public static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		// Idling runs what the click posted, so the caller checks the settled screen.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
