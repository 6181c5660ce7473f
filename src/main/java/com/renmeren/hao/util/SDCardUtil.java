/*
 * Reports whether external storage is currently mounted and usable.
 */
package com.renmeren.hao.util;

import android.os.Environment;

public class SDCardUtil {

	/**
	 * 判断SDcard是否存在
	 */
	public static boolean hasSDcard() {
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}
	
}
