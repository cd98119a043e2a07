/*
 * Holds one chapter-tree row read from the database. parentId links a child row to its parent
 * book.
 */
package king.james.bible.android.model;

/**
 * A cchapters row: a book (parentId 0) or one of its children. toolbarTitle is filled by
 * BookDataBase.readRootParentByChapterId, e.g. "Genesis 1".
 */
public class CChapter {
    /**
     * Row id. ChapterFindFragment passes a root chapter's id as the root of the place it opens.
     */
    private long id;
    /**
     * 0 for a book, otherwise the id of the parent row. Stored as an int, while id is a long.
     */
    private int parentId;
    private String title;
    private String shortTitle;
    private int mode;
    private int rank;
    private String toolbarTitle;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setShortTitle(String shortTitle) {
        this.shortTitle = shortTitle;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getToolbarTitle() {
        return toolbarTitle;
    }

    public void setToolbarTitle(String toolbarTitle) {
        this.toolbarTitle = toolbarTitle;
    }
}
