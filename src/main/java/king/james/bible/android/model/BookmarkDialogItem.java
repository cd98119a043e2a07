/*
 * Holds the single title string shown by a row of the bookmark dialog.
 */
package king.james.bible.android.model;

/**
 * A row of the bookmark dialog's list.
 */
public class BookmarkDialogItem {
    private String title;

    public BookmarkDialogItem(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
