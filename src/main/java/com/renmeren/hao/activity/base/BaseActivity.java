/*
 * Base screen for the app's activities: onCreate removes the title bar, builds one progress
 * dialog, registers a receiver for the shared exit broadcast, then calls the subclass's initView
 * and initData in that order. Background work goes through runLoadThread, which runs loadData on a
 * new thread and passes its result through mHandler to refresh on the main thread. onDestroy sets
 * the destroyed flag, drops pending messages and unregisters the receiver, so refresh is not
 * called after that.
 */
package com.renmeren.hao.activity.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.renmeren.hao.R;
import com.renmeren.hao.constant.Constant;
import com.renmeren.hao.dialog.CustomProgressDialog;

/**
 * Activity的基类
 */
public abstract class BaseActivity extends FragmentActivity implements CustomProgressDialog.ICustomProgressDialog
{	
	/**
	 * 加载子线程对象
	 */
	private MyThread mThread = null;
	/**
	 * 加载框
	 */
	protected CustomProgressDialog mDialog = null;
	/**
	 * 标识当前页面是否包含Fragment
	 */
	protected boolean IsHasFragment = false;
	public boolean isIsHasFragment() {
		return IsHasFragment;
	}

	public void setIsHasFragment(boolean isHasFragment) {
		IsHasFragment = isHasFragment;
	}
	/**
	 * 接收广播意图对象
	 */
	private MyBroadCastReceiver receiver = null;
	/**
	 * 页面已销毁，之后到达的加载结果不再刷新界面
	 */
	private boolean mDestroyed = false;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Must come before initView, because subclasses call setContentView there and window
		// features cannot be requested once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 初始化加载对话框
		if (mDialog == null)
		{
			mDialog = new CustomProgressDialog(this, R.style.progress_dialog, this);
		}
		receiver = new MyBroadCastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Constant.INTENT_FILTER_STRING_EXIT_ACTIVITY);
		// Every live subclass registers this receiver, so one exit broadcast finishes all of them;
		// onDestroy unregisters it.
		registerReceiver(receiver, filter);
		initView();
		initData();
	}

	/**
	 * 开启线程加载数据
	 */
	public void runLoadThread(int messageId, Object params)
	{
		// Each call starts its own thread, so two calls with the same id run at the same time and
		// their results reach refresh in whichever order they finish.
		mThread = new MyThread(messageId, params);
		mThread.start();
	}

	protected  void refresh(int messageId, Object params)
	{

	}

	/**
	 * Runs on the worker thread, so an override must not touch views; the default null arrives in
	 * refresh as the params argument.
	 */
	protected Object loadData(int messageId, Object params)
	{
		return null;
	}

	/**
	 * onBackPressed also comes here, so overriding back changes both the back key and explicit
	 * calls.
	 */
	public void back()
	{
		hideKeyboard();
		finish();
	}

	/**
	 * 子线程类
	 * */
	private class MyThread extends Thread
	{
		private int mMessageId = 0;
		private Object mParams = null;

		public MyThread(int messageId, Object params)
		{
			mMessageId = messageId;
			mParams = params;
		}

		public void run()
		{
			Message msg = new Message();
			// what carries the caller's id and obj carries the loadData result, so refresh can
			// tell which request finished.
			msg.what = mMessageId;
			msg.obj = loadData(mMessageId, mParams);
			mHandler.sendMessage(msg);
		}
	}

	// ----------------------------------------------------------------------------------------
	// 抽象方法
	// ----------------------------------------------------------------------------------------

	/**
	 * 初始化控件
	 * */
	protected abstract void initView();

	/**
	 * 初始化数据方法
	 * */
	protected abstract void initData();

	// ----------------------------------------------------------------------------------------
	// 其它方法
	// ----------------------------------------------------------------------------------------

	/**
	 * 隐藏键盘方法
	 * */
	public void hideKeyboard()
	{
		// Skips the work when the window is set to keep the keyboard hidden; otherwise it needs a
		// focused view, whose window token names the input to close.
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
		{
			// 隐藏软键盘
			if (getCurrentFocus() != null)
			{
				InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	/**
	 * 消息处理对象
	 * */
	protected Handler mHandler = new Handler()
	{
		// The no-argument Handler binds to the looper of the thread that builds the activity,
		// which is the main thread, so refresh runs where views may be changed.
		public void handleMessage(Message msg)
		{
			if (!mDestroyed)
			{
				refresh(msg.what, msg.obj);
			}
		}
	};

	@Override
	protected void onDestroy()
	{
		// Results and delayed runs that arrive after this would touch dead views.
		mDestroyed = true;
		mHandler.removeCallbacksAndMessages(null);
		if (mDialog != null && mDialog.isShowing())
		{
			mDialog.dismiss();
		}
		if (receiver != null)
		{
			unregisterReceiver(receiver);
		}
		super.onDestroy();
	}

	
	// ----------------------------------------------------------------------------------------
	// 实现的方法
	// ----------------------------------------------------------------------------------------

	@Override
	public void onDialogFinish(Object obj)
	{

	}

	@Override
	public void onBackPressed()
	{
		back();
	}

	/**
	 * 自定义意图接收类
	 * */
	class MyBroadCastReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			if (intent.getAction().equals(Constant.INTENT_FILTER_STRING_EXIT_ACTIVITY))
			{
				finish();
			}
		}
	}
}
