/*
 * Covers the favourites screen: ticking rows, counts and totals, tick-all, unfavouriting, the
 * notice banner, the menu, pressing back twice to exit, and buying. openFavourites opens the
 * screen and waits until the adapter holds the expected number of rows. names reads the adapter's
 * Commodity items, and row builds a fresh row view for one item. Clicks on these built rows still
 * change the totals shown on the screen, so the tests check the screen's text views after clicking
 * rows.
 */
package com.renmeren.hao.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.renmeren.hao.AppTestBase;
import com.renmeren.hao.R;
import com.renmeren.hao.entity.Commodity;
import com.renmeren.hao.entity.Msg;
import com.renmeren.hao.entity.Order;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The favourites (the home screen), and buying from them. */
public class CollectListActivityTest extends AppTestBase {

	/** Opens the favourites of the seed user (白菜 1.20, 土豆 1.50, 鸡蛋 4.80) as after a login. */
	static CollectListActivity openFavourites(int rows) throws Exception {
		CollectListActivity a = open(CollectListActivity.class, new Intent());
		// Half a second of looper time passes before polling for the rows.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		waitFor(() -> names(a).size() == rows);
		return a;
	}

	static List<String> names(CollectListActivity a) {
		ListView list = (ListView) a.findViewById(R.id.commodity_list_view);
		List<String> names = new ArrayList<String>();
		// The null-adapter check covers polling before the list has loaded, and gives an empty
		// list in that case.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			names.add(((Commodity) list.getAdapter().getItem(i)).getCommodityIntroduction());
		}
		return names;
	}

	/** The row view the list builds for item i. */
	private static View row(CollectListActivity a, int i, int id) {
		ListView list = (ListView) a.findViewById(R.id.commodity_list_view);
		return list.getAdapter().getView(i, null, list).findViewById(id);
	}

	private static String text(CollectListActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private void login() {
		storeLogin(1, "wangji", "123456");
	}

	@Test
	public void ticksQuantitiesTotalAllAndUnfavourite() throws Exception {
		login();
		CollectListActivity a = openFavourites(3);
		assertEquals("[白菜, 土豆, 鸡蛋]", names(a).toString());

		row(a, 2, R.id.commodity_check_box).performClick();
		// With only 鸡蛋 ticked, the total is its price times the count of 1.
		assertEquals("￥4.80", text(a, R.id.order_money_txt));
		// Plus twice and minus once leave 鸡蛋's count at 2.
		row(a, 2, R.id.btn_plus_count).performClick();
		row(a, 2, R.id.btn_plus_count).performClick();
		row(a, 2, R.id.btn_minus_count).performClick();
		row(a, 0, R.id.commodity_check_box).performClick();
		((EditText) row(a, 0, R.id.commodity_count_edit)).setText("3");
		assertEquals("4.80 x 2 + 1.20 x 3", "￥13.20", text(a, R.id.order_money_txt));
		assertEquals("全选", text(a, R.id.all_check_box_text));

		// Tick-all adds 土豆 at count 1 and keeps the edited counts: 9.60 + 3.60 + 1.50 = 14.70, and
		// the label turns to 反选. A second press unticks every row, and the total drops to 0.00.
		click(a, R.id.ll_all_check_container);
		assertEquals("￥14.70", text(a, R.id.order_money_txt));
		assertEquals("反选", text(a, R.id.all_check_box_text));
		click(a, R.id.ll_all_check_container);
		assertEquals("￥0.00", text(a, R.id.order_money_txt));
		assertEquals("全选", text(a, R.id.all_check_box_text));

		row(a, 1, R.id.iv_collect).performClick();
		assertEquals("已取消收藏", waitForToast());
		waitFor(() -> names(a).size() == 2);
		assertEquals("[白菜, 鸡蛋]", names(a).toString());
		// 土豆's goods id "2" is removed from user 1's favourites on the server.
		assertFalse(server.favorites.get("1").contains("2"));
	}

	@Test
	public void orderCompletedBeforeTheListLoadedLeavesTheTotalAtZero() throws Exception {
		CollectListActivity a = open(CollectListActivity.class, new Intent());
		a.sendBroadcast(new Intent("order_completed"));
		shadowOf(Looper.getMainLooper()).idle();
		// Before the list has loaded, the total shows ￥0.0 with one decimal, unlike the ￥0.00 that
		// a recount gives.
		assertEquals("￥0.0", text(a, R.id.order_money_txt));
	}

	@Test
	public void aLoneDecimalPointThenMinusOrPlusCountsFromZero() throws Exception {
		login();
		CollectListActivity a = openFavourites(3);
		ListView list = (ListView) a.findViewById(R.id.commodity_list_view);
		View row = list.getAdapter().getView(0, null, list);
		EditText count = (EditText) row.findViewById(R.id.commodity_count_edit);
		count.setText(".");
		row.findViewById(R.id.btn_minus_count).performClick();
		// Minus leaves a lone "." unchanged, while plus counts it as 0 and writes 1.0.
		assertEquals(".", count.getText().toString());
		row.findViewById(R.id.btn_plus_count).performClick();
		assertEquals("1.0", count.getText().toString());
	}

	@Test
	public void noticeBannerShowsThenHides() throws Exception {
		CollectListActivity a = open(CollectListActivity.class, new Intent());
		View banner = a.findViewById(R.id.ll_sys_notice_container);
		waitFor(() -> banner.getVisibility() == View.VISIBLE);
		// The banner shows the notice from the server's seed data, then hides again on its own
		// within the wait.
		assertEquals(server.seed.getString("notice"), ((TextView) banner.findViewById(R.id.tv_title)).getText().toString());
		waitFor(() -> banner.getVisibility() == View.GONE);
	}

	@Test
	public void menuOpensCatalogueAndAccountAndBackTwiceExits() throws Exception {
		CollectListActivity a = open(CollectListActivity.class, new Intent());
		for (Class<?> screen : new Class<?>[] { MainActivity.class, AccountActivity.class }) {
			click(a, R.id.btn_nav_right);
			ListView menu = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list_view);
			// Menu item 0 is 添加常用 and opens the catalogue; item 1 is 我 and opens the account
			// screen.
			int item = screen == MainActivity.class ? 0 : 1;
			assertEquals(item == 0 ? "添加常用" : "我", ((TextView) menu.getAdapter().getView(item, null, menu)).getText());
			menu.performItemClick(null, item, item);
			assertEquals(screen.getName(), waitForStarted().getComponent().getClassName());
		}

		a.onBackPressed();
		// The first back only shows a toast; the second one broadcasts the exit action and
		// finishes the screen.
		assertEquals("再按一次退出程序", waitForToast());
		assertFalse(a.isFinishing());
		a.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.anyMatch(i -> "intent_filter_string_exit_activity".equals(i.getAction())));
		assertTrue(a.isFinishing());
	}

	@Test
	public void buyTickedOpensOrderSubmitAndBackThereClearsCart() throws Exception {
		login();
		CollectListActivity a = openFavourites(3);
		click(a, R.id.buy_btn);
		// With nothing ticked, buy only shows a toast.
		assertEquals("请选中要购买的商品", waitForToast());

		row(a, 0, R.id.commodity_check_box).performClick();
		row(a, 2, R.id.commodity_check_box).performClick();
		// 鸡蛋 at count 2 gives the order total: 1.20 + 4.80 × 2 = 10.80.
		row(a, 2, R.id.btn_plus_count).performClick();
		click(a, R.id.buy_btn);
		Intent intent = waitForStarted();
		Order order = (Order) ((Msg) intent.getSerializableExtra("order_submit_id_info")).getData();
		assertEquals(2, order.getCommodities().size());
		assertEquals("白菜", order.getCommodities().get(0).getCommodityName());
		assertEquals("鸡蛋", order.getCommodities().get(1).getCommodityName());
		assertEquals("2", order.getCommodities().get(1).getNumCount());
		assertEquals("10.80", order.getTotalMoney());

		OrderSubmitActivity submit = open(intent);
		assertEquals(2, ((ListView) submit.findViewById(R.id.commodity_list_view_for_srcollview)).getAdapter().getCount());
		// Buying has put both goods on the server cart; pressing back on the order screen removes
		// them again.
		assertEquals(2, server.cart.size());
		submit.onBackPressed();
		waitFor(() -> server.cart.isEmpty());
	}

	@Test
	public void cartRefusalShowsTheServersMessageAndStaysHere() throws Exception {
		login();
		CollectListActivity a = openFavourites(3);
		row(a, 0, R.id.commodity_check_box).performClick();
		// Removing goods 1 from the server makes the cart call fail; its message shows as the
		// toast, and no screen starts.
		server.goods.remove(server.find(server.goods, "id", "1"));
		click(a, R.id.buy_btn);
		assertEquals("商品不存在", waitForToast());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
