/*
 * Drives the order submission screen opened with a settled cart. The user chooses or creates a
 * delivery address and picks delivery and payment options, which change the fees and the total.
 * Two delivery times are picked, the order is submitted, and the test checks the order the server
 * stored. A second test starts from a saved address and stored times. It checks that going back
 * finishes the screen and broadcasts a cart-clear intent.
 */
package com.renmeren.hao.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.renmeren.hao.AppTestBase;
import com.renmeren.hao.R;
import com.renmeren.hao.entity.Msg;
import com.renmeren.hao.entity.manager.OrderManager;
import com.renmeren.hao.manager.sharedpreference.DataSharedPreference;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Submitting the settled order. */
public class OrderSubmitActivityTest extends AppTestBase {

	/** Puts two 西红柿 (3.00) in the cart, settles them and opens the order screen as the buy flow does. */
	private OrderSubmitActivity openSettled() {
		storeLogin(1, "wangji", "123456");
		// The quantity goes in as "2.0". The settled Msg is passed under the same extra key the
		// buy flow uses.
		Msg settled = settle(3, "2.0");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderSubmitActivity.class);
		intent.putExtra("order_submit_id_info", settled);
		return open(OrderSubmitActivity.class, intent);
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * The click opens a TimePickerDialog, which the shadow reports as the latest dialog. Setting
	 * the time and pressing the positive button writes it into the clicked view.
	 */
	private static void pickTime(OrderSubmitActivity a, int id, int hour, int minute) {
		click(a, id);
		TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateTime(hour, minute);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void newAddressChoicesAndTimesThenSubmitCreatesOrder() throws Exception {
		OrderSubmitActivity a = openSettled();
		// With no address the no-data layout shows, and submitting is refused with a toast.
		assertEquals(View.VISIBLE, a.findViewById(R.id.order_submit_no_data).getVisibility());
		assertEquals("￥6.00", text(a, R.id.all_money_txt));
		click(a, R.id.submit_order_btn);
		assertEquals("收货地址不能为空", waitForToast());

		click(a, R.id.address_layout);
		// The address screen is opened in new-address mode.
		Intent started = waitForStarted();
		assertTrue(started.getBooleanExtra("is_new_address", false));
		AddressActivity address = open(started);
		((TextView) address.findViewById(R.id.name_edit)).setText("李四");
		((TextView) address.findViewById(R.id.phone_edit)).setText("13900000002");
		((TextView) address.findViewById(R.id.detail_address_edit)).setText("花园路8号");
		click(address, R.id.receive_address_layout);
		// Lets 600 ms of posted work run after the receive-address click, before saving.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		click(address, R.id.btn_nav_right);
		waitFor(address::isFinishing);
		// Saving finishes the address screen, and the order screen then shows the new address as
		// phone(name).
		assertEquals(View.GONE, a.findViewById(R.id.order_submit_no_data).getVisibility());
		assertEquals("13900000002(李四)", text(a, R.id.order_submit_name_txt));

		((android.widget.RadioButton) a.findViewById(R.id.order_submit_choice_logistic).findViewById(3)).performClick();
		// Express 3 adds 5.00 to the 6.00 of goods, making 11.0. Express 1 with payment 2 adds no
		// transport fee but a 2.0 counter fee, making 8.0.
		assertEquals("￥5.00", text(a, R.id.trancport_fee_txt));
		assertEquals("￥11.0", text(a, R.id.all_money_txt));
		((android.widget.RadioButton) a.findViewById(R.id.order_submit_choice_logistic).findViewById(1)).performClick();
		((android.widget.RadioButton) a.findViewById(R.id.order_submit_choice_payment).findViewById(2)).performClick();
		assertEquals("￥2.0", text(a, R.id.counter_fee_txt));
		assertEquals("￥8.0", text(a, R.id.all_money_txt));

		click(a, R.id.submit_order_btn);
		// Submitting also needs a delivery time.
		assertEquals("配送时间不能为空", waitForToast());
		pickTime(a, R.id.tv_now, 8, 5);
		pickTime(a, R.id.tv_future, 18, 30);
		// The minutes are zero-padded but the hour is not, so 8 and 5 show as 8:05.
		assertEquals("8:05", text(a, R.id.tv_now));
		((TextView) a.findViewById(R.id.shoping_message_etinput)).setText("放门卫室");
		click(a, R.id.submit_order_btn);
		waitFor(a::isFinishing);

		JSONObject order = server.orders.get(0);
		assertEquals("李四", order.getString("accept_name"));
		assertEquals("花园路8号", order.getString("address"));
		// The stored message joins both times and the typed note.
		assertEquals("8:05 至 18:30 放门卫室", order.getString("message"));
		assertEquals(1, order.getInt("express_id"));
		assertEquals(2, order.getInt("payment_id"));
		// order_amount is stored with two decimals (8.00), while the screen showed 8.0.
		assertEquals("8.00", order.getString("order_amount"));
		assertEquals(1, order.getJSONArray("order_goods").length());
		// The later time is kept in preferences.
		assertEquals("18:30", new DataSharedPreference(a).getFutureTime());
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.anyMatch(i -> "order_completed".equals(i.getAction())));
	}

	@Test
	public void savedAddressAndStoredTimesAreShownAndBackClearsCart() throws Exception {
		// Saving an address and both times before opening means the screen starts filled in: the
		// address as phone(name) and the stored later time.
		OrderManager.insertAddress("0", 1, "张三", "", "0371-1234567", "", "河南省,郑州市,金水区", "花园路1号");
		DataSharedPreference sp = new DataSharedPreference(RuntimeEnvironment.getApplication());
		sp.setNowTime("9:00");
		sp.setFutureTime("11:00");
		OrderSubmitActivity a = openSettled();

		assertEquals(View.GONE, a.findViewById(R.id.order_submit_no_data).getVisibility());
		assertEquals("0371-1234567(张三)", text(a, R.id.order_submit_name_txt));
		assertEquals("11:00", text(a, R.id.tv_future));

		a.onBackPressed();
		// Going back finishes the screen at once and broadcasts the cart-clear action.
		assertTrue(a.isFinishing());
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.anyMatch(i -> "intent_filter_string_clear_cart".equals(i.getAction())));
	}
}
