package king.james.bible.android.view.builder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.view.View;

import gill.bible.commentary.AOUUUDKZRSLAIILEW.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Static helper only; the private constructor prevents instances.
 */
public class BibleScrollBuilder {

    private BibleScrollBuilder(){

    }

    /**
     * scrollColor is a color resource id, resolved through the context, not an ARGB value.
     */
    public static void prepareScrollView(final View current, final int scrollColor, final Context context) {
        // Any missing hidden field or method, or a null scroll cache, throws here; the exception
        // is swallowed and the default thumb stays.
        try {
            Field mScrollCache = View.class.getDeclaredField("mScrollCache"); // The field "mScrollCache" is located within the "android.view.View" class
            mScrollCache.setAccessible(true); // Turn off access checks.
            Object scrollCache = mScrollCache.get(current); //get into the mScrollCache object
            Field scrollBar = scrollCache.getClass().getDeclaredField("scrollBar"); // get the field "scrollBar" which is located within the ScrollCache class
            scrollBar.setAccessible(true); // turn off security checks as above.
            Object scroll = scrollBar.get(scrollCache); // again gets in the scrollBar object
            Method method = scroll.getClass().getDeclaredMethod("setVerticalThumbDrawable", Drawable.class); //getting of all the hidden methods stuffs.
            method.setAccessible(true);
            ShapeDrawable shapeDrawable_Line = new ShapeDrawable(new RectShape());
            shapeDrawable_Line.getPaint().setColor(context.getResources().getColor(scrollColor));
            // Thumb width comes from the scroll_width dimension, rounded to whole pixels.
            shapeDrawable_Line.setIntrinsicWidth(Math.round(context.getResources().getDimension(R.dimen.scroll_width)));
            method.invoke(scroll, shapeDrawable_Line);
        } catch (final Exception e) {

        }
    }
}
