/*
 * ImageView whose setTextImageSize turns the text-size preference from sp into pixels and applies
 * it as both width and height; SizeImageLinearLayout calls it for each child.
 */
package king.james.bible.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;

import king.james.bible.android.utils.BiblePreferences;

/**
 * An icon that can be sized to the reader's text size.
 */
public class SizeImageView extends ImageView {

    public SizeImageView(Context context) {
        super(context);
    }

    public SizeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Makes the view a square as wide as the text size from BiblePreferences (sp).
     */
    public void setTextImageSize() {
        // applyDimension scales by the display's scaledDensity and the cast truncates; 18 sp at a
        // scaledDensity of 2.0 gives 36 px.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                BiblePreferences.getInstance().getTextSize(), getResources().getDisplayMetrics());
        ViewGroup.LayoutParams params = getLayoutParams();
        // A view with no parent yet has no layout params, so plain ViewGroup params are made.
        if (params == null) {
            setLayoutParams(new ViewGroup.LayoutParams(size, size));
            return;
        }
        params.width = size;
        params.height = size;
        // Setting the edited params again is what requests a new layout with the new size.
        setLayoutParams(params);
    }
}
