/*
 * Builds a title-less loading dialog entirely in code: a vertical panel with a rounded translucent
 * dark background, holding a 40dp spinner and a white caption below it. The dialog window itself
 * is made transparent, so only the rounded panel shows.
 */
package com.jallara.woundnurse.android.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中弹出框：转圈加“加载中...”文字
 */
public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context) {
		super(context);
		// Must run before setContentView; Dialog rejects window feature requests once content has
		// been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		int padding = dp(context, 20);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setGravity(Gravity.CENTER);
		root.setPadding(padding, padding, padding, padding);
		GradientDrawable bg = new GradientDrawable();
		// ARGB colour: a translucent black, so whatever lies behind shows dimly through the panel.
		bg.setColor(0xCC000000);
		bg.setCornerRadius(dp(context, 8));
		root.setBackground(bg);

		ProgressBar progress = new ProgressBar(context);
		root.addView(progress, new LinearLayout.LayoutParams(dp(context, 40), dp(context, 40)));

		TextView text = new TextView(context);
		text.setText("加载中...");
		text.setTextColor(Color.WHITE);
		text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.topMargin = dp(context, 10);
		root.addView(text, lp);

		setContentView(root);
		// Without a transparent window background, the default dialog frame would show around the
		// rounded panel.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	/**
	 * Converts dp to pixels with the screen density and truncates toward zero. For example, 20dp
	 * at density 1.5 gives 30px.
	 */
	private static int dp(Context context, int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				context.getResources().getDisplayMetrics());
	}
}
