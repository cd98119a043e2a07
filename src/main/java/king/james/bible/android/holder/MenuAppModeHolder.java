/*
 * Controls a side menu whose visible items depend on the stored app mode. The constructor finds
 * each menu view in the activity and routes all their clicks to the one listener passed in, so
 * that listener has to tell the items apart itself. prepareMenuMode hides the mode-dependent
 * items, shows the set for BIBLE or BOOK, re-shows the items shared by both modes, and then calls
 * prepareModeMenuMode to set the mode-switch entry and the menu title. Both methods restore
 * preferences before reading them.
 */
package king.james.bible.android.holder;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import gill.bible.commentary.AOUUUDKZRSLAIILEW.R;

import king.james.bible.android.utils.BiblePreferences;

public class MenuAppModeHolder {

    private View menuBibleItem;
    private View menuBookItem;
    private TextView menuTitle;
    private LinearLayout menuSettings;
    private LinearLayout noAdvertisingBtn;
    private View menuBookmarks;
    private View menuNotes;
    private View menuHighlights;
    private View menuDailyVerses;
    private View menuReadBible;
    private View menuDayNight;
    private View menuFeedback;
    private View menuDailyReading;
    private View menuShare;

    /**
     * All views are looked up by id on the activity; if the layout lacks one, findViewById returns
     * null and the matching setOnClickListener call below throws.
     */
    public MenuAppModeHolder(Activity activity, View.OnClickListener listener) {
        menuBibleItem = activity.findViewById(R.id.bibleMode);
        menuBookItem = activity.findViewById(R.id.bookMode);
        menuTitle = (TextView) activity.findViewById(R.id.menu_title);
        menuSettings = (LinearLayout) activity.findViewById(R.id.menu_settings);
        noAdvertisingBtn = (LinearLayout) activity.findViewById(R.id.menu_no_advertising);
        menuBookmarks = activity.findViewById(R.id.menu_bookmarks);
        menuHighlights = activity.findViewById(R.id.menu_highlights);
        menuNotes = activity.findViewById(R.id.menu_notes);
        menuDailyVerses = activity.findViewById(R.id.daily_verses);
        menuDailyReading = activity.findViewById(R.id.daily_reading);
        menuFeedback = activity.findViewById(R.id.menu_feedback);
        menuDayNight = activity.findViewById(R.id.menu_day_night);
        menuReadBible = activity.findViewById(R.id.read_bible);
        menuShare = activity.findViewById(R.id.shareMenu);

        menuBibleItem.setOnClickListener(listener);
        menuBookItem.setOnClickListener(listener);
        menuBookmarks.setOnClickListener(listener);
        menuNotes.setOnClickListener(listener);
        menuHighlights.setOnClickListener(listener);
        menuDailyVerses.setOnClickListener(listener);
        menuDailyReading.setOnClickListener(listener);
        menuFeedback.setOnClickListener(listener);
        menuDayNight.setOnClickListener(listener);
        menuReadBible.setOnClickListener(listener);
        menuShare.setOnClickListener(listener);
        BiblePreferences preferences = BiblePreferences.getInstance();
        // Hidden when the no-advertising flag is set; this reads preferences without a restore,
        // and prepareMenuMode recomputes it after one.
        noAdvertisingBtn.setVisibility(preferences.isNoAdvertising() ? View.GONE : View.VISIBLE);

        menuSettings.setOnClickListener(listener);
        noAdvertisingBtn.setOnClickListener(listener);
    }

    /**
     * Every toggled item is set to GONE first so that changing mode never leaves items from the
     * previous mode visible. For example, in BOOK mode daily verses and daily reading stay hidden
     * while bookmarks, notes, highlights and settings are shown. menuReadBible is hidden here and
     * no branch shows it again.
     */
    public void prepareMenuMode() {
        BiblePreferences preferences = BiblePreferences.getInstance();
        preferences.restore();
        menuDailyReading.setVisibility(View.GONE);
        menuDailyVerses.setVisibility(View.GONE);
        menuBookmarks.setVisibility(View.GONE);
        menuNotes.setVisibility(View.GONE);
        menuHighlights.setVisibility(View.GONE);
        menuSettings.setVisibility(View.GONE);
        menuDayNight.setVisibility(View.GONE);
        menuFeedback.setVisibility(View.GONE);
        menuShare.setVisibility(View.GONE);
        menuReadBible.setVisibility(View.GONE);
        switch (preferences.getAppMode()) {
            case BIBLE:
                menuDailyVerses.setVisibility(View.VISIBLE);
                menuDailyReading.setVisibility(View.VISIBLE);
                menuBookmarks.setVisibility(View.VISIBLE);
                menuNotes.setVisibility(View.VISIBLE);
                menuHighlights.setVisibility(View.VISIBLE);
                menuSettings.setVisibility(View.VISIBLE);
                break;
            case BOOK:
                menuBookmarks.setVisibility(View.VISIBLE);
                menuNotes.setVisibility(View.VISIBLE);
                menuHighlights.setVisibility(View.VISIBLE);
                menuSettings.setVisibility(View.VISIBLE);
                break;
        }
        // These items are shown in every mode, including a mode matched by neither case above.
        noAdvertisingBtn.setVisibility(BiblePreferences.getInstance().isNoAdvertising() ? View.GONE : View.VISIBLE);
        menuDayNight.setVisibility(View.VISIBLE);
        menuFeedback.setVisibility(View.VISIBLE);
        menuShare.setVisibility(View.VISIBLE);
        prepareModeMenuMode();
    }

    /**
     * Shows only the entry for switching to the other mode and sets the title: BIBLE mode shows
     * the book entry with the app name as title, and BOOK mode shows the Bible entry with the book
     * title. Icons follow night mode, and the labels are reset on every call.
     */
    private void prepareModeMenuMode() {
        BiblePreferences preferences = BiblePreferences.getInstance();
        preferences.restore();
        ((ImageView) menuBibleItem.findViewById(R.id.bibleModeImageView)).setImageResource(preferences.isNightMode() ? R.drawable.ic_bible_dark : R.drawable.ic_bible);
        ((ImageView) menuBookItem.findViewById(R.id.bookModeImageView)).setImageResource(preferences.isNightMode() ? R.drawable.ic_book_dark : R.drawable.ic_book);
        ((TextView) menuBibleItem.findViewById(R.id.bibleModeTextView)).setText(R.string.bible_to_bible);
        ((TextView) menuBookItem.findViewById(R.id.bookModeTextView)).setText(R.string.book_to_book);
        // Holds the string resource id that the switch picks for the menu title.
        int textContent = 0;
        switch (preferences.getAppMode()) {
            case BIBLE:
                menuBibleItem.setVisibility(View.GONE);
                menuBookItem.setVisibility(View.VISIBLE);
                textContent = R.string.app_name;
                break;
            case BOOK:
                menuBibleItem.setVisibility(View.VISIBLE);
                menuBookItem.setVisibility(View.GONE);
                textContent = R.string.book;
                break;
        }
        menuTitle.setText(textContent);
    }

}
