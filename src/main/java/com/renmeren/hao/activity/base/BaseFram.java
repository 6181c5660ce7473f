/*
 * Base fragment that mirrors the activity base: onCreateView builds one progress dialog on the
 * host activity, takes the view from the subclass's initView and then runs initData. runLoadThread
 * runs loadData on a new thread and sends its result by message through mHandler to refresh on the
 * main thread. onDestroy dismisses the dialog if it is showing.
 */
package com.renmeren.hao.activity.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renmeren.hao.R;
import com.renmeren.hao.dialog.CustomProgressDialog;

/**
 * Fragment的基类
 */
public abstract class BaseFram extends Fragment implements CustomProgressDialog.ICustomProgressDialog
{
	/**
	 * 加载子线程对象
	 */
	private MyThread mThread = null;
	/**
	 * 加载对话框
	 */
	protected CustomProgressDialog mDialog = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);
		// 初始化加载对话框
		if (mDialog == null)
		{
			// getActivity() is the host here because onCreateView runs while the fragment is
			// attached; the dialog is built only once, even if the view is created again.
			mDialog = new CustomProgressDialog(getActivity(), R.style.progress_dialog, this);
		}
		View view = initView(inflater, container, savedInstanceState);
		// initData runs after initView has inflated the view, but before the view is returned to
		// be attached to the container.
		initData();
		return view;
	}

	/**
	 * 开启线程加载数据
	 */
	public void runLoadThread(int messageId, Object params)
	{
		mThread = new MyThread(messageId, params);
		mThread.start();
	}

	
	@Override
	public void onResume()
	{
		super.onResume();
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
	}
	
	protected void refresh(int messageId, Object params)
	{

	}

	protected Object loadData(int messageId, Object params)
	{
		return null;
	}

	@Override
	public void onDestroy()
	{
		if (mDialog != null && mDialog.isShowing())
		{
			mDialog.dismiss();
		}

		super.onDestroy();
	}

	/**
	 * 线程类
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
			msg.what = mMessageId;
			// loadData runs on this worker thread, so an override must not touch views; its null
			// default reaches refresh as params.
			msg.obj = loadData(mMessageId, mParams);
			mHandler.sendMessage(msg);
		}
	}

	// ----------------------------------------------------------------------------------------
	// 抽象方法
	// ----------------------------------------------------------------------------------------
	/**
	 * 初始化控件
	 */
	protected abstract View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

	/**
	 * 初始化数据方法
	 * */
	protected abstract void initData();

	// ----------------------------------------------------------------------------------------
	// 其它方法
	// ----------------------------------------------------------------------------------------

	/**
	 * 消息处理对象
	 */
	protected Handler mHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			// Runs on the main thread once for each finished load, with the message id and result,
			// in the order the threads finish.
			refresh(msg.what, msg.obj);
		}
	};

	// ----------------------------------------------------------------------------------------
	// 实现的方法
	// ----------------------------------------------------------------------------------------

	@Override
	public void onDialogFinish(Object obj)
	{

	}

}
