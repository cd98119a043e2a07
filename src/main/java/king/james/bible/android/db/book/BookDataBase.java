/*
 * Static query and write helpers over a book database with three tables: comments (the pages),
 * cchapters (a tree of chapters linked by parent_id) and book_span (highlights, bookmarks and
 * notes attached to a comment). Read methods call rawQuery, read the cursor at the row it is on
 * without moving it first, and build models through BookModelBuilder. Two static caches are shared
 * across calls: the root span id of each comment, which the delete methods evict, and chapter
 * lists by parent id, which initChapterShortNameMap resets. The insert, update and delete-by-id
 * methods close the passed handle after their statement. Chapter text search goes to a
 * FindAsyncHelper that is created on first use.
 */
package king.james.bible.android.db.book;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import king.james.bible.android.db.BaseDataBase;
import king.james.bible.android.db.book.search.SearchChaptersHelper;
import king.james.bible.android.model.BookSpan;
import king.james.bible.android.model.BookSpanType;
import king.james.bible.android.model.CChapter;
import king.james.bible.android.model.CChapterFind;
import king.james.bible.android.model.Comment;
import king.james.bible.android.model.chapter.ChapterShortNameAndMode;
import king.james.bible.android.model.contents.ContentComment;

public class BookDataBase extends BaseDataBase {
  /**
   * Maps a comment id to the _id of that comment's root span, the span stored with position -1;
   * getBookSpanRoot fills it.
   */
  private static HashMap<Long, Long> listBookSpanRoot = new HashMap<>();
  /**
   * Chapter lists keyed by parent_id, filled by getChaptersBookList and replaced by
   * initChapterShortNameMap.
   */
  private static Map<Long, List<ChapterShortNameAndMode>> chapterShortNameMap = new HashMap<>();
  /**
   * Created on first use by initFindAsyncHelper and then kept for every later search or stop.
   */
  private static FindAsyncHelper mFindHelper;

  private BookDataBase() {
  }

  /**
   * Reads the comment at the zero-based offset position in the comments table and attaches its
   * spans grouped by position; readCommentPosition gives the matching offset for an id. Returns
   * null for a null or closed cursor, or for a row that fails to parse.
   */
  public static Comment readCommentByPosition(SQLiteDatabase mBookDb, long position) {
    String sql = "SELECT * FROM " + getCommentsAppModeTable() + " LIMIT 1 OFFSET " + position;
    Cursor c = rawQuery(mBookDb, sql, null);
    if (c == null || c.isClosed()) {
      return null;
    }
    Comment comment = BookModelBuilder.createComment(c);
    if (comment != null) {
      List<BookSpan> list = getSpanList(mBookDb, comment.getId());
      Map<Integer, List<BookSpan>> map = BookModelBuilder.createBookSpanPositionMap(list);
      comment.setBookSpanPositionMap(map);
    }
    if (c != null) {
      c.close();
    }
    return comment;
  }

  /**
   * Spans of one comment, leaving out the root span with position -1, which getBookSpanRoot reads
   * instead.
   */
  public static List<BookSpan> getSpanList(SQLiteDatabase mBookDb, long commentId) {
    List<BookSpan> list = new ArrayList<>();
    String sql = "SELECT * FROM " + getBookSpanAppModeTable() + " WHERE comment_id = ? AND position> -1";
    String[] selectionArgs = {Long.toString(commentId)};
    Cursor c = rawQuery(mBookDb, sql, selectionArgs);
    if (c == null) {
      return list;
    }
    // The first row is added before advancing, because the cursor is used at the row rawQuery left
    // it on.
    do {
      list.add(BookModelBuilder.createBookSpan(c));
    } while (c.moveToNext());
    if (!c.isClosed()) {
      c.close();
    }
    return list;
  }

  /**
   * Returns null when no comment parses at that offset or when its chapter id is 0.
   */
  public static CChapter readRootParentByPosition(SQLiteDatabase mBookDb, long position) {
    Comment comment = readCommentByPosition(mBookDb, position);
    if (comment != null && comment.getChapterId() != 0) {
      return readRootParentByChapterId(mBookDb, comment.getChapterId());
    }
    return null;
  }

  /**
   * Returns the root chapter above chapterId, with a toolbar title built from every level's title,
   * root first. Returns null if any level's row is missing.
   */
  public static CChapter readRootParentByChapterId(SQLiteDatabase mBookDb, long chapterId) {
    long parentId;
    boolean isParentNull = false;
    CChapter chapter = null;
    String stringToToolbar = "";
    // Walks up the chapter tree, prepending each title, until the root is reached
    while (!isParentNull) {
      Cursor c = rawQuery(mBookDb, "SELECT * FROM " + getCchaptersAppModeTable() + " WHERE _id = " + chapterId, null);
      if (c == null) {
        return null;
      }
      chapter = BookModelBuilder.createCchapter(c);
      c.close();
      if (chapter == null) {
        return null;
      }
      parentId = chapter.getParentId();
      // Each title is prepended. For a root "Genesis" above a child "Chapter 3", the first pass
      // gives " 3" and the second gives "Genesis 3".
      stringToToolbar = BookModelBuilder.getToolbarTitle(chapter.getTitle()) + stringToToolbar;
      if (parentId == 0) {
        isParentNull = true;
        chapter.setToolbarTitle(stringToToolbar);
        return chapter;
      }
      chapterId = parentId;
    }
    return chapter;
  }

  /**
   * Returns the _id of the comment's root span, from the cache when possible, or -1 when rawQuery
   * gives no cursor.
   */
  public static long getBookSpanRoot(SQLiteDatabase mBookDb, long commentId) {
    if (listBookSpanRoot.size() > 0) {
      Long spanId = listBookSpanRoot.get(commentId);
      if (spanId != null) {
        return spanId;
      }
    }
    String sql = "SELECT * FROM " + getBookSpanAppModeTable() + " WHERE comment_id = ? AND position= -1";
    String[] selectionArgs = {Long.toString(commentId)};
    Cursor c = rawQuery(mBookDb, sql, selectionArgs);
    if (c == null) {
      return -1;
    }
    // The _id is read as an int and then widened to long.
    long result = c.getInt(c.getColumnIndexOrThrow("_id"));
    // deleteBookSpan evicts this entry; deleteBookSpanByIds and deleteAllBookSpan clear them all.
    listBookSpanRoot.put(commentId, result);
    if (!c.isClosed()) {
      c.close();
    }
    return result;
  }

  /**
   * Counts comment rows, so valid offsets for readCommentByPosition run from 0 to count-1.
   */
  public static int getBookTotalPagesCount(SQLiteDatabase mBookDb) {
    return getTableRecordsCount(mBookDb, "comments");
  }

  /**
   * Any exception while counting gives 0.
   */
  private static int getTableRecordsCount(SQLiteDatabase db, String tableName) {
    int count = 0;
    Cursor cursor = null;
    try {
      String sql = "SELECT COUNT (*) FROM " + tableName;
      cursor = rawQuery(db, sql, null);
      if (cursor == null || cursor.isClosed() || cursor.getCount() < 1) {
        return 0;
      }
      count = cursor.getInt(0);
    } catch (Exception e) {
      count = 0;
    }
    if (cursor != null && !cursor.isClosed()) {
      cursor.close();
    }
    return count;
  }

  public static long createBookSpan(SQLiteDatabase mBookDb, BookSpan span) {
    return createBookSpan(mBookDb, span, getBookSpanAppModeTable());
  }

  /**
   * Inserts into tableName, closes the handle and writes the new row id back into span.
   * SQLiteDatabase.insert returns -1 on failure, and the span then carries -1.
   */
  public static long createBookSpan(SQLiteDatabase mBookDb, BookSpan span, String tableName) {
    long id = mBookDb.insert(tableName, null, getBookSpanContentValues(span));
    mBookDb.close();
    span.setId(id);
    return id;
  }

  /**
   * type_str stores the enum's name(), which BookModelBuilder.createBookSpan maps back through
   * BookSpanType.getEnum.
   */
  private static ContentValues getBookSpanContentValues(BookSpan span) {
    ContentValues value = new ContentValues();
    value.put("comment_id", span.getCommentId());
    value.put("chapter_id", span.getChapterId());
    value.put("chapter_root_id", span.getChapterRootId());
    value.put("position", span.getPosition());
    value.put("date", span.getDate());
    value.put("start_position", span.getStartPosition());
    value.put("end_position", span.getEndPosition());
    value.put("text", span.getText());
    value.put("type_str", span.getBookSpanType().name());
    return value;
  }

  /**
   * Rewrites every column of the row whose _id is bookSpan.getId(). Returns the row count that
   * SQLiteDatabase.update reports, which is 0 when no row has that id.
   */
  public static long updateBookSpan(SQLiteDatabase mBookDb, BookSpan bookSpan) {
    // updating row
    long id = mBookDb.update(getBookSpanAppModeTable(), getBookSpanContentValues(bookSpan), "_id = ?",
            new String[]{String.valueOf(bookSpan.getId())});
    mBookDb.close();
    return id;
  }

  /**
   * Removes all the listed spans in one statement. The affected comment ids are not known here, so
   * every root-span cache entry goes.
   */
  public static void deleteBookSpanByIds(SQLiteDatabase mBookDb, Collection<Long> bookSpanIds) {
    String[] selectionArgs = new String[bookSpanIds.size()];
    int i = 0;
    for (Long d : bookSpanIds) {
      selectionArgs[i] = d.toString();
      i++;
    }
    // deleting rows
    mBookDb.delete(getBookSpanAppModeTable(), "_id IN (" + makeMultipleRestriction(bookSpanIds.size()) + ")", selectionArgs);
    mBookDb.close();
    listBookSpanRoot.clear();
  }

  /**
   * Builds n comma-separated placeholders. For 3 the loop gives ",?,?,?" and replaceFirst drops
   * the leading comma, leaving "?,?,?". For 0 the result is an empty string.
   */
  protected static String makeMultipleRestriction(int selectionLength) {
    StringBuilder builder = new StringBuilder();
    for (int i = 0; i < selectionLength; i++) {
      builder.append(",");
      builder.append("?");
    }
    return builder.toString().replaceFirst(",", "");
  }

  /**
   * Evicts only commentId's cache entry, so commentId must be the comment that owns the deleted
   * span.
   */
  public static void deleteBookSpan(SQLiteDatabase mBookDb, long bookSpanId, long commentId) {
    // deleting row
    mBookDb.delete(getBookSpanAppModeTable(), "_id = ?", new String[]{String.valueOf(bookSpanId)});
    mBookDb.close();
    listBookSpanRoot.remove(commentId);
  }

  /**
   * Returns null only when rawQuery gives no cursor.
   */
  public static BookSpan getBookSpan(SQLiteDatabase mBookDb, long bookSpanId) {
    String sql = "SELECT * FROM " + getBookSpanAppModeTable() + " WHERE _id = ?";
    String[] selectionArgs = {Long.toString(bookSpanId)};
    Cursor c = rawQuery(mBookDb, sql, selectionArgs);
    if (c == null) {
      return null;
    }
    BookSpan span = BookModelBuilder.createBookSpan(c);
    if (!c.isClosed()) {
      c.close();
    }
    return span;
  }

  /**
   * Works like readCommentByPosition, but selects the comment by its _id.
   */
  public static Comment readCommentById(SQLiteDatabase mBookDb, long commentId) {
    String sql = "SELECT * FROM " + getCommentsAppModeTable() + " WHERE _id = " + commentId;
    Cursor c = rawQuery(mBookDb, sql, null);
    if (c == null || c.isClosed()) {
      return null;
    }
    Comment comment = BookModelBuilder.createComment(c);
    if (comment != null) {
      List<BookSpan> list = getSpanList(mBookDb, comment.getId());
      Map<Integer, List<BookSpan>> map = BookModelBuilder.createBookSpanPositionMap(list);
      comment.setBookSpanPositionMap(map);
    }
    if (!c.isClosed()) {
      c.close();
    }
    return comment;
  }

  /**
   * Gives the zero-based offset of a comment by counting rows with a smaller _id. With ids 4, 7
   * and 9, id 7 gets offset 1. Returns 0 when there is no cursor.
   */
  public static int readCommentPosition(SQLiteDatabase mBookDb, long commentId) {
    String sql = "SELECT COUNT (*) FROM " + getCommentsAppModeTable() + " WHERE _id < " + commentId;
    Cursor cursor = rawQuery(mBookDb, sql, null);
    if (cursor == null) {
      return 0;
    }
    int result = cursor.getInt(0);
    if (!cursor.isClosed()) {
      cursor.close();
    }
    return result;
  }

  public static List<BookSpan> getAllHighlights(SQLiteDatabase mBookDb) {
    return getListBookSpan(mBookDb, BookSpanType.getHighlights());
  }

  /**
   * Spans whose type_str is any of the given strings, with one placeholder per string.
   */
  private static List<BookSpan> getListBookSpan(SQLiteDatabase mBookDb, String[] strings) {
    List<BookSpan> list = new ArrayList<>();
    String sql = "SELECT * FROM " + getBookSpanAppModeTable() + " WHERE type_str IN (" + makePlaceholders(strings.length) + ")";
    Cursor c = rawQuery(mBookDb, sql, strings);
    if (c == null) {
      return list;
    }
    do {
      list.add(BookModelBuilder.createBookSpan(c));
    } while (c.moveToNext());
    if (!c.isClosed()) {
      c.close();
    }
    return list;
  }

  /**
   * Joins i placeholders with commas, and the capacity 2i-1 fits exactly: i=3 gives "?,?,?" in 5
   * chars. Throws when i < 1.
   */
  private static String makePlaceholders(int i) {
    if (i < 1) {
      throw new RuntimeException("No placeholders");
    } else {
      StringBuilder builder = new StringBuilder((i << 1) - 1);
      builder.append("?");
      for (int j = 1; j < i; j++) {
        builder.append(",?");
      }
      return builder.toString();
    }
  }

  public static List<BookSpan> getAllBookmarks(SQLiteDatabase mBookDb) {
    return getListBookSpan(mBookDb, BookSpanType.Bookmark);
  }

  /**
   * Spans of a single type, matched on the enum's string form built by type + "".
   */
  private static List<BookSpan> getListBookSpan(SQLiteDatabase mBookDb, BookSpanType type) {
    List<BookSpan> list = new ArrayList<>();
    String sql = "SELECT * FROM " + getBookSpanAppModeTable() + " WHERE type_str = ?";
    String[] selectionArgs = {type + ""};
    Cursor c = rawQuery(mBookDb, sql, selectionArgs);
    if (c == null) {
      return list;
    }
    do {
      list.add(BookModelBuilder.createBookSpan(c));
    } while (c.moveToNext());
    if (!c.isClosed()) {
      c.close();
    }
    return list;
  }

  public static List<BookSpan> getAllNotes(SQLiteDatabase mBookDb) {
    return getListBookSpan(mBookDb, BookSpanType.Note);
  }

  /**
   * Chapters whose parent_id equals parent_id, served from chapterShortNameMap after the first
   * load. A null or empty cursor returns without caching, so the next call queries again. Read
   * errors are swallowed and the list built so far is cached.
   */
  public static List<ChapterShortNameAndMode> getChaptersBookList(SQLiteDatabase mBookDb, long parent_id) {
    Cursor cursor;
    if (chapterShortNameMap.containsKey(parent_id)) {
      return chapterShortNameMap.get(parent_id);
    }
    List<ChapterShortNameAndMode> list = new ArrayList<>();
    try {
      cursor = getChaptersBookListCursor(mBookDb, parent_id);
      if (cursor == null || cursor.isClosed() || cursor.getCount() < 1) {
        return list;
      }
      do {
        String shortTitle = cursor.getString(cursor.getColumnIndexOrThrow("short_title"));
        String title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
        int mode = cursor.getInt(cursor.getColumnIndexOrThrow("mode"));
        int _id = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
        list.add(new ChapterShortNameAndMode(shortTitle, title, mode, _id));
      } while (cursor.moveToNext());
      if (!cursor.isClosed()) {
        cursor.close();
      }
    } catch (Exception e) {
    }
    chapterShortNameMap.put(parent_id, list);
    return list;
  }

  /**
   * Replaces the cache so that every parent gets reloaded, then preloads the top level, parent id
   * 0.
   */
  public static void initChapterShortNameMap(SQLiteDatabase mBookDb) {
    chapterShortNameMap = new HashMap<>();
    getChaptersBookList(mBookDb, 0);
  }

  /**
   * Returns an open cursor, which the caller must close.
   */
  public static Cursor getChaptersBookListCursor(SQLiteDatabase mBookDb, long parentId) {
    String sql = "SELECT * FROM " + getCchaptersAppModeTable() + " WHERE parent_id = ?";
    String[] selectionArgs = {Long.toString(parentId)};
    return rawQuery(mBookDb, sql, selectionArgs);
  }

  /**
   * Counts a chapter's comments. Only when the count is exactly 1 does it also set that comment's
   * offset as the slider position; otherwise the slider position keeps its constructed value.
   * Returns null when there is no cursor.
   */
  public static ContentComment getChapterCommentCount(SQLiteDatabase mBookDb, long chapterId) {
    String sql = "SELECT COUNT (*) FROM " + getCommentsAppModeTable() + " WHERE chapter_id = ?";
    String[] selectionArgs = {Long.toString(chapterId)};
    Cursor c = rawQuery(mBookDb, sql, selectionArgs);
    if (c == null) {
      return null;
    }
    int count;
    ContentComment contentComment = new ContentComment(0, 0);
    count = c.getInt(0);
    if (!c.isClosed()) {
      c.close();
    }
    contentComment.setCount(count);
    if (count == 1) {
      long commentId = getFirstCommentId(mBookDb, chapterId);
      int commentPosition = readCommentPosition(mBookDb, commentId);
      contentComment.setSliderPosition(commentPosition);
    }
    return contentComment;
  }

  /**
   * Returns the _id of the chapter's first comment, or 0 when there is no cursor.
   */
  public static long getFirstCommentId(SQLiteDatabase mBookDb, long chapterId) {
    String sql = "SELECT _id FROM " + getCommentsAppModeTable() + " WHERE chapter_id = ? LIMIT 1";
    String[] selectionArgs = {Long.toString(chapterId)};
    Cursor c = rawQuery(mBookDb, sql, selectionArgs);
    if (c == null) {
      return 0;
    }
    long result = c.getLong(c.getColumnIndex("_id"));
    if (!c.isClosed()) {
      c.close();
    }
    return result;
  }

  /**
   * Comments of one chapter, without their spans. Rows that fail to parse are skipped.
   */
  public static List<Comment> getCommentList(SQLiteDatabase mBookDb, long parent_id) {
    String sql = "SELECT * FROM " + getCommentsAppModeTable() + " WHERE chapter_id = ?";
    String[] selectionArgs = {Long.toString(parent_id)};
    List<Comment> list = new ArrayList<>();
    Cursor c = rawQuery(mBookDb, sql, selectionArgs);
    if (c == null || c.isClosed()) {
      return list;
    }
    do {
      Comment comment = BookModelBuilder.createComment(c);
      if (comment != null) {
        list.add(comment);
      }
    } while (c.moveToNext());
    if (!c.isClosed()) {
      c.close();
    }
    return list;
  }

  public static void deleteAllSpanBook(SQLiteDatabase mBookDb) {
    deleteAllBookSpan(mBookDb, "book_span");
  }

  /**
   * Deletes every row of tableName and clears the root-span cache, without closing db.
   */
  public static void deleteAllBookSpan(SQLiteDatabase db, String tableName) {
    String deleteQuery = "DELETE FROM " + tableName;
    db.execSQL(deleteQuery);
    listBookSpanRoot.clear();
  }

  public static List<BookSpan> getSpanListBook(SQLiteDatabase mBookDb) {
    return getSpanList(mBookDb, "book_span");
  }

  /**
   * Every row of tableName as a span, root spans included.
   */
  public static List<BookSpan> getSpanList(SQLiteDatabase mBookDb, String tableName) {
    String sql = "SELECT * FROM " + tableName;
    String[] selectionArgs = new String[0];
    List<BookSpan> list = new ArrayList<>();
    Cursor c = rawQuery(mBookDb, sql, selectionArgs);
    if (c != null) {
      do {
        list.add(BookModelBuilder.createBookSpan(c));
      } while (c.moveToNext());
      if (!c.isClosed()) {
        c.close();
      }
    }
    return list;
  }

  public static List<CChapterFind> getCChapterFindList(int chapter_parent_id) {
    return SearchChaptersHelper.getCChapterFindList(chapter_parent_id);
  }

  /**
   * Runs the chapter search through the shared FindAsyncHelper, passing result along with the
   * search options.
   */
  public static void getFindCursorItemChapter(Set<Long> result, int chapter_parent_id, String text, boolean caseEnabled, boolean wordsEnabled, long item_comment_id) {
    initFindAsyncHelper();
    mFindHelper.getFindItemChapter(result, chapter_parent_id, text, caseEnabled, wordsEnabled, item_comment_id);
  }

  /**
   * Returns an open cursor with _id, chapter_id and title for the given comment ids, and the
   * caller must close it. An empty list makes makePlaceholders throw.
   */
  public static Cursor getListItemSearch(SQLiteDatabase mBookDb, List<Integer> list) {
    String[] selectionArgs = new String[list.size()];
    for (int i = 0; i < list.size(); i++) {
      selectionArgs[i] = String.valueOf(list.get(i));
    }
    String sql = "SELECT _id, chapter_id, title FROM " + getCommentsAppModeTable() + " WHERE _id IN (" + makePlaceholders(selectionArgs.length) + ")";
    return rawQuery(mBookDb, sql, selectionArgs);
  }

  /**
   * Maps each chapter _id to its title across the whole chapter table.
   */
  public static Map<Integer, String> getChapterNameMap(SQLiteDatabase mBookDb) {
    Map<Integer, String> map = new HashMap<>();
    Cursor c = rawQuery(mBookDb, "SELECT * FROM " + getCchaptersAppModeTable(), null);
    if (c == null) {
      return map;
    }
    do {
      String title = c.getString(c.getColumnIndexOrThrow("title"));
      map.put(c.getInt(c.getColumnIndexOrThrow("_id")), title);
    } while (c.moveToNext());
    if (!c.isClosed()) {
      c.close();
    }
    return map;
  }

  /**
   * Creates the helper if needed, so a stop works even before any search.
   */
  public static void stopChapterSearch() {
    initFindAsyncHelper();
    mFindHelper.stopChapterSearch();
  }

  private static void initFindAsyncHelper() {
    if (mFindHelper == null) {
      mFindHelper = new FindAsyncHelper();
    }
  }

  /**
   * These fixed table names are used by the queries here; deleteAllSpanBook and getSpanListBook
   * pass the same "book_span" name directly.
   */
  private static String getBookSpanAppModeTable() {
    return "book_span";
  }

  private static String getCchaptersAppModeTable() {
    return "cchapters";
  }

  private static String getCommentsAppModeTable() {
    return "comments";
  }

}
