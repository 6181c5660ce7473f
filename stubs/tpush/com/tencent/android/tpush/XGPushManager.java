/*
 * Stand-in for the Tencent XG push SDK (com.tencent.android.tpush), which no registry serves.
 * Push is a device service and is not rebuilt: this file only lets the app's registration code run.
 */
package com.tencent.android.tpush;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.UUID;

/**
 * Registers the device with the stand-in push service: issues a device token once, keeps it,
 * and reports it to the callback on the main thread. No messages are ever pushed.
 */
public class XGPushManager {

	private static final String TAG = "XGPushManager";

	public static void registerPush(Context context, final XGIOperateCallback callback) {
		SharedPreferences prefs = XGPushConfig.prefs(context);
		String token = prefs.getString(XGPushConfig.KEY_TOKEN, "");
		if (token.length() == 0) {
			token = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString(XGPushConfig.KEY_TOKEN, token).commit();
		}
		if (XGPushConfig.isDebug()) {
			Log.d(TAG, "registered, token " + token);
		}
		final String issued = token;
		new Handler(Looper.getMainLooper()).post(new Runnable() {

			@Override
			public void run() {
				if (callback != null) {
					callback.onSuccess(issued, 0);
				}
			}
		});
	}
}
