/*
 * Immutable progress report for one book: position is the book's index, and completed over total
 * gives the share done, so completed 3 of total 12 is a quarter and completed equal to total marks
 * the last book. unicId ties the report to the UpdateListProgressEvent of the same search, and
 * chapterFind carries that book's results.
 */
package king.james.bible.android.event;

import king.james.bible.android.model.CChapterFind;

/**
 * Posted when the book at position has been searched: completed of total books are done, and
 * chapterFind holds its results.
 */
public class UpdateProgressEvent {
    private int position;
    private int completed;
    private int total;
    private CChapterFind chapterFind;
    private long unicId;

    public UpdateProgressEvent(int position, int completed, int total, CChapterFind chapterFind, long unicId) {
        this.position = position;
        this.completed = completed;
        this.total = total;
        this.chapterFind = chapterFind;
        this.unicId = unicId;
    }

    public int getPosition() {
        return position;
    }

    public int getCompleted() {
        return completed;
    }

    public int getTotal() {
        return total;
    }

    public CChapterFind getChapterFind() {
        return chapterFind;
    }

    public long getUnicId() {
        return unicId;
    }
}
