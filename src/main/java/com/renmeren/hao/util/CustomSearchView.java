/*
 * A search box built by inflating a layout into this LinearLayout: a text watcher shows the delete
 * icon only while there is text and reports every change to the listener, and tapping the icon
 * empties the field, which goes back through the same watcher.
 */
package com.renmeren.hao.util;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renmeren.hao.R;

/**
 * 自定义的搜索框：输入框内容变化时通知监听者，右边的删除按钮清空输入
 */
public class CustomSearchView extends LinearLayout {

	private EditText mSearchEdit = null;
	private ImageView mDeleteImg = null;
	private ICustomSearchListener mListener = null;

	public CustomSearchView(Context context) {
		super(context);
		initialize(context);
	}

	public CustomSearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize(context);
	}

	private void initialize(Context context) {
		// Attaching to this lets findViewById below find the inflated edit text and icon.
		LayoutInflater.from(context).inflate(R.layout.activity_search, this);
		mSearchEdit = (EditText) findViewById(R.id.search_edit);
		mDeleteImg = (ImageView) findViewById(R.id.search_delete);
		// Hidden at first to match the empty field.
		mDeleteImg.setVisibility(View.GONE);
		mDeleteImg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing fires afterTextChanged, which hides the icon and reports an empty
				// string.
				mSearchEdit.setText("");
			}
		});
		mSearchEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String text = s.toString();
				// 有内容时才显示删除按钮
				mDeleteImg.setVisibility(text.length() > 0 ? View.VISIBLE : View.GONE);
				// Changes made before a listener is set are not reported.
				if (mListener != null) {
					mListener.onTextChanged(text);
				}
			}
		});
	}

	public void setCustomSearchListener(ICustomSearchListener listener) {
		mListener = listener;
	}

	/**
	 * 搜索框内容变化的监听
	 */
	public interface ICustomSearchListener {
		void onTextChanged(String text);
	}
}
