/*
 * Lets a bookmarks list row ask its owner to delete the item it shows.
 */
package king.james.bible.android.fragment.book;

import king.james.bible.android.view.item.BookmarksBookRelativeLayout;

/**
 * Called by a list row's delete control.
 */
public interface DeleteHandler {
    void onDelete(BookmarksBookRelativeLayout item);
}
