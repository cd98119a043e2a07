/*
 * Restores the preferences, picks the day or night layout, then fills a pager whose page count
 * comes from the database and returns to the saved page. Every page change goes through
 * selectPage, which saves the page under the preferences lock and posts a delayed
 * BookPageSelectedEvent. Clicks from the toolbar and drawer arrive in onClick, and the screens
 * they open are added over the pager on the back stack. Search words set by setSearchText reach
 * every page the adapter rebuilds, and onFragmentResultOk uses the adapter's map of live pages to
 * scroll the target page once it has loaded.
 */
package king.james.bible.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import gill.bible.commentary.AOUUUDKZRSLAIILEW.R;

import king.james.bible.android.db.BibleDataBase;
import king.james.bible.android.db.book.BookDataBase;
import king.james.bible.android.event.BookPageSelectedEvent;
import king.james.bible.android.event.DrawerOpenEvent;
import king.james.bible.android.fragment.FragmentCallbackListener;
import king.james.bible.android.fragment.book.BookPageFragment;
import king.james.bible.android.fragment.book.BookmarksBookFragment;
import king.james.bible.android.fragment.book.ChapterFindFragment;
import king.james.bible.android.holder.MenuAppModeHolder;
import king.james.bible.android.model.navigation.BookPageScrollModel;
import king.james.bible.android.model.navigation.FragmentCallBackModel;
import king.james.bible.android.model.navigation.PositionReturn;
import king.james.bible.android.utils.BiblePreferences;

import org.greenrobot.eventbus.EventBus;

/**
 * The start: the book's pages in a pager, the side menu in a drawer, and the screens opened from
 * it over the pages.
 */
public class MainActivity extends FragmentActivity implements FragmentCallbackListener, View.OnClickListener {

    /**
     * Pages read their comment in the background; the selection event and a result wait that long
     * for it.
     */
    private static final long PAGE_SELECTED_DELAY = 500;

    private BiblePreferences mPreferences;
    private DrawerLayout mDrawerLayout;
    private ViewPager mViewPager;
    private BookPagerAdapter mPagerAdapter;
    private MenuAppModeHolder mMenuHolder;
    /**
     * Handed to every page the adapter builds in getItem; a change only shows once the pages are
     * rebuilt.
     */
    private String mSearchText = "";
    private boolean mExactPhrase;
    /**
     * Set by setSearchText and cleared by the next onFragmentResultOk, so only the first result
     * after a new search scrolls to a searched word.
     */
    private boolean mScrollToSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPreferences = BiblePreferences.getInstance();
        // restore must come before the layout is chosen, since the night-mode flag is read from
        // the restored values.
        mPreferences.restore();
        setContentView(mPreferences.isNightMode() ? R.layout.activity_main_n : R.layout.activity_main);

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                // Posted each time the drawer finishes opening, not when it starts to slide.
                EventBus.getDefault().post(new DrawerOpenEvent());
            }
        });
        findViewById(R.id.menu_btn).setOnClickListener(this);
        findViewById(R.id.search_btn).setOnClickListener(this);
        mMenuHolder = new MenuAppModeHolder(this, this);
        mMenuHolder.prepareMenuMode();

        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        // The page count is read once from the database, so the pager keeps that size for the life
        // of the activity.
        mPagerAdapter = new BookPagerAdapter(getSupportFragmentManager(),
                BookDataBase.getBookTotalPagesCount(BibleDataBase.getInstance().getDb()));
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectPage(position);
            }
        });
        int page = mPreferences.getCurrentPageBook();
        // Jumps without animation; selectPage is then called directly so the saved page is
        // announced even when the pager's listener does not fire for it.
        mViewPager.setCurrentItem(page, false);
        selectPage(page);
    }

    /**
     * Called from the pager listener, from onCreate and from onFragmentResultOk; the event is
     * posted on the UI thread through the pager's handler once the delay has passed.
     */
    private void selectPage(final int position) {
        // A page that loads restores the preferences on its own thread: that must not come
        // between these two and put the old page back.
        synchronized (mPreferences) {
            mPreferences.setCurrentPageBook(position);
            mPreferences.save();
        }
        mViewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new BookPageSelectedEvent(position));
            }
        }, PAGE_SELECTED_DELAY);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.menu_btn:
                mDrawerLayout.openDrawer(GravityCompat.START);
                break;
            case R.id.search_btn:
                showScreen(new ChapterFindFragment());
                break;
            case R.id.menu_bookmarks:
                mDrawerLayout.closeDrawer(GravityCompat.START);
                showScreen(new BookmarksBookFragment());
                break;
            case R.id.menu_day_night:
                // The layout is chosen in onCreate, so night mode is applied by saving the flag
                // first and then finishing and restarting the activity, which reads it back.
                mPreferences.setNightMode(!mPreferences.isNightMode());
                mPreferences.save();
                finish();
                startActivity(new Intent(this, MainActivity.class));
                break;
            case R.id.bibleMode:
                setAppMode(BiblePreferences.AppMode.BIBLE);
                break;
            case R.id.bookMode:
                setAppMode(BiblePreferences.AppMode.BOOK);
                break;
        }
    }

    /**
     * Saves the mode before the menu holder rebuilds the menu, so the holder can read the new mode
     * from the preferences.
     */
    private void setAppMode(BiblePreferences.AppMode appMode) {
        mPreferences.setAppMode(appMode);
        mPreferences.save();
        mMenuHolder.prepareMenuMode();
    }

    private void showScreen(Fragment fragment) {
        // Adds the screen on top and does not replace anything, so the pager and its pages stay
        // alive underneath and back pops the screen.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_container, fragment)
                .addToBackStack(null)
                .commit();
    }

    /**
     * Marks the searched words on every page from now on; the next result scrolls to the first one.
     */
    public void setSearchText(String searchText, boolean exactPhrase) {
        mSearchText = searchText;
        mExactPhrase = exactPhrase;
        mScrollToSearch = true;
        // Because getItemPosition returns POSITION_NONE, this drops every live page and builds it
        // again, and getItem hands the new words to each one.
        mPagerAdapter.notifyDataSetChanged();
    }

    /**
     * Goes to the model's page and, once it has loaded, scrolls it to the first searched word or
     * to the span's paragraph: the scroll position names the paragraph before the target, and a
     * page's own bookmark (-1) lands on the top.
     */
    @Override
    public void onFragmentResultOk(final FragmentCallBackModel model) {
        // The flag is read and cleared in one step, so a later result, such as a bookmark picked
        // from the list, scrolls to its span and not to the search.
        final boolean scrollToSearch = mScrollToSearch;
        mScrollToSearch = false;
        mViewPager.setCurrentItem(model.getPosition(), false);
        // Pages built again for the searched words have not seen their selection yet.
        selectPage(model.getPosition());
        // Null when the pager holds no live page at that position; the page is then shown but not
        // scrolled.
        final BookPageFragment fragment = mPagerAdapter.getFragment(model.getPosition());
        if (fragment == null)
            return;

        mViewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Math.max keeps the value at -1 or above: an idPosition of 5 gives 4, 0 gives -1,
                // and -1 stays -1.
                PositionReturn positionReturn = scrollToSearch ? fragment.getPositionSearch()
                        : fragment.getPositionBookSpan(Math.max(model.getIdPosition() - 1, -1), model.getSelStart());
                BookPageScrollModel scrollModel = new BookPageScrollModel();
                scrollModel.setPositionReturn(positionReturn);
                scrollModel.setAminShow(model.isAminShow());
                scrollModel.setScrollToNote(model.isScrollToNote());
                scrollModel.setNoteId(model.getNoteId());
                fragment.scrollToPosition(scrollModel);
            }
        }, PAGE_SELECTED_DELAY);
    }

    /**
     * Keeps the live pages so that a result can be handed to the page it names.
     */
    private class BookPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Fixed at construction from the database's page total.
         */
        private final int mCount;
        /**
         * Filled in instantiateItem and emptied in destroyItem, so it holds only the pages the
         * pager currently keeps.
         */
        private final SparseArray<BookPageFragment> mFragments = new SparseArray<>();

        BookPagerAdapter(FragmentManager fm, int count) {
            super(fm);
            mCount = count;
        }

        @Override
        public Fragment getItem(int position) {
            // Runs only when the fragment manager has no page saved for this position; the page
            // takes the search words current at that moment.
            BookPageFragment fragment = new BookPageFragment();
            fragment.setPagerPosition(position);
            fragment.setSearchText(mSearchText, mExactPhrase);
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super returns either a fresh page from getItem or one the manager still holds, and
            // the map is updated on both paths.
            BookPageFragment fragment = (BookPageFragment) super.instantiateItem(container, position);
            mFragments.put(position, fragment);
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removed from the map so that getFragment never returns a page that is being torn
            // down.
            mFragments.remove(position);
            super.destroyItem(container, position, object);
        }

        /**
         * Pages are built again when the searched words change.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return mCount;
        }

        /**
         * Null for any position that is not currently instantiated.
         */
        BookPageFragment getFragment(int position) {
            return mFragments.get(position);
        }
    }
}
