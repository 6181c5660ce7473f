/*
 * Checks the pay screen opened from the pay button of the newest order row. The screen fetches the
 * order and shows its receiver, address, message, amount and payment way. Paying from the balance
 * marks the order paid, lowers the balance and hides the pay button. The tests also cover a
 * balance that is too small, where the server's message is shown and nothing changes, and an order
 * removed from the server after its row was built.
 */
package com.renmeren.hao.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.renmeren.hao.AppTestBase;
import com.renmeren.hao.R;
import com.renmeren.hao.entity.manager.OrderManager;
import com.renmeren.hao.listview.XListView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Paying an order from the balance, from the 去支付 button of its row in my orders. */
public class SubmitPayActivityTest extends AppTestBase {

	/** Orders one bag of rice (65.00, delivery 5.00, balance payment) for wangji through the app's own managers. */
	private String placeOrder() {
		// One unit of goods 8, which with the 5.00 delivery fee gives an order amount of 70.0.
		settle(8, "1");
		return (String) OrderManager.submitOrders(1, 1, 3, "王师傅", "450000", "0371-65551234", "13800138000",
				"河南省,郑州市,金水区", "花园路1号", "早上送").getData();
	}

	/** Opens my orders as a logged-in wangji and returns the newest order's row as the list builds it. */
	private View newestOrderRow() throws Exception {
		storeLogin(1, "wangji", "123456");
		MyOrderListActivity orders = open(MyOrderListActivity.class, new Intent());
		XListView list = (XListView) orders.findViewById(R.id.order_list_view);
		waitFor(() -> list.getAdapter() != null && ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() > 0);
		// Returns a freshly bound row for position 0, which holds the newest order because the
		// list is newest first.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(0, null, list);
	}

	/** Opens the pay screen from the 去支付 button of the newest order. */
	private SubmitPayActivity openPay() throws Exception {
		newestOrderRow().findViewById(R.id.go_to_pay).performClick();
		return open(waitForStarted());
	}

	private static String text(SubmitPayActivity pay, int id) {
		return ((TextView) pay.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheOrdersPaymentDataAndPaysFromTheBalance() throws Exception {
		String no = placeOrder();
		SubmitPayActivity pay = openPay();
		// The fields fill in only after a fetch, so the test waits on the order number before
		// reading the rest. By then the progress dialog is closed.
		waitFor(() -> text(pay, R.id.submit_pay_order_num).equals(no));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("王师傅", text(pay, R.id.submit_pay_receiver_name));
		assertEquals("河南省,郑州市,金水区 花园路1号", text(pay, R.id.submit_pay_receive_address));
		assertEquals("13800138000", text(pay, R.id.submit_pay_receiver_mobile));
		assertEquals("0371-65551234", text(pay, R.id.submit_pay_receiver_phone));
		assertEquals("早上送", text(pay, R.id.submit_pay_message));
		assertEquals("70.0", text(pay, R.id.submit_pay_money));
		assertEquals("余额支付", text(pay, R.id.submit_pay_way));

		click(pay, R.id.submit_pay_confirm);
		assertEquals("支付成功", waitForToast());
		assertTrue(pay.isFinishing());
		// payment_status goes from 1 to 2. The expected 430.00 is the starting balance minus
		// 70.00, so the seeded balance has to be 500.00.
		assertEquals(2, server.find(server.orders, "order_no", no).getInt("payment_status"));
		assertEquals("430.00", server.find(server.users, "id", "1").getString("balance"));
		// A row built after paying no longer offers the pay button.
		assertEquals(View.GONE, newestOrderRow().findViewById(R.id.go_to_pay).getVisibility());
	}

	@Test
	public void tooSmallABalanceShowsTheServersMessageAndPaysNothing() throws Exception {
		String no = placeOrder();
		// 60.00 is below the 70.0 amount, so confirm is refused with the server's message. The
		// screen stays open, payment_status stays 1 and the balance is unchanged.
		JSONObject user = server.find(server.users, "id", "1").put("balance", "60.00");
		SubmitPayActivity pay = openPay();
		waitFor(() -> text(pay, R.id.submit_pay_money).equals("70.0"));
		click(pay, R.id.submit_pay_confirm);
		assertEquals("余额不足", waitForToast());
		assertFalse(pay.isFinishing());
		assertEquals(1, server.find(server.orders, "order_no", no).getInt("payment_status"));
		assertEquals("60.00", user.getString("balance"));
	}

	@Test
	public void anOrderGoneFromTheServerFillsNothingAndConfirmPaysNothing() throws Exception {
		placeOrder();
		// The row is built while the order still exists. The server's orders are then cleared, so
		// the pay screen's fetch finds nothing.
		View row = newestOrderRow();
		server.orders.clear();
		row.findViewById(R.id.go_to_pay).performClick();
		SubmitPayActivity pay = open(waitForStarted());
		assertEquals("网络繁忙，请稍后重试", waitForToast());
		assertEquals("", text(pay, R.id.submit_pay_order_num));
		// Confirming on the empty screen gives a shorter toast and leaves the screen open.
		click(pay, R.id.submit_pay_confirm);
		assertEquals("网络繁忙", waitForToast());
		assertFalse(pay.isFinishing());
	}
}
