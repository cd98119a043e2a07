/*
 * Drives the bookmarks screen opened from the side menu. It checks that the screen lists only
 * Bookmark spans, filters them by typed text, deletes one with the row's delete button and opens a
 * bookmark's page. Spans are added before start so that the list is built from them. A settle call
 * follows each action so that the list has updated before it is read.
 */
package king.james.bible.android.fragment.book;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import gill.bible.commentary.AOUUUDKZRSLAIILEW.R;

import king.james.bible.android.BookTestCase;
import king.james.bible.android.activity.MainActivity;
import king.james.bible.android.db.BibleDataBase;
import king.james.bible.android.model.BookSpanType;
import king.james.bible.android.model.BookmarkBook;

import org.junit.Test;

public class BookmarksBookFragmentTest extends BookTestCase {

    @Test
    public void listsFiltersDeletesAndOpensBookmarks() {
        // Four spans are made, but one is a Note, so the list must hold three; they are listed in
        // book order, not in the order they were inserted.
        addSpan(5, 1, 0, 9, BookSpanType.Bookmark, "");
        addSpan(3, -1, 0, 0, BookSpanType.Bookmark, "");
        addSpan(1, -1, 0, 0, BookSpanType.Bookmark, "");
        addSpan(2, 0, 0, 3, BookSpanType.Note, "not a bookmark");
        MainActivity activity = start();
        activity.findViewById(R.id.menu_bookmarks).performClick();
        settle(1000);

        ListView list = (ListView) activity.findViewById(R.id.lv_bookmarks_result);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Genesis Intro", model(list, 0).getTitle());
        assertEquals("Genesis 1 Verses 2-3", model(list, 1).getTitle());
        assertEquals("Matthew 1 Verse 1", model(list, 2).getTitle());
        assertEquals("Son of Da", model(list, 2).getText());

        EditText filter = (EditText) activity.findViewById(R.id.span_page_search_text);
        // The filter matches regardless of case: getTitleView wraps the hit in bold tags, while
        // getTitle keeps the plain title.
        filter.setText("verses");
        settle(300);
        list = (ListView) activity.findViewById(R.id.lv_bookmarks_result);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Genesis 1 <b>verses</b> 2-3", model(list, 0).getTitleView());
        // When nothing matches, the no_entries_bookmarks message becomes visible; clearing the
        // filter brings all three rows back.
        filter.setText("zzz");
        settle(300);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_entries_bookmarks).getVisibility());
        filter.setText("");
        settle(300);
        list = (ListView) activity.findViewById(R.id.lv_bookmarks_result);
        assertEquals(3, list.getAdapter().getCount());

        // A long click on the first row reveals its delete button. Pressing it removes the Genesis
        // Intro bookmark from the database and from the list.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        View delete = list.getChildAt(0).findViewById(R.id.bookmark_book_delete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        settle(300);
        assertEquals(2, BibleDataBase.getInstance().getAllBookmarks().size());
        assertEquals("Genesis 1 Verses 2-3", model(list, 0).getTitle());

        // Opening a bookmark pops the bookmarks screen off the back stack and moves the pager to
        // page 2, whose header reads Verses 2-3.
        list.performItemClick(list.getChildAt(0), 0, 0);
        settle(2000);
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.view_pager)).getCurrentItem());
        assertEquals("Verses 2-3", header(currentPage(activity)));
    }

    @Test
    public void backButtonReturnsToThePages() {
        MainActivity activity = start();
        activity.findViewById(R.id.menu_bookmarks).performClick();
        settle(500);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_entries_bookmarks).getVisibility());
        // Even with no bookmarks shown, the back button closes the screen and leaves the back
        // stack empty.
        activity.findViewById(R.id.span_page_back_btn).performClick();
        settle(300);
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
    }

    private static BookmarkBook model(ListView list, int position) {
        return (BookmarkBook) list.getAdapter().getItem(position);
    }
}
