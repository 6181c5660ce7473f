/*
 * Shows a web page, whose URL and title come from the starting intent, with a loading dialog and
 * an error panel. mIsSuccessLoad is shared between the WebViewClient callbacks and the retry
 * button: an error clears it, onPageFinished uses it to choose whether the page is shown, and a
 * retry sets it again before reloading. Back first walks the web history and only then leaves the
 * screen.
 */
package com.renmeren.hao.activity.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renmeren.hao.R;
import com.renmeren.hao.activity.base.BaseActivity;
import com.renmeren.hao.constant.Constant;
import com.renmeren.hao.util.StringUtil;

/**
 * 常用webview
 *
 */
public class CommonWebActivity extends BaseActivity implements View.OnClickListener {

	private WebView commonWebView = null;
	private TextView tvTitle = null;
	private LinearLayout layLoadError = null;
	/**
	 * Cleared by onReceivedError and checked in onPageFinished, which runs after the error, so a
	 * failed page stays hidden.
	 */
	private boolean mIsSuccessLoad = true;

	@SuppressLint("JavascriptInterface")
    @Override
	protected void initView() {
		setContentView(R.layout.activity_common_webview);
		// The loading dialog runs until the first onPageFinished call stops it.
		mDialog.startLoad();
		TextView tvBack = (TextView) findViewById(R.id.btn_nav_left);
		tvBack.setOnClickListener(this);
		tvTitle = (TextView) findViewById(R.id.txt_nav_center);
		layLoadError = (LinearLayout) findViewById(R.id.lay_common_webview_load_error);
		Button btnLoadError = (Button) findViewById(R.id.btn_common_webview_load_error);
		btnLoadError.setOnClickListener(this);

		commonWebView = (WebView) findViewById(R.id.webView);
		commonWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				mIsSuccessLoad = false;
				commonWebView.setVisibility(View.GONE);
				layLoadError.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.onlyEndLoadAnimation();
				}
				if (mIsSuccessLoad) {
					commonWebView.setVisibility(View.VISIBLE);
				} else {
					commonWebView.setVisibility(View.GONE);
				}

			}
		});
	}

	@Override
	protected void initData() {
		Intent intent = getIntent();
		if (intent != null) {
			String urlStr = intent
					.getStringExtra(Constant.INTENT_BUNDLE_KEY_COMMON_WEB_VIEW_URL);
			String title = intent
					.getStringExtra(Constant.INTENT_BUNDLE_KEY_COMMON_WEB_VIEW_TITLE);
			// A missing or empty title leaves the bar blank.
			if (!StringUtil.isStringEmpty(title)) {
				tvTitle.setText(title);
			} else {
				tvTitle.setText("");
			}
			commonWebView.loadUrl(urlStr);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_common_webview_load_error:
			// The flag is reset before retrying, so a later error can clear it again. After 500 ms
			// initData reloads the same URL from the intent.
			mIsSuccessLoad = true;
			layLoadError.setVisibility(View.GONE);
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					initData();
				}
			}, 500);
			break;

		case R.id.btn_nav_left:
			onBackPressed();
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Walks back through the page history first. back() runs only when there is no earlier
		// page.
		if (commonWebView.canGoBack()) {
			commonWebView.goBack();
		} else {
			back();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
