/*
 * Stand-in for the Tencent XG push SDK (com.tencent.android.tpush), which no registry serves.
 * Push is a device service and is not rebuilt: this file only lets the app's registration code run.
 */
package com.tencent.android.tpush;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings of the stand-in push service, and the device token it has issued.
 */
public class XGPushConfig {

	static final String PREFS_NAME = "xg_push_stand_in";
	static final String KEY_TOKEN = "device_token";

	private static boolean sDebug = false;

	public static void enableDebug(Context context, boolean debug) {
		sDebug = debug;
	}

	static boolean isDebug() {
		return sDebug;
	}

	/**
	 * The device token issued by registerPush, or "" before registration.
	 */
	public static String getToken(Context context) {
		return prefs(context).getString(KEY_TOKEN, "");
	}

	static SharedPreferences prefs(Context context) {
		return context.getApplicationContext().getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
	}
}
