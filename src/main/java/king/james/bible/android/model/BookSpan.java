/*
 * Holds one stored span together with the ids of its comment, chapter and top book. This lets a
 * list of spans be grouped by page and sorted, and lets a chosen span be opened in place.
 */
package king.james.bible.android.model;

/**
 * A bookmark, note or highlight on a paragraph (position) of a comment, from startPosition to
 * endPosition in the paragraph's plain text. For a Note, text is the note's text.
 */
public class BookSpan {
    private long id;
    private long commentId;
    private long chapterId;
    /**
     * Id of the top book above chapterId.
     */
    private long chapterRootId;
    /**
     * Index of the paragraph in the comment's text. Comment groups spans by it, and
     * BookmarkBookComparator sorts by it after the comment id.
     */
    private int position;
    private long date;
    /**
     * Character offset in the paragraph's plain text. Within one paragraph, BookmarkBookComparator
     * orders spans by this value.
     */
    private int startPosition;
    private int endPosition;
    private String text;
    /**
     * Stored by constant name. BookSpanType.getEnum returns null for a name it does not know, so
     * this can be null after reading.
     */
    private BookSpanType bookSpanType;
    private int offsetPosition;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getCommentId() {
        return commentId;
    }

    public void setCommentId(long commentId) {
        this.commentId = commentId;
    }

    public long getChapterId() {
        return chapterId;
    }

    public void setChapterId(long chapterId) {
        this.chapterId = chapterId;
    }

    public long getChapterRootId() {
        return chapterRootId;
    }

    public void setChapterRootId(long chapterRootId) {
        this.chapterRootId = chapterRootId;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public int getStartPosition() {
        return startPosition;
    }

    public void setStartPosition(int startPosition) {
        this.startPosition = startPosition;
    }

    public int getEndPosition() {
        return endPosition;
    }

    public void setEndPosition(int endPosition) {
        this.endPosition = endPosition;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public BookSpanType getBookSpanType() {
        return bookSpanType;
    }

    public void setBookSpanType(BookSpanType bookSpanType) {
        this.bookSpanType = bookSpanType;
    }

    public void setOffsetPosition(int offsetPosition) {
        this.offsetPosition = offsetPosition;
    }
}
