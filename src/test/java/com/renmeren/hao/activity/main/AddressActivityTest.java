/*
 * Exercises the address screen in three modes: a new address (extra true), an edit of the saved
 * one (extra false), and no extra at all. Each test stores the login, fills the fields, drives the
 * region picker with real touch events and presses save. It then reads the server's address list
 * and the last group_id broadcast, which carries the saved Address. The missing-field checks run
 * in the order name, phone, region, detail, each answered by a toast.
 */
package com.renmeren.hao.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renmeren.hao.AppTestBase;
import com.renmeren.hao.R;
import com.renmeren.hao.entity.Address;
import com.renmeren.hao.entity.manager.OrderManager;

import java.time.Duration;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A new address with the region wheels, and the edit of the saved one. */
public class AddressActivityTest extends AppTestBase {

	/**
	 * The boolean extra chooses between adding a new address and editing the saved one.
	 */
	private AddressActivity openAddress(boolean isNew) {
		storeLogin(1, "wangji", "123456");
		return open(AddressActivity.class, new Intent().putExtra("is_new_address", isNew));
	}

	private static TextView view(AddressActivity a, int id) {
		return (TextView) a.findViewById(id);
	}

	private static String save(AddressActivity a) throws Exception {
		click(a, R.id.btn_nav_right);
		return waitForToast();
	}

	/** Opens the region picker and returns its three wheels. */
	private static ViewGroup openWheels(AddressActivity a) {
		// Tapping the region row opens the picker; 600 ms of looper time let its delayed work run
		// before the wheels are looked up.
		click(a, R.id.receive_address_layout);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		// The three wheels are the children of the first child of the picker's container.
		return (ViewGroup) ((ViewGroup) a.findViewById(R.id.dialog_show_linear)).getChildAt(0);
	}

	/** Drags a wheel up by the given number of rows, as a finger does. */
	private static void drag(View wheel, int rows) {
		// A row is taken as 36 dp, so the distance is rows × 36 × density: at density 1 a two-row
		// drag moves from y 300 to y 228.
		float y = 300, to = y - rows * 36 * wheel.getResources().getDisplayMetrics().density;
		long t = SystemClock.uptimeMillis();
		// Down, move and up share one timestamp, so the wheel gets one instant drag with no time
		// passing between the events.
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, to, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, to, 0));
	}

	private static Address broadcastAddress() {
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		Intent last = null;
		// Only the last group_id broadcast is kept, so an earlier save in the same test is
		// ignored; if there is none, last stays null and the read throws.
		for (Intent i : sent) if ("group_id".equals(i.getAction())) last = i;
		return (Address) last.getSerializableExtra("address");
	}

	@Test
	public void newAddressWithRegionWheelsIsSavedMadeDefaultAndBroadcast() throws Exception {
		AddressActivity a = openAddress(true);
		// Each save with a field missing answers with that field's toast, checked in order: name,
		// phone, then region.
		assertEquals("姓名不能为空", save(a));
		view(a, R.id.name_edit).setText("李四");
		assertEquals("电话不能为空", save(a));
		view(a, R.id.phone_edit).setText("13900000002");
		assertEquals("收货地址不能为空", save(a));

		ViewGroup wheels = openWheels(a);
		// Just opening the picker fills the region field with the wheels' starting choice.
		assertEquals("河南省,郑州市,金水区", view(a, R.id.receive_address_edit).getText().toString());
		// Two rows up on the area wheel moves from 金水区 to 二七区.
		drag(wheels.getChildAt(2), 2);
		assertEquals("河南省,郑州市,二七区", view(a, R.id.receive_address_edit).getText().toString());
		// another province resets the city and the area wheel to that province's first items
		drag(wheels.getChildAt(0), 1);
		assertEquals("北京市,北京市,东城区", view(a, R.id.receive_address_edit).getText().toString());
		assertEquals("详细地址不能为空", save(a));

		view(a, R.id.detail_address_edit).setText("长安街1号");
		click(a, R.id.btn_nav_right);
		waitFor(a::isFinishing);
		JSONObject saved = server.addresses.get(0);
		assertEquals("北京市,北京市,东城区", saved.getString("area"));
		// A new address is saved as the default, with isDefault "1".
		assertEquals("1", saved.getString("isDefault"));
		assertEquals("李四", broadcastAddress().getReceiverName());
	}

	@Test
	public void editShowsNewestAddressLockedAndSaveUpdatesIt() throws Exception {
		// Two saved addresses; the later one, 王五, is the one the edit screen loads.
		OrderManager.insertAddress("0", 1, "张三", "13900000001", "", "", "河南省,郑州市,金水区", "花园路1号");
		OrderManager.insertAddress("0", 1, "王五", "13900000003", "", "", "河南省,洛阳市,西工区", "中州路2号");
		AddressActivity a = openAddress(false);
		waitFor(() -> "王五".equals(view(a, R.id.name_edit).getText().toString()));
		assertEquals("河南省,洛阳市,西工区", view(a, R.id.receive_address_edit).getText().toString());
		// Edit mode opens with the fields locked.
		assertFalse(view(a, R.id.name_edit).isEnabled());

		// This button unlocks the fields for editing.
		click(a, R.id.delete_search_record_btn);
		assertTrue(view(a, R.id.detail_address_edit).isEnabled());
		view(a, R.id.detail_address_edit).setText("中州路9号");
		click(a, R.id.btn_nav_right);
		waitFor(a::isFinishing);
		// Only the second record changes: its detail is updated, it stays not default, and the
		// broadcast carries its id.
		JSONObject edited = server.addresses.get(1);
		assertEquals("中州路9号", edited.getString("address"));
		assertEquals("0", edited.getString("isDefault"));
		assertEquals("花园路1号", server.addresses.get(0).getString("address"));
		assertEquals(edited.getString("id"), broadcastAddress().getRecordId());
	}

	@Test
	public void editWithoutSavedAddressAsksForNewAndSavesOne() throws Exception {
		AddressActivity a = openAddress(false);
		// With no saved address, the edit screen asks for a new one with a toast, then saves it as
		// a new default address.
		assertEquals("请新建收货地址", waitForToast());
		view(a, R.id.name_edit).setText("李四");
		view(a, R.id.phone_edit).setText("13900000002");
		view(a, R.id.detail_address_edit).setText("花园路8号");
		// The picker is opened only so that its starting choice fills the region field.
		openWheels(a);
		click(a, R.id.btn_nav_right);
		waitFor(a::isFinishing);
		assertEquals(1, server.addresses.size());
		assertEquals("1", server.addresses.get(0).getString("isDefault"));
	}

	@Test
	public void withoutExtrasSaveAddsNewAndAFailedSaveClosesTheLoading() throws Exception {
		storeLogin(1, "wangji", "123456");
		AddressActivity a = open(AddressActivity.class, new Intent());
		view(a, R.id.name_edit).setText("李四");
		view(a, R.id.phone_edit).setText("13900000002");
		view(a, R.id.detail_address_edit).setText("花园路8号");
		openWheels(a);
		// Nothing listens on port 1, so the save fails: the failure toast shows and the loading
		// dialog is no longer showing.
		System.setProperty("http.proxyPort", "1");
		assertEquals("保存失败", save(a));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// With the proxy port restored, the same form saves as a new address.
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		click(a, R.id.btn_nav_right);
		waitFor(a::isFinishing);
		assertEquals("李四", server.addresses.get(0).getString("accpetName"));
	}
}
