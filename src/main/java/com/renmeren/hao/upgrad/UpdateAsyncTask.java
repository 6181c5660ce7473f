/*
 * Downloads an update APK in the background to a fixed file in external storage and checks that
 * its signing certificates match the running app. It reports progress and outcome through one
 * status-bar notification with id 0. The constructor posts the 0% notice. doInBackground then
 * checks storage, streams the file, compares signatures and sends message 1 or 0 to updateHandler.
 * The handler turns message 1 into a tap-to-install notice and message 0 into a failure notice.
 */
package com.renmeren.hao.upgrad;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.renmeren.hao.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;

public class UpdateAsyncTask extends AsyncTask<Integer, Integer, String> {

	private Context mContext;
	/** 查询的软件信息 */
	private UpdateApkInfo apkInfo;
	/**
	 * Root of external storage, read once when the class loads; the APK is saved directly under it
	 * as apkFileName, so each run overwrites the same file.
	 */
	private static final String savePath = Environment
			.getExternalStorageDirectory().getAbsolutePath();
	private String fileName;
	String apkFileName = "junshanps.apk";
	private boolean interceptFlag = false;
	private boolean sdExists = false;
	private NotificationManager updateNotificationManager = null;
	private Notification updateNotification = null;
	private int titleId = 0;
	
	private Intent updateIntent = null;
	private PendingIntent updatePendingIntent = null;
	private AlertDialog downloadDialog;
	private TextView textView;
	private ProgressBar progressView;
	File file;
	
	public UpdateAsyncTask(Context context, UpdateApkInfo apkInfo) {
		mContext = context;
		this.apkInfo = apkInfo;
		if (apkInfo != null) {
			fileName = savePath + "/"+ apkFileName;
			file = new File(fileName);
	    	this.updateNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
	    	
	    	this.updateNotification = new Notification();
	     	
	    	// 设置通知栏显示内容
	     	updateNotification.icon = R.drawable.logo;
	     	updateNotification.tickerText = "开始下载";
	     	// updatePendingIntent is still null here; it gets an install intent only when
	     	// updateHandler handles a success message.
	     	updateNotification.setLatestEventInfo(mContext, "System", "0%", updatePendingIntent);
	     	
	    	// 发出通知
	    	updateNotificationManager.notify(0, updateNotification);
			
		}
		
	}

	/**
	 * 重写doInBackground方法，用于一些耗时操作
	 */
	@Override
	protected String doInBackground(Integer... params) {	// 子线程中执行，耗时操作均放于该方法中
		try {
			// Must run first because it sets sdExists and creates the target file; if
			// createNewFile throws, sdExists stays false and no download is attempted.
			checkSoftStage();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		if(apkInfo != null){//软件更新信息不为空
			
			if(CheckUpdateAsyncTask.isNetworkAvailable(mContext)){			// 若网络可用
				//发出下载软件消息并在通知栏展示下载进度
					if (apkInfo != null) {
						if (sdExists) {
							Message m = updateHandler.obtainMessage();
							m.what = 1;
							String DownUrl = apkInfo.getApkurl();
							// Success needs both a non-empty download and a matching signature; a
							// zero-byte result or a differently signed APK sends message 0
							// instead.
							if(downloadUpdateFile(DownUrl, fileName) > 0
									&& hasOwnSignature(fileName))
								updateHandler.sendMessage(m);
							else {
								m.what = 0;
								updateHandler.sendMessage(m);
							}
						}
					}
				}
		}
		
		return null;
		
	}
	
	/**
	 * 判断下载的安装包签名是否与当前应用一致
	 */
	private boolean hasOwnSignature(String apkPath) {
		PackageManager pm = mContext.getPackageManager();
		try {
			PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
				return false;
			}
			PackageInfo own = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
			if (own.signatures == null || own.signatures.length == 0) {
				return false;
			}
			// Sets ignore order and duplicates, so the check passes only for exactly the same
			// certificates: installed {A} against archive {A} passes, against archive {A, B}
			// fails.
			return new HashSet<Signature>(Arrays.asList(own.signatures))
					.equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
	
	private boolean checkSoftStage() throws IOException {
		boolean updated = true;
		String state = Environment.getExternalStorageState();
		// In any state other than mounted, the download is skipped and the user is warned instead.
		if (state.equals(Environment.MEDIA_MOUNTED)) {// 判断媒体是否插入可用
			if (!file.exists()) {
				file.createNewFile();// 新建文件
			} 
			sdExists = true;
		} else {
			updated = false;
			// Called from doInBackground, so the Toast is handed to the main thread's updateHandler.
			updateHandler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(mContext, "检测到手机没有存储卡,请安装内存卡后再升级。", Toast.LENGTH_LONG).show();
				}
			});
		}
		return updated;
	}
	
	/**
	 * 下载更新文件
	 * 
	 * @param downloadUrl
	 *            下载路径
	 * @param saveFile
	 *            文件保存路径
	 * @return 已下载的字节数
	 */
	private long downloadUpdateFile(String downloadUrl, String saveFile) {
		int downloadCount = 0;
		int currentSize = 0;
		long totalSize = 0;
		int updateTotalSize = 0;
		HttpURLConnection httpConnection = null;
		InputStream is = null;
		FileOutputStream fos = null;

		try {
			URL url = new URL(downloadUrl);
			httpConnection = (HttpURLConnection) url.openConnection();
			httpConnection.setRequestProperty("User-Agent",
					"PacificHttpClient");
			if (currentSize > 0) {
				httpConnection.setRequestProperty("RANGE", "bytes="
						+ currentSize + "-");
			}
			httpConnection.setConnectTimeout(4000);
			httpConnection.setReadTimeout(4000);
			updateTotalSize = httpConnection.getContentLength();
			// A 404 jumps to the catch before anything is read, so the method returns 0, which
			// doInBackground treats as failure.
			if (httpConnection.getResponseCode() == 404) {
				throw new Exception("fail!");
			}
			is = httpConnection.getInputStream();
			File file = new File(saveFile);
			fos = new FileOutputStream(file);
			
			byte[] buffer = new byte[4096];

			int readsize = 0;
			// totalSize counts the bytes written and is also the return value, so an exception
			// partway through still returns the partial count.
			while ((readsize = is.read(buffer)) > 0) {
				fos.write(buffer, 0, readsize);
				totalSize += readsize;
				// 为了防止频繁的通知导致应用吃紧，百分比增加10才通知一次
				if((downloadCount == 0)
						|| (int)(totalSize*100/updateTotalSize)-10 > downloadCount) {
					// The first chunk always notifies and sets downloadCount to 10; later, a
					// notice fires once the percentage exceeds downloadCount by more than 10. E.g.
					// 50,000 of 200,000 bytes is 25%, 25 - 10 > 10, so downloadCount becomes 20
					// and the next notice waits for 31%.
					downloadCount += 10;
					updateNotification.setLatestEventInfo(mContext, "正在下载", (int)(totalSize*100/updateTotalSize) + "%", updatePendingIntent);
					updateNotificationManager.notify(0, updateNotification);
					Log.i("totalsize=", downloadCount+"");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (httpConnection != null) {
					httpConnection.disconnect();
				}
				if (is != null) {
					is.close();
				}
				if (fos != null) {
					fos.flush();
					fos.close();
				}
			} catch (Exception e) {
			}
		}
		return totalSize;
	}

	/**
	 * Created during construction without a Looper argument, so it binds to the constructing
	 * thread's Looper, and its messages and posted Toasts run there rather than on the background
	 * thread.
	 */
	Handler updateHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				updateNotification.setLatestEventInfo(mContext, "System",
						"下载失败", updatePendingIntent);
				updateNotificationManager.notify(0, updateNotification);
				break;
			case 1:
				// 点击安装PendingIntent
				Uri uri = Uri.fromFile(file);
				Intent installIntent = new Intent(Intent.ACTION_VIEW);
				installIntent.setDataAndType(uri,"application/vnd.android.package-archive");
				updatePendingIntent = PendingIntent.getActivity(mContext, 0,
						installIntent, 0);

				updateNotification.defaults = Notification.DEFAULT_SOUND;// 铃声提醒
				updateNotification.setLatestEventInfo(mContext, apkFileName,
						"下载完成,点击安装", updatePendingIntent);
				updateNotificationManager.notify(0, updateNotification);
				break;
			}
		}
	};
	
}
