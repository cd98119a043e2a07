/*
 * Turns cursor rows from the book database into Comment, CChapter and BookSpan models by reading
 * named columns at the cursor's current row. It also groups a comment's spans by position and
 * shortens chapter titles for the toolbar. BookDataBase calls these after each of its queries.
 */
package king.james.bible.android.db.book;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import king.james.bible.android.model.BookSpan;
import king.james.bible.android.model.BookSpanType;
import king.james.bible.android.model.CChapter;
import king.james.bible.android.model.Comment;

public class BookModelBuilder {
  private BookModelBuilder() {
  }

  /**
   * Returns null for a null or closed cursor, or when any column read throws, for example on a
   * missing column.
   */
  public static Comment createComment(Cursor c) {
    Comment comment = null;
    if (c == null || c.isClosed()) {
      return comment;
    }
    try {
      comment = new Comment();
      comment.setId(c.getLong(c.getColumnIndex("_id")));
      comment.setChapterId(c.getLong(c.getColumnIndex("chapter_id")));
      comment.setTitle(c.getString(c.getColumnIndex("title")));
      comment.setText(c.getString(c.getColumnIndex("text")));
      comment.setRank(c.getInt(c.getColumnIndex("rank")));
    } catch (Exception e) {
      comment = null;
    }
    return comment;
  }

  /**
   * Groups spans by position and keeps list order within each group. Positions 2, 5, 2 give {2:
   * [first, third], 5: [second]}.
   */
  public static Map<Integer, List<BookSpan>> createBookSpanPositionMap(List<BookSpan> list) {
    Map<Integer, List<BookSpan>> result = new HashMap<>();
    for (BookSpan bookSpan : list) {
      if (result.containsKey(bookSpan.getPosition())) {
        result.get(bookSpan.getPosition()).add(bookSpan);
      } else {
        List<BookSpan> l = new ArrayList<>();
        l.add(bookSpan);
        result.put(bookSpan.getPosition(), l);
      }
    }
    return result;
  }

  /**
   * Unlike createComment, this lets read errors reach the caller.
   */
  public static CChapter createCchapter(Cursor c) {
    CChapter chapter = new CChapter();
    chapter.setId(c.getLong(c.getColumnIndex("_id")));
    chapter.setParentId(c.getInt(c.getColumnIndex("parent_id")));
    chapter.setTitle(c.getString(c.getColumnIndex("title")));
    chapter.setShortTitle(c.getString(c.getColumnIndex("short_title")));
    chapter.setMode(c.getInt(c.getColumnIndex("mode")));
    chapter.setRank(c.getInt(c.getColumnIndex("rank")));
    return chapter;
  }

  /**
   * Removes every "Chapter" and turns "Introduction" into " Intro", so "Chapter 3" becomes " 3".
   */
  public static String getToolbarTitle(String title) {
    return title.replace("Chapter", "").replace("Introduction", " Intro");
  }

  /**
   * type_str, stored as the enum's name, is mapped back through BookSpanType.getEnum.
   */
  public static BookSpan createBookSpan(Cursor c) {
    BookSpan span = new BookSpan();
    span.setId(c.getLong(c.getColumnIndex("_id")));
    span.setChapterId(c.getLong(c.getColumnIndex("chapter_id")));
    span.setChapterRootId(c.getLong(c.getColumnIndex("chapter_root_id")));
    span.setCommentId(c.getLong(c.getColumnIndex("comment_id")));
    span.setPosition(c.getInt(c.getColumnIndex("position")));
    span.setDate(c.getLong(c.getColumnIndex("date")));
    span.setStartPosition(c.getInt(c.getColumnIndex("start_position")));
    span.setEndPosition(c.getInt(c.getColumnIndex("end_position")));
    span.setText(c.getString(c.getColumnIndex("text")));
    span.setBookSpanType(BookSpanType.getEnum(c.getString(c.getColumnIndex("type_str"))));
    return span;
  }
}
