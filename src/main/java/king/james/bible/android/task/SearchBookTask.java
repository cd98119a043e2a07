/*
 * Wraps one slice search in a BaseTask, so it runs on the pool and returns a CChapterFind on the
 * main thread.
 */
package king.james.bible.android.task;

import android.content.Context;

import king.james.bible.android.db.book.search.SearchItemHelper;
import king.james.bible.android.db.book.search.SearchModel;
import king.james.bible.android.db.book.search.SearchParameterModel;
import king.james.bible.android.model.CChapterFind;

/**
 * Searches one slice of a book (SearchItemHelper.find). The context may be null.
 */
public class SearchBookTask extends BaseTask<CChapterFind> {

    /**
     * A named callback type for this task's result.
     */
    public interface OnCallbackHandler extends BaseTask.OnCallbackHandler<CChapterFind> {
    }

    private final SearchModel mSearchModel;
    private final SearchParameterModel mParameters;

    public SearchBookTask(Context context, SearchModel searchModel, SearchParameterModel parameters, OnCallbackHandler callback) {
        super(callback);
        mSearchModel = searchModel;
        mParameters = parameters;
    }

    @Override
    protected CChapterFind doInBackground() {
        // Runs on the worker thread; an exception thrown by the search goes to onError.
        return SearchItemHelper.find(mSearchModel, mParameters);
    }
}
