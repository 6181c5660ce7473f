/*
 * Shows a classification entry as an image with a caption. initialize inflates the layout and
 * caches both views, setData sets the caption to the classification's name, and setTextColor
 * recolours it. The image view is public and is never given a picture here.
 */
package com.renmeren.hao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renmeren.hao.R;
import com.renmeren.hao.entity.Classification;

public class SimpleImageTextView extends RelativeLayout {

	public ImageView mImageView = null;
	private TextView mTextView = null;

	public SimpleImageTextView(Context context) {
		super(context);
		initialize(context);
	}

	public SimpleImageTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize(context);
	}

	public void setTextColor(int color) {
		mTextView.setTextColor(color);
	}

	private void initialize(Context context) {

		LayoutInflater.from(context).inflate(R.layout.classification_left_item,
				this);
		mImageView = (ImageView) findViewById(R.id.collect_letf_image);
		mTextView = (TextView) findViewById(R.id.collect_letf_text);
	}

	/**
	 * The argument must be non-null; only its name is read.
	 */
	public void setData(Classification commodityClassification) {
		mTextView.setText(commodityClassification.getName());

	}
}
