package com.jallara.woundnurse.android.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 构建式弹出框：new AlertDialog(ctx).builder().setTitle(..).setView(..)
 * .setNegativeButton(..).setPositiveButton(..).show()；点任一按钮先执行监听再关闭
 */
public class AlertDialog {
	private static final int LINE_COLOR = 0xFFDDDDDD;
	private static final int BUTTON_COLOR = 0xFF037BFF;

	private Context context;
	private Dialog dialog;
	private TextView txtTitle;
	private FrameLayout viewContainer;
	private View btnLine;
	private LinearLayout buttons;
	private TextView btnNeg;
	private TextView btnPos;
	private View btnDivider;

	public AlertDialog(Context context) {
		this.context = context;
	}

	/**
	 * 建好弹出框的各个控件（标题、内容、按钮先隐藏，设置后才显示）
	 */
	public AlertDialog builder() {
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(Color.WHITE);
		bg.setCornerRadius(dp(8));
		root.setBackground(bg);

		txtTitle = new TextView(context);
		txtTitle.setGravity(Gravity.CENTER);
		txtTitle.setTextColor(Color.BLACK);
		txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		txtTitle.setTypeface(Typeface.DEFAULT_BOLD);
		txtTitle.setPadding(dp(15), dp(15), dp(15), dp(10));
		txtTitle.setVisibility(View.GONE);
		root.addView(txtTitle, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		viewContainer = new FrameLayout(context);
		viewContainer.setVisibility(View.GONE);
		root.addView(viewContainer, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		btnLine = new View(context);
		btnLine.setBackgroundColor(LINE_COLOR);
		btnLine.setVisibility(View.GONE);
		root.addView(btnLine, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

		buttons = new LinearLayout(context);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		buttons.setVisibility(View.GONE);
		btnNeg = newButton();
		btnDivider = new View(context);
		btnDivider.setBackgroundColor(LINE_COLOR);
		btnPos = newButton();
		btnPos.setTypeface(Typeface.DEFAULT_BOLD);
		buttons.addView(btnNeg, new LinearLayout.LayoutParams(0, dp(44), 1));
		buttons.addView(btnDivider, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
		buttons.addView(btnPos, new LinearLayout.LayoutParams(0, dp(44), 1));
		root.addView(buttons, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 宽为屏幕的85%
		int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.85);
		dialog.setContentView(root, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		return this;
	}

	private TextView newButton() {
		TextView btn = new TextView(context);
		btn.setGravity(Gravity.CENTER);
		btn.setTextColor(BUTTON_COLOR);
		btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		btn.setVisibility(View.GONE);
		return btn;
	}

	public AlertDialog setTitle(String title) {
		txtTitle.setText(title);
		txtTitle.setVisibility(View.VISIBLE);
		return this;
	}

	/**
	 * 弹出框的内容
	 */
	public AlertDialog setView(View view) {
		viewContainer.removeAllViews();
		viewContainer.addView(view, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		viewContainer.setVisibility(View.VISIBLE);
		return this;
	}

	public AlertDialog setNegativeButton(String text, OnClickListener listener) {
		setButton(btnNeg, text, listener);
		return this;
	}

	public AlertDialog setPositiveButton(String text, OnClickListener listener) {
		setButton(btnPos, text, listener);
		return this;
	}

	private void setButton(TextView btn, String text, final OnClickListener listener) {
		btn.setText(text);
		btn.setVisibility(View.VISIBLE);
		btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(v);
				}
				dialog.dismiss();
			}
		});
		buttons.setVisibility(View.VISIBLE);
		btnLine.setVisibility(View.VISIBLE);
		// 两个按钮都有时才显示中间的竖线
		boolean both = btnNeg.getVisibility() == View.VISIBLE && btnPos.getVisibility() == View.VISIBLE;
		btnDivider.setVisibility(both ? View.VISIBLE : View.GONE);
	}

	public void show() {
		dialog.show();
	}

	private int dp(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				context.getResources().getDisplayMetrics());
	}
}
