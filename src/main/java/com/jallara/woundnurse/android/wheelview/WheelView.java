/*
 * Draws a vertical wheel of adapter items with the current item centred between two lines. Touch
 * drags change scrollingOffset. doScroll turns each whole item height of offset into a change of
 * currentItem and notifies the change listeners. When the finger lifts, a fast movement starts a
 * Scroller fling, and a slow one starts justify. Both are stepped by the animationStep runnable,
 * which feeds Scroller deltas back into doScroll. When a fling ends, justify snaps to the nearest
 * item; when the snap ends, the scrolling listeners are told that scrolling finished. In cyclic
 * mode indices wrap around; otherwise scrolling is clamped at both ends.
 */
package com.jallara.woundnurse.android.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件：显示WheelAdapter的各项，上下拖动/快速滑动选择，
 * 停下时对齐到中间一项。当前项变化时通知OnWheelChangedListener，
 * 开始/结束滚动时通知OnWheelScrollListener
 */
public class WheelView extends View {
	/** 默认可见项数 */
	private static final int DEFAULT_VISIBLE_ITEMS = 5;
	/** 默认字号 sp */
	private static final int DEFAULT_TEXT_SIZE = 18;
	/** 对齐动画时长 */
	private static final int JUSTIFY_DURATION = 300;
	/** 选中项颜色 */
	private static final int VALUE_TEXT_COLOR = 0xF0000000;
	/** 其他项颜色 */
	private static final int ITEMS_TEXT_COLOR = 0xFF666666;
	/** 中间分隔线颜色 */
	private static final int LINE_COLOR = 0xFFCCCCCC;

	private WheelAdapter adapter;
	/**
	 * Index into the adapter, always kept in the range 0..count-1 by changeCurrentItem.
	 */
	private int currentItem = 0;
	private final int visibleItems = DEFAULT_VISIBLE_ITEMS;
	private boolean cyclic = false;
	private String label;
	private int textSize;

	private final Paint itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint();

	/** 滚动偏移（像素），正数表示内容向下移 */
	private int scrollingOffset;
	/**
	 * True from the first drag movement until a snap completes, so started and finished are each
	 * reported once per gesture.
	 */
	private boolean isScrollingPerformed;
	private float lastTouchY;
	private VelocityTracker velocityTracker;
	private final Scroller scroller;
	/**
	 * The Scroller's previous Y position. The animation turns its running total into per-frame
	 * deltas for doScroll.
	 */
	private int lastScrollY;
	/**
	 * Tells the animation whether it is running a snap (true) or a fling (false), which decides
	 * what happens when it ends.
	 */
	private boolean justifying;
	private final int minFlingVelocity;
	private final int maxFlingVelocity;

	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		scroller = new Scroller(context);
		ViewConfiguration vc = ViewConfiguration.get(context);
		minFlingVelocity = vc.getScaledMinimumFlingVelocity();
		maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
		itemPaint.setColor(ITEMS_TEXT_COLOR);
		itemPaint.setTextAlign(Paint.Align.CENTER);
		valuePaint.setColor(VALUE_TEXT_COLOR);
		valuePaint.setTextAlign(Paint.Align.CENTER);
		valuePaint.setFakeBoldText(true);
		linePaint.setColor(LINE_COLOR);
		// A line at least 1px wide, or one dp on denser screens.
		linePaint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
		setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
				DEFAULT_TEXT_SIZE, getResources().getDisplayMetrics()));
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		// Only the offset is reset. currentItem is kept, even if it is past the end of the new
		// adapter.
		scrollingOffset = 0;
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * 设置当前项（超出范围时循环模式取模，否则忽略）
	 */
	public void setCurrentItem(int index) {
		scrollingOffset = 0;
		// Setting the index this way notifies the change listeners, just like scrolling does.
		changeCurrentItem(index);
		invalidate();
	}

	private void changeCurrentItem(int index) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		if (index < 0 || index >= count) {
			if (!cyclic) {
				return;
			}
			// Wraps a negative or too-large index. For example, -1 with 12 items gives ((-1 % 12)
			// + 12) % 12 = 11.
			index = ((index % count) + count) % count;
		}
		// Listeners hear only real changes, with the old and new index.
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, currentItem);
			}
		}
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	/**
	 * 选中项右侧的单位文字，如“年”
	 */
	public void setLabel(String label) {
		this.label = label;
		requestLayout();
		invalidate();
	}

	/**
	 * 字号（像素）
	 */
	public void setTextSize(int px) {
		textSize = px;
		itemPaint.setTextSize(px);
		valuePaint.setTextSize(px);
		requestLayout();
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	private int getItemsCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	private int getItemHeight() {
		// Each row is twice the text size tall.
		return textSize * 2;
	}

	/** index处的文字，不存在时为null */
	private String getItemText(int index) {
		int count = getItemsCount();
		if (count == 0) {
			return null;
		}
		if (index < 0 || index >= count) {
			if (!cyclic) {
				return null;
			}
			index = ((index % count) + count) % count;
		}
		return adapter.getItem(index);
	}

	private float getMaxTextWidth() {
		if (adapter == null) {
			return 0;
		}
		int len = Math.max(adapter.getMaximumLength(), 1);
		// The width allows a "0" glyph for each character of the longest item, at least one.
		return valuePaint.measureText("0") * len;
	}

	private float getLabelWidth() {
		// Adds a quarter of the text size as a gap between the value and the label.
		return label == null || label.length() == 0 ? 0 : valuePaint.measureText(label) + textSize / 4f;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// One extra textSize of width is added as margin around the text and label.
		int desiredW = (int) (getMaxTextWidth() + getLabelWidth()) + textSize
				+ getPaddingLeft() + getPaddingRight();
		// The desired height fits exactly five rows, plus padding.
		int desiredH = getItemHeight() * visibleItems + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(desiredW, widthMeasureSpec),
				resolveSize(desiredH, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int itemHeight = getItemHeight();
		int left = getPaddingLeft();
		int width = getWidth() - left - getPaddingRight();
		int top = getPaddingTop();
		int height = getHeight() - top - getPaddingBottom();
		float centerY = top + height / 2f;

		// 中间选中区的上下分隔线
		canvas.drawLine(left, centerY - itemHeight / 2f, left + width, centerY - itemHeight / 2f, linePaint);
		canvas.drawLine(left, centerY + itemHeight / 2f, left + width, centerY + itemHeight / 2f, linePaint);

		if (getItemsCount() == 0 || itemHeight <= 0) {
			return;
		}
		float maxTextWidth = getMaxTextWidth();
		float labelWidth = getLabelWidth();
		// The value column and label are centred together. textX is the middle of the value
		// column, because the paints use centre alignment.
		float startX = left + (width - maxTextWidth - labelWidth) / 2f;
		float textX = startX + maxTextWidth / 2f;
		Paint.FontMetrics fm = valuePaint.getFontMetrics();
		// This shift puts the vertical middle of the glyphs, rather than the baseline, on the row
		// centre.
		float baselineShift = -(fm.ascent + fm.descent) / 2f;

		canvas.save();
		canvas.clipRect(left, top, left + width, top + height);
		// Rows drawn on each side of the centre: half the visible rows plus two spare, so rows
		// sliding in while scrolling are drawn too. For example, 360px at 72px per row gives 5 / 2
		// + 2 = 4.
		int half = height / itemHeight / 2 + 2;
		for (int i = -half; i <= half; i++) {
			String text = getItemText(currentItem + i);
			if (text == null) {
				continue;
			}
			// The offset moves every row together. A positive offset pushes them down, showing
			// earlier items above the centre.
			float y = centerY + i * itemHeight + scrollingOffset;
			float distance = Math.abs(y - centerY);
			Paint paint;
			// Only the row within half a row of the centre uses the bold value paint.
			if (distance < itemHeight / 2f) {
				paint = valuePaint;
			} else {
				paint = itemPaint;
				// 离中间越远越淡
				float ratio = 1f - Math.min(1f, distance / (height / 2f + itemHeight / 2f));
				// Alpha never drops below 40. The alpha set here stays on itemPaint, but it is
				// reset for every row drawn with it.
				paint.setAlpha(Math.max(40, (int) (255 * ratio)));
			}
			canvas.drawText(text, textX, y + baselineShift, paint);
		}
		canvas.restore();

		if (labelWidth > 0) {
			Paint.Align align = valuePaint.getTextAlign();
			// The label is drawn left-aligned from just after the value column. The previous
			// alignment is restored afterwards so the next onDraw still centres the values.
			valuePaint.setTextAlign(Paint.Align.LEFT);
			canvas.drawText(label, startX + maxTextWidth + textSize / 4f, centerY + baselineShift, valuePaint);
			valuePaint.setTextAlign(align);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// All touches are consumed, even when disabled or empty, so the parent never gets them.
		if (!isEnabled() || getItemsCount() == 0) {
			return true;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			if (getParent() != null) {
				// Stops a parent ScrollView from taking over the vertical drag.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			// A touch during a fling or snap stops it and the wheel stays where it is. Any
			// scroll-started state stays set until the next snap ends.
			stopAnimation();
			lastTouchY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			int delta = Math.round(event.getY() - lastTouchY);
			if (delta != 0) {
				startScrolling();
				// Only the rounded amount is consumed, so fractions of a pixel carry into the next
				// move.
				lastTouchY += delta;
				doScroll(delta);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Velocity in pixels per second, capped at the system maximum.
			velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
			float velocityY = velocityTracker.getYVelocity();
			velocityTracker.recycle();
			velocityTracker = null;
			// A fling needs a drag that actually moved plus enough speed. A tap or slow release
			// only snaps.
			if (isScrollingPerformed && Math.abs(velocityY) > minFlingVelocity) {
				// 快速滑动
				lastScrollY = 0;
				justifying = false;
				// The flinged distance is unbounded in practice. Ends are handled in animationStep
				// instead.
				scroller.fling(0, 0, 0, (int) velocityY, 0, 0,
						-Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
				postOnAnimation(animationStep);
			} else {
				justify();
			}
			break;
		}
		return true;
	}

	private void startScrolling() {
		if (!isScrollingPerformed) {
			isScrollingPerformed = true;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingStarted(this);
			}
		}
	}

	private void finishScrolling() {
		if (isScrollingPerformed) {
			isScrollingPerformed = false;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingFinished(this);
			}
		}
		invalidate();
	}

	private void stopAnimation() {
		removeCallbacks(animationStep);
		scroller.forceFinished(true);
	}

	/**
	 * 滚动delta像素，偏移满一项时换当前项
	 */
	private void doScroll(int delta) {
		int itemHeight = getItemHeight();
		int count = getItemsCount();
		if (itemHeight <= 0 || count == 0) {
			return;
		}
		scrollingOffset += delta;
		// Whole rows moved. For example, at 72px per row an offset of 150 gives steps 2, so the
		// item two above becomes current and 6px of offset remain.
		int steps = scrollingOffset / itemHeight;
		int pos = currentItem - steps;
		if (!cyclic) {
			// 两端不越界，多出的偏移最多留一项高度，松手后弹回
			if (pos < 0) {
				// Non-cyclic ends: only as many steps as are actually available are taken, and the
				// rest of the offset is kept.
				steps = currentItem;
				pos = 0;
			} else if (pos >= count) {
				steps = currentItem - (count - 1);
				pos = count - 1;
			}
		}
		int offset = scrollingOffset - steps * itemHeight;
		changeCurrentItem(pos);
		scrollingOffset = offset;
		if (!cyclic) {
			// Overscroll past the first or last item is capped at one row height. justify later
			// pulls it back to zero.
			if (currentItem == 0 && scrollingOffset > itemHeight) {
				scrollingOffset = itemHeight;
			} else if (currentItem == count - 1 && scrollingOffset < -itemHeight) {
				scrollingOffset = -itemHeight;
			}
		}
		invalidate();
	}

	/**
	 * 对齐到最近的一项
	 */
	private void justify() {
		int itemHeight = getItemHeight();
		int offset = scrollingOffset;
		int delta;
		// Snapping to a neighbour is allowed only if that neighbour exists, or if the wheel wraps.
		boolean canUp = cyclic || currentItem > 0;
		boolean canDown = cyclic || currentItem < getItemsCount() - 1;
		// More than half a row down: finish moving to the item above. For example, with 72px rows,
		// offset 40 gives delta 32; doScroll then reaches 72, which is one step, and the offset
		// returns to 0. Otherwise the offset is undone.
		if (offset > itemHeight / 2 && canUp) {
			delta = itemHeight - offset;
		} else if (offset < -itemHeight / 2 && canDown) {
			delta = -itemHeight - offset;
		} else {
			delta = -offset;
		}
		// Already aligned, so scrolling is reported finished without any animation.
		if (delta == 0) {
			finishScrolling();
			return;
		}
		lastScrollY = 0;
		justifying = true;
		// Animates the delta from 0 over 300 ms; animationStep applies it in per-frame pieces.
		scroller.startScroll(0, 0, 0, delta, JUSTIFY_DURATION);
		postOnAnimation(animationStep);
	}

	private final Runnable animationStep = new Runnable() {
		@Override
		public void run() {
			boolean more = scroller.computeScrollOffset();
			int currY = scroller.getCurrY();
			// The Scroller gives positions from 0, so only the difference since the last frame is
			// scrolled.
			int delta = currY - lastScrollY;
			lastScrollY = currY;
			if (delta != 0) {
				doScroll(delta);
			}
			if (!justifying && !cyclic && more) {
				// 非循环时滑到头就停止
				int count = getItemsCount();
				// A non-cyclic fling stops as soon as it runs past either end, instead of sliding
				// to the one-row cap.
				if ((currentItem == 0 && scrollingOffset > 0)
						|| (currentItem == count - 1 && scrollingOffset < 0)) {
					scroller.forceFinished(true);
					more = false;
				}
			}
			// A fling that ends hands over to justify. A snap that ends clears the flag and
			// reports scrolling finished.
			if (more && !scroller.isFinished()) {
				postOnAnimation(this);
			} else if (!justifying) {
				justify();
			} else {
				justifying = false;
				finishScrolling();
			}
		}
	};
}
