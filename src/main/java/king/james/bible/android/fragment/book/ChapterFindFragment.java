/*
 * Searches the text of every book and lists the matching pages. Each search stops the one still
 * running, raises mUnicId and asks BookDataBase to search. Results come back as EventBus events on
 * the main thread: first the list of books, then one progress event per finished book. Events
 * carrying another id are dropped. After the last book, the gathered comment ids are shown through
 * a cursor adapter, and picking a row sends that place to the host.
 */
package king.james.bible.android.fragment.book;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import gill.bible.commentary.AOUUUDKZRSLAIILEW.R;

import java.util.ArrayList;
import java.util.List;

import king.james.bible.android.activity.MainActivity;
import king.james.bible.android.adapter.SearchItemBookAdapter;
import king.james.bible.android.db.BibleDataBase;
import king.james.bible.android.db.book.BookDataBase;
import king.james.bible.android.db.book.search.SearchItemHelper;
import king.james.bible.android.event.UpdateListProgressEvent;
import king.james.bible.android.event.UpdateProgressEvent;
import king.james.bible.android.fragment.FragmentCallbackListener;
import king.james.bible.android.holder.SearchProgressHolder;
import king.james.bible.android.model.CChapter;
import king.james.bible.android.model.navigation.FragmentCallBackModel;
import king.james.bible.android.utils.BiblePreferences;
import king.james.bible.android.utils.ScreenUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Searches every book of the commentary and lists the pages found. Progress and results come as
 * events from FindAsyncHelper, tagged with the id of the search that asked for them.
 */
public class ChapterFindFragment extends Fragment implements View.OnClickListener, TextView.OnEditorActionListener, AdapterView.OnItemClickListener {

    /**
     * The search scopes: 0 every book, 1 to 3 the books of that mode, 4 the chosen books.
     */
    public static class SearchMode {
        /**
         * The only mode this screen searches with.
         */
        public static final int ALL = 0;
        public static final int SELECTED = 4;

        public static int getMaxMod() {
            return SELECTED;
        }
    }

    private EditText mSearchEditText;
    private CheckBox mExactPhraseCheckBox;
    private CheckBox mSearchTitleCheckBox;
    private ListView mResultListView;
    private TextView mNoResultsTextView;
    private SearchProgressHolder mProgressHolder;

    private String mSearchText = "";
    private boolean mExactPhrase;
    /**
     * Raised once for each search that starts. For example, search 1 runs, a new search gets 2,
     * and a late event tagged 1 is then ignored.
     */
    private long mUnicId;
    /**
     * Book count of the current search, shown in the first progress message.
     */
    private int mTotal;
    /**
     * Replaced by a new list at each search, so ids from an old search never carry over.
     */
    private List<Integer> mFoundIds = new ArrayList<>();

    private FragmentCallbackListener mFragmentCallBackListener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException unless the host activity implements FragmentCallbackListener.
        mFragmentCallBackListener = (FragmentCallbackListener) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        BiblePreferences preferences = BiblePreferences.getInstance();
        // Reloads the stored settings so that the night-mode choice below is current.
        preferences.restore();
        View view = inflater.inflate(preferences.isNightMode() ? R.layout.fragment_chapter_find_n : R.layout.fragment_chapter_find, null);
        mSearchEditText = (EditText) view.findViewById(R.id.find_search_text);
        mExactPhraseCheckBox = (CheckBox) view.findViewById(R.id.find_exact_phrase);
        mSearchTitleCheckBox = (CheckBox) view.findViewById(R.id.find_search_title);
        mResultListView = (ListView) view.findViewById(R.id.find_result_list);
        mNoResultsTextView = (TextView) view.findViewById(R.id.find_no_results);
        mProgressHolder = new SearchProgressHolder(view.findViewById(R.id.search_progress));

        view.findViewById(R.id.find_back_btn).setOnClickListener(this);
        view.findViewById(R.id.find_search_btn).setOnClickListener(this);
        mSearchEditText.setOnEditorActionListener(this);
        mResultListView.setOnItemClickListener(this);
        // Paired with unregister in onDestroyView, so events reach the fragment only while its
        // views exist.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        BookDataBase.stopChapterSearch();
        closeResults();
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.find_back_btn:
                ScreenUtil.hideKeyboard(getActivity());
                getActivity().onBackPressed();
                break;
            case R.id.find_search_btn:
                search();
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Returning false leaves every other editor action to the default handling.
        if (actionId != EditorInfo.IME_ACTION_SEARCH)
            return false;
        search();
        return true;
    }

    /**
     * A query whose words are all left out by SearchItemHelper (one letter, a bare %) would find
     * nothing, so it starts no search.
     */
    private void search() {
        // Any running search is stopped first, before the result list and the id list are reset.
        BookDataBase.stopChapterSearch();
        mSearchText = mSearchEditText.getText().toString().trim();
        mExactPhrase = mExactPhraseCheckBox.isChecked();
        boolean searchTitle = mSearchTitleCheckBox.isChecked();
        closeResults();
        mFoundIds = new ArrayList<>();
        // With no usable word, the search id is left unchanged and only the message is shown.
        if (SearchItemHelper.getParameters(mSearchText, mExactPhrase, searchTitle).getWords().length == 0) {
            mProgressHolder.hideProgress();
            showNoResults(R.string.search_no_words);
            return;
        }
        ScreenUtil.hideKeyboard(getActivity());
        mNoResultsTextView.setVisibility(View.GONE);
        mUnicId++;
        // Clears the counts of the previous search until the list event gives the new total.
        mProgressHolder.updateMessage("");
        mProgressHolder.showProgress();
        // Results arrive through the two onEvent methods, tagged with mUnicId.
        BookDataBase.getFindCursorItemChapter(null, SearchMode.ALL, mSearchText, mExactPhrase, searchTitle, mUnicId);
    }

    private void closeResults() {
        // The cursor is detached from the adapter before the adapter itself is dropped.
        if (mResultListView.getAdapter() != null)
            ((SearchItemBookAdapter) mResultListView.getAdapter()).changeCursor(null);
        mResultListView.setAdapter(null);
    }

    private void showNoResults(int textResId) {
        mNoResultsTextView.setText(textResId);
        mNoResultsTextView.setVisibility(View.VISIBLE);
    }

    /**
     * Delivered on the main thread, so views can be changed here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateListProgressEvent event) {
        if (event.getUnicId() != mUnicId)
            return;
        mTotal = event.getList().size();
        // For example, with 5 books the message is filled with 0 and 5.
        mProgressHolder.updateMessage(getString(R.string.search_progress_message, 0, mTotal));
        // No book to search: no progress follows.
        if (mTotal == 0) {
            mProgressHolder.hideProgress();
            showNoResults(R.string.nothing_found);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateProgressEvent event) {
        if (event.getUnicId() != mUnicId)
            return;
        // A book may report no id list; otherwise its ids join the ones gathered so far.
        if (event.getChapterFind().getChapters() != null)
            mFoundIds.addAll(event.getChapterFind().getChapters());
        mProgressHolder.updateMessage(getString(R.string.search_progress_message, event.getCompleted(), event.getTotal()));
        // Only the last book goes past here. With a total of 3, the events with completed 1 and 2
        // just update the message.
        if (event.getCompleted() < event.getTotal())
            return;

        mProgressHolder.hideProgress();
        if (mFoundIds.isEmpty()) {
            showNoResults(R.string.nothing_found);
            return;
        }
        BibleDataBase dataBase = BibleDataBase.getInstance();
        // One cursor covers all gathered comment ids, together with the map of chapter names.
        mResultListView.setAdapter(SearchItemBookAdapter.create(getActivity(),
                BookDataBase.getChapterNameMap(dataBase.getDb()),
                BookDataBase.getListItemSearch(dataBase.getDb(), mFoundIds)));
    }

    /**
     * Returns to the pages at the comment found, with the searched words marked on them.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
        Cursor cursor = (Cursor) adapterView.getItemAtPosition(pos);
        // Throws if the search cursor has no chapter_id column.
        long chapterId = cursor.getLong(cursor.getColumnIndexOrThrow("chapter_id"));
        BibleDataBase dataBase = BibleDataBase.getInstance();
        // When the chapter has no root parent, the place opens with root id 0.
        CChapter root = dataBase.readRootParentByChapterId(chapterId);
        // The adapter's row id is looked up to get the page position, and -1 is passed as the
        // paragraph index.
        FragmentCallBackModel callBackModel = new FragmentCallBackModel(root == null ? 0 : root.getId(), chapterId,
                dataBase.readCommentPosition(id), -1);
        callBackModel.setAminShow(true);

        ScreenUtil.hideKeyboard(getActivity());
        ((MainActivity) getActivity()).setSearchText(mSearchText, mExactPhrase);
        getActivity().onBackPressed();
        // Called after the back press, so this screen has been left before the host opens the
        // place.
        mFragmentCallBackListener.onFragmentResultOk(callBackModel);
    }
}
