/*
 * Plays a one-second colour fade on one view. An ArgbEvaluator runs from R.color.page_flash to the
 * view's current colour, and each step is written as a plain background colour. When the animation
 * ends, the exact Drawable that was there before is put back.
 */
package king.james.bible.android.view.animator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import gill.bible.commentary.AOUUUDKZRSLAIILEW.R;

/**
 * Flashes a view's background: it turns to the flash colour and fades back to its own colour
 * over one second, then the original background is put back.
 */
public class ScreenSlidePageBackgroundAnimator {

    private final View mView;

    public ScreenSlidePageBackgroundAnimator(View view) {
        mView = view;
    }

    public void start() {
        final Drawable background = mView.getBackground();
        // Only a ColorDrawable gives a colour to fade to; any other background, or none, fades to
        // transparent, and the saved drawable comes back at the end.
        int color = background instanceof ColorDrawable ? ((ColorDrawable) background).getColor() : Color.TRANSPARENT;
        ValueAnimator animator = ValueAnimator.ofObject(new ArgbEvaluator(),
                mView.getResources().getColor(R.color.page_flash), color);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // ArgbEvaluator yields boxed Integer ARGB values, which are unboxed here.
                mView.setBackgroundColor((Integer) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The saved Drawable object is restored rather than the last colour, so a
                // background that is not a plain colour returns unchanged; this also runs when the
                // animator is cancelled.
                mView.setBackground(background);
            }
        });
        animator.setDuration(1000);
        animator.start();
    }
}
