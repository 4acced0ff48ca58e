/*
 * Stand-in for the Android-PullToRefresh library (com.handmark.pulltorefresh.library):
 * the header (pull from start) or footer (pull from end) shown while a refresh runs.
 * A text line (R.id.pull_to_refresh_text) and a sub line (R.id.pull_to_refresh_sub_text,
 * the last-updated label); hidden while idle, showing the refreshing label while refreshing.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallara.woundnurse.R;

public class LoadingLayout extends LinearLayout implements ILoadingLayout {

	private final TextView headerText;
	private final TextView subHeaderText;

	private CharSequence pullLabel;
	private CharSequence refreshingLabel;
	private CharSequence releaseLabel;

	public LoadingLayout(Context context, PullToRefreshBase.Mode mode) {
		super(context);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
		setPadding(0, pad, 0, pad);

		headerText = new TextView(context);
		headerText.setId(R.id.pull_to_refresh_text);
		headerText.setGravity(Gravity.CENTER);
		addView(headerText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		subHeaderText = new TextView(context);
		subHeaderText.setId(R.id.pull_to_refresh_sub_text);
		subHeaderText.setGravity(Gravity.CENTER);
		subHeaderText.setVisibility(View.GONE);
		addView(subHeaderText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		if (mode == PullToRefreshBase.Mode.PULL_FROM_END) {
			pullLabel = "Pull to load more…";
			releaseLabel = "Release to load more…";
		} else {
			pullLabel = "Pull to refresh…";
			releaseLabel = "Release to refresh…";
		}
		refreshingLabel = "Loading…";
		reset();
	}

	/** 刷新中：显示 refreshing 文字 */
	public final void refreshing() {
		headerText.setText(refreshingLabel);
		setVisibility(View.VISIBLE);
	}

	/** 复位：隐藏，文字回到 pull 文字 */
	public final void reset() {
		headerText.setText(pullLabel);
		setVisibility(View.GONE);
	}

	public CharSequence getText() {
		return headerText.getText();
	}

	@Override
	public void setLastUpdatedLabel(CharSequence label) {
		if (TextUtils.isEmpty(label)) {
			subHeaderText.setVisibility(View.GONE);
		} else {
			subHeaderText.setText(label);
			subHeaderText.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The library only stores the new label; this stub also shows it at once while the layout is
	 * hidden.
	 */
	@Override
	public void setPullLabel(CharSequence pullLabel) {
		this.pullLabel = pullLabel;
		if (getVisibility() != View.VISIBLE)
			headerText.setText(pullLabel);
	}

	@Override
	public void setRefreshingLabel(CharSequence refreshingLabel) {
		boolean showing = getVisibility() == View.VISIBLE
				&& TextUtils.equals(headerText.getText(), this.refreshingLabel);
		this.refreshingLabel = refreshingLabel;
		if (showing)
			headerText.setText(refreshingLabel);
	}

	/** 没有手势，松开状态不会出现，只保存文字 */
	@Override
	public void setReleaseLabel(CharSequence releaseLabel) {
		this.releaseLabel = releaseLabel;
	}
}
