/*
 * Keeps one app-wide copy of the settings in fields that mirror a private SharedPreferences file.
 * getInstance loads them once. Setters only change the fields, so a change is stored only after
 * save, and restore overwrites unsaved changes with the stored values. ChapterFindFragment calls
 * restore before it reads a setting.
 */
package king.james.bible.android.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Typeface;

import gill.bible.commentary.AOUUUDKZRSLAIILEW.R;

import king.james.bible.android.BibleApplication;

/**
 * The reader's settings and reading place, kept in SharedPreferences. restore() reloads the
 * fields, save() writes them.
 */
public class BiblePreferences {

    /**
     * Stored by constant name under app_mode and read back with valueOf.
     */
    public enum AppMode {
        BIBLE, BOOK
    }

    /**
     * Keys in the preferences file. If a key is renamed, values saved under the old key are no
     * longer read.
     */
    private static final String NIGHT_MODE = "night_mode";
    private static final String TEXT_SIZE = "text_size";
    private static final String SPACING = "spacing";
    private static final String TYPEFACE = "typeface";
    private static final String APP_MODE = "app_mode";
    private static final String NO_ADVERTISING = "no_advertising";
    private static final String CURRENT_PAGE_BOOK = "current_page_book";
    private static final String FIRST_VISIBLE_ITEM_BOOK = "first_visible_item_position_book";
    private static final String FIRST_VISIBLE_LINE_BOOK = "first_visible_line_position_book";
    private static final String NEED_TO_BACK_MODE = "need_to_back_mode";

    /**
     * Created on the first getInstance call, under the class lock.
     */
    private static BiblePreferences instance;

    private final SharedPreferences mPreferences;
    private boolean mNightMode;
    private float mTextSize;
    private float mSpacing;
    private String mTypefaceName;
    private AppMode mAppMode;
    private boolean mNoAdvertising;
    private int mCurrentPageBook;
    private int mFirstVisibleItemPositionBook;
    /**
     * A float position, 0 by default.
     */
    private float mFirstVisibleLinePositionBook;
    private boolean mNeedToBackMode;

    private BiblePreferences() {
        // MODE_PRIVATE keeps the file readable only by this app.
        mPreferences = BibleApplication.getInstance().getSharedPreferences("bible_preferences", Context.MODE_PRIVATE);
        // Loads the fields at once, so the getters never see unset values.
        restore();
    }

    public static synchronized BiblePreferences getInstance() {
        if (instance == null) {
            instance = new BiblePreferences();
        }
        return instance;
    }

    /**
     * Each field falls back to its default when its key was never saved.
     */
    public synchronized void restore() {
        Resources res = BibleApplication.getInstance().getResources();
        mNightMode = mPreferences.getBoolean(NIGHT_MODE, false);
        // The default comes from an integer resource; for example, a value of 18 gives 18f.
        mTextSize = mPreferences.getFloat(TEXT_SIZE, res.getInteger(R.integer.def_font_size));
        // The resource holds a percentage; for example, 120 gives a multiplier of 1.2.
        mSpacing = mPreferences.getFloat(SPACING, res.getInteger(R.integer.def_font_spacing) / 100f);
        mTypefaceName = mPreferences.getString(TYPEFACE, "serif");
        mAppMode = AppMode.valueOf(mPreferences.getString(APP_MODE, AppMode.BOOK.name()));
        mNoAdvertising = mPreferences.getBoolean(NO_ADVERTISING, false);
        mCurrentPageBook = mPreferences.getInt(CURRENT_PAGE_BOOK, 0);
        // -1 by default, before any place has been saved.
        mFirstVisibleItemPositionBook = mPreferences.getInt(FIRST_VISIBLE_ITEM_BOOK, -1);
        mFirstVisibleLinePositionBook = mPreferences.getFloat(FIRST_VISIBLE_LINE_BOOK, 0f);
        mNeedToBackMode = mPreferences.getBoolean(NEED_TO_BACK_MODE, false);
    }

    public void save() {
        // apply writes to disk in the background, while the in-memory fields already hold the new
        // values.
        mPreferences.edit()
                .putBoolean(NIGHT_MODE, mNightMode)
                .putFloat(TEXT_SIZE, mTextSize)
                .putFloat(SPACING, mSpacing)
                .putString(TYPEFACE, mTypefaceName)
                .putString(APP_MODE, mAppMode.name())
                .putBoolean(NO_ADVERTISING, mNoAdvertising)
                .putInt(CURRENT_PAGE_BOOK, mCurrentPageBook)
                .putInt(FIRST_VISIBLE_ITEM_BOOK, mFirstVisibleItemPositionBook)
                .putFloat(FIRST_VISIBLE_LINE_BOOK, mFirstVisibleLinePositionBook)
                .putBoolean(NEED_TO_BACK_MODE, mNeedToBackMode)
                .apply();
    }

    public boolean isNightMode() {
        return mNightMode;
    }

    public void setNightMode(boolean nightMode) {
        mNightMode = nightMode;
    }

    /**
     * In sp.
     */
    public float getTextSize() {
        return mTextSize;
    }

    /**
     * A line-spacing multiplier.
     */
    public float getSpacing() {
        return mSpacing;
    }

    public Typeface getTypeface() {
        // Builds the typeface by family name on each call; the default family is serif.
        return Typeface.create(mTypefaceName, Typeface.NORMAL);
    }

    /**
     * True in BOOK mode, which is also the default when no mode is stored.
     */
    public boolean isBook() {
        return mAppMode == AppMode.BOOK;
    }

    public AppMode getAppMode() {
        return mAppMode;
    }

    public void setAppMode(AppMode appMode) {
        mAppMode = appMode;
    }

    public boolean isNoAdvertising() {
        return mNoAdvertising;
    }

    public int getCurrentPageBook() {
        return mCurrentPageBook;
    }

    public void setCurrentPageBook(int currentPageBook) {
        mCurrentPageBook = currentPageBook;
    }

    /**
     * Kept in memory only until save is called.
     */
    public void setFirstVisibleItemPositionBook(int position) {
        mFirstVisibleItemPositionBook = position;
    }

    public void setFirstVisibleLinePositionBook(float position) {
        mFirstVisibleLinePositionBook = position;
    }

    public void setNeedToBackMode(boolean needToBackMode) {
        mNeedToBackMode = needToBackMode;
    }
}
