/*
 * Exercises the static BookDataBase helpers for spans (notes, highlights and bookmarks tied to
 * chapters) and for walking from a chapter to its parent, against the database that BibleDataBase
 * opens. Writes go through a separate read-write connection on the same file path, while reads use
 * the shared handle. Each test therefore also checks that rows written on one connection are seen
 * by the other. The chapter ids 1, 3, 5 and 6 used here come from the data the test base class
 * provides.
 */
package king.james.bible.android.db.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import java.util.Arrays;

import king.james.bible.android.BookTestCase;
import king.james.bible.android.db.BibleDataBase;
import king.james.bible.android.model.BookSpan;
import king.james.bible.android.model.BookSpanType;

import org.junit.Test;

public class BookDataBaseTest extends BookTestCase {

    /**
     * Opens a second, writable connection to the very file BibleDataBase uses; each call opens a
     * new one.
     */
    private static SQLiteDatabase writeDb() {
        return SQLiteDatabase.openDatabase(BibleDataBase.getInstance().getDb().getPath(), null, SQLiteDatabase.OPEN_READWRITE);
    }

    @Test
    public void spanWritesKeepEveryColumn() {
        BookSpan span = new BookSpan();
        span.setCommentId(3);
        span.setChapterId(3);
        span.setChapterRootId(1);
        span.setPosition(2);
        span.setDate(1234L);
        span.setStartPosition(5);
        span.setEndPosition(9);
        span.setText("note");
        span.setBookSpanType(BookSpanType.Note);
        // createBookSpan both returns the new row id and stores it on the span, which the next
        // assert checks.
        long id = BookDataBase.createBookSpan(writeDb(), span);
        assertEquals(id, span.getId());

        SQLiteDatabase db = BibleDataBase.getInstance().getDb();
        BookSpan read = BookDataBase.getBookSpan(db, id);
        // Comparing two lists checks all nine columns in one assert and shows every value on
        // failure. The longs and ints must match the getter types exactly, because 3L never equals
        // Integer 3.
        assertEquals(Arrays.asList(3L, 3L, 1L, 2, 1234L, 5, 9, "note", BookSpanType.Note),
                Arrays.asList(read.getCommentId(), read.getChapterId(), read.getChapterRootId(), read.getPosition(),
                        read.getDate(), read.getStartPosition(), read.getEndPosition(), read.getText(), read.getBookSpanType()));

        // Changing only the type moves the span from the notes query to the highlights query, so
        // both lists filter by span type.
        span.setBookSpanType(BookSpanType.Highlight2);
        assertEquals(1, BookDataBase.updateBookSpan(writeDb(), span));
        assertEquals(1, BookDataBase.getAllHighlights(db).size());
        assertTrue(BookDataBase.getAllNotes(db).isEmpty());

        // deleteBookSpanByIds removes several rows in one call; afterwards getSpanListBook finds
        // no span at all.
        long other = addSpan(1, 0, 0, 1, BookSpanType.Bookmark, "");
        BookDataBase.deleteBookSpanByIds(writeDb(), Arrays.asList(id, other));
        assertTrue(BookDataBase.getSpanListBook(db).isEmpty());
    }

    @Test
    public void rootBookmarkIsCachedUntilItIsDeleted() {
        SQLiteDatabase db = BibleDataBase.getInstance().getDb();
        // -1 means chapter 1 has no root bookmark yet.
        assertEquals(-1, BookDataBase.getBookSpanRoot(db, 1));
        long root = addSpan(1, -1, 0, 0, BookSpanType.Bookmark, "");
        addSpan(1, 0, 0, 3, BookSpanType.Bookmark, "");
        assertEquals(root, BookDataBase.getBookSpanRoot(db, 1));
        assertEquals(1, BookDataBase.getSpanList(db, 1).size());
        // The delete by id and chapter, the delete by id list and the delete of everything are
        // each followed by a lookup that must return -1 again, so none of them may leave the old
        // root id behind.
        BookDataBase.deleteBookSpan(writeDb(), root, 1);
        assertEquals(-1, BookDataBase.getBookSpanRoot(db, 1));

        root = addSpan(1, -1, 0, 0, BookSpanType.Bookmark, "");
        assertEquals(root, BookDataBase.getBookSpanRoot(db, 1));
        BookDataBase.deleteBookSpanByIds(writeDb(), Arrays.asList(root));
        assertEquals(-1, BookDataBase.getBookSpanRoot(db, 1));

        root = addSpan(1, -1, 0, 0, BookSpanType.Bookmark, "");
        assertEquals(root, BookDataBase.getBookSpanRoot(db, 1));
        BookDataBase.deleteAllSpanBook(writeDb());
        assertEquals(-1, BookDataBase.getBookSpanRoot(db, 1));
    }

    @Test
    public void rootParentWalkBuildsTheToolbarTitle() {
        SQLiteDatabase db = BibleDataBase.getInstance().getDb();
        // readRootParentByChapterId walks up from a chapter to its parent. Chapter 3 yields parent
        // id 1 and the toolbar title Genesis 1, chapter 1 gives just Genesis, and the unknown id
        // 99 gives null.
        assertEquals("Genesis 1", BookDataBase.readRootParentByChapterId(db, 3).getToolbarTitle());
        assertEquals(1, BookDataBase.readRootParentByChapterId(db, 3).getId());
        assertEquals("Matthew Intro", BookDataBase.readRootParentByChapterId(db, 5).getToolbarTitle());
        assertEquals("Genesis", BookDataBase.readRootParentByChapterId(db, 1).getToolbarTitle());
        assertNull(BookDataBase.readRootParentByChapterId(db, 99));
        // Position 5 resolves to the Matthew entry, and id 6 reads back as comment position 5.
        assertEquals("Matthew", BookDataBase.readRootParentByPosition(db, 5).getTitle());
        assertEquals(5, BookDataBase.readCommentPosition(db, 6));
    }
}
