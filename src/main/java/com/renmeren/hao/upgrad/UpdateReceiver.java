/*
 * On any broadcast it receives, reads the package info from the apkinfo extra and starts an
 * UpdateAsyncTask with it; a missing extra passes null.
 */
package com.renmeren.hao.upgrad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 功能描述:收到更新广播(com.example.intent.action.ACTION_PROCRESS)后开始下载新版本<br>
 * <p/>
 */
public class UpdateReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		UpdateApkInfo apkInfo = (UpdateApkInfo) intent.getSerializableExtra("apkinfo");
		new UpdateAsyncTask(context, apkInfo).execute();
	}
}
