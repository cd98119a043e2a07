/*
 * Holds the four values of one contents entry, all set once in the constructor.
 */
package king.james.bible.android.model.chapter;

/**
 * A cchapters row as listed in the contents: short title, title, mode and id.
 */
public class ChapterShortNameAndMode {
    private String shortTitle;
    private String title;
    private int mode;
    /**
     * Stored as an int, though CChapter ids are long.
     */
    private int id;

    public ChapterShortNameAndMode(String shortTitle, String title, int mode, int id) {
        this.shortTitle = shortTitle;
        this.title = title;
        this.mode = mode;
        this.id = id;
    }
}
