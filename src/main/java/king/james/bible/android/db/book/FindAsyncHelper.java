/*
 * Runs a chapter-wide text search as a chain of background tasks and reports progress over
 * EventBus. The public getFindItemChapter cancels earlier work, stores the settings and starts
 * SearchChaptersTask. Its callback filters the loaded chapters by the selected ids and passes them
 * to the private overload. That overload splits each chapter into SearchModel parts and starts the
 * first SearchBookTask. Each completion in complete() starts the next part and merges the result
 * under the chapter's list index; once all parts of a chapter are in, it posts an
 * UpdateProgressEvent carrying unicId.
 */
package king.james.bible.android.db.book;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import king.james.bible.android.db.book.search.SearchItemHelper;
import king.james.bible.android.db.book.search.SearchModel;
import king.james.bible.android.db.book.search.SearchParameterModel;
import king.james.bible.android.db.book.search.SearchProgress;
import king.james.bible.android.event.UpdateListProgressEvent;
import king.james.bible.android.event.UpdateProgressEvent;
import king.james.bible.android.fragment.book.ChapterFindFragment;
import king.james.bible.android.model.CChapterFind;
import king.james.bible.android.task.BaseTask;
import king.james.bible.android.task.SearchBookTask;
import king.james.bible.android.task.SearchChaptersTask;

import org.greenrobot.eventbus.EventBus;

public class FindAsyncHelper {

    private SearchChaptersTask searchChaptersTask;
    private List<SearchBookTask> mSearchBookTaskList;

    /**
     * Number of chapters whose parts have all finished; it is sent with listChapters.size() as the
     * progress total.
     */
    private int completeTaskCount = 0;

    private int mode;
    private String textSearch;
    private boolean exactPhrase;
    private boolean searchTitle;
    private long unicId;

    private SearchParameterModel parameters;
    private List<CChapterFind> listChapters;
    private List<SearchModel> searchModels;
    /**
     * Partial results merged per chapter index; an entry is removed once its chapter has been
     * posted.
     */
    private Map<Integer, CChapterFind> chapterFindMap;
    /**
     * Keyed by a chapter's index in listChapters, holding how many parts that chapter was split
     * into.
     */
    private Map<Integer, SearchProgress> searchProgressMap;
    /**
     * Index of the next model in searchModels to start, which is also the number of tasks started
     * so far.
     */
    private int runTaskCount = 0;
    private Set<Long> selectedChapters;

    public void stopChapterSearch() {
        cancelTask();
    }

    /**
     * Cancels the loader and every book task, and always leaves mSearchBookTaskList as a fresh
     * empty list, which runTask needs to add to.
     */
    private void cancelTask() {
        if (searchChaptersTask != null) {
            searchChaptersTask.cancel(true);
            searchChaptersTask = null;
        }
        if (mSearchBookTaskList != null && !mSearchBookTaskList.isEmpty()) {
            for (SearchBookTask searchBookTask : mSearchBookTaskList) {
                if (searchBookTask != null) {
                    searchBookTask.cancel(true);
                }
            }
            mSearchBookTaskList.clear();
            mSearchBookTaskList = new ArrayList<>();
            System.gc();
        } else {
            mSearchBookTaskList = new ArrayList<>();
        }
    }

    /**
     * Old tasks are cancelled before the new settings overwrite the shared fields they read; the
     * null argument sends control to the chapter loader.
     */
    public void getFindItemChapter(Set<Long> selectedChapters, int mode, String textSearch, boolean exactPhrase, boolean searchTitle, long unicId) {
        cancelTask();
        this.mode = mode;
        this.textSearch = textSearch;
        this.unicId = unicId;
        this.exactPhrase = exactPhrase;
        this.searchTitle = searchTitle;
        this.selectedChapters = selectedChapters;
        getFindItemChapter(null);
    }

    private void getFindItemChapter(List<CChapterFind> listChapters) {
        this.listChapters = listChapters;
        // A null list means the chapters are not loaded yet. The loader's callback comes back here
        // with the filtered list; an empty one is posted as is and starts no task.
        if (this.listChapters == null) {
            searchChapters();
            return;
        }

        searchProgressMap = new HashMap<>();
        // Built once per search and shared by every task; only the chapter bounds differ per task.
        parameters = SearchItemHelper.getParameters(textSearch, exactPhrase, searchTitle);

        for (CChapterFind chapterFind : this.listChapters) {
            chapterFind.setCount(0);
        }

        // Posts the list with counts reset to zero before any task runs.
        EventBus.getDefault().post(new UpdateListProgressEvent(this.listChapters, unicId));

        completeTaskCount = 0;

        searchModels = new ArrayList<>();
        for (int i = 0; i < this.listChapters.size(); i++) {
            int chapMinSub = this.listChapters.get(i).getMinSub();
            int chapMaxSub = this.listChapters.get(i).getMaxSub();
            SearchProgress searchProgress = searchProgressMap.get(i);
            if (!searchTitle) {
                // Each sub id gets its own part with bounds id and id + 1; for minSub 10 and
                // maxSub 12, size is 2, giving three parts (10–11, 11–12, 12–13) and a progress
                // total of 3.
                int size = chapMaxSub - chapMinSub;
                if (searchProgress == null) {
                    searchProgressMap.put(i, new SearchProgress(i, size + 1));
                }
                for (int pos = 0; pos <= size; pos++, chapMinSub++) {
                    CChapterFind chapterFind = new CChapterFind(this.listChapters.get(i));
                    chapterFind.setMinSub(chapMinSub);
                    chapterFind.setMaxSub(chapMinSub + 1);

                    SearchModel searchModel = new SearchModel(chapterFind, i);
                    searchModels.add(searchModel);
                }
            } else {
                if (searchProgress == null) {
                    searchProgressMap.put(i, new SearchProgress(i, 1));
                }
                CChapterFind chapterFind = new CChapterFind(this.listChapters.get(i));
                chapterFind.setMinSub(chapMinSub);
                chapterFind.setMaxSub(chapMaxSub);

                SearchModel searchModel = new SearchModel(chapterFind, i);
                searchModels.add(searchModel);
            }
        }
        runTaskCount = 0;
        chapterFindMap = new HashMap<>();
        // Start a single task; each completed task starts the next one
        for (int i = 0, countRun = searchModels.size() <= 1 ? searchModels.size() : 1; i < countRun; i++) {
            runTask(searchModels.get(runTaskCount));
        }
    }

    private void searchChapters() {
        // onError is empty, so a failed load posts nothing and starts no search.
        searchChaptersTask = new SearchChaptersTask(null, mode, new BaseTask.OnCallbackHandler<List<CChapterFind>>() {

            @Override
            public void onSuccess(List<CChapterFind> chapterFinds) {
                getFindItemChapter(prepareListChapters(chapterFinds));
            }

            @Override
            public void onError(Exception exception) {
            }
        });
        searchChaptersTask.executeAsyncTask();
    }

    private List<CChapterFind> prepareListChapters(List<CChapterFind> chapterFinds) {
        // The list is only filtered when the mode is at most getMaxMod and some chapters are
        // selected; otherwise every loaded chapter is searched.
        if (mode <= ChapterFindFragment.SearchMode.getMaxMod() && selectedChapters != null && !selectedChapters.isEmpty()) {
            List<CChapterFind> selectedChapterList = new ArrayList<>();
            for (CChapterFind chapterFind : chapterFinds) {
                if (selectedChapters.contains(chapterFind.getId())) {
                    selectedChapterList.add(chapterFind);
                }
            }
            return selectedChapterList;
        }
        return chapterFinds;
    }

    /**
     * runTaskCount is advanced here, so complete() always picks the model after the last one
     * started.
     */
    private void runTask(SearchModel searchModel) {
        SearchBookTask searchBookTask = new SearchBookTask(null, searchModel, parameters, new SearchBookTask.OnCallbackHandler() {
            @Override
            public void onSuccess( CChapterFind chapterFind) {
                complete(chapterFind, searchModel);
            }

            @Override
            public void onError( Exception exception) {

            }
        });
        searchBookTask.executeAsyncTask();
        runTaskCount++;
        mSearchBookTaskList.add(searchBookTask);
    }

    /**
     * Synchronized because completions arrive from several tasks and all touch the shared counters
     * and maps. The next part is started before this result is merged. Any exception, for example
     * from a map entry removed by a restarted search, is swallowed.
     */
    private synchronized void complete(CChapterFind chapterFind, SearchModel searchModel) {
        try {
            if (runTaskCount < searchModels.size()) {
                runTask(searchModels.get(runTaskCount));
            }

            SearchProgress searchProgress = searchProgressMap.get(searchModel.getPosition());
            searchProgress.incrementComplete();

            addToCache(searchModel.getPosition(), chapterFind);

            if (searchProgress.isComplete()) {
                ++completeTaskCount;
                // The merged entry is flagged and posted before it is dropped from the cache.
                chapterFindMap.get(searchModel.getPosition()).setCompleteSearch(true);

                UpdateProgressEvent updateProgressEvent = new UpdateProgressEvent(
                        searchModel.getPosition(),
                        completeTaskCount,
                        listChapters.size(),
                        chapterFindMap.get(searchModel.getPosition()),
                        unicId);

                EventBus.getDefault().post(updateProgressEvent);
                removeFromCache(searchModel.getPosition());
            }
        } catch (Exception e) {
        }
    }

    /**
     * The first result for a chapter is stored as is; later results are merged into it through
     * add.
     */
    private void addToCache(int value, CChapterFind chapterFind) {
        if (!chapterFindMap.containsKey(value)) {
            chapterFindMap.put(value, chapterFind);
        } else {
            chapterFindMap.get(value).add(chapterFind);
        }
    }

    private void removeFromCache(int value) {
        chapterFindMap.remove(value);
    }
}
