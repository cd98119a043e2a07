/*
 * Supplies the bookmark-specific pieces to BaseBookSpanFragment: a layout chosen by night mode,
 * its list and empty-state views, the bookmarks read from the database, and the excerpt shown for
 * each.
 */
package king.james.bible.android.fragment.book;

import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import gill.bible.commentary.AOUUUDKZRSLAIILEW.R;

import java.util.List;

import king.james.bible.android.model.BookSpan;

public class BookmarksBookFragment extends BaseBookSpanFragment implements AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener {

    @Override
    protected int getViewResId() {
        return mPreferences.isNightMode() ? R.layout.activity_bookmarks_n : R.layout.activity_bookmarks;
    }

    @Override
    protected void mapViews(View view) {
        mListView = (ListView) view.findViewById(R.id.lv_bookmarks_result);
        noEntries = (LinearLayout) view.findViewById(R.id.no_entries_bookmarks);
    }

    @Override
    protected List<BookSpan> getBookSpanList() {
        return mBibleDataBase.getAllBookmarks();
    }

    /**
     * Picks the paragraph at the bookmark's position, or paragraph 0 when the position is 0 or
     * below, strips the HTML and cuts from start to end; e.g. "<b>In the beginning</b>" with 0 and
     * 2 gives "In". An empty paragraph list gives an empty string.
     */
    @Override
    protected String getText(BookSpan bookSpan) {
        if (getParagraphList(bookSpan.getCommentId()).isEmpty())
            return "";

        String text = bookSpan.getPosition() > 0 ? getParagraphList(bookSpan.getCommentId()).get(bookSpan.getPosition()).getText() : getParagraphList(bookSpan.getCommentId()).get(0).getText();
        text = Html.fromHtml(text).toString();
        return text.substring(bookSpan.getStartPosition(), bookSpan.getEndPosition());
    }

    @Override
    protected int getDeleteTextResId() {
        return R.string.delete_bookmark;
    }

    @Override
    protected int getToolbarTitleResId() {
        return R.string.bookmarks;
    }
}
