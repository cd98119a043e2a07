/*
 * List row layout that stores the BookmarkBook it shows through setModel and getModel, with no
 * binding to its child views, and can reveal its delete control.
 */
package king.james.bible.android.view.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import gill.bible.commentary.AOUUUDKZRSLAIILEW.R;

import king.james.bible.android.model.BookmarkBook;

/**
 * A bookmarks list row that keeps the model it shows.
 */
public class BookmarksBookRelativeLayout extends RelativeLayout {

    private BookmarkBook mModel;

    public BookmarksBookRelativeLayout(Context context) {
        super(context);
    }

    public BookmarksBookRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BookmarkBook getModel() {
        return mModel;
    }

    public void setModel(BookmarkBook model) {
        mModel = model;
    }

    public void showDeleteView() {
        // Looks the child up on every call, so the row's layout has to contain
        // bookmark_book_delete; nothing in this class hides the control again.
        findViewById(R.id.bookmark_book_delete).setVisibility(View.VISIBLE);
    }
}
