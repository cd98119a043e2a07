/*
 * Shows a searchable list of saved spans read from the database; subclasses supply the spans, the
 * layout, the delete label and each entry's text. onCreateView builds a shell with a search
 * toolbar, embeds the subclass layout, then starts a thread in initRootActions that reads each
 * distinct comment once, caches its title and paragraphs, and builds sorted BookmarkBook models.
 * initRootActionsView then runs on the UI thread, restores any search text and wires the search
 * box, whose every change refilters by title through makeSearch and initList. A long press or
 * swipe puts an entry into delete mode, and onDelete removes it from the database and the list. A
 * plain click closes the fragment and passes a FragmentCallBackModel to the host activity, which
 * must implement FragmentCallbackListener.
 */
package king.james.bible.android.fragment.book;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import gill.bible.commentary.AOUUUDKZRSLAIILEW.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import king.james.bible.android.adapter.list.BookmarksBookAdapter;
import king.james.bible.android.db.BibleDataBase;
import king.james.bible.android.dialog.ProgressDialog;
import king.james.bible.android.fragment.FragmentCallbackListener;
import king.james.bible.android.model.BookSpan;
import king.james.bible.android.model.BookmarkBook;
import king.james.bible.android.model.CChapter;
import king.james.bible.android.model.Comment;
import king.james.bible.android.model.Paragraph;
import king.james.bible.android.model.comparator.BookmarkBookComparator;
import king.james.bible.android.model.navigation.FragmentCallBackModel;
import king.james.bible.android.service.PowerManagerService;
import king.james.bible.android.utils.AppUtils;
import king.james.bible.android.utils.BiblePreferences;
import king.james.bible.android.utils.ScreenUtil;
import king.james.bible.android.utils.ThreadLauncher;
import king.james.bible.android.utils.builder.ParagraphBuilder;
import king.james.bible.android.utils.listener.ThreadListener;
import king.james.bible.android.view.item.BookmarksBookRelativeLayout;
import king.james.bible.android.view.listener.SwipeDetector;

/**
 * The abstract hooks are called at different times: mapViews on the UI thread during onCreateView,
 * while getBookSpanList and getText run on the loading thread.
 */
public abstract class BaseBookSpanFragment extends Fragment implements View.OnClickListener, TextView.OnEditorActionListener, AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener, DeleteHandler {

    // Toolbar
    private LinearLayout mSliderLinearLayout;
    private EditText mSearchEditText;
    /**
     * Holds the current filter, where empty means show everything. It can be set through
     * setSearchText before the view exists, and initRootActionsView then reapplies it.
     */
    protected String mSearchText = "";
    /**
     * Set true only when the slider's open animation ends; it is saved into the activity intent as
     * "open_search" so the slider reopens after the fragment is recreated.
     */
    private boolean mOpenSearch = false;

    protected LinearLayout noEntries;
    protected BookmarksBookAdapter mAdapter;
    protected ListView mListView;
    protected BiblePreferences mPreferences;
    protected ViewGroup mContainerView;

    /**
     * Holds the full sorted model list. Filtered lists hold the same objects, so setTitleView in
     * makeSearch changes these shared models.
     */
    protected List<BookmarkBook> mBookmarkBooks;

    /**
     * Both maps are keyed by comment id and stay null until initRootActions fills them;
     * getParagraphList checks for that.
     */
    private Map<Long, String> mCommentTitleMap;
    private Map<Long, List<Paragraph>> mCommentMap;

    protected BibleDataBase mBibleDataBase;

    protected FragmentCallbackListener mFragmentCallBackListener;

    /**
     * Created in initList each time an adapter is set; onItemClick reads it, and item clicks are
     * only wired after that point.
     */
    private SwipeDetector swipeDetector;

    protected abstract List<BookSpan> getBookSpanList();

    protected abstract int getViewResId();

    protected abstract int getToolbarTitleResId();

    protected abstract int getDeleteTextResId();

    protected abstract void mapViews(View view);

    protected abstract String getText(BookSpan span);

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mPreferences = BiblePreferences.getInstance();
        mPreferences.restore();

        // The shell layout is chosen by the night-mode preference, which restore() reloads just
        // before.
        View view = inflater.inflate(mPreferences.isNightMode() ? R.layout.activity_bookspan_n : R.layout.activity_bookspan, null);

        // The dialog stays up until loading finishes in initRootActionsView, or is hidden on a
        // configuration change.
        ProgressDialog.showProgressDialog(getActivity());

        initToolbar(view);

        mContainerView = (ViewGroup) inflater.inflate(getViewResId(), null);

        // The subclass layout may carry its own action bar; it is removed so only the shell
        // toolbar shows.
        View actionBar = mContainerView.findViewById(R.id.actionbar);
        if (actionBar != null) {
            actionBar.setVisibility(View.GONE);
            mContainerView.removeView(actionBar);
        }

        FrameLayout frameLayout = (FrameLayout) view.findViewById(android.support.design.R.id.container);
        frameLayout.addView(mContainerView);

        // This must run before the loading thread starts, because initList and postUpdateModels
        // use noEntries and mListView, which subclasses assign here.
        mapViews(mContainerView);

        // Database reads and model building run off the UI thread; the results come back through
        // runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                initRootActions();
            }
        }).start();

        PowerManagerService.getInstance().start();

        boolean openSearch = false;
        // The intent extra carries the slider state across recreation; onPause and
        // onConfigurationChanged write it.
        if (getActivity().getIntent() != null)
            openSearch = getActivity().getIntent().getBooleanExtra("open_search", false);
        if (openSearch)
            openSearch();

        return view;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        ProgressDialog.hideProgressDialog();
        super.onConfigurationChanged(newConfig);
        getActivity().getIntent().putExtra("open_search", mOpenSearch);
    }

    @Override
    public void onPause() {
        getActivity().getIntent().putExtra("open_search", mOpenSearch);
        super.onPause();
    }

    private void initToolbar(View toolbar) {
        mSliderLinearLayout = (LinearLayout) toolbar.findViewById(R.id.span_search_slider);
        mSearchEditText = (EditText) toolbar.findViewById(R.id.span_page_search_text);

        toolbar.findViewById(R.id.span_page_back_btn).setOnClickListener(this);
        toolbar.findViewById(R.id.span_page_search_btn).setOnClickListener(this);

        TextView textView = ((TextView) toolbar.findViewById(R.id.actionbar_title_text));
        textView.setText(getToolbarTitleResId());
    }

    /**
     * This empty hook runs on the UI thread once the models are loaded and before the search is
     * restored.
     */
    protected void initActions() {

    }

    protected void initRootActions() {
        mBibleDataBase = BibleDataBase.getInstance();

        List<BookSpan> bookSpanList = getBookSpanList();

        mCommentTitleMap = new HashMap<>();
        mCommentMap = new HashMap<>();

        // The set removes duplicate ids so each comment is read once; for example, five spans over
        // two comments cause two reads.
        Set<Long> commentIdSet = new HashSet<>();

        for (BookSpan bookSpan : bookSpanList) {
            commentIdSet.add(bookSpan.getCommentId());
        }

        for (Long c : commentIdSet) {

            Comment comment = mBibleDataBase.readCommentById(c);
            mCommentTitleMap.put(c, comment.getTitle());
            // The paragraph list built for each comment is cached and later served by
            // getParagraphList.
            List<Paragraph> paragraphList = ParagraphBuilder.createModels(comment, 0L);
            mCommentMap.put(c, paragraphList);
        }

        // This must come after the maps are filled, because createModel calls getTitle, which
        // reads mCommentTitleMap.
        initModelList(bookSpanList);

        // The fragment may have been detached while loading, and then no UI work is posted.
        if (getActivity() == null) return;

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initRootActionsView();
            }
        });
    }

    protected void initRootActionsView() {

        // On first load mAdapter is still null, so this returns early; the list is first filled by
        // the makeSearch calls below.
        postUpdateModels();

        initActions();

        ProgressDialog.hideProgressDialog();


        // The no-argument form opens the slider and puts saved text into the box; the second call
        // filters by that text, or shows the full list when it is empty.
        makeSearch();
        makeSearch(mSearchText);

        // Listeners are added after the text is restored, so the setText above does not fire the
        // watcher.
        mSearchEditText.setOnEditorActionListener(this);

        mSearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                mSearchText = editable.toString();

                if (mSearchText.length() < 1) {
                    mSearchText = "";
                }

                // Every edit refilters and rebuilds the adapter.
                makeSearch(mSearchText);
            }
        });
    }

    /**
     * The result joins the root chapter's toolbar title, used only when isBook() is on, with the
     * comment title, and drops the comment title when it is "Intro.". For example, "Genesis" plus
     * "1" gives "Genesis 1", and "Genesis" plus "Intro." gives "Genesis". With no prefix, the
     * comment title stands alone, "Intro." included.
     */
    protected String getTitle(BookSpan bookSpan) {
        String prefix = "";
        String suffix = "";
        if (mPreferences.isBook()) {
            CChapter chapter = mBibleDataBase.readRootParentByChapterId(bookSpan.getChapterId());
            if (chapter != null) prefix = chapter.getToolbarTitle();
        }
        if (mCommentTitleMap.containsKey(bookSpan.getCommentId())) {

            String commentTitle = mCommentTitleMap.get(bookSpan.getCommentId());

            if (!commentTitle.equals("Intro.")) {
                suffix = (prefix.isEmpty() ? "" : " ") + commentTitle;
            }

            if (prefix.isEmpty() && suffix.isEmpty()) {
                prefix = commentTitle;
            }
        }
        return prefix + suffix;
    }

    protected List<Paragraph> getParagraphList(long commentId) {
        // Before loading, or for an unknown id, this returns a new empty list. Otherwise it
        // returns the cached list itself.
        if (mCommentMap == null || !mCommentMap.containsKey(commentId)) return new ArrayList<>();
        return mCommentMap.get(commentId);
    }

    /**
     * Each call builds a new adapter over the given list, which may be a filtered subset, and
     * attaches it on the UI thread through ThreadLauncher's two callbacks.
     */
    protected void initList(final List<BookmarkBook> bookmarkHeaderModels) {
        if (getActivity() == null) return;

        // This uses the list passed in, so a search with no hits also shows the no-entries view.
        noEntries.setVisibility(bookmarkHeaderModels.isEmpty() ? View.VISIBLE : View.INVISIBLE);
        ThreadLauncher.runThread(getActivity(), new ThreadListener() {
            @Override
            public void runInBackground() {
                if (getActivity() == null || getActivity().isFinishing())
                    return;
                try {
                    mAdapter = new BookmarksBookAdapter(getActivity(),
                            bookmarkHeaderModels,
                            getDeleteTextResId(),
                            BaseBookSpanFragment.this);
                } catch (Exception e) {
                    // If construction throws, mAdapter is not reassigned in this call.
                    return;
                }
            }

            @Override
            public void runInUI() {

                if (getActivity() == null || mAdapter == null)
                    return;

                mListView.setAdapter(mAdapter);

                mListView.setOnItemLongClickListener(BaseBookSpanFragment.this);
                mListView.setOnItemClickListener(BaseBookSpanFragment.this);

                // Each rebuild installs a fresh SwipeDetector as the list's touch listener.
                swipeDetector = new SwipeDetector();
                mListView.setOnTouchListener(swipeDetector);

                mAdapter.notifyDataSetChanged();
            }
        });
    }

    protected void initModelList(List<BookSpan> bookSpanList) {
        mBookmarkBooks = new ArrayList<>();

        for (BookSpan bookSpan : bookSpanList) {
            mBookmarkBooks.add(createModel(bookSpan));
        }

        sortModelList(mBookmarkBooks);
    }

    protected void sortModelList(List<BookmarkBook> bookmarkBooks) {
        // Sorting happens once, after all models are built, so filtered lists keep this order.
        Collections.sort(bookmarkBooks, new BookmarkBookComparator());
    }

    protected BookmarkBook createModel(BookSpan bookSpan) {
        BookmarkBook model = new BookmarkBook();
        model.setBookSpan(bookSpan);
        model.setText(getText(bookSpan));
        String title = getTitle(bookSpan);
        model.setTitle(title);
        // The display title starts plain; makeSearch swaps in a bolded copy while a filter
        // matches.
        model.setTitleView(title);
        return model;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement the interface fails at attach time with a named
            // message.
            mFragmentCallBackListener = (FragmentCallbackListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement FragmentCallbackListener");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.span_page_back_btn:
                ScreenUtil.hideKeyboard(getActivity());
                getActivity().onBackPressed();
                break;
            case R.id.span_page_search_btn:
                openSearch();
                break;
        }
        PowerManagerService.getInstance().start();
    }

    private void openSearch() {
        final LinearLayout.LayoutParams par = (LinearLayout.LayoutParams) mSliderLinearLayout.getLayoutParams();
        // Animates the slider's right margin from its current value to 5 over 500 ms, requesting
        // layout on each frame.
        ValueAnimator anim = ValueAnimator.ofInt(par.rightMargin, 5);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                par.rightMargin = (int) valueAnimator.getAnimatedValue();
                mSliderLinearLayout.requestLayout();
            }
        });
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                mOpenSearch = true;
                if (mSearchEditText != null) {
                    // Focus and the keyboard are given only after the slider has finished moving.
                    mSearchEditText.requestFocus();
                    ScreenUtil.showKeyboard(mSearchEditText);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        anim.setDuration(500);
        anim.start();
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        boolean handled = false;
        switch (actionId) {
            case EditorInfo.IME_ACTION_SEARCH:
                makeSearch(mSearchEditText.getText().toString());
                handled = true;
                break;
        }
        return handled;
    }

    protected void makeSearch() {
        // With no saved text this does nothing, so the slider stays closed.
        if (mSearchText == null || mSearchText.isEmpty()) return;

        openSearch();
        mSearchEditText.setText(mSearchText);
        // Puts the cursor after the restored text.
        mSearchEditText.setSelection(mSearchEditText.getText().length());
        makeSearch(mSearchText);
    }

    /**
     * This hook lets subclasses choose the list that searches run over; by default it is the full
     * model list.
     */
    protected List<BookmarkBook> getSearchModels() {
        return mBookmarkBooks;
    }

    protected void makeSearch(final String search) {
        final List<BookmarkBook> bookmarkHeaderModels = getSearchModels();
        // An empty query resets each display title to its plain form and shows the unfiltered
        // list.
        if (search == null || search.isEmpty()) {
            for (BookmarkBook bookmarkHeaderModel : bookmarkHeaderModels) {
                bookmarkHeaderModel.setTitleView(bookmarkHeaderModel.getTitle());
            }
            initList(bookmarkHeaderModels);
            return;
        }
        List<BookmarkBook> searchList = new ArrayList<>();
        for (BookmarkBook bookmarkHeaderModel : bookmarkHeaderModels) {
            // The match is a case-insensitive substring test on the title; for example, "gen"
            // matches "Genesis 1".
            if (bookmarkHeaderModel.getTitle().toLowerCase().contains(search.toLowerCase())) {
                // The bold markup wraps the query as the user typed it.
                bookmarkHeaderModel.setTitleView(AppUtils.replaceOnBoldSearch(bookmarkHeaderModel.getTitle(), bookmarkHeaderModel.getTitle(), search, "<b>" + search + "</b>"));
                searchList.add(bookmarkHeaderModel);
            }
        }
        initList(searchList);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int pos, long id) {
        prepareItemViewForDelete(pos, view);
        // Returning true consumes the long press.
        return true;
    }

    private void prepareItemViewForDelete(int pos, View view) {
        ((BookmarksBookRelativeLayout) view).showDeleteView();
        // Delete mode is stored on the adapter's model at this position, which may belong to a
        // filtered list.
        mAdapter.getModel(pos).setDeleteMode(true);
        PowerManagerService.getInstance().start();
    }

    @Override
    public void onDelete(BookmarksBookRelativeLayout item) {
        // The database row is removed by span id together with its comment id.
        mBibleDataBase.deleteBookSpan(item.getModel().getBookSpan().getId(), item.getModel().getBookSpan().getCommentId());
        mBookmarkBooks.remove(item.getModel());

        // Delete mode is cleared on every remaining entry, so no other row stays in delete state
        // after the refresh.
        for (BookmarkBook bookmarkBook : mBookmarkBooks) {
            bookmarkBook.setDeleteMode(false);
        }

        postUpdateModels();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {

        // A swipe is handled like a long press: the row enters delete mode instead of opening.
        if (swipeDetector.swipeDetected()) {
            prepareItemViewForDelete(pos, view);
            return;
        }

        if (mFragmentCallBackListener == null) return;

        PowerManagerService.getInstance().start();
        BookmarkBook bookmarkBook = ((BookmarksBookRelativeLayout) view).getModel();

        ScreenUtil.hideKeyboard(getActivity());

        int idPosition = bookmarkBook.getBookSpan().getPosition();
        long commentId = bookmarkBook.getBookSpan().getCommentId();
        // The comment's position comes from the database by comment id, while idPosition comes
        // from the span itself.
        int position = mBibleDataBase.readCommentPosition(commentId);
        long rootChapterId = bookmarkBook.getBookSpan().getChapterRootId();
        long chapterId = bookmarkBook.getBookSpan().getChapterId();

        // The stored start position is turned into a zero-based offset; for example, 1 becomes 0.
        int selStart = bookmarkBook.getBookSpan().getStartPosition() - 1;

        FragmentCallBackModel callBackModel = new FragmentCallBackModel(rootChapterId, chapterId, position, idPosition);
        callBackModel.setAminShow(true);
        // icScrollToNote defaults to false. A subclass that returns true makes the callback carry
        // the span id as the note id.
        callBackModel.setScrollToNote(icScrollToNote());
        if (callBackModel.isScrollToNote())
            callBackModel.setNoteId(bookmarkBook.getBookSpan().getId());

        callBackModel.setSelStart(selStart);
        // The fragment is popped first and the result is delivered afterwards, with the listener
        // checked again in between.
        getActivity().onBackPressed();
        if (mFragmentCallBackListener == null) return;
        mFragmentCallBackListener.onFragmentResultOk(callBackModel);
    }

    protected boolean icScrollToNote() {
        return false;
    }

    protected void postUpdateModels() {
        // Nothing happens before the first adapter exists.
        if (mAdapter == null) return;

        // Visibility here follows the full list, not the current filtered one.
        noEntries.setVisibility(mBookmarkBooks.isEmpty() ? View.VISIBLE : View.INVISIBLE);
        mListView.setVisibility(mBookmarkBooks.isEmpty() ? View.INVISIBLE : View.VISIBLE);
        mAdapter.notifyDataSetInvalidated();
        mAdapter.notifyDataSetChanged();
    }

    public String getSearchText() {
        return mSearchText;
    }

    /**
     * Setting this before the view is created makes initRootActionsView reopen the slider and
     * apply this filter.
     */
    public void setSearchText(String mSearchText) {
        this.mSearchText = mSearchText;
    }
}
