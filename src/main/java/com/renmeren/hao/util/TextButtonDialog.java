/*
 * A modal dialog with one line of text above a cancel button and an OK button. Both buttons share
 * the listener passed to the constructor, which can tell them apart by view id. Setters called
 * before onCreate only store their values, and onCreate applies them when it inflates the layout;
 * setters called afterwards update the views directly. Back presses and outside taps cannot close
 * the dialog, so only code such as the listener can dismiss it.
 */
package com.renmeren.hao.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.renmeren.hao.R;

/**
 * 一句提示话+两个按钮
 */
public class TextButtonDialog extends Dialog {

	/** 按钮点击监听事件对象 */
	private View.OnClickListener mListener = null;
	/** 文本内容控件 */
	private TextView mTvContent = null;
	/** "取消"按钮 */
	private Button mBtnCancel = null;
	/** "确定"按钮 */
	private Button mBtnOk = null;

	/** 文本内容 */
	private String mContent = "";
	/** 文本字体大小，0为布局默认 */
	private float mTextSize = 0;
	/** 一键按钮的名称，null为布局默认 */
	private String mSingleButtonText = null;
	
	/** 判断是否是一个按钮，默认是两个按钮 */
	private boolean isSingleButton = false;

	public TextButtonDialog(Context context, int theme,
			View.OnClickListener listener) {

		super(context, theme);

		mListener = listener;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_text_buttons);

		mTvContent = (TextView)findViewById(R.id.dialog_content);
		mTvContent.setText(mContent);
		// A size of 0 or less keeps the layout's default text size.
		if (mTextSize > 0) {
			mTvContent.setTextSize(mTextSize);
		}

		mBtnCancel = (Button)findViewById(R.id.btn_confirm_cancel);
		mBtnOk = (Button)findViewById(R.id.btn_confirm_ok);
		mBtnCancel.setOnClickListener(mListener);
		mBtnOk.setOnClickListener(mListener);
		
		// Single-button mode hides cancel, restyles OK as the sole button and applies a stored
		// label if one was set.
		if(isSingleButton && mBtnCancel != null && mBtnOk != null){
			mBtnCancel.setVisibility(View.GONE);
			mBtnOk.setBackgroundResource(R.drawable.selector_btn_light_gray_radius);
			if (mSingleButtonText != null) {
				mBtnOk.setText(mSingleButtonText);
			}
		}
		/* 调整窗口大小 */
		WindowManager windowManager = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(dm);
		// Width is screen width minus 100 px, e.g. 620 px on a 720 px screen; y moves the window
		// up by a tenth of the screen height, 128 px on a 1280 px screen.
		getWindow().getAttributes().width = dm.widthPixels - 100;
		getWindow().getAttributes().dimAmount = 0.3f; // 设置背景遮罩成30%透明度
		getWindow().getAttributes().y=-dm.heightPixels*1/10;
		setCancelable(false); // 后退按钮无法取消对话框
		setCanceledOnTouchOutside(false); // 点击框外不会关闭对话框
	}
	
	/**
	 * 设置文本内容
	 * 
	 * @param content
	 *			文本内容
	 */
	public void setDialogContent(String content) {

		// Stored so that onCreate can apply it if the view is not built yet.
		mContent = content;
		if(mTvContent != null) {			
			mTvContent.setText(mContent);
		}
	}
	
	/**
	 * 设置文本内容,并设置其文本字体大小
	 * 
	 * @param content
	 *			文本内容
	 */
	public void setDialogContent(String content , float textSize ) {

		mContent = content;
		mTextSize = textSize;
		if(mTvContent != null) {			
			mTvContent.setText(mContent);
			// Before onCreate the text and size are only stored and applied when the view is built.
			mTvContent.setTextSize(textSize);
		}
	}
	
	/**
	 * 设置成一个按钮
	 */
	public void isSingleButton(boolean isSingle){
		
		isSingleButton = isSingle;
		// Once the views exist the change applies at once; before that, onCreate applies it from
		// the stored flag.
		if(isSingleButton && mBtnCancel != null && mBtnOk != null){
			mBtnCancel.setVisibility(View.GONE);
			mBtnOk.setBackgroundResource(R.drawable.selector_btn_light_gray_radius);
		}
	}
	
	/**
	 * 改变一键按钮的名称
	 */
	public void setSingleButtonText(String text){
		
		// Before onCreate the text is only stored and applied when the buttons are built.
		if(isSingleButton){
			// Stored only when single-button mode is already on, so isSingleButton(true) must be
			// called before this.
			mSingleButtonText = text;
			if (mBtnOk != null) {
				mBtnOk.setText(text);
			}
		}
	}
	
	// 定制一个升级的demo		
	public void diyUpdateDialog() {
		// Has an effect only after onCreate has built the views; called earlier it does nothing,
		// and these labels are not applied later.
		if(mBtnCancel != null && mBtnOk != null) {	
			
			mBtnCancel.setText("残忍拒绝");
			mBtnOk.setText("必须升");
			mTvContent.setGravity(Gravity.LEFT);
		}
	}
	
}
