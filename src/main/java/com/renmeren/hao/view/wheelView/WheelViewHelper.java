/*
 * Builds a three-wheel cascading picker inside a given layout and mirrors the selection into a
 * TextView. The left wheel lists left, the middle wheel lists the entries for the current left
 * index, and the last wheel lists those for the current left and middle pair. Each wheel's
 * listener reloads the wheels to its right and rebuilds the text from all three current positions.
 */
package com.renmeren.hao.view.wheelView;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class WheelViewHelper {

	/**
	 * middle.get(i) lists the middle items for left item i, and last.get(i).get(j) lists the last
	 * items for that pair. All lists must be non-empty at index 0, since each wheel starts there.
	 * The selection is written to textView as "left,middle,last".
	 */
	public static void showSelectDialog(Context context, LinearLayout dialogLayout, final TextView textView, final List<String> left, final List<List<String>> middle, final List<List<List<String>>> last){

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

		final WheelView1 wheelMiddle = new WheelView1(context);
		wheelMiddle.setVisibleItems(5);
		wheelMiddle.setCyclic(false);
		wheelMiddle.setAdapter(0,new ArrayWheelAdapter<String>(middle.get(0)));

		final WheelView1 wheelLast = new WheelView1(context);
		wheelLast.setVisibleItems(5);
		wheelLast.setCyclic(false);
		wheelLast.setAdapter(0,new ArrayWheelAdapter<String>(last.get(0).get(0)));


		// Each wheel gets weight 1.0, so the row's spare width is split evenly among the three.
		LinearLayout.LayoutParams paramsLeft=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT,1.0f);
		LinearLayout.LayoutParams paramsMiddle=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT,1.0f);
		LinearLayout.LayoutParams paramsLast=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT,1.0f);
		llContent.addView(wheelLeft,paramsLeft);
		llContent.addView(wheelMiddle,paramsMiddle);
		llContent.addView(wheelLast,paramsLast);

		wheelLeft.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView1 wheel, int oldValue, int newValue) {
				// Picking left index i loads middle.get(i) and returns the middle wheel to 0. The
				// last wheel's adapter is not reloaded here, and the text reads its current
				// position from last.get(i) at the middle position.
				wheelMiddle.setAdapter(newValue,new ArrayWheelAdapter<String>(middle.get(newValue)));
				wheelMiddle.setCurrentItem(0);
				int leftPosition = wheelLeft.getCurrentItem();
				String vLeft=left.get(leftPosition);
				String vMiddle=middle.get(leftPosition).get(wheelMiddle.getCurrentItem());
				String vLast=last.get(leftPosition).get(wheelMiddle.getCurrentItem()).get(wheelLast.getCurrentItem());
				textView.setText(vLeft+","+vMiddle+","+vLast);
			}
		});

		wheelMiddle.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView1 wheel, int oldValue, int newValue) {
				// The cascade index read back from the middle wheel picks the outer list in last.
				// Example: with left [A, B], middle [[a1, a2], [b1]], last [[[x], [y, z]], [[w]]],
				// the left wheel on A and a cascade index of 0, moving the middle wheel to 1 loads
				// [y, z], resets to y and shows "A,a2,y".
				int index = wheelMiddle.getCascadeIndex();
				wheelLast.setAdapter(index,new ArrayWheelAdapter<String>(last.get(index).get(newValue)));
				wheelLast.setCurrentItem(0);
				int leftPosition = wheelLeft.getCurrentItem();
				String vLeft=left.get(leftPosition);
				String vMiddle=middle.get(leftPosition).get(wheelMiddle.getCurrentItem());
				String vLast=last.get(leftPosition).get(wheelMiddle.getCurrentItem()).get(wheelLast.getCurrentItem());
				textView.setText(vLeft+","+vMiddle+","+vLast);
			}
		});

		wheelLast.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView1 wheel, int oldValue, int newValue) {
				// Only the last wheel moved, so no list is reloaded and only the text is rebuilt.
				int leftPosition = wheelLeft.getCurrentItem();
				String vLeft=left.get(leftPosition);
				String vMiddle=middle.get(leftPosition).get(wheelMiddle.getCurrentItem());
				String vLast=last.get(leftPosition).get(wheelMiddle.getCurrentItem()).get(wheelLast.getCurrentItem());
				textView.setText(vLeft+","+vMiddle+","+vLast);
			}
		});
		
		// The initial setCurrentItem calls come after all three listeners are registered, so any
		// change callbacks they raise find every wheel already in place.
		dialogLayout.addView(llContent);
		wheelMiddle.setCurrentItem(0,true);
		wheelLast.setCurrentItem(0,true);
	}
}
