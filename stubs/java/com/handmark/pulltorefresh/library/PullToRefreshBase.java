/*
 * Stand-in for the Android-PullToRefresh library (com.handmark.pulltorefresh.library):
 * a vertical LinearLayout around a refreshable view, with a header (pull from start) and a
 * footer (pull from end) loading layout. There is no touch gesture: pullDownToRefresh() and
 * pullUpToRefresh() do what a finished pull does (respecting the Mode, from XML ptr:ptrMode
 * or setMode) and call the listener; onRefreshComplete() ends the refresh.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.jallara.woundnurse.R;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public static enum Mode {
		/** 不能下拉也不能上拉 */
		DISABLED(0x0),
		/** 只能下拉（从顶部） */
		PULL_FROM_START(0x1),
		/** 只能上拉（从底部） */
		PULL_FROM_END(0x2),
		/** 两者都可以 */
		BOTH(0x3),
		/** 只能代码触发 */
		MANUAL_REFRESH_ONLY(0x4);

		private final int intValue;

		Mode(int intValue) {
			this.intValue = intValue;
		}

		static Mode mapIntToValue(int modeInt) {
			for (Mode value : Mode.values()) {
				if (modeInt == value.intValue)
					return value;
			}
			return getDefault();
		}

		static Mode getDefault() {
			return PULL_FROM_START;
		}

		public boolean showHeaderLoadingLayout() {
			return this == PULL_FROM_START || this == BOTH;
		}

		public boolean showFooterLoadingLayout() {
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	/** 单一回调：下拉、上拉都调用 onRefresh */
	public static interface OnRefreshListener<V extends View> {
		public void onRefresh(final PullToRefreshBase<V> refreshView);
	}

	/** 分开回调：下拉 onPullDownToRefresh，上拉 onPullUpToRefresh */
	public static interface OnRefreshListener2<V extends View> {
		public void onPullDownToRefresh(final PullToRefreshBase<V> refreshView);

		public void onPullUpToRefresh(final PullToRefreshBase<V> refreshView);
	}

	T mRefreshableView;
	private Mode mMode = Mode.getDefault();
	private Mode mCurrentMode = Mode.getDefault();
	private boolean mRefreshing;
	private LoadingLayout mHeaderLayout;
	private LoadingLayout mFooterLayout;
	private OnRefreshListener<T> mOnRefreshListener;
	private OnRefreshListener2<T> mOnRefreshListener2;

	public PullToRefreshBase(Context context) {
		super(context);
		init(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		setOrientation(LinearLayout.VERTICAL);
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
			if (a.hasValue(R.styleable.PullToRefresh_ptrMode)) {
				mMode = Mode.mapIntToValue(a.getInteger(R.styleable.PullToRefresh_ptrMode, 0));
			}
			a.recycle();
		}
		mRefreshableView = createRefreshableView(context, attrs);
		addView(mRefreshableView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
		mHeaderLayout = new LoadingLayout(context, Mode.PULL_FROM_START);
		mFooterLayout = new LoadingLayout(context, Mode.PULL_FROM_END);
		addLoadingLayouts(mHeaderLayout, mFooterLayout);
	}

	/** 子类创建被包裹的 View（如 ListView） */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** 默认把头、尾放在本布局的首尾；列表类子类放进列表的 header/footer */
	protected void addLoadingLayouts(LoadingLayout header, LoadingLayout footer) {
		addView(header, 0, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(footer, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public final Mode getMode() {
		return mMode;
	}

	/**
	 * Only the field changes here, unlike the library's setMode, which also rebuilds the header
	 * and footer for the new mode. This stub keeps both layouts in place and checks the mode only
	 * when a refresh starts.
	 */
	public final void setMode(Mode mode) {
		if (mode != mMode) {
			mMode = mode;
		}
	}

	/** 当前（或最近一次）刷新的方向：PULL_FROM_START 或 PULL_FROM_END */
	public final Mode getCurrentMode() {
		return mCurrentMode;
	}

	public final boolean isRefreshing() {
		return mRefreshing;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		mOnRefreshListener = listener;
		mOnRefreshListener2 = null;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mOnRefreshListener2 = listener;
		mOnRefreshListener = null;
	}

	public final ILoadingLayout getLoadingLayoutProxy() {
		return getLoadingLayoutProxy(true, true);
	}

	/** includeStart 为下拉头部，includeEnd 为上拉尾部 */
	public final ILoadingLayout getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
		LoadingLayoutProxy proxy = new LoadingLayoutProxy();
		if (includeStart)
			proxy.addLayout(mHeaderLayout);
		if (includeEnd)
			proxy.addLayout(mFooterLayout);
		return proxy;
	}

	/**
	 * 相当于从顶部下拉到位后松开：Mode 允许（PULL_FROM_START 或 BOTH）且未在刷新时，显示头部并回调
	 * onRefresh 或 onPullDownToRefresh。返回是否触发了刷新。
	 */
	public final boolean pullDownToRefresh() {
		return pullToRefresh(Mode.PULL_FROM_START);
	}

	/**
	 * 相当于从底部上拉到位后松开：Mode 允许（PULL_FROM_END 或 BOTH）且未在刷新时，显示尾部并回调
	 * onRefresh 或 onPullUpToRefresh。返回是否触发了刷新。
	 */
	public final boolean pullUpToRefresh() {
		return pullToRefresh(Mode.PULL_FROM_END);
	}

	private boolean pullToRefresh(Mode direction) {
		if (mRefreshing)
			return false;
		boolean allowed = direction == Mode.PULL_FROM_START ? mMode.showHeaderLoadingLayout()
				: mMode.showFooterLoadingLayout();
		if (!allowed)
			return false;
		LoadingLayout layout = direction == Mode.PULL_FROM_START ? mHeaderLayout : mFooterLayout;
		mCurrentMode = direction;
		mRefreshing = true;
		layout.refreshing();
		callRefreshListener();
		return true;
	}

	private void callRefreshListener() {
		if (mOnRefreshListener != null) {
			mOnRefreshListener.onRefresh(this);
		} else if (mOnRefreshListener2 != null) {
			if (mCurrentMode == Mode.PULL_FROM_END) {
				mOnRefreshListener2.onPullUpToRefresh(this);
			} else {
				mOnRefreshListener2.onPullDownToRefresh(this);
			}
		}
	}

	/** 刷新结束：隐藏头、尾 */
	public final void onRefreshComplete() {
		mRefreshing = false;
		mHeaderLayout.reset();
		mFooterLayout.reset();
	}

	/** 下拉头部（测试可读其文字） */
	public final LoadingLayout getHeaderLayout() {
		return mHeaderLayout;
	}

	/** 上拉尾部 */
	public final LoadingLayout getFooterLayout() {
		return mFooterLayout;
	}
}
