/*
 * ScrollView for a reader page. Its owner sets a listener that gets every scroll change and a
 * single end-of-scroll call; the end call comes from checking scrollY every 100 ms after the
 * finger lifts until the value stops changing. setEnableScrolling turns both touch interception
 * and touch handling off, and the lock Y is only stored here for the owner to read.
 */
package king.james.bible.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * A ScrollView that reports its scroll changes and can be locked: while locked it takes no touch
 * scrolling, and getLockPositionY gives the Y its owner pins it to.
 */
public class PageScrollView extends ScrollView {

    private OnScrollListener mScrollListener;
    /**
     * Volatile because setEnableScrolling may run on another thread while touch handling reads
     * these fields on the UI thread.
     */
    private volatile boolean mEnableScrolling = true;
    private volatile int mLockPositionY;
    /**
     * scrollY at the last check, written only by onTouchEvent and by the posted check, both of
     * which run on the UI thread.
     */
    private int mLastScrollY;

    public interface OnScrollListener {
        void onScrollChanged(PageScrollView v, int l, int t, int oldl, int oldt);

        void onEndScroll(PageScrollView v);
    }

    /**
     * Polls after the finger lifts until scrollY stops changing, which is when a fling ends.
     */
    private final Runnable mEndScrollCheck = new Runnable() {
        @Override
        public void run() {
            if (getScrollY() != mLastScrollY) {
                mLastScrollY = getScrollY();
                // Still moving, so record the value and check again in 100 ms; the end is reported
                // after two equal readings 100 ms apart.
                postDelayed(this, 100);
            } else if (mScrollListener != null) {
                mScrollListener.onEndScroll(PageScrollView.this);
            }
        }
    };

    public PageScrollView(Context context) {
        super(context);
    }

    public PageScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PageScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScrollListener(OnScrollListener scrollListener) {
        mScrollListener = scrollListener;
    }

    /**
     * May be called from any thread: it only sets fields.
     */
    public void setEnableScrolling(boolean enable, int lockY) {
        mEnableScrolling = enable;
        mLockPositionY = lockY;
    }

    public boolean isEnableScrolling() {
        return mEnableScrolling;
    }

    public int getLockPositionY() {
        return mLockPositionY;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While locked this never intercepts, so touches still reach the child views.
        return mEnableScrolling && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false refuses the gesture, so no drag or fling starts while the view is
        // locked.
        if (!mEnableScrolling)
            return false;

        int action = ev.getActionMasked();
        // Only a lift or a cancel starts the check; a fling keeps scrolling after ACTION_UP, and
        // the polling waits for it to stop.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mLastScrollY = getScrollY();
            // Removing first leaves a single check pending when several gestures end in quick
            // succession.
            removeCallbacks(mEndScrollCheck);
            postDelayed(mEndScrollCheck, 100);
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Also fires for scrollTo calls made in code, not only for touch scrolling, and runs after
        // the superclass has taken the new offset.
        if (mScrollListener != null)
            mScrollListener.onScrollChanged(this, l, t, oldl, oldt);
    }
}
