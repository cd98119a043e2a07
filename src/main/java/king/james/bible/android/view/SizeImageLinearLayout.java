/*
 * LinearLayout that resizes its SizeImageView children to the reader's text size on request.
 */
package king.james.bible.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A row of icons that can all be sized to the reader's text size.
 */
public class SizeImageLinearLayout extends LinearLayout {

    public SizeImageLinearLayout(Context context) {
        super(context);
    }

    public SizeImageLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Calls setTextImageSize on each direct SizeImageView child.
     */
    public void setImageSize() {
        // Only direct children are checked, so a SizeImageView nested inside another group keeps
        // its size.
        for (int i = 0; i < getChildCount(); i++)
            if (getChildAt(i) instanceof SizeImageView)
                ((SizeImageView) getChildAt(i)).setTextImageSize();
    }
}
