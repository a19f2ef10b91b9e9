/*
 * Draws a vertical wheel of adapter item views centred on the current item, and moves through them
 * by drag, fling, tap or setCurrentItem. The position is held as currentItem plus scrollingOffset;
 * doScroll turns any offset of half an item or more into a change of currentItem, which is where
 * changed listeners are told. Touch moves call doScroll directly, while flings, snaps and animated
 * jumps drive the Scroller, which computeScroll drains one frame at a time. onMeasure sets
 * itemHeight, and drawing, touch handling and animation wait until it is non-zero. startScrolling
 * and finishScrolling bracket each scroll so that scrolling listeners hear one start and one
 * finish.
 */
package com.jalvania.exam.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.jalvania.exam.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel that shows the items of a WheelViewAdapter with the current item in the middle
 * between two lines; items further from the middle are drawn fainter. It scrolls by dragging and
 * flinging, then snaps to the nearest item. Changed listeners hear every change of the current
 * item, scrolling listeners the start and the end of a scroll, clicked listeners a tap on an item.
 */
public class WheelView extends View {
    private static final int DEFAULT_VISIBLE_ITEMS = 5;
    private static final int DEFAULT_ITEM_HEIGHT_DP = 40;
    /**
     * Scroller durations in milliseconds: a short one for settling on the nearest item and a
     * longer one for animated jumps.
     */
    private static final int SNAP_DURATION = 200;
    private static final int SCROLL_DURATION = 400;
    private static final int LINE_COLOR = 0xFFCCCCCC;

    private WheelViewAdapter viewAdapter;
    private int currentItem = 0;
    private int visibleItems = DEFAULT_VISIBLE_ITEMS;
    private boolean cyclic = false;
    /**
     * Stays 0 until the first onMeasure. onDraw, onTouchEvent and doScroll do nothing while it is
     * 0, and setCurrentItem jumps instead of animating.
     */
    private int itemHeight = 0;
    // How far the items are moved down from their rest place, in pixels.
    private int scrollingOffset = 0;

    /**
     * Notifications loop over a copy of each list, so a listener may add listeners during its
     * callback without breaking the loop.
     */
    private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
    private List<OnWheelClickedListener> clickingListeners = new ArrayList<OnWheelClickedListener>();

    // Parent handed to the adapter when it makes item views, and the views kept for reuse.
    private LinearLayout itemsParent;
    private List<View> itemViews = new ArrayList<View>();

    private Paint linePaint;
    private Scroller scroller;
    private VelocityTracker velocityTracker;
    /**
     * Scroller y already handed to doScroll. computeScroll passes only the difference, so every
     * scroll the Scroller starts begins from 0.
     */
    private int lastScrollerY;
    /**
     * True from startScrolling until finishScrolling. The flag keeps the start and finish
     * callbacks paired, even when a snap follows a fling or a drag.
     */
    private boolean scrollingPerformed;
    /**
     * Whether finger movement moves the items. It is set once a move passes touchSlop, or at once
     * when a down stops a running scroll.
     */
    private boolean dragging;
    private float downY;
    private float lastTouchY;
    private int touchSlop;
    private int minFlingVelocity;
    private int maxFlingVelocity;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemsParent = new LinearLayout(context);
        itemsParent.setOrientation(LinearLayout.VERTICAL);
        scroller = new Scroller(context);
        linePaint = new Paint();
        linePaint.setColor(LINE_COLOR);
        // At least 1px, because dp truncates: at density 0.75, 1dp gives 0.
        linePaint.setStrokeWidth(Math.max(1, dp(1)));
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        // The cached views came from the old adapter. Clearing them means getItemView hands the
        // new adapter no view from the old one.
        itemViews.clear();
        int count = getItemsCount();
        // Keeps the current item inside a shorter adapter. For example, with current item 30 and
        // 28 new items, it becomes 27 and listeners hear 30→27. An empty adapter leaves
        // currentItem as it is.
        if (count > 0 && currentItem >= count) {
            int old = currentItem;
            currentItem = count - 1;
            notifyChangingListeners(old, currentItem);
        }
        requestLayout();
        invalidate();
    }

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    public void setVisibleItems(int count) {
        visibleItems = Math.max(1, count);
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /**
     * An index outside the items is wrapped round on a cyclic wheel and ignored otherwise.
     */
    public void setCurrentItem(int index, boolean animated) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        // For example, with 12 items on a cyclic wheel, index -1 wraps to 11 and index 12 wraps to
        // 0.
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            index = wrap(index, count);
        }
        // Already at rest on this item. If a scroll left an offset, the code goes on so the wheel
        // settles.
        if (index == currentItem && scrollingOffset == 0) {
            return;
        }
        if (animated && itemHeight > 0) {
            int steps = index - currentItem;
            if (cyclic) {
                // The short way round.
                if (steps > count / 2) {
                    steps -= count;
                } else if (steps < -count / 2) {
                    steps += count;
                }
            }
            startScrolling();
            lastScrollerY = 0;
            scroller.forceFinished(true);
            // A positive delta moves the items down and lowers currentItem, so the distance is
            // negated. Taking away the current offset makes the wheel end at rest. For example,
            // with steps 3, itemHeight 40 and offset 10, the distance is -130; the offset becomes
            // -120, which is three items forward, and then 0.
            scroller.startScroll(0, 0, 0, -steps * itemHeight - scrollingOffset, SCROLL_DURATION);
            invalidate();
        } else {
            // Stops any running scroll, so computeScroll does not move the wheel again after the
            // jump.
            scroller.forceFinished(true);
            scrollingOffset = 0;
            int old = currentItem;
            currentItem = index;
            if (old != index) {
                notifyChangingListeners(old, index);
            }
            // A jump ends a scroll in progress, so scrolling listeners still hear its finish.
            if (scrollingPerformed) {
                finishScrolling();
            }
            invalidate();
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void addClickingListener(OnWheelClickedListener listener) {
        clickingListeners.add(listener);
    }

    /**
     * Shows offset items above and below the selected one.
     */
    public void setOffset(int offset) {
        // For example, an offset of 2 shows 5 items.
        setVisibleItems(offset * 2 + 1);
    }

    public void setItems(List<String> items) {
        setViewAdapter(new ArrayWheelAdapter<String>(getContext(), items.toArray(new String[0])));
    }

    public void setSeletion(int index) {
        setCurrentItem(index);
    }

    public int getSeletedIndex() {
        return getCurrentItem();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int paddingH = getPaddingLeft() + getPaddingRight();
        int paddingV = getPaddingTop() + getPaddingBottom();
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int childWidthSpec;
        if (widthMode == MeasureSpec.UNSPECIFIED) {
            childWidthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        } else {
            // Items may be as wide as the content area, but no wider.
            childWidthSpec = MeasureSpec.makeMeasureSpec(Math.max(0, widthSize - paddingH), MeasureSpec.AT_MOST);
        }
        // Unbounded height, so each item reports its own natural height.
        int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

        // Item size is taken from the items around the current one.
        int maxWidth = 0;
        int maxHeight = 0;
        int count = getItemsCount();
        // Measures the items at positions current-half to current+half. For example, visibleItems
        // 5 and visibleItems 4 both give half 2, so both measure five positions.
        int half = visibleItems / 2;
        // Only positions that have an item use up a slot, so the cached views are numbered without
        // gaps.
        int slot = 0;
        for (int i = -half; i <= half; i++) {
            int index = indexAt(currentItem + i, count);
            if (index < 0) {
                continue;
            }
            View view = getItemView(index, slot++);
            if (view == null) {
                continue;
            }
            // A fixed width or height in the item layout is kept.
            ViewGroup.LayoutParams params = view.getLayoutParams();
            int lpWidth = params == null ? ViewGroup.LayoutParams.WRAP_CONTENT : params.width;
            int lpHeight = params == null ? ViewGroup.LayoutParams.WRAP_CONTENT : params.height;
            view.measure(ViewGroup.getChildMeasureSpec(childWidthSpec, 0, lpWidth),
                    ViewGroup.getChildMeasureSpec(heightSpec, 0, lpHeight));
            maxWidth = Math.max(maxWidth, view.getMeasuredWidth());
            maxHeight = Math.max(maxHeight, view.getMeasuredHeight());
        }
        // Falls back to 40dp when no item view was measured, for example with no adapter or an
        // empty one.
        itemHeight = maxHeight > 0 ? maxHeight : dp(DEFAULT_ITEM_HEIGHT_DP);

        int width;
        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            // AT_MOST gives the widest item plus padding, capped at the size allowed.
            width = Math.min(widthSize, maxWidth + paddingH);
        } else {
            width = maxWidth + paddingH;
        }
        // For example, 5 visible items of 40px with no padding ask for 200px, unless the parent's
        // spec sets the height.
        int height = resolveSize(itemHeight * visibleItems + paddingV, heightMeasureSpec);
        setMeasuredDimension(Math.max(width, getSuggestedMinimumWidth()), Math.max(height, getSuggestedMinimumHeight()));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getItemsCount();
        if (count == 0 || itemHeight == 0) {
            return;
        }
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        int top = getPaddingTop();
        int bottom = getHeight() - getPaddingBottom();
        int itemWidth = Math.max(0, right - left);
        // Top of the middle slot. For example, with a content height of 200 and itemHeight 40 it
        // is 80.
        int centerTop = top + (bottom - top - itemHeight) / 2;

        canvas.save();
        canvas.clipRect(left, top, right, bottom);
        // Covers the items that fit above the middle, plus two more, so items scrolled in at
        // either edge are drawn too. With centerTop - top = 80 and itemHeight 40, half is 4 and
        // nine positions are tried.
        int half = (centerTop - top) / itemHeight + 2;
        int slot = 0;
        for (int i = -half; i <= half; i++) {
            int index = indexAt(currentItem + i, count);
            if (index < 0) {
                continue;
            }
            View view = getItemView(index, slot++);
            if (view == null) {
                continue;
            }
            // A slot's view may now show a different item than at measure time, so it is measured
            // and laid out at the exact item size on every frame.
            view.measure(MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
            view.layout(0, 0, itemWidth, itemHeight);

            // For example, with centerTop 80, i = 1, itemHeight 40 and offset -15, itemTop is 105.
            int itemTop = centerTop + i * itemHeight + scrollingOffset;
            float distance = Math.abs(itemTop - centerTop) / (float) itemHeight;
            // Opacity falls by 0.3 per item of distance, with a floor of 0.25. Distance 1 gives
            // 178, and 2.5 or more gives 63.
            int alpha = (int) (255 * Math.max(0.25f, 1f - distance * 0.3f));
            // The layer fades the whole item view, whatever it draws.
            int saved = canvas.saveLayerAlpha(left, itemTop, right, itemTop + itemHeight, alpha);
            canvas.translate(left, itemTop);
            view.draw(canvas);
            canvas.restoreToCount(saved);
        }
        canvas.restore();

        // The two lines are drawn after the clip and the item layers are undone, so they lie over
        // the items at full opacity.
        canvas.drawLine(left, centerTop, right, centerTop, linePaint);
        canvas.drawLine(left, centerTop + itemHeight, right, centerTop + itemHeight, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false here means the down is not taken, so no later events of the gesture
        // arrive.
        if (!isEnabled() || getItemsCount() == 0 || itemHeight == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        // Every event goes into the tracker, so the velocity read on up covers the whole gesture.
        velocityTracker.addMovement(event);

        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            downY = event.getY();
            lastTouchY = downY;
            dragging = false;
            if (!scroller.isFinished()) {
                // Caught while moving: the finger takes over the scroll.
                scroller.forceFinished(true);
                dragging = true;
            }
            ViewParent parent = getParent();
            if (parent != null) {
                // Keeps a scrolling parent from taking the gesture away from the wheel.
                parent.requestDisallowInterceptTouchEvent(true);
            }
            break;
        case MotionEvent.ACTION_MOVE:
            float y = event.getY();
            if (!dragging && Math.abs(y - downY) > touchSlop) {
                dragging = true;
                // Restarts from the current y, so the slop distance does not make the items jump.
                lastTouchY = y;
                startScrolling();
            }
            if (dragging) {
                // The delta is truncated to whole pixels. lastTouchY moves on by the used delta
                // rather than to y, so the fraction carries over to the next move.
                int delta = (int) (y - lastTouchY);
                if (delta != 0) {
                    doScroll(delta);
                    lastTouchY += delta;
                }
            }
            break;
        case MotionEvent.ACTION_UP:
            if (dragging) {
                // Pixels per second, capped at the platform maximum.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int velocity = (int) velocityTracker.getYVelocity();
                if (Math.abs(velocity) > minFlingVelocity) {
                    lastScrollerY = 0;
                    // The range is practically unbounded. A non-cyclic wheel is stopped at its
                    // ends by doScroll in computeScroll instead.
                    scroller.fling(0, 0, 0, velocity, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                    invalidate();
                } else {
                    snap();
                }
            } else {
                // A gesture that never passed the slop counts as a tap.
                performClick();
                itemTapped(event.getY());
            }
            releaseVelocityTracker();
            break;
        case MotionEvent.ACTION_CANCEL:
            if (dragging) {
                snap();
            }
            releaseVelocityTracker();
            break;
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    public void computeScroll() {
        if (!scroller.computeScrollOffset()) {
            return;
        }
        int y = scroller.getCurrY();
        // Feeds doScroll only the movement since the last frame.
        boolean stopped = doScroll(y - lastScrollerY);
        lastScrollerY = y;
        if (stopped) {
            // A non-cyclic wheel hit an end, so the fling or snap stops there.
            scroller.forceFinished(true);
        }
        if (scroller.isFinished()) {
            // A fling usually stops between items, so it is followed by a snap. A scroll that ends
            // at offset 0 finishes.
            if (scrollingOffset != 0) {
                snap();
            } else {
                finishScrolling();
            }
        } else {
            postInvalidateOnAnimation();
        }
    }

    /**
     * Moves the items by delta pixels, changing the current item each time one passes the middle.
     * Returns true when a non-cyclic wheel hit its first or last item.
     */
    private boolean doScroll(int delta) {
        int count = getItemsCount();
        if (count == 0 || itemHeight == 0) {
            return true;
        }
        scrollingOffset += delta;
        // Rounding moves the current item once an item is more than half past the middle. For
        // example, with itemHeight 40, current item 5 and delta 25, the offset is 25, steps is 1,
        // the position becomes 4 and the offset -15.
        int steps = Math.round((float) scrollingOffset / itemHeight);
        int pos = currentItem - steps;
        boolean stopped = false;
        if (cyclic) {
            pos = wrap(pos, count);
        } else if (pos < 0) {
            // Past the first item, only the steps down to item 0 are taken and the scroll reports
            // that it stopped.
            steps = currentItem;
            pos = 0;
            stopped = true;
        } else if (pos >= count) {
            steps = currentItem - (count - 1);
            pos = count - 1;
            stopped = true;
        }
        scrollingOffset -= steps * itemHeight;
        // The end item cannot be pulled past rest. For example, at item 0 a delta of 15 rounds to
        // 0 steps, leaving an offset of 15, which is set back to 0.
        if (!cyclic && ((pos == 0 && scrollingOffset > 0) || (pos == count - 1 && scrollingOffset < 0))) {
            scrollingOffset = 0;
            stopped = true;
        }
        if (pos != currentItem) {
            int old = currentItem;
            currentItem = pos;
            notifyChangingListeners(old, pos);
        }
        invalidate();
        return stopped;
    }

    /** Moves back to rest on the nearest item. */
    private void snap() {
        if (scrollingOffset == 0) {
            finishScrolling();
            invalidate();
            return;
        }
        startScrolling();
        lastScrollerY = 0;
        // After doScroll the offset is at most half an item, so scrolling back by it rests on the
        // nearest item.
        scroller.startScroll(0, 0, 0, -scrollingOffset, SNAP_DURATION);
        invalidate();
    }

    private void itemTapped(float y) {
        int centerTop = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - itemHeight) / 2;
        // Counts items from the middle slot to the tapped one. For example, with centerTop 80,
        // itemHeight 40 and offset 0, y 130 gives 1 and y 70 gives -1.
        int items = (int) Math.floor((y - centerTop - scrollingOffset) / itemHeight);
        int index = indexAt(currentItem + items, getItemsCount());
        if (index < 0) {
            return;
        }
        // Clicked listeners also hear a tap on the middle item.
        for (OnWheelClickedListener listener : new ArrayList<OnWheelClickedListener>(clickingListeners)) {
            listener.onItemClicked(this, index);
        }
        if (items != 0) {
            // A tap off the middle animates that item into the middle. On a cyclic wheel
            // setCurrentItem wraps the index.
            setCurrentItem(currentItem + items, true);
        }
    }

    private void startScrolling() {
        if (!scrollingPerformed) {
            scrollingPerformed = true;
            for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
                listener.onScrollingStarted(this);
            }
        }
    }

    private void finishScrolling() {
        if (scrollingPerformed) {
            scrollingPerformed = false;
            for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
                listener.onScrollingFinished(this);
            }
        }
    }

    private void notifyChangingListeners(int oldValue, int newValue) {
        for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    private void releaseVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    /** The item index shown at a position, or -1 where a non-cyclic wheel has no item. */
    private int indexAt(int position, int count) {
        if (count == 0) {
            return -1;
        }
        if (cyclic) {
            return wrap(position, count);
        }
        return position >= 0 && position < count ? position : -1;
    }

    private static int wrap(int index, int count) {
        // Java's % keeps the sign of the dividend, so the count is added before a second %. For
        // example, with a count of 12, -1 gives 11.
        return ((index % count) + count) % count;
    }

    /** Asks the adapter for the view of an item, reusing the view last made for the same slot. */
    private View getItemView(int index, int slot) {
        // Pads the cache with nulls so that the slot exists; a null means no earlier view for that
        // slot.
        while (itemViews.size() <= slot) {
            itemViews.add(null);
        }
        // Hands back the view made last time for this slot, and the returned view replaces it in
        // the cache.
        View view = viewAdapter.getItem(index, itemViews.get(slot), itemsParent);
        if (view != null && view.getLayoutParams() == null) {
            // A TextView being laid out again needs layout params.
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        itemViews.set(slot, view);
        return view;
    }

    private int dp(int value) {
        // The cast truncates, for example 1.5px becomes 1.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
