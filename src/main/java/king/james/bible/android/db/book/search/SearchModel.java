/*
 * Pairs a CChapterFind with an int index; both are set once in the constructor and only read
 * afterwards.
 */
package king.james.bible.android.db.book.search;

import king.james.bible.android.model.CChapterFind;

/**
 * One search slice: the book copy whose minSub..maxSub bound the slice, and the book's index in
 * the searched list.
 */
public class SearchModel {

    private CChapterFind valueChapter;
    private int position;

    public SearchModel(CChapterFind valueChapter, int position) {
        this.valueChapter = valueChapter;
        this.position = position;
    }

    public CChapterFind getValueChapter() {
        return valueChapter;
    }

    public int getPosition() {
        return position;
    }
}
