/*
 * Shows one pager page of commentary text as a vertical scroll of paragraph views that are filled
 * lazily. The model is read from the database by pager position on a background thread. Then every
 * paragraph gets a placeholder view and only the first is filled, and loadNext fills more as the
 * scroll nears the end of the filled content. lockScroll freezes scrolling at its current Y,
 * scrollChanged snaps back while frozen, and a Timer re-enables scrolling after the given period.
 * Positions are saved and restored as an item index plus a fraction of the next item's height, and
 * EventBus events refresh, lock or activate the page.
 */
package king.james.bible.android.fragment.book;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import gill.bible.commentary.AOUUUDKZRSLAIILEW.R;

import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import king.james.bible.android.adapter.holder.ParagraphViewHolder;
import king.james.bible.android.db.BibleDataBase;
import king.james.bible.android.event.BookPageSelectedEvent;
import king.james.bible.android.event.CloseNoteDialogEvent;
import king.james.bible.android.event.DrawerOpenEvent;
import king.james.bible.android.event.UpdateHolderEvent;
import king.james.bible.android.event.UpdatePageBySettingsChangeEvent;
import king.james.bible.android.holder.BookPageHeaderHolder;
import king.james.bible.android.model.BookUrl;
import king.james.bible.android.model.CChapter;
import king.james.bible.android.model.Comment;
import king.james.bible.android.model.Paragraph;
import king.james.bible.android.model.navigation.BookPageScrollModel;
import king.james.bible.android.model.navigation.PositionReturn;
import king.james.bible.android.utils.BiblePreferences;
import king.james.bible.android.utils.ThreadLauncher;
import king.james.bible.android.utils.builder.ParagraphBuilder;
import king.james.bible.android.utils.listener.ThreadListener;
import king.james.bible.android.view.PageScrollView;
import king.james.bible.android.view.animator.ScreenSlidePageBackgroundAnimator;
import king.james.bible.android.view.builder.BookParagraphBuilder;
import king.james.bible.android.view.builder.BookScrollBuilder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BookPageFragment extends Fragment {

    /**
     * Page index in the pager; it is the key for both database reads in getModel and is compared
     * with event positions to pick out this page.
     */
    private int mPagerPosition;
    private PageScrollView pageScrollView;
    private LinearLayout pageLinearLayout;
    private BookParagraphBuilder mBookParagraphBuilder;
    private Comment mComment;
    private String searchText = "";
    /**
     * One model per paragraph, built from mComment; its indexes match the child order of
     * pageLinearLayout and the keys of mParagraphViewHolders.
     */
    private List<Paragraph> mParagraphList;
    /**
     * Id of the root parent chapter, set by getModel and passed to ParagraphBuilder and the
     * header.
     */
    private long rootChapterId;
    private BookUrl bookUrl;
    /**
     * HTML anchor text, set only when the comment title contains "Verse"; while it is null, initUI
     * reads the model again.
     */
    private String linkText;
    private BiblePreferences preferences;
    private boolean exactPhrase;

    private BibleDataBase bibleDB;
    private PageScrollView.OnScrollListener mOnScrollListener;
    private ProgressBar pbList;

    /**
     * Number of leading paragraphs whose holders have been filled with content, while the rest
     * still show placeholders; getTotalLoadHeight and loadNext rely on the filled items being a
     * prefix.
     */
    private int mAddedParagraph = 0;
    private Timer mTimer;

    /**
     * Lets the timer skip its first run, which fires immediately, so scrolling is re-enabled only
     * on the second run, one period later.
     */
    private boolean firstExecute = true;
    /**
     * True only while this page is the selected one; inactive pages are pinned to scroll 0 in
     * scrollChanged.
     */
    private boolean mActiveFragment = false;
    /**
     * Set once per activation when the scroll lands exactly on the header height, so the snap back
     * to 0 happens only once; cleared when another page is selected.
     */
    private boolean mScrollHeader = false;
    private Map<Integer, ParagraphViewHolder> mParagraphViewHolders;

    private BookPageHeaderHolder headerHolder;

    /**
     * Given to every paragraph holder through getItemView so the holder can query scroll position
     * and offsets.
     */
    public interface ScrollHandler {
        float getOffsetCoefficient(int position);

        PositionReturn getPositionReturn();
    }

    private ScrollHandler mScrollHandler = new ScrollHandler() {

        // Fraction of the item at fullLoadPosition that lies above the scroll top. For heights 100
        // and 200 and scrollY 150, position 1 gives (150 - 100) / 200 = 0.25. Callers pass
        // position + 1 of a PositionReturn, matching getScrollYByPosition.
        @Override
        public float getOffsetCoefficient(int fullLoadPosition) {
            int itemsHeightBefore = 0;
            for (int i = 0; i < fullLoadPosition; i++)
                itemsHeightBefore += pageLinearLayout.getChildAt(i).getHeight();
            return (float) (pageScrollView.getScrollY() - itemsHeightBefore)
                    / pageLinearLayout.getChildAt(fullLoadPosition).getHeight(); // offset coefficient
        }

        @Override
        public PositionReturn getPositionReturn() {
            return getFirstVisibleItemPositionBook();
        }

    };

    public long getRootChapterId() {
        return rootChapterId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_book_page, null);
        mapViews(rootView);
        // Registration is undone in onDestroyView, so events reach only pages whose view exists.
        EventBus.getDefault().register(this);
        initActions();
        return rootView;
    }

    private void showProgress() {
        pbList.setVisibility(View.VISIBLE);
    }

    private void hideProgress() {
        pbList.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        searchText = "";
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    private void mapViews(View view) {
        pbList = (ProgressBar) view.findViewById(R.id.pbList);
        showProgress();
        mBookParagraphBuilder = new BookParagraphBuilder(getActivity());
        pageLinearLayout = (LinearLayout) view.findViewById(R.id.pageLinearLayout);
        pageScrollView = (PageScrollView) view.findViewById(R.id.pageScrollView);
        RelativeLayout headerLayout = (RelativeLayout) view.findViewById(R.id.pageHeader);
        headerHolder = new BookPageHeaderHolder(headerLayout, getActivity().getFragmentManager());
    }

    private void initActions() {
        if (getActivity() == null)
            return;

        loadModels();
    }

    private void loadModels() {
        // Preferences and the database read run off the UI thread; runInUI then builds the views,
        // and is skipped if the fragment was detached meanwhile.
        ThreadLauncher.runThread(getActivity(), new ThreadListener() {
            @Override
            public void runInBackground() {
                preferences = BiblePreferences.getInstance();
                preferences.restore();
                bibleDB = BibleDataBase.getInstance();
                // Also sets rootChapterId, bookUrl and linkText as side effects.
                mComment = getModel();
            }

            @Override
            public void runInUI() {
                if (getActivity() == null)
                    return;

                initUI();
            }
        });
    }

    private void initUI() {
        BookScrollBuilder.prepareScrollView(pageScrollView, !preferences.isNightMode());
        initList();

        // Reads the model again only for the fields getModel sets; the returned comment is not
        // kept.
        if (linkText == null)
            getModel();

        headerHolder.initHeader(mComment, rootChapterId);
        headerHolder.initLinkView(bookUrl, linkText, mPagerPosition);
        pageScrollView.setScrollY(0);

        setScrollListener();
    }

    private void setScrollListener() {
        // Captures the Y that initUI just set, 0, so the delayed step can restore it after
        // loadNext changes the content height.
        final int value = pageScrollView.getScrollY();
        // Locks for 1300 ms, so scroll events during the first fills snap back to this Y.
        lockScroll(1300);
        pageScrollView.setScrollListener(mOnScrollListener);
        // After 500 ms one more paragraph is filled, the scroll is restored and the spinner
        // hidden; a detached fragment skips all of this.
        pageScrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null)
                    return;

                loadNext();
                pageScrollView.setScrollY(value);
                hideProgress();
            }
        }, 500);
    }

    private void initList() {
        // With no model nothing is built, leaving mParagraphList and mOnScrollListener null;
        // loadNext then does nothing.
        if (mComment == null)
            return;

        mParagraphList = ParagraphBuilder.createModels(mComment, rootChapterId);

        mParagraphViewHolders = new ArrayMap<Integer, ParagraphViewHolder>();

        // Every paragraph gets a view up front so child indexes equal list indexes, but only index
        // 0 is filled; the others get a null model and are filled later by loadNext.
        for (int i = 0; i < mParagraphList.size(); i++)
            if (i < 1) {
                pageLinearLayout.addView(getItemView(mParagraphList.get(i), i));
                mAddedParagraph++;
            } else
                pageLinearLayout.addView(getItemView(null, i));

        mOnScrollListener = new PageScrollView.OnScrollListener() {
            @Override
            public void onScrollChanged(PageScrollView v, int l, int t, int oldl, int oldt) {
                scrollChanged(v, t);
            }

            @Override
            public void onEndScroll(PageScrollView v) {
            }
        };
    }

    /**
     * Order matters: a lock wins over everything, then inactive pages are pinned to the top, then
     * the one-time header snap, and only then lazy loading. Loading starts when less than two
     * default item heights of filled content remain past t; e.g. 1000 px filled, item height 200
     * and t 700 leave 300 < 400, so one more paragraph is filled.
     */
    private void scrollChanged(PageScrollView v, int t) {
        if (!v.isEnableScrolling()) {
            v.setScrollY(v.getLockPositionY());
            return;
        } else if (!mActiveFragment) {
            v.setScrollY(0);
            // An inactive page still fills one more paragraph on each scroll event.
            loadNext();
            return;
        } else if (!mScrollHeader && t == headerHolder.getHeight()) {
            mScrollHeader = true;
            v.setScrollY(0);
            return;
        }

        if (getTotalLoadHeight() - t < mBookParagraphBuilder.getItemDefHeight() * 2)
            loadNext();
    }

    /**
     * Height of the filled prefix only; the placeholders after it are not counted.
     */
    private int getTotalLoadHeight() {
        int totalHeight = 0;
        for (int i = 0; i < mAddedParagraph; i++)
            totalHeight += pageLinearLayout.getChildAt(i).getHeight();
        return totalHeight;
    }

    private void loadNext() {
        loadNext(1);
    }

    /**
     * Fills holders from mAddedParagraph up to count more, clamped at the list size; e.g. size 10,
     * 8 filled and count 5 fill indexes 8 and 9 only. Does nothing before initList has built a
     * list, or once all are filled.
     */
    private void loadNext(int count) {
        if (mParagraphList == null || mParagraphList.size() == mAddedParagraph)
            return;

        int addTo = mAddedParagraph + count;

        if (addTo > mParagraphList.size())
            addTo = mParagraphList.size();

        for (int i = mAddedParagraph; i < addTo; i++)
            mParagraphViewHolders.get(i).updateView(mParagraphList.get(i));

        mAddedParagraph = addTo;
    }

    /**
     * Creates the holder for one index, hands it the scroll handler and records it under that
     * index so loadNext and updateFragment can reach it later.
     */
    private View getItemView(Paragraph model, int position) {
        ParagraphViewHolder paragraphViewHolder = mBookParagraphBuilder.getParagraphItemHolder(model, position,
                mPagerPosition, searchText, exactPhrase, getActivity().getFragmentManager());
        paragraphViewHolder.setScrollHandler(mScrollHandler);
        mParagraphViewHolders.put(position, paragraphViewHolder);
        return paragraphViewHolder.itemView;
    }

    /**
     * Rebuilds the whole paragraph list from a fresh read but swaps in only the entry at position
     * and refreshes that one holder; mParagraphList must already exist from initList.
     */
    public void updateFragment(int position) {
        mComment = getModel();

        if (mComment == null)
            return;

        List<Paragraph> paragraphList = ParagraphBuilder.createModels(mComment, rootChapterId);
        mParagraphList.set(position, paragraphList.get(position));
        mParagraphViewHolders.get(position).updateView(mParagraphList.get(position), "");
    }

    public void setPagerPosition(int pagerPosition) {
        this.mPagerPosition = pagerPosition;
    }

    public void setSearchText(String searchText, boolean exactPhrase) {
        this.searchText = searchText;
        this.exactPhrase = exactPhrase;
    }

    public void setActiveFragment(boolean activeFragment) {
        this.mActiveFragment = activeFragment;
    }

    /**
     * Returns null if either read fails or finds nothing; in that case rootChapterId, bookUrl and
     * linkText keep their old values.
     */
    private Comment getModel() {
        Comment comment = BibleDataBase.getInstance().readCommentByPosition(mPagerPosition);
        if (comment == null)
            return null;

        CChapter book;
        try {
            book = BibleDataBase.getInstance().readRootParentByPosition(mPagerPosition);
        } catch (Exception e) {
            return null;
        }

        if (book == null)
            return null;

        rootChapterId = book.getId();

        // For the title "Verses 3-5", toolbar title "Genesis 1" and book title "Genesis",
        // chapterNum becomes "1", verseStr becomes "3-5" (every "s" is removed too), positions
        // become ["3","5"] and rword becomes "Genesis 1:3-5".
        if (comment.getTitle().contains("Verse")) {
            bookUrl = new BookUrl();
            bookUrl.setChapter(book.getTitle());
            bookUrl.setChapterNum(book.getToolbarTitle().replace(book.getTitle(), "").replace(" ", ""));
            String verseStr = comment.getTitle().replace("Verse", "").replace(" ", "").replace("s", "");
            String[] positions = verseStr.replace("-", ",").split(",");
            bookUrl.setPositions(positions);
            String rword = book.getToolbarTitle() + ":" + verseStr;
            bookUrl.setRword(rword);
            linkText = "<a href='activity-run://aah?'>" + rword + "</a><br/>";
        }

        return comment;
    }

    /**
     * Finds the first child whose bottom reaches scrollY and reports the index before it plus the
     * fraction of that child already scrolled past. Heights 100, 200, 300 and scrollY 250 give
     * index 0 and 150 / 200 = 0.75, and getScrollYByPosition(0, 0.75) returns 100 + 150 = 250. At
     * scrollY 0 the result is (-1, 0).
     */
    public PositionReturn getFirstVisibleItemPositionBook() {
        PositionReturn positionReturn;

        if (pageScrollView == null)
            return null;

        try {
            // Scrolling is enabled at the current Y while measuring, and lockScroll below then
            // freezes it for 300 ms.
            pageScrollView.setEnableScrolling(true, pageScrollView.getScrollY());
            int firstVisibleItem = pageLinearLayout.getChildCount() < 1 ? -1 : 0;

            int itemsHeight = 0;
            for (int i = 0; i < pageLinearLayout.getChildCount(); i++) {
                itemsHeight += pageLinearLayout.getChildAt(i).getHeight();
                if (itemsHeight >= pageScrollView.getScrollY()) {
                    firstVisibleItem = i - 1;
                    itemsHeight -= pageLinearLayout.getChildAt(i).getHeight();
                    break;

                }
            }
            lockScroll();
            float f = 0;
            int offset = pageScrollView.getScrollY() - itemsHeight;

            if (offset > 0 && pageLinearLayout != null && pageLinearLayout.getChildAt(firstVisibleItem + 1) != null)
                f = (float) offset / pageLinearLayout.getChildAt(firstVisibleItem + 1).getHeight();
            positionReturn = new PositionReturn(firstVisibleItem, f);
        } catch (Exception e) {
            positionReturn = new PositionReturn(0, 0);
        }

        return positionReturn;
    }

    private void lockScroll() {
        lockScroll(300);
    }

    public void lockScrollByEmptyPosition() {
        lockScroll(1811);
    }

    /**
     * Replaces any running timer, so the latest lock period wins. The task runs at once and then
     * every period ms; the first run only clears firstExecute and the second re-enables scrolling
     * and cancels the timer, so the lock lasts about one period. It runs on the Timer thread, not
     * the UI thread.
     */
    public synchronized void startTimer(long period) {
        stopTimer();
        firstExecute = true;
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (getActivity() == null) {
                    stopTimer();
                    return;
                }

                if (firstExecute)
                    firstExecute = false;
                else {
                    stopTimer();
                    // onDestroy may null the field on the main thread meanwhile.
                    PageScrollView scrollView = pageScrollView;
                    if (getActivity() == null || scrollView == null)
                        return;

                    scrollView.setEnableScrolling(true, scrollView.getScrollY());
                }
            }
        }, 0, period);
    }

    private synchronized void stopTimer() {
        if (mTimer != null)
            mTimer.cancel();
        mTimer = null;
    }

    /**
     * Cancels the pending timer and re-enables scrolling at once instead of waiting for it.
     */
    private void unlockScroll() {
        stopTimer();
        if (getActivity() == null)
            return;

        pageScrollView.setEnableScrolling(true, pageScrollView.getScrollY());
    }

    /**
     * Freezes scrolling at the current Y; scrollChanged snaps back to that Y until the timer from
     * startTimer re-enables it after time ms.
     */
    private void lockScroll(long time) {
        if (getActivity() == null)
            return;

        pageScrollView.setEnableScrolling(false, pageScrollView.getScrollY());
        startTimer(time);
    }

    public void scrollToPosition(final BookPageScrollModel scrollModel) {
        if (getActivity() == null)
            return;

        // The target item is index lastFullLoadPosition + 1, and one item beyond it must also be
        // filled; e.g. last position 5 needs 7 filled. If fewer are filled, exactly the missing
        // count is filled and the check repeats after 300 ms so the new views can be measured.
        if (scrollModel.getPositionReturn().getLastFullLoadPosition() + 2 <= mAddedParagraph) {
            // The 500 ms lock keeps user scrolls from moving the page before the jump runs at 650
            // ms.
            lockScroll(500);
            pageScrollView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    unlockScroll();
                    scroll(scrollModel);
                }
            }, 650);
        } else {
            loadNext(scrollModel.getPositionReturn().getLastFullLoadPosition() + 2 - mAddedParagraph);
            pageScrollView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollToPosition(scrollModel);
                }
            }, 300);
        }
    }

    /**
     * After the model's delay, scrolls to the saved spot and optionally flashes the target child.
     * For a note, it keeps scrolling disabled at that Y with no timer, then opens the note dialog
     * on the target holder. Child, holder and offset all use position + 1, matching
     * getFirstVisibleItemPositionBook.
     */
    private void scroll(final BookPageScrollModel scrollModel) {
        if (getActivity() == null || getActivity().isFinishing() || pageScrollView == null)
            return;

        final int position = scrollModel.getPositionReturn().getLastFullLoadPosition();
        final float offset = scrollModel.getPositionReturn().getOffsetCoefficient();

        pageScrollView.postDelayed(new Runnable() {
                                       @Override
                                       public void run() {
                                           if (getActivity() == null)
                                               return;
                                           final int scrollY = getScrollYByPosition(position, offset);
                                           pageScrollView.setScrollY(scrollY);

                                           hideProgress();

                                           if (scrollModel.isAminShow())
                                               new ScreenSlidePageBackgroundAnimator(pageLinearLayout.getChildAt(position + 1)).start();

                                           if (scrollModel.isScrollToNote()) {
                                               pageScrollView.setEnableScrolling(false, scrollY);
                                               mParagraphViewHolders.get(position + 1).openNodeDialog(scrollModel.getNoteId(), mScrollHandler.getOffsetCoefficient(position + 1));
                                           }
                                       }
                                   }
                , scrollModel.getDelay());
    }

    /**
     * Inverse of getFirstVisibleItemPositionBook: the heights of children 0..position inclusive
     * plus offset times the next child's height; if that child is missing, the offset part is 0.
     */
    private int getScrollYByPosition(int position, float offset) {
        int itemsHeightBefore = 0;
        for (int i = 0; i <= position; i++)
            itemsHeightBefore += pageLinearLayout.getChildAt(i).getHeight();

        int itemOffset;
        try {
            itemOffset = (int) (pageLinearLayout.getChildAt(position + 1).getHeight() * offset);
        } catch (Exception e) {
            itemOffset = 0;
        }
        return itemsHeightBefore + itemOffset;
    }

    @Override
    public void onDestroy() {
        // Stopping the timer first keeps its task from re-enabling a scroll view that is being
        // released.
        stopTimer();
        if (pageLinearLayout.getChildCount() > 0) {
            // Closes any dialog opened from the first holder; the other holders are not asked.
            mParagraphViewHolders.get(0).closeDialog();
        }
        mBookParagraphBuilder.destroy();

        pageLinearLayout.removeAllViews();
        pageLinearLayout = null;

        pageScrollView = null;

        if (mParagraphList != null)
            mParagraphList.clear();
        mParagraphList = null;

        if (mComment != null) {
            mComment.getBookSpanPositionMap().clear();
            mComment.setText(null);
        }
        mComment = null;

        super.onDestroy();
        System.gc();
    }

    /**
     * Needs the page laid out, since it passes the layout's current width.
     */
    public PositionReturn getPositionSearch() {
        return mBookParagraphBuilder.getPositionSearch(mParagraphList, searchText, pageLinearLayout.getWidth(), exactPhrase, getActivity().getFragmentManager());
    }

    /**
     * As in a saved scroll position, position refers to the item before the paragraph, so
     * paragraph position + 1 is measured; any failure yields offset 0.
     */
    public PositionReturn getPositionBookSpan(int position, int bookSpanStartPosition) {
        float offset;

        try {
            offset = mBookParagraphBuilder.getSearchOffsetCoefficient(mParagraphList.get(position + 1).getText(), bookSpanStartPosition, pageLinearLayout.getWidth(), exactPhrase, getActivity().getFragmentManager());
        } catch (Exception e) {
            offset = 0;
        }

        return new PositionReturn(position, offset);
    }

    /**
     * Only the page whose pager position matches reacts, and scrolling is locked for 1 s so scroll
     * changes during the refresh snap back.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateHolderEvent event) {
        if (getActivity() == null)
            return;

        if (mPagerPosition != event.getPagePosition())
            return;

        lockScroll(1000);
        updateFragment(event.getPosition());
    }

    /**
     * Opening the drawer clears text selection in all holders.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DrawerOpenEvent event) {
        hideTextSelection();
    }

    private void hideTextSelection() {
        if (getActivity() == null)
            return;

        if (mParagraphViewHolders == null || mParagraphViewHolders.isEmpty())
            return;

        for (ParagraphViewHolder paragraphViewHolder : mParagraphViewHolders.values())
            paragraphViewHolder.hideTextSelection();
    }

    /**
     * Every page refreshes its bookmark header. The selected page then becomes active, and its
     * scroll is set to 1 and back to 0 so scrollChanged runs with the new state. Other pages are
     * reset so the header snap can happen again when they return.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BookPageSelectedEvent event) {
        if (getActivity() == null || mComment == null)
            return;
        headerHolder.setIdRoot(bibleDB.getBookSpanRoot(mComment.getId()));
        headerHolder.initBookmarkImage();
        if (event.getPosition() == mPagerPosition) {
            mActiveFragment = true;
            pageScrollView.setScrollY(1);
            pageScrollView.setScrollY(0);
        } else {
            mActiveFragment = false;
            mScrollHeader = false;
        }
    }

    /**
     * Locks scrolling for 1 s after a note dialog closes; scroll changes meanwhile snap back.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CloseNoteDialogEvent event) {
        lockScroll(1000);
    }

    /**
     * Redraws all holders and the header so that settings changes show on this page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdatePageBySettingsChangeEvent event) {
        if (mParagraphViewHolders == null)
            return;

        for (ParagraphViewHolder paragraphViewHolder : mParagraphViewHolders.values())
            paragraphViewHolder.updateView();

        if (headerHolder != null)
            headerHolder.invalidate();
    }
}
