/*
 * Builds one row of DialogBookmarkAdapter outside any activity and checks that the item's title
 * text ends up in the row's title view.
 */
package king.james.bible.android.adapter;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import gill.bible.commentary.AOUUUDKZRSLAIILEW.R;

import king.james.bible.android.BibleApplication;
import king.james.bible.android.BookTestCase;
import king.james.bible.android.model.BookmarkDialogItem;

import org.junit.Test;

public class DialogBookmarkAdapterTest extends BookTestCase {

    @Test
    public void rowShowsTheItemTitle() {
        BibleApplication context = BibleApplication.getInstance();
        DialogBookmarkAdapter adapter = new DialogBookmarkAdapter(context, 0,
                new BookmarkDialogItem[]{new BookmarkDialogItem("Genesis 1")});
        // Passing null means there is no row to recycle, so the returned row is the adapter's own
        // new view; a throwaway FrameLayout serves as its parent.
        View row = adapter.getView(0, null, new FrameLayout(context));
        assertEquals("Genesis 1", ((TextView) row.findViewById(R.id.title)).getText().toString());
    }
}
