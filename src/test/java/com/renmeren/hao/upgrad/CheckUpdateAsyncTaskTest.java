/*
 * Tests the update check that appears when the main favourites screen opens for the second time
 * after login. It covers the dialog's text and what accepting it does: the screen finishes, and
 * the package is downloaded into a pinned storage folder with a progress notification. It also
 * covers declining the dialog, and update info without a version code. Finally, it covers the
 * single-button form of the dialog and an update broadcast with no storage mounted, which only
 * shows a toast and leaves the notification at 0%.
 */
package com.renmeren.hao.upgrad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renmeren.hao.AppTestBase;
import com.renmeren.hao.R;
import com.renmeren.hao.activity.main.CollectListActivity;
import com.renmeren.hao.util.TextButtonDialog;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** The update check from the second start, and the download that its dialog starts. */
public class CheckUpdateAsyncTaskTest extends AppTestBase {
	/** One storage folder for the whole run: UpdateAsyncTask keeps the path it finds when it is first loaded. */
	private static final Path SDCARD = Paths.get("target", "sdcard").toAbsolutePath();

	/**
	 * Path of the downloaded package inside SDCARD, resolved from the download task's own file
	 * name and deleted before each test, so a file there can only come from that test's download.
	 */
	private Path apk;

	@Before
	public void pinStorage() throws Exception {
		// Every test points external storage at the same folder, so the path the task kept on its
		// first load stays correct for later tests.
		ShadowEnvironment.setExternalStorageDirectory(Files.createDirectories(SDCARD));
		apk = SDCARD.resolve(new UpdateAsyncTask(RuntimeEnvironment.getApplication(), null).apkFileName);
		Files.deleteIfExists(apk);
	}

	@Test
	public void secondStartShowsTheNewerVersionAndOkDownloadsItWithANotification() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		storeLogin(1, "wangji", "123456");
		// The first open is finished straight away; only the second start of the screen is
		// expected to bring up the update dialog.
		open(CollectListActivity.class, new Intent()).finish();
		CollectListActivity home = open(CollectListActivity.class, new Intent());
		// The check runs in the background, so the test waits until the latest dialog is an update
		// dialog that is actually showing.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof TextButtonDialog && ShadowDialog.getLatestDialog().isShowing());
		TextButtonDialog dialog = (TextButtonDialog) ShadowDialog.getLatestDialog();
		assertEquals("发现新版本:\n新版本：下单更快，修复若干问题。",
				((TextView) dialog.findViewById(R.id.dialog_content)).getText().toString());

		dialog.findViewById(R.id.btn_confirm_ok).performClick();
		assertTrue(home.isFinishing());
		NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Waiting for the notification's last text means the download has ended before the file is
		// read below.
		waitFor(() -> shadowOf(notifications).getNotification(0) != null
				&& "下载失败".equals(shadowOf(notifications).getNotification(0).extras.getCharSequence(Notification.EXTRA_TEXT)));
		// The saved file must hold exactly the body the server sends for the update's download
		// path, carrying the version 1.1 from the update info.
		assertEquals("stand-in package, version 1.1", new String(Files.readAllBytes(apk), "UTF-8"));
	}

	@Test
	public void theUpdateDialogCanBeDeclined() throws Exception {
		storeLogin(1, "wangji", "123456");
		open(CollectListActivity.class, new Intent()).finish();
		CollectListActivity home = open(CollectListActivity.class, new Intent());
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof TextButtonDialog && ShadowDialog.getLatestDialog().isShowing());
		Button decline = (Button) ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm_cancel);
		assertEquals(View.VISIBLE, decline.getVisibility());
		assertEquals("残忍拒绝", decline.getText().toString());
		decline.performClick();
		// Declining only closes the dialog; unlike the OK button, it leaves the screen running.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(home.isFinishing());
	}

	@Test
	public void updateInfoWithoutAVersionCodeIsNoUpgrade() throws Exception {
		// With versionCode removed from the seeded update info, the check is run directly with
		// argument 10 and a callback that stores its result, which must not be an upgrade.
		server.seed.getJSONObject("update").remove("versionCode");
		UpdateApkInfo[] checked = new UpdateApkInfo[1];
		new CheckUpdateAsyncTask(RuntimeEnvironment.getApplication(), info -> checked[0] = info).execute(10);
		waitFor(() -> checked[0] != null);
		assertFalse(checked[0].isUpgrade());
	}

	@Test
	public void aSingleButtonDialogTakesItsButtonTextBeforeItIsShown() {
		TextButtonDialog dialog = new TextButtonDialog(RuntimeEnvironment.getApplication(), R.style.progress_dialog, null);
		// Single-button mode and its text are set before show, which is the order this test
		// requires for the text to reach the OK button and for the cancel button to be hidden.
		dialog.isSingleButton(true);
		dialog.setSingleButtonText("知道了");
		dialog.show();
		assertEquals("知道了", ((Button) dialog.findViewById(R.id.btn_confirm_ok)).getText().toString());
		assertEquals(View.GONE, dialog.findViewById(R.id.btn_confirm_cancel).getVisibility());
	}

	@Test
	public void withoutStorageTheUpdateStopsWithAToastAndDownloadsNothing() throws Exception {
		// Removed storage plus a broadcast of the progress action carrying the apk info starts the
		// download path; it must stop with the storage toast, and the notification stays at 0%.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		UpdateApkInfo info = new UpdateApkInfo();
		info.setApkurl("http://admin.shop.example/download/renmeren.apk");
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.example.intent.action.ACTION_PROCRESS").putExtra("apkinfo", info));
		assertEquals("检测到手机没有存储卡,请安装内存卡后再升级。", waitForToast());
		NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals("0%", shadowOf(notifications).getNotification(0).extras.getCharSequence(Notification.EXTRA_TEXT));
	}
}
