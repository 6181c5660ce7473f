/*
 * Shows a titled list of text rows, each with an optional icon on the left, and closes when a row
 * is tapped, passing the tap on to the caller's listener. The constructor reads the screen metrics
 * and builds the adapter over the caller's list. onCreate binds the title and the list, then lets
 * a subclass adjust the window through setLocation. The inner adapter builds its rows as plain
 * TextViews and uses the stored density to size their padding.
 */
package com.renmeren.hao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renmeren.hao.R;
import com.renmeren.hao.util.StringUtil;

import java.util.List;

public class ListViewDialog extends Dialog implements OnItemClickListener {

	private List<ListDataEntity> mDataList;

	private OnItemClickListener listener;

	private DisplayMetrics dm;

	private String mTitle;

	private DialogListAdapter mAdapter;

	private Context context;

	/**
	 * listener may be null, in which case a tap only closes the dialog.
	 */
	public ListViewDialog(Context context, int theme, String title,
			List<ListDataEntity> dataList, OnItemClickListener listener) {
		super(context, theme);
		this.context = context;
		this.listener = listener;
		mTitle = title;

		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);

		dm = new DisplayMetrics();

		wm.getDefaultDisplay().getMetrics(dm);

		mDataList = dataList;

		// The adapter keeps the list reference the caller passed, not a copy.
		mAdapter = new DialogListAdapter(context, mDataList);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dialog_list_view);

		TextView tvTitle = (TextView) findViewById(R.id.tv_title);

		tvTitle.setText(mTitle);

		// A title StringUtil reports as empty hides the header instead of leaving a blank row.
		if (StringUtil.isStringEmpty(mTitle)) {
			tvTitle.setVisibility(View.GONE);
		} else {
			tvTitle.setVisibility(View.VISIBLE);
		}

		ListView listView = (ListView) findViewById(R.id.dialog_list_view);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(this);

		// Runs after setContentView, so the hook receives the window's live attributes once the
		// layout is set.
		setLocation(context, getWindow().getAttributes());
	}
	
	// 子类可重写以调整对话框窗口的位置
	protected void setLocation(Context ctx, WindowManager.LayoutParams lP) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Dismisses first, then passes parent, view, position and id unchanged to the caller's
		// listener.
		dismiss();

		if (listener != null) {
			listener.onItemClick(parent, view, position, id);
		}
	}

	/**
	 * A drawableId of 0 means no icon; text defaults to an empty string.
	 */
	public static class ListDataEntity {
		public int drawableId = 0;
		public String text = "";
	}

	class DialogListAdapter extends BaseAdapter {

		private List<ListDataEntity> list;

		private Context mContext;

		public DialogListAdapter(Context pContext, List<ListDataEntity> pList) {
			list = pList;
			mContext = pContext;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// A row's id is simply its position.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ListDataEntity dataItem = list.get(position);

			// 10 dp in pixels, truncated: density 2.0 gives 20 and density 1.5 gives 15.
			int padding = (int) (10 * dm.density);

			if (convertView == null) {
				View.inflate(mContext, R.layout.adapter_call_dialog, null);

				// Styling is applied only when a row is created and a recycled row keeps it, while
				// the icon and text are reset below for each position.
				convertView = new TextView(mContext);
				convertView.setLayoutParams(new AbsListView.LayoutParams(
						AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));

				convertView.setBackgroundResource(R.drawable.select_listview_color);

				convertView.setPadding(padding, padding, padding, padding);

				((TextView) convertView).setGravity(Gravity.CENTER_HORIZONTAL);

				((TextView) convertView).setTextSize(14);

				((TextView) convertView).setTextColor(Color.rgb(54, 54, 54));

				((TextView) convertView).setGravity(Gravity.CENTER_VERTICAL);
			}

			Drawable drawable = null;
			if (dataItem.drawableId != 0) {
				drawable = mContext.getResources().getDrawable(
						dataItem.drawableId);
			}

			if (drawable != null) {
				// setCompoundDrawables draws nothing without bounds, so the icon is sized to its
				// minimum width and height.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());

				((TextView) convertView).setCompoundDrawablePadding(padding);

				((TextView) convertView).setCompoundDrawables(drawable, null,
						null, null);
			} else {
				// A recycled row drops the previous item's icon.
				((TextView) convertView).setCompoundDrawables(null, null,
						null, null);
			}

			((TextView) convertView).setText(dataItem.text);

			return convertView;
		}

	}

}
