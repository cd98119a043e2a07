/*
 * Counts the finished parts of one chapter against the number expected; isComplete turns true when
 * the two are equal, for example 3 of 3.
 */
package king.james.bible.android.db.book.search;

public class SearchProgress {
    private int completeCount = 0;
    private int allCount = 0;
    private int position;

    public SearchProgress(int position, int allCount) {
        this.allCount = allCount;
        this.position = position;
    }

    public boolean isComplete() {
        return allCount == completeCount;
    }

    public void incrementComplete() {
        ++completeCount;
    }
}
