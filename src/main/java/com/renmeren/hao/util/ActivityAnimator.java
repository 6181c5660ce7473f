/*
 * Applies the horizontal flip enter and exit animations to an activity's pending transition
 * through overridePendingTransition.
 */
package com.renmeren.hao.util;

import android.app.Activity;

import com.renmeren.hao.R;

/**
 * 功能描述:界面切换动画<br>
 * <p/>
 */
public class ActivityAnimator {

	/**
	 * 水平翻转，在startActivity或finish之后调用
	 */
	public void flipHorizontalAnimation(Activity activity) {
		activity.overridePendingTransition(R.anim.flip_horizontal_in,
				R.anim.flip_horizontal_out);
	}
}
