/*
 * TextView that, after setup with a non-zero colour and a positive width, paints one solid bar
 * from top to bottom at a fixed left offset underneath its text.
 */
package king.james.bible.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A verse row text with an optional vertical marker bar drawn along its full height.
 */
public class MarkerTextView extends TextView {

    private final Paint mPaint = new Paint();
    private float mMarkerWidth;
    private int mMarkerLeft;

    public MarkerTextView(Context context) {
        super(context);
    }

    public MarkerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A bar of markerColor (ARGB), markerWidth px wide, markerLeft px from the left edge. A colour
     * of 0 or a width of 0 shows no marker.
     */
    public void setup(int markerColor, float markerWidth, int markerLeft) {
        mPaint.setColor(markerColor);
        // The off state lives in the width, not in the paint, so a later setup with a real colour
        // turns the bar back on with the given width.
        mMarkerWidth = markerColor == 0 ? 0 : markerWidth;
        mMarkerLeft = markerLeft;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawn before super.onDraw so the text covers the bar where they overlap; the bar's
        // height follows the view's current height on every draw.
        if (mMarkerWidth > 0)
            canvas.drawRect(mMarkerLeft, 0, mMarkerLeft + mMarkerWidth, getHeight(), mPaint);
        super.onDraw(canvas);
    }
}
