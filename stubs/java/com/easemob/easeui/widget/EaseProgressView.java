/*
 * Stand-in for the progress bar of the Easemob EaseUI chat page (com.easemob.easeui): a bar
 * filled in proportion to currentCount / maxCount (the chat's elapsed time of its total).
 */
package com.easemob.easeui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public class EaseProgressView extends View {

	private float maxCount;
	private float currentCount;
	private final Paint trackPaint = new Paint();
	private final Paint fillPaint = new Paint();

	public EaseProgressView(Context context) {
		super(context);
		trackPaint.setColor(Color.LTGRAY);
		fillPaint.setColor(Color.rgb(0x4c, 0xaf, 0x50));
	}

	public float getMaxCount() {
		return maxCount;
	}

	public void setMaxCount(float maxCount) {
		this.maxCount = maxCount;
		invalidate();
	}

	public float getCurrentCount() {
		return currentCount;
	}

	/** 超过最大值时按最大值算 */
	public void setCurrentCount(float currentCount) {
		this.currentCount = maxCount > 0 && currentCount > maxCount ? maxCount : currentCount;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int w = getWidth();
		int h = getHeight();
		canvas.drawRect(0, 0, w, h, trackPaint);
		if (maxCount > 0) {
			canvas.drawRect(0, 0, w * (currentCount / maxCount), h, fillPaint);
		}
	}
}
