/*
 * Exercises the catalogue screen, with categories on the left and goods on the right. Favourite
 * marks stay in step with an open favourites screen in both directions. A category missing from
 * the cached goods map is fetched on demand. Search by initials or by name and the letter side bar
 * both move the selection, and goods ticked in two categories can be bought. The right list's
 * adapter has a header at position 0, so the helpers map goods index i to adapter position i + 1.
 */
package com.renmeren.hao.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renmeren.hao.AppTestBase;
import com.renmeren.hao.R;
import com.renmeren.hao.activity.user.LoginActivity;
import com.renmeren.hao.entity.Classification;
import com.renmeren.hao.entity.Commodity;
import com.renmeren.hao.entity.Msg;
import com.renmeren.hao.entity.Order;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The catalogue, and buying from it. */
public class MainActivityTest extends AppTestBase {

	private static MainActivity openCatalogue() throws Exception {
		MainActivity a = open(MainActivity.class, new Intent());
		// Idles 500 ms of main-looper time, then polls until the categories have an adapter and at
		// least one goods row is listed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		waitFor(() -> left(a).getAdapter() != null && goods(a).size() > 0);
		return a;
	}

	private static ListView left(MainActivity a) {
		return (ListView) a.findViewById(R.id.collectcart_left_list);
	}

	private static ListView right(MainActivity a) {
		return (ListView) a.findViewById(R.id.commodity_list_view);
	}

	/** Names of the goods shown on the right, with * for a favourite. */
	private static List<String> goods(MainActivity a) {
		List<String> names = new ArrayList<String>();
		ListView list = right(a);
		// Starts at 1 and stops before the last position, which skips the header at 0 and the
		// final entry. A null adapter gives an empty list. Four goods need an adapter count of 6,
		// with i running from 1 to 4.
		for (int i = 1; list.getAdapter() != null && i < list.getAdapter().getCount() - 1; i++) {
			Commodity c = (Commodity) list.getAdapter().getItem(i);
			names.add(c.getCommodityIntroduction() + (c.getCollectedFlag() ? "*" : ""));
		}
		return names;
	}

	/** A view of the row the list builds for goods i (list row 0 is the refresh header). */
	private static View row(MainActivity a, int i, int id) {
		// Passes a null convertView, so the child comes from a freshly built row for goods i.
		return right(a).getAdapter().getView(i + 1, null, right(a)).findViewById(id);
	}

	private static void category(MainActivity a, int i) {
		// Clicks position i with a null view, then idles so the goods list is refilled before
		// anything reads it.
		left(a).performItemClick(null, i, i);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void login() {
		storeLogin(1, "wangji", "123456");
	}

	@Test
	public void categoriesGoodsAndFavouritesReloadTheFavouritesScreen() throws Exception {
		login();
		CollectListActivity favourites = CollectListActivityTest.openFavourites(3);
		MainActivity a = openCatalogue();
		// A toast about ordering before 24:00 appears when the catalogue opens.
		assertEquals("请您在24点之前下单", ShadowToast.getTextOfLatestToast());
		assertEquals(4, left(a).getAdapter().getCount());
		TextView second = (TextView) left(a).getAdapter().getView(1, null, left(a)).findViewById(R.id.collect_letf_text);
		assertEquals("肉禽蛋", second.getText().toString());
		// A trailing * marks a favourite. In category 0, the first two goods start out favourited
		// for user 1.
		assertEquals("[白菜*, 土豆*, 西红柿, 黄瓜]", goods(a).toString());

		category(a, 1);
		assertEquals("[鸡蛋*, 猪肉, 鸡翅]", goods(a).toString());
		// Favouriting 猪肉 in category 1 must mark it here and also make the separate favourites
		// screen list it.
		row(a, 1, R.id.iv_collect).performClick();
		assertEquals("收藏成功", waitForToast());
		assertEquals("[鸡蛋*, 猪肉*, 鸡翅]", goods(a).toString());
		waitFor(() -> CollectListActivityTest.names(favourites).contains("猪肉"));

		// Un-favouring 鸡蛋 leaves the favourites screen with exactly 白菜, 土豆 and 猪肉.
		row(a, 0, R.id.iv_collect).performClick();
		waitFor(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("[鸡蛋, 猪肉*, 鸡翅]", goods(a).toString());
		waitFor(() -> CollectListActivityTest.names(favourites).toString().equals("[白菜, 土豆, 猪肉]"));

		// un-favouring on the favourites screen clears the catalogue's mark through its broadcast
		ListView favList = (ListView) favourites.findViewById(R.id.commodity_list_view);
		// Position 2 of the favourites list is 猪肉, so un-favouring it there must clear its mark in
		// the catalogue.
		favList.getAdapter().getView(2, null, favList).findViewById(R.id.iv_collect).performClick();
		waitFor(() -> goods(a).toString().equals("[鸡蛋, 猪肉, 鸡翅]"));
	}

	@Test
	public void categoryNotInTheCompressedListIsFetchedWithGoodsList() throws Exception {
		MainActivity a = openCatalogue();
		Field cache = MainActivity.class.getDeclaredField("mHashMap");
		cache.setAccessible(true);
		((Map<?, ?>) cache.get(a)).remove("3");
		category(a, 2);
		waitFor(() -> goods(a).size() == 3);
		assertEquals("[大米, 花生油, 面粉]", goods(a).toString());
		assertTrue(((Map<?, ?>) cache.get(a)).containsKey("3"));
	}

	@Test
	public void searchByInitialsOrNameAndSideBarLetterJumpToTheRow() throws Exception {
		MainActivity a = openCatalogue();
		category(a, 3);
		EditText search = (EditText) a.findViewById(R.id.search_edit);
		// "xhs" finds 西红柿 by its initials even though category 3 is showing. The search switches
		// to category 0's goods and selects position 3, which is goods index 2 after the header.
		search.setText("xhs");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[白菜, 土豆, 西红柿, 黄瓜]", goods(a).toString());
		assertEquals(3, right(a).getSelectedItemPosition());

		// A name fragment works the same way: 翅 finds 鸡翅 in category 1, also at goods index 2.
		search.setText("翅");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[鸡蛋, 猪肉, 鸡翅]", goods(a).toString());
		assertEquals(3, right(a).getSelectedItemPosition());

		category(a, 0);
		View bar = a.findViewById(R.id.sort_sidr_bar);
		// The bar is treated as 27 equal bands. The middle of band 8 (counting from zero) is at
		// 8.5 × height / 27, and the test expects that spot to show H and select 黄瓜.
		float h = (8 + 0.5f) * bar.getHeight() / 27f;
		long t = SystemClock.uptimeMillis();
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, h, 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("H", ((TextView) a.findViewById(R.id.text_dialog)).getText().toString());
		assertEquals("黄瓜", ((Commodity) right(a).getSelectedItem()).getCommodityIntroduction());
	}

	@Test
	public void buyTickedGoodsOfTwoCategoriesOpensOrderSubmit() throws Exception {
		login();
		MainActivity a = openCatalogue();
		// With nothing ticked, the buy button only shows a toast.
		click(a, R.id.buy_btn);
		assertEquals("请选中要购买的商品", waitForToast());

		// Ticks survive a category switch. One good from category 0 and one from category 1 come
		// to 6.00 together.
		row(a, 0, R.id.commodity_check_box).performClick();
		category(a, 1);
		row(a, 0, R.id.commodity_check_box).performClick();
		assertEquals("￥6.00", ((TextView) a.findViewById(R.id.order_money_txt)).getText().toString());
		click(a, R.id.buy_btn);
		Intent intent = waitForStarted();
		assertEquals(OrderSubmitActivity.class.getName(), intent.getComponent().getClassName());
		// The order travels as a Msg extra whose data is the Order, listing 白菜 first and then 鸡蛋.
		Order order = (Order) ((Msg) intent.getSerializableExtra("order_submit_id_info")).getData();
		assertEquals("白菜", order.getCommodities().get(0).getCommodityName());
		assertEquals("鸡蛋", order.getCommodities().get(1).getCommodityName());
		assertEquals("6.00", order.getTotalMoney());
	}

	@Test
	public void loggedOutBuyOpensLogin() throws Exception {
		MainActivity a = openCatalogue();
		row(a, 0, R.id.commodity_check_box).performClick();
		click(a, R.id.buy_btn);
		assertEquals(LoginActivity.class.getName(), waitForStarted().getComponent().getClassName());
		// Without a login, buying redirects to login and nothing reaches the server cart.
		assertTrue(server.cart.isEmpty());
	}

	@Test
	public void aCategoryIconIsShownOnItsOwnRow() throws Exception {
		MainActivity a = openCatalogue();
		ListAdapter categories = left(a).getAdapter();
		View first = categories.getView(0, null, left(a));
		// Building row 1 in between means that rebinding first to item 0 must use item 0's own
		// icon URL.
		categories.getView(1, null, left(a));
		((Classification) categories.getItem(0)).setIconUrl("http://admin.shop.example/upload/goods/1.png");
		categories.getView(0, first, left(a));
		ImageView icon = (ImageView) first.findViewById(R.id.collect_letf_image);
		// The icon counts as loaded once its drawable no longer comes from the image_frame
		// placeholder resource.
		waitFor(() -> shadowOf(icon.getDrawable()).getCreatedFromResId() != R.drawable.image_frame);
	}
}
