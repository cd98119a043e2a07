/*
 * Orders list rows by where their spans lie in the text.
 */
package king.james.bible.android.model.comparator;

import java.util.Comparator;

import king.james.bible.android.model.BookSpan;
import king.james.bible.android.model.BookmarkBook;

/**
 * Reading order: by the span's comment id, then paragraph position, then start position.
 */
public class BookmarkBookComparator implements Comparator<BookmarkBook> {

    @Override
    public int compare(BookmarkBook b1, BookmarkBook b2) {
        BookSpan s1 = b1.getBookSpan();
        BookSpan s2 = b2.getBookSpan();
        if (s1.getCommentId() != s2.getCommentId()) {
            // Compared with < rather than subtracted, because the difference of two long ids may
            // not fit in an int. For example, ids 7 and 9 give -1.
            return s1.getCommentId() < s2.getCommentId() ? -1 : 1;
        }
        if (s1.getPosition() != s2.getPosition()) {
            return s1.getPosition() < s2.getPosition() ? -1 : 1;
        }
        // Equal start positions give 0, so Collections.sort, being stable, keeps such rows in
        // their existing order.
        return Integer.compare(s1.getStartPosition(), s2.getStartPosition());
    }
}
