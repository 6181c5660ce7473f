package com.renmeren.hao.view.wheelView;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Builds a three-level cascading picker.
 */
public class WheelViewHelper {

	/**
	 * right.get(i) lists the middle items for left item i, and me.get(i).get(j) lists the last
	 * items for that pair. All lists must be non-empty at index 0, since each wheel starts there.
	 * The selection is written to textView as "left,middle,last".
	 */
	public static void showSelectDialog(Context context, LinearLayout chooseTimeLayout, final TextView textView, final List<String> left, final List<List<String>> right, final List<List<List<String>>> me){

		final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);

		LinearLayout llContent=new LinearLayout(context);
		llContent.setOrientation(LinearLayout.HORIZONTAL);
		llContent.setLayoutParams(params);
		llContent.setGravity(Gravity.CENTER);

		final WheelView1 wheelLeft = new WheelView1(context);
		wheelLeft.setVisibleItems(5);
		wheelLeft.setCyclic(false);
		wheelLeft.setAdapter(0,new ArrayWheelAdapter<String>(left));

		final WheelView1 wheelRight = new WheelView1(context);
		wheelRight.setVisibleItems(5);
		wheelRight.setCyclic(false);
		wheelRight.setAdapter(0,new ArrayWheelAdapter<String>(right.get(0)));

		final WheelView1 wheelMe = new WheelView1(context);
		wheelMe.setVisibleItems(5);
		wheelMe.setCyclic(false);
		wheelMe.setAdapter(0,new ArrayWheelAdapter<String>(me.get(0).get(0)));


		LinearLayout.LayoutParams paramsLeft=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT,1.0f);
		LinearLayout.LayoutParams paramsRight=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT,1.0f);
		LinearLayout.LayoutParams paramsMe=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT,1.0f);
		llContent.addView(wheelLeft,paramsLeft);
		llContent.addView(wheelRight,paramsRight);
		llContent.addView(wheelMe,paramsMe);

		wheelLeft.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView1 wheel, int oldValue, int newValue) {
				// A new left item swaps in its middle list and resets the middle wheel to 0 before
				// reading values, so the middle index stays in range of the new list.
				wheelRight.setAdapter(newValue,new ArrayWheelAdapter<String>(right.get(newValue)));
				wheelRight.setCurrentItem(0);
				int leftPosition = wheelLeft.getCurrentItem();
				String vLeft=left.get(leftPosition);
				String vRight=right.get(leftPosition).get(wheelRight.getCurrentItem());
				String vMe=me.get(leftPosition).get(wheelRight.getCurrentItem()).get(wheelMe.getCurrentItem());
				textView.setText(vLeft+","+vRight+","+vMe);
			}
		});

		wheelRight.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView1 wheel, int oldValue, int newValue) {
				// The adapter index passed to the middle wheel's setAdapter is read back here as
				// the left position for choosing the last list.
				int index = wheelRight.getCascadeIndex();
				wheelMe.setAdapter(index,new ArrayWheelAdapter<String>(me.get(index).get(newValue)));
				wheelMe.setCurrentItem(0);
				int leftPosition = wheelLeft.getCurrentItem();
				String vLeft=left.get(leftPosition);
				String vRight=right.get(leftPosition).get(wheelRight.getCurrentItem());
				String vMe=me.get(leftPosition).get(wheelRight.getCurrentItem()).get(wheelMe.getCurrentItem());
				textView.setText(vLeft+","+vRight+","+vMe);
			}
		});

		wheelMe.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView1 wheel, int oldValue, int newValue) {
				int leftPosition = wheelLeft.getCurrentItem();
				String vLeft=left.get(leftPosition);
				String vRight=right.get(leftPosition).get(wheelRight.getCurrentItem());
				String vMe=me.get(leftPosition).get(wheelRight.getCurrentItem()).get(wheelMe.getCurrentItem());
				textView.setText(vLeft+","+vRight+","+vMe);
			}
		});
		
		chooseTimeLayout.addView(llContent);
		// Selects the first items once the wheels are attached.
		wheelRight.setCurrentItem(0,true);
		wheelMe.setCurrentItem(0,true);
	}
}
