/*
 * Joins a stored span with the strings that a list row shows, plus a flag for the row's delete
 * state.
 */
package king.james.bible.android.model;

/**
 * A row of the bookmarks, notes or highlights list. titleView is the title as shown (HTML, bold
 * search words).
 */
public class BookmarkBook {
    /**
     * The span this row stands for. BookmarkBookComparator reads it on every compare, so it must
     * be set on every row before the rows are sorted.
     */
    private BookSpan bookSpan;
    private String text;
    private String title;
    private String titleView;
    private boolean deleteMode;

    public BookSpan getBookSpan() {
        return bookSpan;
    }

    public void setBookSpan(BookSpan bookSpan) {
        this.bookSpan = bookSpan;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleView() {
        return titleView;
    }

    public void setTitleView(String titleView) {
        this.titleView = titleView;
    }

    public boolean isDeleteMode() {
        return deleteMode;
    }

    public void setDeleteMode(boolean deleteMode) {
        this.deleteMode = deleteMode;
    }
}
