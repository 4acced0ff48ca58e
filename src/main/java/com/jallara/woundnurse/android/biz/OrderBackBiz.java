/*
 * Highlights one of three segment tabs for order status. The selected tab gets white text and the
 * blue drawable for its position (left, middle or right). The other two get white drawables and
 * the test colour for their text.
 */
package com.jallara.woundnurse.android.biz;

import android.content.Context;
import android.widget.TextView;

import com.jallara.woundnurse.R;

/**
 * order background status
 * */
public class OrderBackBiz {
	/**
	 * Used only to resolve the colour resources.
	 */
	private Context context;
	private TextView wait;
	private TextView going;
	private TextView finish;

	public OrderBackBiz(Context context, TextView wait, TextView going,
			TextView finish) {
		this.context = context;
		this.wait = wait;
		this.going = going;
		this.finish = finish;
	}

	/**
	 * 0 selects wait, 1 selects going, and any other value (for example 2, 7 or -1) selects
	 * finish. Every branch sets the text colour and background of all three views, so calls in any
	 * order leave a consistent state.
	 */
	public void changeBackgroud(int currentPage) {
		if (currentPage == 0) {
			wait.setTextColor(context.getResources().getColor(R.color.white));
			wait.setBackgroundResource(R.drawable.order_left_btn_blue);
			going.setBackgroundResource(R.drawable.order_middle_btn_white);
			going.setTextColor(context.getResources().getColor(R.color.test));
			finish.setBackgroundResource(R.drawable.order_right_btn_white);
			finish.setTextColor(context.getResources().getColor(R.color.test));
		} else if (currentPage == 1) {
			wait.setTextColor(context.getResources().getColor(R.color.test));
			wait.setBackgroundResource(R.drawable.order_left_btn_white);
			going.setTextColor(context.getResources().getColor(R.color.white));
			going.setBackgroundResource(R.drawable.order_middle_btn_blue);
			finish.setBackgroundResource(R.drawable.order_right_btn_white);
			finish.setTextColor(context.getResources().getColor(R.color.test));
		} else {
			finish.setTextColor(context.getResources().getColor(R.color.white));
			finish.setBackgroundResource(R.drawable.order_right_btn_blue);
			going.setBackgroundResource(R.drawable.order_middle_btn_white);
			going.setTextColor(context.getResources().getColor(R.color.test));
			wait.setTextColor(context.getResources().getColor(R.color.test));
			wait.setBackgroundResource(R.drawable.order_left_btn_white);
		}
	}
}
