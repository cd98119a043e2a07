/*
 * Drives the chapter search screen opened by search_btn. The search helper types the query, sets
 * the exact-phrase and title boxes, presses the search button and returns how many results the
 * list shows. The first test covers plain words, titles and an exact phrase, then opens a result
 * and checks that the page highlights it. The second test covers a query with no usable word, and
 * checks that a stray progress event for another search id is ignored.
 */
package king.james.bible.android.fragment.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import gill.bible.commentary.AOUUUDKZRSLAIILEW.R;

import java.util.ArrayList;
import java.util.Arrays;

import king.james.bible.android.BookTestCase;
import king.james.bible.android.activity.MainActivity;
import king.james.bible.android.event.UpdateProgressEvent;
import king.james.bible.android.model.CChapterFind;

import org.greenrobot.eventbus.EventBus;

import org.junit.Test;

public class ChapterFindFragmentTest extends BookTestCase {

    @Test
    public void findsWordsPhrasesAndTitlesAndOpensTheResult() {
        MainActivity activity = start();
        activity.findViewById(R.id.search_btn).performClick();
        settle(300);

        // Both books match promise light; once the search ends, the progress bar is hidden and the
        // message counts 2 of 2 books.
        assertEquals(2, search(activity, "promise light", false, false));
        assertEquals(View.GONE, activity.findViewById(R.id.search_progress).getVisibility());
        assertEquals("2 of 2 books", ((TextView) activity.findViewById(R.id.messageText)).getText().toString());
        assertEquals(2, search(activity, "verses", false, true));
        assertEquals(1, search(activity, "quiet dawn", true, false));

        ListView results = (ListView) activity.findViewById(R.id.find_result_list);
        // The click passes the adapter's item id for row 0, as a real list click would.
        results.performItemClick(results.getChildAt(0), 0, results.getAdapter().getItemId(0));
        settle(3000);
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.view_pager)).getCurrentItem());
        View page = currentPage(activity);
        // On the opened page, paragraph 1 carries exactly one background-colour span, and it
        // covers exactly the searched phrase.
        Spanned text = (Spanned) paragraph(page, 1).getText();
        BackgroundColorSpan[] marks = text.getSpans(0, text.length(), BackgroundColorSpan.class);
        assertEquals(1, marks.length);
        assertEquals("quiet dawn", text.subSequence(text.getSpanStart(marks[0]), text.getSpanEnd(marks[0])).toString());
        assertRowShown(page, 1);
    }

    @Test
    public void queryWithoutAWordOfTwoLettersStartsNoSearch() {
        MainActivity activity = start();
        activity.findViewById(R.id.search_btn).performClick();
        settle(300);
        // Every word in a b % is shorter than two characters, so no search starts: the no-results
        // view shows the search_no_words text and the progress bar stays hidden.
        assertEquals(0, search(activity, "a b %", false, false));
        TextView message = (TextView) activity.findViewById(R.id.find_no_results);
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals(activity.getString(R.string.search_no_words), message.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.search_progress).getVisibility());

        CChapterFind found = new CChapterFind();
        found.setChapters(new ArrayList<>(Arrays.asList(1, 2)));
        // An event with id 99 belongs to no search started here, so the fragment must not build a
        // result list from it.
        EventBus.getDefault().post(new UpdateProgressEvent(0, 1, 1, found, 99));
        assertNull(((ListView) activity.findViewById(R.id.find_result_list)).getAdapter());
    }

    /**
     * Returns 0 when no adapter was ever set, which is how a search that produced no list shows
     * up.
     */
    private static int search(MainActivity activity, String text, boolean exactPhrase, boolean titles) {
        ((EditText) activity.findViewById(R.id.find_search_text)).setText(text);
        ((CheckBox) activity.findViewById(R.id.find_exact_phrase)).setChecked(exactPhrase);
        ((CheckBox) activity.findViewById(R.id.find_search_title)).setChecked(titles);
        activity.findViewById(R.id.find_search_btn).performClick();
        settle(1500);
        ListView results = (ListView) activity.findViewById(R.id.find_result_list);
        return results.getAdapter() == null ? 0 : results.getAdapter().getCount();
    }
}
