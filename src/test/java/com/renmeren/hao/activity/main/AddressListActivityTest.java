package com.renmeren.hao.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.renmeren.hao.AppTestBase;
import com.renmeren.hao.R;
import com.renmeren.hao.entity.Address;
import com.renmeren.hao.entity.manager.OrderManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Job 9: the address list, in manage mode and in pick mode. */
public class AddressListActivityTest extends AppTestBase {

	/** Saves 张三 then 王五 (the list shows the newest first) and opens the list. */
	private AddressListActivity openList(Intent intent) throws Exception {
		storeLogin(1, "wangji", "123456");
		OrderManager.insertAddress("0", 1, "张三", "13900000001", "", "", "河南省,郑州市,金水区", "花园路1号");
		OrderManager.insertAddress("0", 1, "王五", "13900000003", "", "", "河南省,洛阳市,西工区", "中州路2号");
		AddressListActivity a = open(AddressListActivity.class, intent);
		waitFor(() -> ((ListView) a.findViewById(R.id.address_list_view)).getCount() == 2);
		return a;
	}

	/** Row of the list as its adapter builds it, with the screen as listener. */
	private static View row(AddressListActivity a, int position) {
		ListView list = (ListView) a.findViewById(R.id.address_list_view);
		return list.getAdapter().getView(position, null, list);
	}

	private static Address lastBroadcastAddress() {
		Intent last = null;
		for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
			if ("group_id".equals(i.getAction())) last = i;
		return (Address) last.getSerializableExtra("address");
	}

	@Test
	public void setDefaultAndDeleteActOnTheTappedRow() throws Exception {
		AddressListActivity a = openList(new Intent());
		View second = row(a, 1);
		assertEquals("张三", ((TextView) second.findViewById(R.id.address_txt)).getText().toString());
		assertEquals(View.GONE, second.findViewById(R.id.address_isdefault_txt).getVisibility());

		second.findViewById(R.id.address_check_box).performClick();
		waitFor(() -> server.addresses.get(0).getString("isDefault").equals("1"));
		assertEquals("0", server.addresses.get(1).getString("isDefault"));

		row(a, 1).findViewById(R.id.delete_view).performClick();
		assertEquals("地址删除成功", waitForToast());
		waitFor(() -> ((ListView) a.findViewById(R.id.address_list_view)).getCount() == 1);
		assertEquals(1, server.addresses.size());
		assertEquals("王五", server.addresses.get(0).getString("accpetName"));
	}

	@Test
	public void pickModeBroadcastsChosenAddressAndModifyOpensAddressScreen() throws Exception {
		AddressListActivity a = openList(new Intent().putExtra("pick", true));
		View second = row(a, 1);
		second.findViewById(R.id.address_isdefault_txt).performClick();
		Intent modify = waitForStarted();
		assertEquals(AddressActivity.class.getName(), modify.getComponent().getClassName());
		assertFalse(modify.getBooleanExtra("is_new_address", true));

		second.findViewById(R.id.visible_linear).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("张三", lastBroadcastAddress().getReceiverName());
		assertTrue(a.isFinishing());

		AddressListActivity again = open(AddressListActivity.class, new Intent().putExtra("pick", true));
		waitFor(() -> ((ListView) again.findViewById(R.id.address_list_view)).getCount() == 2);
		row(again, 0).findViewById(R.id.address_select_checkbox_2).performClick();
		click(again, R.id.btn_nav_left);
		assertEquals("王五", lastBroadcastAddress().getReceiverName());
	}
}
