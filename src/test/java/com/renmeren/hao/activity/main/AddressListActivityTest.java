/*
 * Checks the address list opened from the order screen: picking, setting the default, deleting and
 * modifying rows. The @Before stores the login, saves two addresses and opens the order screen
 * with a settled cart. openList taps the order screen's address row and waits until both addresses
 * have loaded. row builds a fresh row view from the adapter on each call, so the tests build the
 * row again after each change to the list.
 */
package com.renmeren.hao.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.renmeren.hao.AppTestBase;
import com.renmeren.hao.R;
import com.renmeren.hao.entity.manager.OrderManager;

import org.junit.Before;
import org.junit.Test;

/** The address list, opened from the order screen's address row to pick, set the default, delete or modify. */
public class AddressListActivityTest extends AppTestBase {
	private OrderSubmitActivity order;

	/** Saves 张三 then 王五 (the list shows the newest first), settles a cart and opens the order screen. */
	@Before
	public void openOrderScreen() {
		storeLogin(1, "wangji", "123456");
		OrderManager.insertAddress("0", 1, "张三", "13900000001", "", "", "河南省,郑州市,金水区", "花园路1号");
		OrderManager.insertAddress("0", 1, "王五", "13900000003", "", "", "河南省,洛阳市,西工区", "中州路2号");
		// The order screen gets the settle answer as its extra, the same way the buy flow hands it
		// over.
		order = open(OrderSubmitActivity.class, new Intent().putExtra("order_submit_id_info", settle(3, "1")));
	}

	/** Taps the order screen's address row, which opens the list to pick from. */
	private AddressListActivity openList() throws Exception {
		click(order, R.id.address_layout);
		AddressListActivity a = open(waitForStarted());
		// Waiting for two rows makes sure the list has loaded from the server before any row is
		// built.
		waitFor(() -> ((ListView) a.findViewById(R.id.address_list_view)).getCount() == 2);
		return a;
	}

	/** Row of the list as its adapter builds it, with the screen as listener. */
	private static View row(AddressListActivity a, int position) {
		ListView list = (ListView) a.findViewById(R.id.address_list_view);
		return list.getAdapter().getView(position, null, list);
	}

	private String orderName() {
		return ((TextView) order.findViewById(R.id.order_submit_name_txt)).getText().toString();
	}

	@Test
	public void setDefaultAndDeleteActOnTheTappedRow() throws Exception {
		AddressListActivity a = openList();
		View second = row(a, 1);
		// Row 1 is 张三, the older record, because the list shows the newest first.
		assertEquals("张三", ((TextView) second.findViewById(R.id.address_txt)).getText().toString());

		second.findViewById(R.id.address_check_box).performClick();
		// Ticking 张三's box makes server record 0 the default and clears the flag on 王五's record.
		waitFor(() -> server.addresses.get(0).getString("isDefault").equals("1"));
		assertEquals("0", server.addresses.get(1).getString("isDefault"));

		row(a, 1).findViewById(R.id.delete_view).performClick();
		assertEquals("地址删除成功", waitForToast());
		waitFor(() -> ((ListView) a.findViewById(R.id.address_list_view)).getCount() == 1);
		assertEquals(1, server.addresses.size());
		assertEquals("王五", server.addresses.get(0).getString("accpetName"));

		row(a, 0).findViewById(R.id.delete_view).performClick();
		// Deleting the last row leaves an empty list and shows the tips view.
		waitFor(() -> a.findViewById(R.id.address_tips).getVisibility() == View.VISIBLE);
		assertEquals(0, ((ListView) a.findViewById(R.id.address_list_view)).getCount());
	}

	@Test
	public void pickingARowOrSelectThenBackFillsTheOrderScreen() throws Exception {
		AddressListActivity a = openList();
		// Before any pick, the order screen shows 张三 as the phone number followed by the name in
		// brackets.
		assertEquals("13900000001(张三)", orderName());
		// Tapping a row's body picks it, closes the list and fills the order screen with 王五.
		row(a, 0).findViewById(R.id.visible_linear).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(a.isFinishing());
		assertEquals("13900000003(王五)", orderName());

		AddressListActivity again = openList();
		// Ticking a row's select box and then pressing back also passes that choice to the order
		// screen.
		row(again, 1).findViewById(R.id.address_select_checkbox_2).performClick();
		click(again, R.id.btn_nav_left);
		assertEquals("13900000001(张三)", orderName());
	}

	@Test
	public void modifyOpensTheTappedAddressAndSavesOnlyThatOne() throws Exception {
		AddressListActivity a = openList();
		// This element of the row opens the address screen for that row's record, here 张三.
		row(a, 1).findViewById(R.id.address_isdefault_txt).performClick();
		AddressActivity edit = open(waitForStarted());
		TextView name = (TextView) edit.findViewById(R.id.name_edit);
		waitFor(() -> "花园路1号".equals(((TextView) edit.findViewById(R.id.detail_address_edit)).getText().toString()));
		assertEquals("张三", name.getText().toString());

		// Unlocking, renaming and saving changes server record 0 only; 王五's record stays the same.
		click(edit, R.id.delete_search_record_btn);
		name.setText("张三丰");
		click(edit, R.id.btn_nav_right);
		waitFor(edit::isFinishing);
		assertEquals("张三丰", server.addresses.get(0).getString("accpetName"));
		assertEquals("王五", server.addresses.get(1).getString("accpetName"));
	}
}
