/*
 * Touch listener that records whether the gesture since the last ACTION_DOWN has at any point
 * moved far enough sideways. It always returns false so the view's own touch handling goes on, and
 * swipeDetected is read afterwards.
 */
package king.james.bible.android.view.listener;

import android.view.MotionEvent;
import android.view.View;

/**
 * Watches touches without consuming them and remembers whether the last one was a horizontal
 * swipe: at least 50dp sideways and more sideways than vertical.
 */
public class SwipeDetector implements View.OnTouchListener {

    private float mDownX;
    private float mDownY;
    private boolean mSwipe;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                // Each new gesture clears the flag; once a move sets it, it stays set until the
                // next down, even if the finger comes back.
                mSwipe = false;
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                float dx = Math.abs(event.getX() - mDownX);
                float dy = Math.abs(event.getY() - mDownY);
                // The threshold in pixels is 50 times the density: at density 3.0, a 160 px
                // sideways move with 40 px vertical counts, and a 140 px one does not.
                if (dx > dy && dx > 50 * v.getResources().getDisplayMetrics().density)
                    mSwipe = true;
                break;
        }
        return false;
    }

    public boolean swipeDetected() {
        return mSwipe;
    }
}
