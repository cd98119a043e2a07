/*
 * Holds one page read from the comments table, together with its spans. The spans are grouped by
 * paragraph so the page can find the spans of each paragraph by its index.
 */
package king.james.bible.android.model;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A comments row (one page): its text holds HTML paragraphs separated by "\n". The spans of the
 * page are grouped by paragraph position.
 */
public class Comment {
    private long id;
    private long chapterId;
    private String title;
    /**
     * When this text is split on "\n", paragraph i is the one whose spans sit under key i in the
     * map below.
     */
    private String text;
    private int rank;
    /**
     * Keyed by BookSpan position. A paragraph with no spans may have no key, so a lookup for it
     * returns null.
     */
    private Map<Integer, List<BookSpan>> bookSpanPositionMap = new HashMap<>();

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getChapterId() {
        return chapterId;
    }

    public void setChapterId(long chapterId) {
        this.chapterId = chapterId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public Map<Integer, List<BookSpan>> getBookSpanPositionMap() {
        return bookSpanPositionMap;
    }

    public void setBookSpanPositionMap(Map<Integer, List<BookSpan>> bookSpanPositionMap) {
        this.bookSpanPositionMap = bookSpanPositionMap;
    }
}
