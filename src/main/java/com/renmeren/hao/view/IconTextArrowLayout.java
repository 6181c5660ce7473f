/*
 * Builds a settings row with a left icon, a title with an optional subtitle, and a right-hand
 * TextView that can carry an arrow drawable. setContent fills all of these at once. The other
 * setters change only the left image, the right text, or the visibility of the right view.
 */
package com.renmeren.hao.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renmeren.hao.R;
import com.renmeren.hao.loadimage.ImageLoaders;
import com.renmeren.hao.util.StringUtil;

/**
 * 自定义的设置界面布局
 */
public class IconTextArrowLayout extends RelativeLayout {

	private LayoutInflater inflater = null;
	private ImageView leftImg = null;
	private TextView rightImg = null;
	private TextView title = null;
	private TextView subTitle = null;
	private ImageLoaders imgLoader = null;

	public IconTextArrowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.custom_icon_text_arrow, this);
		leftImg = (ImageView) findViewById(R.id.custom_more_item_left_img);
		rightImg = (TextView) findViewById(R.id.custom_more_item_right_img);
		// Each row creates its own ImageLoaders, which setBookLogo uses.
		imgLoader = new ImageLoaders(context);
		title = (TextView) findViewById(R.id.custom_more_item_title);
		subTitle = (TextView) findViewById(R.id.custom_more_item_subtitle);
	}

	/**
	 * 设置更多设置中控件的内容。
	 * 
	 * @param rid
	 *            左图片id
	 * @param titleName
	 *            左标题
	 * @param subTitleName
	 *            左副标题（位于标题底部），为空时不显示副标题
	 * @param isShowArrow
	 *            是否显示右边的箭头
	 */
	public void setContent(int rid, String titleName, String subTitleName, boolean isShowArrow) {
		leftImg.setImageResource(rid);
		title.setText(titleName);
		// A subtitle is shown only when it is non-empty. An empty value leaves the subtitle's
		// current visibility and text as they are.
		if (!StringUtil.isStringEmpty(subTitleName)) {
			subTitle.setVisibility(View.VISIBLE);
			subTitle.setText(subTitleName);
		}
		if (isShowArrow) {
			Drawable drawable = this.getResources().getDrawable(R.drawable.img_arrow);
			if (drawable != null) {
				/// 这一步必须要做,否则不会显示.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable
						.getMinimumHeight());
				// The bounds come from the drawable's minimum size. The arrow then sits at the
				// right of any text set through setRightText.
				rightImg.setCompoundDrawables(null, null, drawable, null);
			}
		} else {
			// Removes only the drawable. Text set through setRightText stays.
			rightImg.setCompoundDrawables(null, null, null, null);
		}
	}

	/**
	 * 设置左边的用户头像logo
	 */
	public void setBookLogo(String url) {
		// Replaces the icon from setContent, showing the transparent drawable as the placeholder
		// while the image loads.
		imgLoader.DisplayImage(url, leftImg, R.drawable.transparent_drawable);
	}

	public void setRightText(String string) {
		rightImg.setText(string);
	}

	/**
	 * 设置右边图片的状态
	 * 
	 * @param b
	 *            是否要显示
	 */
	public void setRightArrowVisible(boolean b) {
		// INVISIBLE keeps the view's space in the layout, and it hides the right text along with
		// the arrow.
		rightImg.setVisibility(b ? View.VISIBLE : View.INVISIBLE);
	}
}
