/*
 * Base class for Robolectric tests that drive MainActivity. Before each test it clears static
 * state by reflection. Tests then call start to build and settle the activity, reach views through
 * currentPage, header and paragraph, check scrolling with assertRowShown, and write spans to the
 * database with addSpan. settle is the shared way to let worker threads and posted UI work finish.
 */
package king.james.bible.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import gill.bible.commentary.AOUUUDKZRSLAIILEW.R;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

import king.james.bible.android.activity.MainActivity;
import king.james.bible.android.db.BibleDataBase;
import king.james.bible.android.db.book.BookDataBase;
import king.james.bible.android.model.BookSpan;
import king.james.bible.android.model.BookSpanType;
import king.james.bible.android.utils.BiblePreferences;
import king.james.bible.android.view.PageScrollView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as its launcher does. Each test gets a new application, so the singletons and
 * caches that outlive it are dropped first.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BookTestCase {

    /**
     * Nulling the instance fields makes getInstance build new objects for the new application; the
     * span map is cleared in place rather than nulled, so code that reads it still finds a map.
     */
    @Before
    public void dropSingletons() throws Exception {
        set(BibleDataBase.class, "instance", null);
        set(BiblePreferences.class, "instance", null);
        ((Map<?, ?>) get(BookDataBase.class, "listBookSpanRoot")).clear();
    }

    /**
     * Reads a static field by name whatever its access; a renamed field fails the test with
     * NoSuchFieldException.
     */
    private static Object get(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    private static void set(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * setup runs create, start and resume and makes the activity visible; the settle then lets
     * threads started during setup finish and their UI callbacks run.
     */
    protected static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(2000);
        return activity;
    }

    /**
     * Lets background threads and timers run for about that long (real time), and runs the main
     * looper's work as it falls due.
     */
    protected static void settle(long millis) {
        // A wall-clock loop in which the sleeps let other threads progress and each pass moves the
        // paused main looper 50 ms forward; a 1000 ms settle makes at most 50 passes and so
        // advances looper time by up to 2500 ms.
        long end = System.currentTimeMillis() + millis;
        do {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of being swallowed.
                throw new RuntimeException(e);
            }
            // Runs every main-looper task that falls due within the next 50 ms of looper time,
            // including delayed posts.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        } while (System.currentTimeMillis() < end);
    }

    /**
     * The page that the pager shows now.
     */
    protected static View currentPage(MainActivity activity) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.view_pager);
        // The page on screen is the child whose left edge equals the pager's scroll offset; the
        // other loaded pages sit at other offsets.
        for (int i = 0; i < pager.getChildCount(); i++)
            if (pager.getChildAt(i).getLeft() == pager.getScrollX())
                return pager.getChildAt(i);
        throw new AssertionError("no current page");
    }

    protected static String header(View page) {
        return ((TextView) page.findViewById(R.id.headerTextView)).getText().toString();
    }

    protected static TextView paragraph(View page, int position) {
        LinearLayout paragraphs = (LinearLayout) page.findViewById(R.id.pageLinearLayout);
        // Each child of pageLinearLayout is one paragraph row and position is the child index;
        // getChildAt gives null past the last row, so an index out of range throws here.
        return (TextView) paragraphs.getChildAt(position).findViewById(R.id.paragraph_text);
    }

    /**
     * Fails unless the page has scrolled and the top of the paragraph's row lies in the part of
     * the page on screen.
     */
    protected static void assertRowShown(View page, int position) {
        PageScrollView scrollView = (PageScrollView) page.findViewById(R.id.pageScrollView);
        LinearLayout paragraphs = (LinearLayout) page.findViewById(R.id.pageLinearLayout);
        // Row top in the scroll content's coordinates: the list's own offset plus the row's offset
        // inside it.
        int top = paragraphs.getTop() + paragraphs.getChildAt(position).getTop();
        int scrollY = scrollView.getScrollY();
        // scrollY > 0 also demands that a scroll happened; with scrollY 300 and a height of 400,
        // tops from 300 to 699 pass.
        assertTrue(top + " not in " + scrollY + ".." + (scrollY + scrollView.getHeight()),
                scrollY > 0 && top >= scrollY && top < scrollY + scrollView.getHeight());
    }

    /**
     * Stores a span on one paragraph of a comment and returns the id from createBookSpan; the
     * chapter id comes from the stored comment, so the comment has to exist in the database.
     */
    protected static long addSpan(long commentId, int position, int start, int end, BookSpanType type, String text) {
        BookSpan span = new BookSpan();
        span.setCommentId(commentId);
        span.setChapterId(BibleDataBase.getInstance().readCommentById(commentId).getChapterId());
        span.setPosition(position);
        span.setStartPosition(start);
        span.setEndPosition(end);
        span.setBookSpanType(type);
        span.setText(text);
        return BibleDataBase.getInstance().createBookSpan(span);
    }
}
