/*
 * A ListView with a pull-to-refresh header and a tap-to-load-more footer. onTouchEvent turns
 * downward drags at the top into header height, and when the header reaches full height
 * startRefresh calls onRefresh until the caller runs stopRefresh. A footer tap runs startLoadMore,
 * which calls onLoadMore until stopLoadMore. The header height lives in its content view's
 * LayoutParams, and the two loading flags block a second request while one runs.
 */
package com.renmeren.hao.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renmeren.hao.R;
import com.renmeren.hao.util.DensityUtil;

/**
 * 可下拉刷新、点击底部加载更多的ListView。
 * 下拉刷新的头部总是第0行(addHeaderView)，所以适配器的第n行是列表的第n+1行；
 * 底部(getXListViewFooter)在允许加载更多时显示，点击后回调onLoadMore。
 */
public class XListView extends ListView {

	/** 头部完全拉出的高度(dp)，拉过这个高度就开始刷新 */
	private static final int HEADER_HEIGHT_DP = 60;
	/** 下拉的阻力，手指移动的距离除以它才是头部增加的高度 */
	private static final float PULL_RATIO = 1.8f;

	/**
	 * Null is allowed: startRefresh and startLoadMore then change the views but notify nobody.
	 */
	private IXListViewListener mListener = null;

	// 头部
	private View mHeaderView = null;
	private View mHeaderContent = null;
	private TextView mHeaderHint = null;
	private TextView mHeaderTime = null;
	private ProgressBar mHeaderProgress = null;
	private int mHeaderHeight = 0;
	private boolean mEnablePullRefresh = true;
	/**
	 * While set, the header cannot be pushed below full height and stays open on release.
	 */
	private boolean mPullRefreshing = false;
	/**
	 * Raw Y of the previous touch point; -1 means none, so the first MOVE after a release measures
	 * from itself and moves nothing.
	 */
	private float mLastY = -1;
	// 本次手势是否在拉动头部
	private boolean mPulling = false;

	// 底部
	private View mFooterView = null;
	private View mFooterContent = null;
	private TextView mFooterHint = null;
	private ProgressBar mFooterProgress = null;
	private boolean mEnablePullLoad = false;
	/**
	 * Set by startLoadMore and cleared by stopLoadMore or setPullLoadEnable; blocks a second
	 * footer tap.
	 */
	private boolean mPullLoading = false;

	public XListView(Context context) {
		super(context);
		initialize(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize(context);
	}

	private void initialize(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		mHeaderHeight = DensityUtil.dip2px(context, HEADER_HEIGHT_DP);

		mHeaderView = inflater.inflate(R.layout.xlistview_header, this, false);
		mHeaderContent = mHeaderView.findViewById(R.id.xlistview_header_content);
		mHeaderHint = (TextView) mHeaderView.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderTime = (TextView) mHeaderView.findViewById(R.id.xlistview_header_time);
		mHeaderProgress = (ProgressBar) mHeaderView.findViewById(R.id.xlistview_header_progressbar);
		// Writes an explicit pixel height of 0, so getHeaderHeight returns a pixel count and the
		// header starts hidden.
		setHeaderHeight(0);
		addHeaderView(mHeaderView, null, false);

		mFooterView = inflater.inflate(R.layout.xlistview_footer, this, false);
		mFooterContent = mFooterView.findViewById(R.id.xlistview_footer_content);
		mFooterHint = (TextView) mFooterView.findViewById(R.id.xlistview_footer_hint_textview);
		mFooterProgress = (ProgressBar) mFooterView.findViewById(R.id.xlistview_footer_progressbar);
		mFooterView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		// Footer content starts hidden because loading more is off until setPullLoadEnable(true).
		mFooterContent.setVisibility(View.GONE);
		addFooterView(mFooterView, null, false);
	}

	/**
	 * 是否允许下拉刷新
	 */
	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		if (!enable) {
			setHeaderHeight(0);
		}
	}

	/**
	 * 是否允许加载更多，不允许时隐藏底部
	 */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		// Clearing this ends any load in progress without going through stopLoadMore.
		mPullLoading = false;
		mFooterContent.setVisibility(enable ? View.VISIBLE : View.GONE);
		mFooterProgress.setVisibility(View.GONE);
		mFooterHint.setVisibility(View.VISIBLE);
		mFooterHint.setText(R.string.xlistview_footer_hint_normal);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	public View getXListViewFooter() {
		return mFooterView;
	}

	/**
	 * 结束刷新，收起头部
	 */
	public void stopRefresh() {
		// Does nothing unless a refresh is running, so extra calls are harmless.
		if (mPullRefreshing) {
			mPullRefreshing = false;
			mHeaderProgress.setVisibility(View.GONE);
			mHeaderHint.setText(R.string.xlistview_header_hint_normal);
			setHeaderHeight(0);
		}
	}

	/**
	 * 结束加载更多
	 */
	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			mFooterProgress.setVisibility(View.GONE);
			mFooterHint.setVisibility(View.VISIBLE);
			mFooterHint.setText(R.string.xlistview_footer_hint_normal);
		}
	}

	/**
	 * 设置头部显示的上次刷新时间
	 */
	public void setRefreshTime(String time) {
		mHeaderTime.setText(getContext().getString(R.string.xlistview_header_last_time) + time);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			mPulling = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mLastY == -1) {
				mLastY = ev.getRawY();
			}
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			int visibleHeight = getHeaderHeight();
			// 列表在顶部时，向下拉(或头部已拉出、还没在刷新时往回推)改变头部高度，不滚动列表
			if (mEnablePullRefresh && getFirstVisiblePosition() == 0
					&& (deltaY > 0 || (visibleHeight > 0 && !mPullRefreshing))) {
				// Finger travel is divided by PULL_RATIO and clamped at 0: with a 120px full
				// height, a header at 50px and a 90px drag gives 50 + 50 = 100, still below full
				// height.
				int height = Math.max(0, visibleHeight + (int) (deltaY / PULL_RATIO));
				if (mPullRefreshing) {
					// While refreshing only downward drags reach here, and the header never drops
					// below full height.
					setHeaderHeight(Math.max(height, mHeaderHeight));
				} else if (height >= mHeaderHeight) {
					// Reaching full height clamps to it and starts the refresh once; later moves
					// take the branch above.
					setHeaderHeight(mHeaderHeight);
					startRefresh();
				} else {
					setHeaderHeight(height);
				}
				// Keeps the header row at the top, and the return below consumes the move so the
				// list itself does not scroll.
				setSelection(0);
				mPulling = true;
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mLastY = -1;
			// 松手时，没有在刷新就收起头部，正在刷新则停在完全拉出的高度
			if (getHeaderHeight() > 0) {
				// A released header jumps back to 0 or, during a refresh, to full height, with no
				// animation.
				setHeaderHeight(mPullRefreshing ? mHeaderHeight : 0);
			}
			if (mPulling) {
				// 拉动头部的手势不能再被当成点击列表项
				mPulling = false;
				// A copy of the UP turned into CANCEL lets ListView clear its pressed and click
				// state; the copy is recycled and the real UP is consumed.
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
				return true;
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void startRefresh() {
		mPullRefreshing = true;
		mHeaderProgress.setVisibility(View.VISIBLE);
		mHeaderHint.setText(R.string.xlistview_header_hint_loading);
		if (mListener != null) {
			mListener.onRefresh();
		}
	}

	private void startLoadMore() {
		// Ignored when loading more is off or a load is already running.
		if (!mEnablePullLoad || mPullLoading) {
			return;
		}
		mPullLoading = true;
		mFooterHint.setVisibility(View.GONE);
		mFooterProgress.setVisibility(View.VISIBLE);
		if (mListener != null) {
			mListener.onLoadMore();
		}
	}

	private int getHeaderHeight() {
		return mHeaderContent.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams lp = mHeaderContent.getLayoutParams();
		lp.height = height;
		mHeaderContent.setLayoutParams(lp);
	}

	/**
	 * 下拉刷新和加载更多的回调
	 */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
