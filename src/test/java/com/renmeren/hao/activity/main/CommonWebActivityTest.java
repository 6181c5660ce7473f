/*
 * Checks the notice web page from end to end. The favourites screen's banner and the account
 * screen's notice row each start the page with the notice URL, and the page sets its title, loads
 * that URL and shows the WebView once loading finishes. A second test drives the WebViewClient by
 * hand to report a host-lookup failure. It expects the error layout in place of the WebView, then
 * a retry that hides both until the WebView reappears after a delay.
 */
package com.renmeren.hao.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.renmeren.hao.AppTestBase;
import com.renmeren.hao.R;
import com.renmeren.hao.constant.Constant;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The notice page. */
public class CommonWebActivityTest extends AppTestBase {

	@Test
	public void bannerAndAccountRowOpenTheNoticePageThatLoadsItsUrl() throws Exception {
		storeLogin(1, "wangji", "123456");
		CollectListActivity home = open(CollectListActivity.class, new Intent());
		// The banner container only turns VISIBLE after the screen has loaded, so the click waits
		// for that instead of clicking at once.
		waitFor(() -> home.findViewById(R.id.ll_sys_notice_container).getVisibility() == View.VISIBLE);
		click(home, R.id.ll_sys_notice_container);
		Intent fromBanner = waitForStarted();
		click(open(AccountActivity.class, new Intent()), R.id.system_notice);
		Intent fromRow = waitForStarted();
		// Both launches must build the same intent: the same target class and the notice URL under
		// the same extra key.
		for (Intent intent : new Intent[] { fromBanner, fromRow }) {
			assertEquals(CommonWebActivity.class.getName(), intent.getComponent().getClassName());
			assertEquals(Constant.system_notice_url, intent.getStringExtra("intent_bundle_key_common_web_view_url"));
		}

		CommonWebActivity page = open(fromRow);
		WebView web = (WebView) page.findViewById(R.id.webView);
		assertEquals("系统公告", ((TextView) page.findViewById(R.id.txt_nav_center)).getText().toString());
		assertEquals(Constant.system_notice_url, shadowOf(web).getLastLoadedUrl());
		// The shadow WebView runs no client callbacks on its own, so onPageFinished is called
		// directly to reach the visible state.
		shadowOf(web).getWebViewClient().onPageFinished(web, Constant.system_notice_url);
		assertEquals(View.VISIBLE, web.getVisibility());
	}

	@Test
	public void aLoadErrorShowsTheErrorViewWhoseRetryLoadsAgain() throws Exception {
		CommonWebActivity page = open(CommonWebActivity.class, new Intent()
				.putExtra("intent_bundle_key_common_web_view_url", Constant.system_notice_url));
		WebView web = (WebView) page.findViewById(R.id.webView);
		View error = page.findViewById(R.id.lay_common_webview_load_error);
		WebViewClient client = shadowOf(web).getWebViewClient();
		// The error comes before onPageFinished. After both, the test expects the progress dialog
		// closed, the WebView GONE and the error layout VISIBLE.
		client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED", Constant.system_notice_url);
		client.onPageFinished(web, Constant.system_notice_url);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(View.GONE, web.getVisibility());
		assertEquals(View.VISIBLE, error.getVisibility());

		// This makes the shadow run success callbacks on its next load, so it has to come before
		// the retry click that reloads the page.
		shadowOf(web).performSuccessfulPageLoadClientCallbacks();
		click(page, R.id.btn_common_webview_load_error);
		assertEquals(View.GONE, error.getVisibility());
		assertEquals(View.GONE, web.getVisibility());
		// Right after the retry both views are GONE, and the WebView shows only once 500 ms of
		// main-looper time has passed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(View.VISIBLE, web.getVisibility());
	}
}
