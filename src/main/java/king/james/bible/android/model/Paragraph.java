/*
 * Pairs one paragraph's HTML with its index in the page and its spans.
 */
package king.james.bible.android.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One paragraph of a page: its HTML text, its index in the page and the spans on it.
 */
public class Paragraph {
    /**
     * Stored as HTML, while span offsets count characters in the plain text.
     */
    private String text;
    private int position;
    /**
     * Never null, because setBookSpans turns null into a new empty list.
     */
    private List<BookSpan> bookSpans = new ArrayList<>();

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public List<BookSpan> getBookSpans() {
        return bookSpans;
    }

    public void setBookSpans(List<BookSpan> bookSpans) {
        this.bookSpans = bookSpans == null ? new ArrayList<BookSpan>() : bookSpans;
    }
}
