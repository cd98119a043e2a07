/*
 * Checks that BibleScrollBuilder.prepareScrollView gives the scroll view's vertical thumb the
 * given colour resource, and the scroll_width dimension as its width.
 */
package king.james.bible.android.view.builder;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.ShapeDrawable;
import android.widget.ScrollView;

import gill.bible.commentary.AOUUUDKZRSLAIILEW.R;

import king.james.bible.android.BibleApplication;
import king.james.bible.android.BookTestCase;

import org.junit.Test;

public class BibleScrollBuilderTest extends BookTestCase {

    @Test
    public void thumbTakesTheColourAndWidthGiven() {
        BibleApplication context = BibleApplication.getInstance();
        ScrollView scrollView = new ScrollView(context);
        BibleScrollBuilder.prepareScrollView(scrollView, R.color.highlight_color2, context);
        ShapeDrawable thumb = (ShapeDrawable) scrollView.getVerticalScrollbarThumbDrawable();
        assertEquals(context.getResources().getColor(R.color.highlight_color2), thumb.getPaint().getColor());
        // getDimension returns pixels as a float, so it is rounded before being compared with the
        // thumb's integer intrinsic width.
        assertEquals(Math.round(context.getResources().getDimension(R.dimen.scroll_width)), thumb.getIntrinsicWidth());
    }
}
