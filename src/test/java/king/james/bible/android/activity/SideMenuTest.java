/*
 * Drives the side menu of MainActivity and checks what each item changes. The first test switches
 * the app between its book and Bible modes with the bibleMode and bookMode items. It then reads
 * back which items are visible, the menu title and the stored preference. The second test turns on
 * night mode and checks that the activity restarts itself, and that the pages and the bookmarks
 * screen come back with the night background colour.
 */
package king.james.bible.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import gill.bible.commentary.AOUUUDKZRSLAIILEW.R;

import king.james.bible.android.BookTestCase;
import king.james.bible.android.utils.BiblePreferences;

import org.junit.Test;

public class SideMenuTest extends BookTestCase {

    @Test
    public void showsTheItemsOfTheAppModeAndSwitchesIt() {
        MainActivity activity = start();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.menu_bookmarks).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.daily_verses).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bibleMode).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.bookMode).getVisibility());
        // In book mode the menu title is the book string; after the switch it becomes the app
        // name, so the title follows the mode.
        assertEquals(activity.getString(R.string.book), ((TextView) activity.findViewById(R.id.menu_title)).getText().toString());

        activity.findViewById(R.id.bibleMode).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.daily_verses).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.bibleMode).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bookMode).getVisibility());
        assertEquals(activity.getString(R.string.app_name), ((TextView) activity.findViewById(R.id.menu_title)).getText().toString());
        // restore is called before getAppMode so that the check reads the preference object, not
        // the views, proving the click changed the stored mode as well as the screen.
        BiblePreferences.getInstance().restore();
        assertEquals(BiblePreferences.AppMode.BIBLE, BiblePreferences.getInstance().getAppMode());

        // Switching back hides daily_verses again, so the toggle works in both directions.
        activity.findViewById(R.id.bookMode).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.daily_verses).getVisibility());
    }

    @Test
    public void dayNightRestartsEveryScreenInNightLayouts() {
        MainActivity activity = start();
        activity.findViewById(R.id.menu_day_night).performClick();
        // Night mode is applied by finishing this activity and starting a new MainActivity, which
        // the shadow records as the next started activity instead of launching it.
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(BiblePreferences.getInstance().isNightMode());

        // A second start builds the screen again, now with night mode already on in the
        // preferences.
        activity = start();
        int night = activity.getResources().getColor(R.color.night_background);
        View paragraphItem = ((View) paragraph(currentPage(activity), 0).getParent());
        assertEquals(night, ((ColorDrawable) paragraphItem.getBackground()).getColor());
        // The view pager's grandparent is the content area, whose background must also take the
        // night colour.
        View content = (View) activity.findViewById(R.id.view_pager).getParent().getParent();
        assertEquals(night, ((ColorDrawable) content.getBackground()).getColor());
        // The bookmarks screen is opened to show that screens created after the switch also use
        // the night background.
        activity.findViewById(R.id.menu_bookmarks).performClick();
        settle(500);
        View bookmarks = (View) activity.findViewById(R.id.lv_bookmarks_result).getParent();
        assertEquals(night, ((ColorDrawable) bookmarks.getBackground()).getColor());
    }
}
