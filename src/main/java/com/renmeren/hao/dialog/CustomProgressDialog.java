/*
 * Shows a modal loading dialog with a spinning image and a text label, then closes it with a short
 * toast. startLoad shows the dialog, and the first display runs onCreate, which looks up the
 * views. Until then the view fields stay null, so the closing methods check for that. One endLoad
 * form also posts the listener's onDialogFinish after dismissal, passing on the boolean it was
 * given.
 */
package com.renmeren.hao.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renmeren.hao.R;
import com.renmeren.hao.util.StringUtil;

/**
 * 自定义进度条的类
 */

public class CustomProgressDialog extends ProgressDialog {

	public interface ICustomProgressDialog {
		void onDialogFinish(Object params);
	}

	private ICustomProgressDialog mListener = null;

	ImageView imageView;
	TextView mTvInfo;

	/**
	 * Field initializers run after the superclass constructor, so getContext() already returns the
	 * context here.
	 */
	Animation mProgressAnimation = AnimationUtils.loadAnimation(this
			.getContext(), R.anim.progress_animation);

	public CustomProgressDialog(Context pContext, int theme,
			ICustomProgressDialog listener) {
		// The listener may be null; only the three-argument endLoad uses it.
		super(pContext, theme);

		mListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dialog_custom_progress);

		WindowManager wm = (WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE);

		DisplayMetrics dm = new DisplayMetrics();

		wm.getDefaultDisplay().getMetrics(dm);

		// Used below to raise the dialog: a screen 1920 pixels high gives y = -320.
		int height = dm.heightPixels;

		imageView = (ImageView) findViewById(R.id.img_view);

		mTvInfo = (TextView) findViewById(R.id.tv_info);

		// 设置除了dialog以外全部变暗
		getWindow().getAttributes().dimAmount = 0.3f;

		// 设置dialog的位置为屏幕1/6高度的位置
		getWindow().getAttributes().y = -height / 6;

		// Neither the back key nor an outside touch closes the dialog, so one of the end methods
		// must dismiss it.
		setCanceledOnTouchOutside(false);
		setCancelable(false);
	}

	public void startLoad() {
		// show() comes first because it triggers onCreate, which fills imageView and mTvInfo for
		// the next lines.
		this.show();

		imageView.setImageResource(R.drawable.img_loading);

		mTvInfo.setText("正在载入...");

		imageView.startAnimation(mProgressAnimation);
	}

	public void endLoad(String pMessage, Object pObject) {
		Toast.makeText(getContext(), pMessage, Toast.LENGTH_SHORT).show();

		if (imageView != null) {
			imageView.clearAnimation();
		}

		CustomProgressDialog.this.dismiss();
	}

	public void endLoad(String pMessage, Object pObject, final boolean isCloseActivity) {
		Toast.makeText(getContext(), pMessage, Toast.LENGTH_SHORT).show();

		if (imageView != null) {
			imageView.clearAnimation();
		}

		CustomProgressDialog.this.dismiss();
		
		// new Handler() binds to the calling thread's Looper, so this must be called on such a
		// thread; the callback runs on a later pass, after dismissal, with isCloseActivity boxed
		// as a Boolean.
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				if (mListener != null) {
					mListener.onDialogFinish(isCloseActivity);
				}
			}
		});
		
	}

	/**
	 * Same as endLoad, but with no toast and no listener call.
	 */
	public void onlyEndLoadAnimation() {
		if (imageView != null) {
			imageView.clearAnimation();
		}

		CustomProgressDialog.this.dismiss();
	}

	/**
	 * 
	 * 作用:结束动画
	 * 
	 * @param pMessage
	 * @param pObject
	 */
	private long stopAnimation(String pMessage, Object pObject) {
		if (imageView != null) {
			imageView.clearAnimation();

			// 如果 object是 boolean类型的对象，判断是刷新成功了还是刷新失败了
			if (pObject instanceof Boolean) {
				boolean state = (Boolean) pObject;

				if (state) {
					imageView.setImageResource(R.drawable.img_refresh_finish);
				} else {
					imageView.setImageResource(R.drawable.img_refresh_fail);
				}
			}

			mTvInfo.setText(pMessage);
		}

		// 决定时间的长度
		long sleepTime = 1000;

		// Display time by message length: empty or under 10 characters gives 1000 ms, 10 to 14
		// gives 2000, and 15 or more gives 4000; a 12-character message returns 2000.
		if (!StringUtil.isStringEmpty(pMessage)) {
			if (pMessage.length() >= 10 && pMessage.length() < 15) {
				sleepTime = 2000;
			} else if (pMessage.length() >= 15) {
				sleepTime = 4000;
			}
		}

		return sleepTime;
	}

}
