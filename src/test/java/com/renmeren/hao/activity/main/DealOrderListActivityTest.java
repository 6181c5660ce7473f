/*
 * Covers the my-orders list. Orders placed through the app's own cart, settle and order_save calls
 * are listed newest first and can be favourited and cancelled from their row. The rows keep the
 * right buttons when a row view is reused, and further pages arrive through load more. The list
 * shows tips when there are no orders and opens a detail screen for an order. Rows are built by
 * calling the wrapped adapter's getView directly, so each check sees a freshly bound row. The row
 * helpers read screen, so openOrders must run before them.
 */
package com.renmeren.hao.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.renmeren.hao.AppTestBase;
import com.renmeren.hao.R;
import com.renmeren.hao.entity.manager.OrderManager;
import com.renmeren.hao.listview.XListView;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** My orders (MyOrderListActivity with the DealOrderListActivity fragment) and the order detail. */
public class DealOrderListActivityTest extends AppTestBase {
	/**
	 * Set by openOrders or by the tips test. orders, row and clickInRow read it, so they fail
	 * until one of those has run.
	 */
	private MyOrderListActivity screen;

	@Before
	public void logIn() {
		storeLogin(1, "wangji", "123456");
	}

	/** Places an order as the buy and submit screens do: cart, settle, order_save. */
	private String placeOrder(int goodsId, int count) {
		// Settling must succeed first, and the new order number comes back as the Msg's data.
		assertTrue(settle(goodsId, String.valueOf(count)).isSuccess());
		return (String) OrderManager.submitOrders(1, 1, 3, "王记", "450000", "", "13800138000", "河南省,郑州市,金水区", "文化路1号", "").getData();
	}

	private BaseAdapter orders() {
		XListView list = (XListView) screen.findViewById(R.id.order_list_view);
		// The XListView wraps the adapter in a HeaderViewListAdapter for its header and footer, so
		// this unwraps it. A null result means the list has not been filled yet, which waitFor
		// treats as not ready.
		return list.getAdapter() == null ? null : (BaseAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	private void openOrders(int rows) throws Exception {
		screen = open(MyOrderListActivity.class, new Intent());
		// Waits for an exact row count, so a partly loaded list cannot satisfy a test that expects
		// more rows.
		waitFor(() -> orders() != null && orders().getCount() == rows);
	}

	private View row(int position) {
		return orders().getView(position, null, (XListView) screen.findViewById(R.id.order_list_view));
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private String clickInRow(int position, int id) throws Exception {
		// Resetting first keeps an earlier toast from answering waitForToast for this click.
		ShadowToast.reset();
		row(position).findViewById(id).performClick();
		return waitForToast();
	}

	@Test
	public void placedOrdersAreListedNewestFirstAndCanBeFavouritedAndCancelled() throws Exception {
		// Placed in this order, so the newer order should be row 0 and the older one row 1.
		String older = placeOrder(3, 2), newer = placeOrder(11, 1);
		openOrders(2);
		assertEquals("订  单   号：    " + newer, text(row(0), R.id.order_number_txt));
		assertEquals("订  单   号：    " + older, text(row(1), R.id.order_number_txt));
		assertEquals("状态：   待确认", text(row(0), R.id.order_status_txt));
		assertEquals(View.VISIBLE, row(0).findViewById(R.id.go_to_pay).getVisibility());
		// the views the row never fills stay out of sight
		assertEquals(View.GONE, ((View) row(0).findViewById(R.id.commodity_check_box).getParent()).getVisibility());
		assertEquals(View.GONE, ((View) row(0).findViewById(R.id.order_express_title_txt).getParent()).getVisibility());

		// server.favorites is keyed by the user id as a string. Goods 11 is in the newer order, so
		// favouriting row 0 adds "11".
		assertFalse(server.favorites.get("1").contains("11"));
		assertEquals("已收藏订单中的商品", clickInRow(0, R.id.go_to_collect));
		assertTrue(server.favorites.get("1").contains("11"));

		assertEquals("订单已取消", clickInRow(0, R.id.go_to_cancle));
		// Runs up to 500 ms of posted work before polling until row 0 shows the cancelled status.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		waitFor(() -> text(row(0), R.id.order_status_txt).equals("状态：   已取消"));
		Button cancel = (Button) row(0).findViewById(R.id.go_to_cancle);
		assertEquals("已取消", cancel.getText().toString());
		assertFalse(cancel.isEnabled());
		assertEquals(View.GONE, row(0).findViewById(R.id.go_to_pay).getVisibility());
		// On the server, status 4 marks the cancelled order, and the older order keeps status 1,
		// the status a freshly placed order has here.
		assertEquals(4, server.find(server.orders, "order_no", newer).getInt("status"));
		assertEquals(1, server.find(server.orders, "order_no", older).getInt("status"));
	}

	@Test
	public void aRowThatShowedACancelledOrderShowsTheNextOrdersOwnCancelButton() throws Exception {
		// Newest first, this gives row 0 the cancelled order (status 4), row 1 the pending one
		// (still 1) and row 2 the confirmed one (status 2).
		String confirmed = placeOrder(3, 2), pending = placeOrder(11, 1), cancelled = placeOrder(3, 1);
		server.find(server.orders, "order_no", confirmed).put("status", 2);
		server.find(server.orders, "order_no", cancelled).put("status", 4);
		openOrders(3);
		// One view is rebound to each position in turn, as list recycling does. The cancel
		// reference stays valid because it is always the same view object.
		View recycled = row(0);
		Button cancel = (Button) recycled.findViewById(R.id.go_to_cancle);
		// Binding the pending order into a view that showed a cancelled one must restore the
		// cancel label and re-enable the button.
		orders().getView(1, recycled, (XListView) screen.findViewById(R.id.order_list_view));
		assertEquals("订  单   号：    " + pending, text(recycled, R.id.order_number_txt));
		assertEquals("取消订单", cancel.getText().toString());
		assertTrue(cancel.isEnabled());
		orders().getView(0, recycled, (XListView) screen.findViewById(R.id.order_list_view));
		// After passing back through row 0, binding the confirmed order must hide the cancel
		// button altogether.
		orders().getView(2, recycled, (XListView) screen.findViewById(R.id.order_list_view));
		assertEquals(View.GONE, cancel.getVisibility());
	}

	@Test
	public void moreOrdersThanAPageLoadTheRestOnLoadMoreAlsoAfterAFailedOne() throws Exception {
		placeOrder(3, 2);
		JSONObject placed = server.orders.get(0);
		// Adds 2000 copies with order_id 1000 to 2999 and order numbers N0 to N1999, making 2001
		// orders. The first page lists 2000 of them, which leaves one for load more.
		for (int i = 0; i < 2000; i++) {
			server.orders.add(new JSONObject(placed.toString()).put("order_id", String.valueOf(1000 + i)).put("order_no", "N" + i));
		}
		openOrders(2000);
		View more = ((XListView) screen.findViewById(R.id.order_list_view)).getXListViewFooter();
		View hint = more.findViewById(R.id.xlistview_footer_hint_textview);
		// Setting the proxy port to 1 makes the load-more request fail. The footer hint hides
		// while loading and shows again after the failure.
		System.setProperty("http.proxyPort", "1");
		more.performClick();
		assertEquals(View.GONE, hint.getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		waitFor(() -> hint.getVisibility() == View.VISIBLE);

		// Restoring the server's port lets the second load more succeed. The originally placed
		// order then arrives last, as the 2001st row at position 2000.
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		more.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		waitFor(() -> orders().getCount() == 2001);
		assertEquals("订  单   号：    " + placed.getString("order_no"), text(row(2000), R.id.order_number_txt));

		ShadowToast.reset();
		// A third load more finds nothing left and reports that with a toast.
		more.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals("没有更多的了", waitForToast());
	}

	@Test
	public void noOrdersShowsTheTips() throws Exception {
		screen = open(MyOrderListActivity.class, new Intent());
		// With no orders the tips become visible and the list stays GONE.
		waitFor(() -> screen.findViewById(R.id.deal_order_tips).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, screen.findViewById(R.id.order_list_view).getVisibility());
	}

	@Test
	public void lookingAtAnOrderOpensItsDetailWithNumberTimeMoneyAndAddress() throws Exception {
		String number = placeOrder(3, 2);
		openOrders(1);
		// confirm_btn on a row opens the detail screen for that order.
		row(0).findViewById(R.id.confirm_btn).performClick();
		OrderDetailActivity detail = open(waitForStarted());
		assertEquals(number, ((TextView) detail.findViewById(R.id.order_num_txt)).getText().toString());
		assertEquals(server.orders.get(0).getString("add_time"), ((TextView) detail.findViewById(R.id.order_time_txt)).getText().toString());
		// 11.0 is two goods-3 items at 3.00 each, plus a 5.00 delivery fee.
		assertEquals("11.0", ((TextView) detail.findViewById(R.id.order_money_txt)).getText().toString());
		// The province string and the street are joined by a single space.
		assertEquals("河南省,郑州市,金水区 文化路1号", ((TextView) detail.findViewById(R.id.address_txt)).getText().toString());
	}
}
