// Stand-in for the Android-PullToRefresh PullToRefreshBase (com.handmark.pulltorefresh.library, not
// served by any registry): a vertical LinearLayout holding the refreshable view. A real drag past
// a threshold, down while the view is at its start or up while it is at its end, starts a refresh
// if the Mode allows that direction and calls the OnRefreshListener / OnRefreshListener2 set.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        /**
         * Has no MANUAL_REFRESH_ONLY, which the library offers.
         */
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean allowsStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean allowsEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    private final float pullThreshold;
    private Mode mode = Mode.PULL_FROM_START;
    private Mode currentMode = Mode.PULL_FROM_START;
    private boolean refreshing;
    private boolean scrollingWhileRefreshingEnabled;
    private OnRefreshListener<T> onRefreshListener;
    private OnRefreshListener2<T> onRefreshListener2;
    private float downY;
    private boolean downAtStart;
    private boolean downAtEnd;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // A fixed 60 dp of raw finger travel, whereas the library divides the travel by a friction
        // factor of two and compares it with its header or footer size.
        pullThreshold = 60 * context.getResources().getDisplayMetrics().density;
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        onStateChanged(false, false);
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    /** Lets the subclass show the state: refreshing, or a pull far enough to refresh on release. */
    protected abstract void onStateChanged(boolean refreshing, boolean releaseToRefresh);

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
        onStateChanged(refreshing, false);
    }

    public Mode getMode() {
        return mode;
    }

    /** The direction of the current (or last) refresh. */
    public Mode getCurrentMode() {
        return currentMode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
        onRefreshListener2 = null;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
        onRefreshListener = null;
    }

    public void setScrollingWhileRefreshingEnabled(boolean enabled) {
        scrollingWhileRefreshingEnabled = enabled;
    }

    /**
     * Resets even when no refresh runs, whereas the library does nothing then.
     */
    public void onRefreshComplete() {
        refreshing = false;
        onStateChanged(false, false);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (refreshing && !scrollingWhileRefreshingEnabled) {
            return true;
        }
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            downY = ev.getY();
            downAtStart = isReadyForPullStart();
            downAtEnd = isReadyForPullEnd();
            break;
        case MotionEvent.ACTION_MOVE:
            if (!refreshing) {
                // Only reports the state; unlike the library, nothing slides, so the header never
                // follows the finger.
                onStateChanged(false, downAtStart && mode.allowsStart() && ev.getY() - downY > pullThreshold);
            }
            break;
        case MotionEvent.ACTION_UP:
            float dy = ev.getY() - downY;
            if (!refreshing && downAtStart && mode.allowsStart() && dy > pullThreshold) {
                startRefresh(Mode.PULL_FROM_START);
            } else if (!refreshing && downAtEnd && mode.allowsEnd() && -dy > pullThreshold) {
                startRefresh(Mode.PULL_FROM_END);
            } else if (!refreshing) {
                onStateChanged(false, false);
            }
            break;
        case MotionEvent.ACTION_CANCEL:
            if (!refreshing) {
                onStateChanged(false, false);
            }
            break;
        default:
            break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void startRefresh(Mode direction) {
        refreshing = true;
        currentMode = direction;
        onStateChanged(true, false);
        if (onRefreshListener2 != null) {
            if (direction == Mode.PULL_FROM_START) {
                onRefreshListener2.onPullDownToRefresh(this);
            } else {
                onRefreshListener2.onPullUpToRefresh(this);
            }
        } else if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        }
    }
}
