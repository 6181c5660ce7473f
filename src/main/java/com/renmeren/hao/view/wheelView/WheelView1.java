package com.renmeren.hao.view.wheelView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of text rows. The current item is drawn in the middle band with the
 * neighbouring items above and below it; dragging up or down moves the current item.
 */
public class WheelView1 extends View {

	/** Row height in dp */
	private static final int ITEM_HEIGHT_DP = 36;
	/** Text size in sp */
	private static final int TEXT_SIZE_SP = 16;
	/** Default count of visible items */
	private static final int DEF_VISIBLE_ITEMS = 5;

	private WheelAdapter adapter = null;
	/** The cascade index given with the adapter */
	private int cascadeIndex = 0;
	private int currentItem = 0;
	private int visibleItems = DEF_VISIBLE_ITEMS;
	private boolean isCyclic = false;

	private int itemHeight;
	private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint bandPaint = new Paint();

	// drag state: offset of the rows from their rest position, in pixels
	private float lastY;
	/**
	 * Kept within half a row either way; a fuller drag moves the current item instead.
	 */
	private float scrollOffset = 0;

	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	public WheelView1(Context context) {
		super(context);
		initData(context);
	}

	public WheelView1(Context context, AttributeSet attrs) {
		super(context, attrs);
		initData(context);
	}

	public WheelView1(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initData(context);
	}

	private void initData(Context context) {
		itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ITEM_HEIGHT_DP,
				context.getResources().getDisplayMetrics());
		textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP,
				context.getResources().getDisplayMetrics()));
		textPaint.setTextAlign(Paint.Align.CENTER);
		bandPaint.setColor(0x3300A000);
	}

	/**
	 * Sets the adapter, with the index of the item of the parent wheel it belongs to.
	 * The current item is kept.
	 */
	public void setAdapter(int cascadeIndex, WheelAdapter adapter) {
		this.cascadeIndex = cascadeIndex;
		this.adapter = adapter;
		// Only the drag offset is reset; a partial drag over the old adapter is dropped.
		scrollOffset = 0;
		// Measured again because the width depends on the adapter's longest item.
		requestLayout();
		invalidate();
	}

	/**
	 * Gets the cascade index given with the last adapter
	 */
	public int getCascadeIndex() {
		return cascadeIndex;
	}

	public void setVisibleItems(int count) {
		// The height asks for count rows: 5 rows of 36dp ask for 180dp.
		visibleItems = count;
		requestLayout();
		invalidate();
	}

	public void setCyclic(boolean isCyclic) {
		this.isCyclic = isCyclic;
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	protected void notifyChangingListeners(int oldValue, int newValue) {
		for (OnWheelChangedListener listener : changingListeners) {
			// Listeners run synchronously in the order they were added, before the redraw.
			listener.onChanged(this, oldValue, newValue);
		}
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		setCurrentItem(index, false);
	}

	/**
	 * Sets the current item and tells the listeners, also when it was already current: the
	 * region picker sets item 0 to show the first items and to reset the wheel after it.
	 * Out of range indexes wrap round on a cyclic wheel and are ignored otherwise.
	 * @param animated not used: the wheel moves at once
	 */
	public void setCurrentItem(int index, boolean animated) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		if (index < 0 || index >= count) {
			if (!isCyclic) {
				return;
			}
			// Wraps a cyclic index: with 10 items, -1 gives 9 and 12 gives 2.
			index = ((index % count) + count) % count;
		}
		int old = currentItem;
		currentItem = index;
		notifyChangingListeners(old, currentItem);
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxLength = adapter != null ? adapter.getMaximumLength() : 0;
		// Longest item length times text size plus half a row, with at least two characters. For
		// example, 4 chars at 48px text with 108px rows gives 4*48+54 = 246.
		int desiredWidth = (int) (Math.max(maxLength, 2) * textPaint.getTextSize()) + itemHeight / 2;
		int desiredHeight = visibleItems * itemHeight;
		setMeasuredDimension(resolveSize(desiredWidth, widthMeasureSpec),
				resolveSize(desiredHeight, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float centerY = getHeight() / 2f;
		// the band of the current item
		canvas.drawRect(0, centerY - itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, bandPaint);
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		// One extra row is drawn beyond each edge, so rows sliding in during a drag are not blank.
		// With 5 visible, i runs from -3 to 3.
		int half = visibleItems / 2 + 1;
		float textOffset = -(textPaint.ascent() + textPaint.descent()) / 2;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (isCyclic) {
				index = ((index % count) + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			String text = adapter.getItem(index);
			if (text == null) {
				continue;
			}
			textPaint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
			float y = centerY + i * itemHeight + scrollOffset + textOffset;
			canvas.drawText(text, getWidth() / 2f, y, textPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return true;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			// Stops parents such as a ScrollView from taking over the drag.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			scrollOffset += event.getY() - lastY;
			lastY = event.getY();
			// every full row dragged moves the current item by one: dragging down shows earlier items
			while (scrollOffset > itemHeight / 2f && moveBy(-1)) {
				scrollOffset -= itemHeight;
			}
			while (scrollOffset < -itemHeight / 2f && moveBy(1)) {
				scrollOffset += itemHeight;
			}
			// at the ends of a non-cyclic wheel the rows do not move further
			scrollOffset = Math.max(-itemHeight / 2f, Math.min(itemHeight / 2f, scrollOffset));
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// On release the rows snap back with no animation, and the current item stays where
			// the drag left it.
			scrollOffset = 0;
			invalidate();
			break;
		}
		return true;
	}

	/**
	 * Moves the current item by step if possible
	 * @return true if it moved
	 */
	private boolean moveBy(int step) {
		int count = adapter.getItemsCount();
		int index = currentItem + step;
		// A cyclic wheel always moves; setCurrentItem wraps the index.
		if (!isCyclic && (index < 0 || index >= count)) {
			return false;
		}
		setCurrentItem(index, false);
		return true;
	}
}
