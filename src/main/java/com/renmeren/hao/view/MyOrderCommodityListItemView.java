/*
 * Shows one commodity row of an order list and, when the evaluation panel is switched on, collects
 * a star score and a text review into the bound item. initialize inflates the layout, caches the
 * child views and wires the listeners once. setData binds a Commodity and fills in its name, count
 * and price. Star clicks and typing write straight into that same object, cast to Evaluation, so
 * the caller reads the review back from the object it passed in. The hidden action button hands
 * that object to the registered ICommidyListener.
 */
package com.renmeren.hao.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renmeren.hao.R;
import com.renmeren.hao.entity.Commodity;
import com.renmeren.hao.entity.Evaluation;

/**
 * Serves as the shared click handler for the star images and the commodity block; see onClick.
 */
public class MyOrderCommodityListItemView extends LinearLayout implements
		OnClickListener {

	/**
	 * Public; this class only looks it up in initialize and never sets its image.
	 */
	public ImageView mImageView = null;
	private TextView mNameTxt = null;
	private TextView mPriceTxt = null;
	private TextView mNumInOrderTxt = null;

	private LinearLayout mEvaluationLayout = null;
	private RelativeLayout mCommodityLayout = null;

	/**
	 * Item bound by setData. Star clicks and text edits change it in place, so it must be an
	 * Evaluation whenever the evaluation panel is used.
	 */
	private Commodity mData = null;
	private EditText mEvaluationEdit = null;
	/**
	 * Twenty star views are looked up and given this click listener, but only mStar1 to mStar5 are
	 * mapped to a score and repainted by setScoreLevel.
	 */
	private ImageView mStar1 = null;
	private ImageView mStar2 = null;
	private ImageView mStar3 = null;
	private ImageView mStar4 = null;
	private ImageView mStar5 = null;
	private ImageView mStar6 = null;
	private ImageView mStar7 = null;
	private ImageView mStar8 = null;
	private ImageView mStar9 = null;
	private ImageView mStar10 = null;
	private ImageView mStar11 = null;
	private ImageView mStar12 = null;
	private ImageView mStar13 = null;
	private ImageView mStar14 = null;
	private ImageView mStar15 = null;
	private ImageView mStar16 = null;
	private ImageView mStar17 = null;
	private ImageView mStar18 = null;
	private ImageView mStar19 = null;
	private ImageView mStar20 = null;
	private Button mButton = null;
	private Button mLookDetailButton = null;
	private Boolean isShown = false;

	/**
	 * Optional; while it is null the action button's click does nothing.
	 */
	private ICommidyListener mListener = null;

	private TextView tvCount = null;

	public MyOrderCommodityListItemView(Context context) {
		super(context);
		initialize(context);
	}

	public MyOrderCommodityListItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize(context);
	}

	public void setCommidyLietener(ICommidyListener listener) {
		this.mListener = listener;
	}

	/**
	 * Runs from both constructors. Every findViewById below needs the inflated layout to supply
	 * its id, because the calls that follow use each result without a null check.
	 */
	private void initialize(Context context) {
		LayoutInflater.from(context).inflate(
				R.layout.view_order_commodity_list_item, this);
		mImageView = (ImageView) findViewById(R.id.list_item_image_view);
		mNameTxt = (TextView) findViewById(R.id.commodity_name_txt);
		mPriceTxt = (TextView) findViewById(R.id.commodity_price_txt);
		mNumInOrderTxt = (TextView) findViewById(R.id.commodity_num_txt);
		mEvaluationEdit = (EditText) findViewById(R.id.evaluation_edit);
		mEvaluationLayout = (LinearLayout) findViewById(R.id.evaluation_layout);
		mButton = (Button) findViewById(R.id.order_go_to_play);
		mLookDetailButton = (Button) findViewById(R.id.look_detail_order);
		// Both buttons start hidden, and nothing in this class shows them again.
		mButton.setVisibility(View.GONE);
		mLookDetailButton.setVisibility(View.GONE);
		tvCount = (TextView) findViewById(R.id.commdity_count);

		mButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sends whatever item is bound at click time, which is null before setData.
				if (mListener != null) {
					mListener.AddEvnlution(mData);
				}
			}
		});

		mStar1 = (ImageView) findViewById(R.id.star_img_1);
		mStar2 = (ImageView) findViewById(R.id.star_img_2);
		mStar3 = (ImageView) findViewById(R.id.star_img_3);
		mStar4 = (ImageView) findViewById(R.id.star_img_4);
		mStar5 = (ImageView) findViewById(R.id.star_img_5);
		mStar6 = (ImageView) findViewById(R.id.star_img_6);
		mStar7 = (ImageView) findViewById(R.id.star_img_7);
		mStar8 = (ImageView) findViewById(R.id.star_img_8);
		mStar9 = (ImageView) findViewById(R.id.star_img_9);
		mStar10 = (ImageView) findViewById(R.id.star_img_10);
		mStar11 = (ImageView) findViewById(R.id.star_img_11);
		mStar12 = (ImageView) findViewById(R.id.star_img_12);
		mStar13 = (ImageView) findViewById(R.id.star_img_13);
		mStar14 = (ImageView) findViewById(R.id.star_img_14);
		mStar15 = (ImageView) findViewById(R.id.star_img_15);
		mStar16 = (ImageView) findViewById(R.id.star_img_16);
		mStar17 = (ImageView) findViewById(R.id.star_img_17);
		mStar18 = (ImageView) findViewById(R.id.star_img_18);
		mStar19 = (ImageView) findViewById(R.id.star_img_19);
		mStar20 = (ImageView) findViewById(R.id.star_img_20);

		mStar1.setOnClickListener(this);
		mStar2.setOnClickListener(this);
		mStar3.setOnClickListener(this);
		mStar4.setOnClickListener(this);
		mStar5.setOnClickListener(this);
		mStar6.setOnClickListener(this);
		mStar7.setOnClickListener(this);
		mStar8.setOnClickListener(this);
		mStar9.setOnClickListener(this);
		mStar10.setOnClickListener(this);
		mStar11.setOnClickListener(this);
		mStar12.setOnClickListener(this);
		mStar13.setOnClickListener(this);
		mStar14.setOnClickListener(this);
		mStar15.setOnClickListener(this);
		mStar16.setOnClickListener(this);
		mStar17.setOnClickListener(this);
		mStar18.setOnClickListener(this);
		mStar19.setOnClickListener(this);
		mStar20.setOnClickListener(this);

		mCommodityLayout = (RelativeLayout) findViewById(R.id.commodity_layout);
		// The commodity block uses the star handler too, but its id matches no case there, so a
		// click on it changes nothing.
		mCommodityLayout.setOnClickListener(this);

		mEvaluationEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Copies the whole field, not just the changed span, on every edit, so the
				// Evaluation always holds the current text. mData must be a non-null Evaluation
				// here, or the cast throws ClassCastException or setContent is called on null.
				Evaluation data = (Evaluation) mData;
				data.setContent(mEvaluationEdit.getText().toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/**
	 * true greys the commodity block and shows the review panel; false restores a white block and
	 * removes the panel from the layout with GONE.
	 */
	public void setEvaluationVisible(boolean isEvaluation) {

		if (isEvaluation) {
			mCommodityLayout.setBackgroundColor(getResources().getColor(
					R.color.light_gray));
			mEvaluationLayout.setVisibility(View.VISIBLE);
		} else {
			mCommodityLayout.setBackgroundColor(getResources().getColor(
					R.color.white));
			mEvaluationLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * data must be non-null. Example: name "Apple", count "3", price 12.5 and unit "kg" display as
	 * "Apple", " x3" and "￥12.5/kg"; a null count shows " xnull" through string concatenation.
	 */
	public void setData(Commodity data) {

		mData = data;
		final String commodityName = data.getCommodityName();
		final String price = String.valueOf(data.getCommodityPrice());
		String point = data.getNumCount();
		mNameTxt.setText(commodityName);
		tvCount.setText(" x" + point);
		mPriceTxt.setText("￥" + price + "/" + data.getUnit());
	}

	@Override
	public void onClick(View v) {
		// Maps star_img_1 to star_img_5 onto scores 1 to 5; stars 6 to 20 and the commodity block
		// also reach here but match no case.
		switch (v.getId()) {
		case R.id.star_img_1:
			setScoreLevel(1);
			break;
		case R.id.star_img_2:
			setScoreLevel(2);
			break;
		case R.id.star_img_3:
			setScoreLevel(3);
			break;
		case R.id.star_img_4:
			setScoreLevel(4);
			break;
		case R.id.star_img_5:
			setScoreLevel(5);
			break;

		}
	}

	/**
	 * Stores the level on the bound Evaluation first, then marks stars 1 through scoreLevel
	 * selected and the rest of the first five unselected, so level 3 fills stars 1 to 3 and clears
	 * 4 and 5. A level outside 0 to 5 is still stored but leaves the images unchanged.
	 */
	private void setScoreLevel(int scoreLevel) {

		int selected = R.drawable.img_btn_comment_star_selected;
		int unSelected = R.drawable.img_btn_comment_star_unselected;

		Evaluation data = (Evaluation) mData;
		data.setEvaluationLevel(scoreLevel);
		switch (scoreLevel) {
		case 0:
			mStar1.setImageResource(unSelected);
			mStar2.setImageResource(unSelected);
			mStar3.setImageResource(unSelected);
			mStar4.setImageResource(unSelected);
			mStar5.setImageResource(unSelected);
			break;
		case 1:
			mStar1.setImageResource(selected);
			mStar2.setImageResource(unSelected);
			mStar3.setImageResource(unSelected);
			mStar4.setImageResource(unSelected);
			mStar5.setImageResource(unSelected);
			break;
		case 2:
			mStar1.setImageResource(selected);
			mStar2.setImageResource(selected);
			mStar3.setImageResource(unSelected);
			mStar4.setImageResource(unSelected);
			mStar5.setImageResource(unSelected);
			break;
		case 3:
			mStar1.setImageResource(selected);
			mStar2.setImageResource(selected);
			mStar3.setImageResource(selected);
			mStar4.setImageResource(unSelected);
			mStar5.setImageResource(unSelected);
			break;
		case 4:
			mStar1.setImageResource(selected);
			mStar2.setImageResource(selected);
			mStar3.setImageResource(selected);
			mStar4.setImageResource(selected);
			mStar5.setImageResource(unSelected);
			break;
		case 5:
			mStar1.setImageResource(selected);
			mStar2.setImageResource(selected);
			mStar3.setImageResource(selected);
			mStar4.setImageResource(selected);
			mStar5.setImageResource(selected);
			break;
		}
	}

	/**
	 * Callback for the action button; it receives the row's bound item, which may be null.
	 */
	public interface ICommidyListener {

		public void AddEvnlution(Commodity commodity);
	}

}
