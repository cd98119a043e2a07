/*
 * Carries the parts of one verse link as plain strings.
 */
package king.james.bible.android.model;

/**
 * A verse link of a page: book title, chapter number, the first and last verse numbers and the
 * link text (rword), e.g. "Genesis 1:2-3".
 */
public class BookUrl {
    private String chapter;
    /**
     * Kept as text, for example "1".
     */
    private String chapterNum;
    /**
     * Held as strings as given, not parsed into numbers. For example, the link 1:2-3 gives {"2",
     * "3"}.
     */
    private String[] positions;
    private String rword;

    public String getChapter() {
        return chapter;
    }

    public void setChapter(String chapter) {
        this.chapter = chapter;
    }

    public String getChapterNum() {
        return chapterNum;
    }

    public void setChapterNum(String chapterNum) {
        this.chapterNum = chapterNum;
    }

    public String[] getPositions() {
        return positions;
    }

    public void setPositions(String[] positions) {
        this.positions = positions;
    }

    public String getRword() {
        return rword;
    }

    public void setRword(String rword) {
        this.rword = rword;
    }
}
