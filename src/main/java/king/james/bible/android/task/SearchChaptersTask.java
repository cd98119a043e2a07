/*
 * Looks up the books of one search mode in the background and returns the list on the main thread.
 */
package king.james.bible.android.task;

import android.content.Context;

import java.util.List;

import king.james.bible.android.db.book.search.SearchChaptersHelper;
import king.james.bible.android.model.CChapterFind;

/**
 * Loads the books of a search mode (see SearchChaptersHelper). The context may be null.
 */
public class SearchChaptersTask extends BaseTask<List<CChapterFind>> {

    /**
     * A SearchMode value, from ALL to SELECTED.
     */
    private final int mMode;

    public SearchChaptersTask(Context context, int mode, OnCallbackHandler<List<CChapterFind>> callback) {
        super(callback);
        mMode = mode;
    }

    @Override
    protected List<CChapterFind> doInBackground() {
        return SearchChaptersHelper.getCChapterFindList(mMode);
    }
}
