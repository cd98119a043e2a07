/*
 * Runs the asynchronous chapter search that BookDataBase.getFindCursorItemChapter starts and
 * collects what it posts on the default EventBus. Collector is registered before each test and
 * unregistered after it, so events from one test cannot reach a later one. The search reports one
 * book at a time: each UpdateProgressEvent holds that book's matching chapter ids, a completed and
 * total count, and the id the caller passed in. An UpdateListProgressEvent arrives instead when
 * there is no book to search.
 */
package king.james.bible.android.db.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import king.james.bible.android.BookTestCase;
import king.james.bible.android.event.UpdateListProgressEvent;
import king.james.bible.android.event.UpdateProgressEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class FindAsyncHelperTest extends BookTestCase {

    /**
     * The two onEvent overloads are told apart by parameter type, so each event type lands in its
     * own list.
     */
    public static class Collector {
        public final List<UpdateProgressEvent> events = new ArrayList<>();
        public final List<UpdateListProgressEvent> lists = new ArrayList<>();

        @Subscribe
        public void onEvent(UpdateProgressEvent event) {
            events.add(event);
        }

        @Subscribe
        public void onEvent(UpdateListProgressEvent event) {
            lists.add(event);
        }
    }

    private final Collector collector = new Collector();

    @Before
    public void register() {
        EventBus.getDefault().register(collector);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(collector);
    }

    @Test
    public void slicesOfABookAreMergedIntoOneResultEachIdOnce() {
        // Mode 0 searches both books. The two events hold chapters 1 and 3, then 4, 5 and 6, and
        // the last one reports 2 of 2 books done under the search id 7.
        BookDataBase.getFindCursorItemChapter(null, 0, "promise", false, false, 7);
        settle(1000);
        assertEquals(2, collector.events.size());
        assertEquals(Arrays.asList(1, 3), found(0));
        assertEquals(Arrays.asList(4, 5, 6), found(1));
        assertEquals(2, collector.events.get(1).getCompleted());
        assertEquals(2, collector.events.get(1).getTotal());
        assertEquals(7, collector.events.get(1).getUnicId());
    }

    @Test
    public void modeAndChosenBooksNarrowTheSearch() {
        // Mode 2 narrows the search to the book holding chapters 4 to 6, so only one event
        // arrives.
        BookDataBase.getFindCursorItemChapter(null, 2, "promise", false, false, 1);
        settle(1000);
        assertEquals(1, collector.events.size());
        assertEquals(Arrays.asList(4, 5, 6), found(0));

        collector.events.clear();
        // With the chosen-book set holding id 1, mode 4 and the second flag set, only chapter 3
        // matches verses.
        BookDataBase.getFindCursorItemChapter(new HashSet<>(Collections.singleton(1L)), 4, "verses", false, true, 2);
        settle(1000);
        assertEquals(1, collector.events.size());
        assertEquals(Collections.singletonList(3), found(0));
    }

    @Test
    public void searchWithNoBookOrNoWordStillEnds() {
        // Mode 3 selects no book, so a single empty list is posted instead of any progress event.
        BookDataBase.getFindCursorItemChapter(null, 3, "promise", false, false, 4);
        settle(500);
        assertEquals(1, collector.lists.size());
        assertTrue(collector.lists.get(0).getList().isEmpty());
        assertTrue(collector.events.isEmpty());

        // A one-letter query leaves no usable word, yet each book still posts an empty result, so
        // the count still reaches its total.
        BookDataBase.getFindCursorItemChapter(null, 0, "a", false, false, 5);
        settle(1000);
        assertEquals(2, collector.events.size());
        assertTrue(found(0).isEmpty());
        assertTrue(found(1).isEmpty());
    }

    @Test
    public void stoppedSearchPostsNothing() {
        BookDataBase.getFindCursorItemChapter(null, 0, "promise", false, false, 3);
        // Stopping right after the start suppresses every progress event of that search.
        BookDataBase.stopChapterSearch();
        settle(1000);
        assertTrue(collector.events.isEmpty());
    }

    /**
     * Copies and sorts the chapter ids so that the asserts do not depend on the order in which the
     * search found them.
     */
    private List<Integer> found(int event) {
        List<Integer> ids = new ArrayList<>(collector.events.get(event).getChapterFind().getChapters());
        Collections.sort(ids);
        return ids;
    }
}
