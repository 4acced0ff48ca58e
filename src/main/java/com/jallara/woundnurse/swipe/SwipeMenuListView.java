package com.jallara.woundnurse.swipe;

import android.animation.ValueAnimator;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import java.util.List;

/**
 * A ListView whose rows show a menu (built by the SwipeMenuCreator) when swiped to the left.
 * Swiping past half the menu width leaves it open; any touch outside the open menu closes it.
 * Tapping a menu item calls the OnMenuItemClickListener with the row's adapter position and
 * the item's index, then closes the menu.
 */
public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private static final int TOUCH_NONE = 0;
    private static final int TOUCH_X = 1;        // swiping a row's menu
    private static final int TOUCH_Y = 2;        // normal list scrolling
    private static final int TOUCH_BLOCKED = 3;  // the touch only closed an open menu

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    private MenuLayout openedLayout;
    private MenuLayout touchLayout;
    private int touchState = TOUCH_NONE;
    private float downX, downY;
    private int touchSlop;

    public SwipeMenuListView(Context context) {
        super(context);
        init();
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        openedLayout = null;
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    /**
     * The view of menu item index in the row at adapter position, or null when that row is not
     * on screen or has no such item. Its performClick() goes through the real click listener.
     */
    public View getMenuItemView(int position, int index) {
        View child = getChildAt(position + getHeaderViewsCount() - getFirstVisiblePosition());
        if (!(child instanceof MenuLayout)) {
            return null;
        }
        LinearLayout menuView = ((MenuLayout) child).menuView;
        if (menuView == null || index < 0 || index >= menuView.getChildCount()) {
            return null;
        }
        return menuView.getChildAt(index);
    }

    /**
     * Clicks menu item index of the row at adapter position, as a tap on it would.
     * Returns false when that item's view is not on screen.
     */
    public boolean performMenuItemClick(int position, int index) {
        View item = getMenuItemView(position, index);
        return item != null && item.performClick();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            downX = ev.getX();
            downY = ev.getY();
            touchState = TOUCH_NONE;
            int position = pointToPosition((int) downX, (int) downY);
            View child = getChildAt(position - getFirstVisiblePosition());
            touchLayout = child instanceof MenuLayout ? (MenuLayout) child : null;
            if (openedLayout != null && openedLayout.isOpen()
                    && !(touchLayout == openedLayout && openedLayout.isInMenu(downX))) {
                // a touch anywhere but on the open menu just closes it
                openedLayout.smoothClose();
                openedLayout = null;
                touchState = TOUCH_BLOCKED;
                return true;
            }
            break;
        case MotionEvent.ACTION_MOVE:
            if (checkSwipeStart(ev)) {
                return true;
            }
            break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (touchState == TOUCH_BLOCKED) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                touchState = TOUCH_NONE;
            }
            return true;
        }
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_MOVE:
            checkSwipeStart(ev);
            if (touchState == TOUCH_X) {
                touchLayout.swipe(ev.getX() - downX);
                return true;
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (touchState == TOUCH_X) {
                touchState = TOUCH_NONE;
                if (touchLayout.settle()) {
                    openedLayout = touchLayout;
                } else if (openedLayout == touchLayout) {
                    openedLayout = null;
                }
                return true;
            }
            touchState = TOUCH_NONE;
            break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Decides from a move whether the touch swipes a row (true) or scrolls the list.
     */
    private boolean checkSwipeStart(MotionEvent ev) {
        if (touchState != TOUCH_NONE) {
            return false;
        }
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        if (Math.abs(dy) > touchSlop && Math.abs(dy) >= Math.abs(dx)) {
            touchState = TOUCH_Y;
        } else if (Math.abs(dx) > touchSlop && touchLayout != null && touchLayout.hasMenu()) {
            touchState = TOUCH_X;
            touchLayout.startSwipe();
            // the list itself drops its press / long-press state
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
            return true;
        }
        return false;
    }

    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    /**
     * Builds the menu view of one row: a horizontal strip of item buttons, each with a click
     * listener that reports (row position, item index).
     */
    private LinearLayout createMenuView(final MenuLayout layout, final SwipeMenu menu) {
        LinearLayout menuView = new LinearLayout(menu.getContext());
        menuView.setOrientation(LinearLayout.HORIZONTAL);
        List<SwipeMenuItem> items = menu.getMenuItems();
        for (int i = 0; i < items.size(); i++) {
            SwipeMenuItem item = items.get(i);
            TextView itemView = new TextView(menu.getContext());
            itemView.setGravity(Gravity.CENTER);
            itemView.setText(item.getTitle());
            if (item.getTitleSize() > 0) {
                itemView.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
            }
            itemView.setTextColor(item.getTitleColor());
            itemView.setBackground(item.getBackground());
            int width = item.getWidth() > 0 ? item.getWidth() : dp2px(90);
            menuView.addView(itemView, new LinearLayout.LayoutParams(width,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            final int index = i;
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onMenuItemClickListener != null) {
                        onMenuItemClickListener.onMenuItemClick(layout.position, menu, index);
                    }
                    layout.smoothClose();
                    if (openedLayout == layout) {
                        openedLayout = null;
                    }
                }
            });
        }
        return menuView;
    }

    /**
     * Wraps the caller's adapter so that each row is a MenuLayout holding its view and menu.
     */
    private class MenuAdapter implements WrapperListAdapter {
        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MenuLayout layout;
            if (convertView instanceof MenuLayout) {
                layout = (MenuLayout) convertView;
                layout.closeNow();
                if (openedLayout == layout) {
                    openedLayout = null;
                }
                layout.setContentView(adapter.getView(position, layout.contentView, parent));
            } else {
                layout = new MenuLayout(getContext());
                layout.setContentView(adapter.getView(position, null, parent));
            }
            if (layout.menu == null && menuCreator != null) {
                SwipeMenu menu = new SwipeMenu(getContext());
                menuCreator.create(menu);
                layout.setMenu(menu, createMenuView(layout, menu));
            }
            layout.position = position;
            return layout;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }

    /**
     * One row: the adapter's view, and the menu laid out just past its right edge. Both are
     * shifted left by the swipe offset (0 closed, -menu width open).
     */
    private static class MenuLayout extends ViewGroup {
        private static final int ANIM_DURATION = 200;

        View contentView;
        LinearLayout menuView;
        SwipeMenu menu;
        int position;
        private int offset;
        private int swipeStartOffset;
        private ValueAnimator animator;

        MenuLayout(Context context) {
            super(context);
        }

        void setContentView(View view) {
            if (view == contentView) {
                return;
            }
            if (contentView != null) {
                removeView(contentView);
            }
            contentView = view;
            if (view.getLayoutParams() == null) {
                view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT));
            }
            addView(view, 0);
            view.setTranslationX(offset);
        }

        void setMenu(SwipeMenu menu, LinearLayout menuView) {
            this.menu = menu;
            this.menuView = menuView;
            addView(menuView);
            menuView.setTranslationX(offset);
        }

        boolean hasMenu() {
            return menuView != null && menuView.getChildCount() > 0;
        }

        private int getMenuWidth() {
            if (menuView == null) {
                return 0;
            }
            if (menuView.getMeasuredWidth() > 0) {
                return menuView.getMeasuredWidth();
            }
            int width = 0;
            for (int i = 0; i < menuView.getChildCount(); i++) {
                width += menuView.getChildAt(i).getLayoutParams().width;
            }
            return width;
        }

        boolean isOpen() {
            return offset < 0;
        }

        /** whether x (in this row) falls on the visible part of the menu */
        boolean isInMenu(float x) {
            return offset < 0 && x >= getWidth() + offset;
        }

        void startSwipe() {
            cancelAnimation();
            swipeStartOffset = offset;
        }

        void swipe(float dx) {
            int target = (int) (swipeStartOffset + dx);
            setOffset(Math.max(-getMenuWidth(), Math.min(0, target)));
        }

        /** opens or closes after a swipe; returns true when it ends open */
        boolean settle() {
            if (offset < -getMenuWidth() / 2) {
                smoothOpen();
                return true;
            }
            smoothClose();
            return false;
        }

        void smoothOpen() {
            animateTo(-getMenuWidth());
        }

        void smoothClose() {
            animateTo(0);
        }

        void closeNow() {
            cancelAnimation();
            setOffset(0);
        }

        private void animateTo(int target) {
            cancelAnimation();
            if (offset == target) {
                return;
            }
            animator = ValueAnimator.ofInt(offset, target);
            animator.setDuration(ANIM_DURATION);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    setOffset((Integer) animation.getAnimatedValue());
                }
            });
            animator.start();
        }

        private void cancelAnimation() {
            if (animator != null) {
                animator.cancel();
                animator = null;
            }
        }

        private void setOffset(int offset) {
            this.offset = offset;
            if (contentView != null) {
                contentView.setTranslationX(offset);
            }
            if (menuView != null) {
                menuView.setTranslationX(offset);
            }
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            LayoutParams lp = contentView.getLayoutParams();
            contentView.measure(getChildMeasureSpec(widthMeasureSpec, 0, lp.width),
                    getChildMeasureSpec(heightMeasureSpec, 0, lp.height));
            int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                    ? contentView.getMeasuredWidth() : MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                    ? MeasureSpec.getSize(heightMeasureSpec) : contentView.getMeasuredHeight();
            if (menuView != null) {
                menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            }
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int width = r - l;
            int height = b - t;
            contentView.layout(0, 0, width, height);
            if (menuView != null) {
                menuView.layout(width, 0, width + menuView.getMeasuredWidth(), height);
            }
        }
    }
}
