/*
 * A vertical index bar that draws # and A to Z in equal cells: dispatchTouchEvent maps the touch Y
 * to a cell, reports each change of cell to the listener and shows the letter in the optional
 * TextView, and onDraw highlights the chosen cell. Releasing or cancelling clears the choice, the
 * shading and the TextView.
 */
package com.renmeren.hao.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 列表右侧的字母索引条：竖排 # 和 A-Z，按住某个字母时通知监听者，并在对话框TextView中显示该字母
 */
public class SortSideBar extends View {

	public static final String[] LETTERS = { "#", "A", "B", "C", "D", "E", "F", "G", "H", "I",
			"J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	private OnTouchingLetterChangedListener mListener = null;
	// 当前按住的字母，-1表示没有
	private int mChoose = -1;
	private Paint mPaint = new Paint();
	private TextView mTextDialog = null;

	public SortSideBar(Context context) {
		super(context);
		initialize();
	}

	public SortSideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
	}

	public SortSideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize();
	}

	private void initialize() {
		mPaint.setAntiAlias(true);
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
				getResources().getDisplayMetrics()));
	}

	/**
	 * 设置显示当前字母的TextView
	 */
	public void setTextView(TextView textDialog) {
		mTextDialog = textDialog;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		mListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		// Each letter gets an equal share of the height: 540px over 27 letters gives 20px cells.
		float singleHeight = (float) getHeight() / LETTERS.length;
		for (int i = 0; i < LETTERS.length; i++) {
			mPaint.setColor(i == mChoose ? Color.RED : Color.DKGRAY);
			mPaint.setFakeBoldText(i == mChoose);
			// 每个字母在自己的格子里垂直居中
			float y = singleHeight * i + (singleHeight - mPaint.ascent() - mPaint.descent()) / 2;
			canvas.drawText(LETTERS[i], width / 2f, y, mPaint);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		int action = event.getAction();
		int height = getHeight();
		// At 540px high, Y = 110 gives 110 / 540 * 27 = 5.5, truncated to 5, letter E; truncation
		// toward zero also maps a Y just above the top to 0, and Y past the bottom gives 27 or
		// more, which is ignored below.
		int index = height > 0 ? (int) (event.getY() / height * LETTERS.length) : -1;
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			mChoose = -1;
			setBackgroundColor(Color.TRANSPARENT);
			if (mTextDialog != null) {
				mTextDialog.setVisibility(View.INVISIBLE);
			}
			invalidate();
			return true;
		}
		if (action == MotionEvent.ACTION_DOWN) {
			setBackgroundColor(0x33000000);
		}
		// Acts only when the cell changes, so holding one letter calls the listener once.
		if (index != mChoose && index >= 0 && index < LETTERS.length) {
			if (mListener != null) {
				mListener.onTouchingLetterChanged(LETTERS[index]);
			}
			if (mTextDialog != null) {
				mTextDialog.setText(LETTERS[index]);
				mTextDialog.setVisibility(View.VISIBLE);
			}
			mChoose = index;
			invalidate();
		}
		// Every event is consumed here without calling super, so the view's own onTouchEvent is
		// not called.
		return true;
	}

	/**
	 * 按住的字母变化时的回调
	 */
	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}
}
