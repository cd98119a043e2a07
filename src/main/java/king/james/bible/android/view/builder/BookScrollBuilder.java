package king.james.bible.android.view.builder;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ScrollView;

import gill.bible.commentary.AOUUUDKZRSLAIILEW.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class BookScrollBuilder {

    private BookScrollBuilder(){

    }

    /**
     * Uses the same reflective path as BibleScrollBuilder; any failure is swallowed and the
     * default thumb is kept.
     */
    public static void prepareScrollView(final ScrollView current, final boolean nightMode) {
        try {
            Field mScrollCache = View.class.getDeclaredField("mScrollCache"); // The field "mScrollCache" is located within the "android.view.View" class
            mScrollCache.setAccessible(true); // Turn off access checks.
            Object scrollCache = mScrollCache.get(current); //get into the mScrollCache object
            Field scrollBar = scrollCache.getClass().getDeclaredField("scrollBar"); // get the field "scrollBar" which is located within the ScrollCache class
            scrollBar.setAccessible(true); // turn off security checks as above.
            Object scroll = scrollBar.get(scrollCache); // again gets in the scrollBar object
            Method method = scroll.getClass().getDeclaredMethod("setVerticalThumbDrawable", Drawable.class); //getting of all the hidden methods stuffs.
            method.setAccessible(true);
            // The drawable resource is chosen by nightMode and loaded through the view's own
            // context.
            final int imageId;
            if(nightMode){
                imageId = R.drawable.day_scroll_style;
            }else{
                imageId = R.drawable.night_scroll_style;
            }
            method.invoke(scroll, current.getContext().getResources().getDrawable(imageId));
        } catch (final Exception e) {

        }
    }
}
