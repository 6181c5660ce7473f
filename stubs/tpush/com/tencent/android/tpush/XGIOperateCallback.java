/*
 * Stand-in for the Tencent XG push SDK (com.tencent.android.tpush), which no registry serves.
 * Push is a device service and is not rebuilt: this file only lets the app's registration code run.
 */
package com.tencent.android.tpush;

/**
 * Result of an XG push operation such as registerPush.
 */
public interface XGIOperateCallback {

	void onSuccess(Object data, int flag);

	void onFail(Object data, int errCode, String msg);
}
