/*
 * Robolectric tests of the book pager in MainActivity, each starting from a fresh app through
 * BookTestCase. They cover how stored spans show in paragraph text, paragraphs filled as a page
 * scrolls, the header bookmark button, header links and their verse dialog, EventBus events aimed
 * at one page, a scroll-lock timer ending with the activity, and jumping to a note. Spans are
 * added before start so that the first page load reads them, and settle waits for background work
 * after each page change.
 */
package king.james.bible.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Context;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import gill.bible.commentary.AOUUUDKZRSLAIILEW.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import king.james.bible.android.BookTestCase;
import king.james.bible.android.db.BibleDataBase;
import king.james.bible.android.event.CloseNoteDialogEvent;
import king.james.bible.android.event.UpdateHolderEvent;
import king.james.bible.android.event.UpdatePageBySettingsChangeEvent;
import king.james.bible.android.fragment.book.BookPageFragment;
import king.james.bible.android.model.BookSpanType;
import king.james.bible.android.model.navigation.FragmentCallBackModel;
import king.james.bible.android.utils.BiblePreferences;
import king.james.bible.android.view.PageScrollView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The expected headers, texts and link labels come from the bundled book data, so a change to that
 * data changes these results.
 */
public class PagesTest extends BookTestCase {

    @Test
    public void readsPagesWithTheirSpansAndFillsParagraphsAsThePageScrolls() {
        // Spans on comment 1: Highlight1 over characters 0-7 and a Bookmark at 8-10 in paragraph
        // 0, plus a Note at 4-9 in paragraph 1.
        addSpan(1, 0, 0, 7, BookSpanType.Highlight1, "");
        addSpan(1, 0, 8, 10, BookSpanType.Bookmark, "");
        addSpan(1, 1, 4, 9, BookSpanType.Note, "a note");
        MainActivity activity = start();

        View page = currentPage(activity);
        assertEquals("Intro.", header(page));
        Spanned first = (Spanned) paragraph(page, 0).getText();
        assertTrue(first.toString().startsWith("Genesis is "));
        BackgroundColorSpan[] highlights = first.getSpans(0, first.length(), BackgroundColorSpan.class);
        // Only the highlight becomes a background colour span; the bookmark and the note each show
        // as one image span in their own paragraph.
        assertEquals(1, highlights.length);
        assertEquals(activity.getResources().getColor(R.color.highlight_color1), highlights[0].getBackgroundColor());
        // The span ends at its stored offset 7, so stored offsets map directly onto the paragraph
        // text.
        assertEquals(7, first.getSpanEnd(highlights[0]));
        assertEquals(1, first.getSpans(0, first.length(), ImageSpan.class).length);
        Spanned second = (Spanned) paragraph(page, 1).getText();
        assertEquals(1, second.getSpans(0, second.length(), ImageSpan.class).length);
        View row = ((LinearLayout) page.findViewById(R.id.pageLinearLayout)).getChildAt(1);
        assertTrue(row.getHeight() > 0);
        // The row's height is exactly that of its paragraph text view.
        assertEquals(paragraph(page, 1).getHeight(), row.getHeight());

        // Paragraph 3 starts empty; it gets its text only after the page scrolls.
        assertEquals("", paragraph(page, 3).getText().toString());
        PageScrollView scrollView = (PageScrollView) page.findViewById(R.id.pageScrollView);
        scrollView.scrollTo(0, 41);
        scrollView.scrollTo(0, 83);
        // No settle comes between the scrolls and this check, so the fill happens inside the
        // scroll callbacks and not through posted work.
        assertTrue(paragraph(page, 3).getText().toString().startsWith("These notes follow"));

        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(1, false);
        // A jump without smooth scrolling, then a settle so that the new page can load.
        settle(1000);
        page = currentPage(activity);
        assertEquals("Verse 1", header(page));
        // The header's first link names the verses that this page refers to.
        assertEquals("Genesis 1:1", link(page).getText().toString().trim());
        // restore rereads the stored preferences, which shows that the page index was saved and
        // not only held in memory.
        BiblePreferences.getInstance().restore();
        assertEquals(1, BiblePreferences.getInstance().getCurrentPageBook());
    }

    @Test
    public void headerButtonBookmarksThePageAndTheStateHolds() {
        MainActivity activity = start();
        ImageView button = (ImageView) currentPage(activity).findViewById(R.id.btnBookmark);
        // One click adds one bookmark with position -1, outside the paragraph positions that start
        // at 0.
        button.performClick();
        assertEquals(1, BibleDataBase.getInstance().getAllBookmarks().size());
        assertEquals(-1, BibleDataBase.getInstance().getAllBookmarks().get(0).getPosition());
        // getCreatedFromResId tells which drawable resource the button is showing.
        assertEquals(R.drawable.bookmarks_root_on, shadowOf(button.getDrawable()).getCreatedFromResId());

        ViewPager pager = (ViewPager) activity.findViewById(R.id.view_pager);
        // Two pages away is beyond the pager's default off-screen limit of one, so page 0's view
        // is rebuilt on return and its on icon has to come from the stored bookmark.
        pager.setCurrentItem(2, false);
        settle(1000);
        pager.setCurrentItem(0, false);
        settle(1500);
        button = (ImageView) currentPage(activity).findViewById(R.id.btnBookmark);
        assertEquals(R.drawable.bookmarks_root_on, shadowOf(button.getDrawable()).getCreatedFromResId());

        // A second click deletes the bookmark and sets the icon back to off.
        button.performClick();
        assertTrue(BibleDataBase.getInstance().getAllBookmarks().isEmpty());
        assertEquals(R.drawable.bookmarks_root_off, shadowOf(button.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void headerLinkShowsTheVersesItNames() {
        MainActivity activity = start();
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(2, false);
        settle(1000);
        TextView link = link(currentPage(activity));
        // Page 2's link covers verses 2 and 3.
        assertEquals("Genesis 1:2-3", link.getText().toString().trim());

        link.performClick();
        settle(200);
        // The verse dialog is registered under an empty tag.
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag("");
        ListView verses = findList(dialog.getDialog().getWindow().getDecorView());
        // Two rows, one per verse; getView builds row 1 straight from the adapter, whatever is on
        // screen.
        assertEquals(2, verses.getAdapter().getCount());
        View row = verses.getAdapter().getView(1, null, verses);
        String text = ((TextView) row.findViewById(R.id.item_text2)).getText().toString();
        assertTrue(text, text.startsWith("3 And God said, Let there be light"));
    }

    @Test
    public void pageEventsActOnThePageTheyName() {
        MainActivity activity = start();
        View page = currentPage(activity);

        // The text size is written straight to the preferences file, and restore loads it into
        // BiblePreferences before the event is posted.
        activity.getSharedPreferences("bible_preferences", Context.MODE_PRIVATE).edit().putFloat("text_size", 30).commit();
        BiblePreferences.getInstance().restore();
        EventBus.getDefault().post(new UpdatePageBySettingsChangeEvent());
        // An sp size becomes pixels by scaledDensity, so 30 sp at 1.5 would be 45 px.
        assertEquals(30 * activity.getResources().getDisplayMetrics().scaledDensity, paragraph(page, 0).getTextSize(), 0.01);

        addSpan(1, 1, 0, 5, BookSpanType.Highlight2, "");
        // A first argument of 5 leaves paragraph 1 as it was, and 0 rebuilds it with the new
        // Highlight2 span, so the event acts only on the page it names.
        EventBus.getDefault().post(new UpdateHolderEvent(5, 1));
        Spanned text = (Spanned) paragraph(page, 1).getText();
        assertEquals(0, text.getSpans(0, text.length(), BackgroundColorSpan.class).length);
        EventBus.getDefault().post(new UpdateHolderEvent(0, 1));
        text = (Spanned) paragraph(page, 1).getText();
        assertEquals(1, text.getSpans(0, text.length(), BackgroundColorSpan.class).length);

        Selection.setSelection((Spannable) paragraph(page, 0).getText(), 0, 5);
        ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        // Opening the drawer clears the page's text selection; getSelectionStart returns -1 when
        // there is none.
        assertEquals(-1, Selection.getSelectionStart(paragraph(page, 0).getText()));

        PageScrollView scrollView = (PageScrollView) page.findViewById(R.id.pageScrollView);
        settle(1200);
        assertTrue(scrollView.isEnableScrolling());
        EventBus.getDefault().post(new CloseNoteDialogEvent());
        // The close-note event locks the page's scroll view again.
        assertFalse(scrollView.isEnableScrolling());
    }

    @Test
    public void aPendingScrollLockEndsWithItsPage() {
        // Kept as a controller so that the activity can be destroyed later in the test.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        settle(2000);
        // The first fragment in the manager is taken as the page that is shown.
        BookPageFragment page = (BookPageFragment) controller.get().getSupportFragmentManager().getFragments().get(0);
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        page.lockScrollByEmptyPosition();
        // Thread sets before and after the call are compared: lockScrollByEmptyPosition must start
        // exactly one new thread.
        List<Thread> timers = new ArrayList<>(Thread.getAllStackTraces().keySet());
        timers.removeAll(before);
        assertEquals(1, timers.size());

        controller.destroy();
        settle(300);
        // Destroying the activity must end that pending thread within the 300 ms settle.
        assertFalse(timers.get(0).isAlive());
    }

    /**
     * A short screen, so that the page is longer than the view.
     */
    @Test
    @Config(qualifiers = "h240dp")
    public void resultWithANoteScrollsToItAndShowsItsText() {
        // A Note on comment 3, paragraph 2; its returned id is what the result points at.
        long noteId = addSpan(3, 2, 0, 4, BookSpanType.Note, "Read this with chapter two.");
        MainActivity activity = start();
        FragmentCallBackModel model = new FragmentCallBackModel(1, 3, 2, 2);
        model.setScrollToNote(true);
        model.setNoteId(noteId);
        // The model goes straight into the result handler, with scroll-to-note on and this note's
        // id.
        activity.onFragmentResultOk(model);
        settle(2000);

        // On the 240dp-high screen, row 2 is visible only if the page has actually scrolled.
        assertRowShown(currentPage(activity), 2);
        // The note opens in a dialog whose message is the span's text.
        TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Read this with chapter two.", message.getText().toString());
    }

    private static TextView link(View page) {
        // The first child of linksLinearLayout is taken as the link's TextView.
        return (TextView) ((LinearLayout) page.findViewById(R.id.linksLinearLayout)).getChildAt(0);
    }

    /**
     * Depth-first search that returns the first ListView it meets, or null if there is none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView)
            return (ListView) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView list = findList(((ViewGroup) view).getChildAt(i));
                if (list != null)
                    return list;
            }
        return null;
    }
}
