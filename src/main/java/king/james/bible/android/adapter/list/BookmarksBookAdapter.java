/*
 * Adapts a list of BookmarkBook models to rows. getView reuses convertView or inflates the day or
 * night row layout picked once at construction, binds the model to the row and wires its delete
 * control. A delete removes the model from this adapter's list and then hands the row to the
 * DeleteHandler.
 */
package king.james.bible.android.adapter.list;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import gill.bible.commentary.AOUUUDKZRSLAIILEW.R;

import java.util.List;

import king.james.bible.android.fragment.book.DeleteHandler;
import king.james.bible.android.model.BookmarkBook;
import king.james.bible.android.utils.BiblePreferences;
import king.james.bible.android.view.item.BookmarksBookRelativeLayout;

/**
 * Rows of bookmarks, notes or highlights: the title (HTML), the text and a delete control that is
 * shown only in delete mode. Built off the UI thread, so the constructor creates no views.
 */
public class BookmarksBookAdapter extends BaseAdapter {

    private final LayoutInflater mInflater;
    private final List<BookmarkBook> mList;
    private final int mDeleteTextResId;
    private final DeleteHandler mHandler;
    /**
     * Read once, so every row keeps the theme that was current when the adapter was built.
     */
    private final boolean mNightMode;

    public BookmarksBookAdapter(Context context, List<BookmarkBook> list, int deleteTextResId, DeleteHandler handler) {
        mInflater = LayoutInflater.from(context);
        mList = list;
        mDeleteTextResId = deleteTextResId;
        mHandler = handler;
        mNightMode = BiblePreferences.getInstance().isNightMode();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return getModel(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so every row after a deleted one changes its id.
        return position;
    }

    public BookmarkBook getModel(int position) {
        return mList.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every row uses the same layout, so any recycled view can be cast and rebound.
        final BookmarksBookRelativeLayout row = (BookmarksBookRelativeLayout) (convertView != null ? convertView
                : mInflater.inflate(mNightMode ? R.layout.item_bookmark_book_n : R.layout.item_bookmark_book, parent, false));
        BookmarkBook model = getModel(position);
        // The row carries its model, so the delete listener removes whatever model the row shows
        // at click time and not the one it showed when the listener was set.
        row.setModel(model);
        ((TextView) row.findViewById(R.id.bookmark_book_title)).setText(Html.fromHtml(model.getTitleView()));
        ((TextView) row.findViewById(R.id.bookmark_book_text)).setText(model.getText());

        TextView delete = (TextView) row.findViewById(R.id.bookmark_book_delete);
        delete.setText(mDeleteTextResId);
        // Set both ways on every bind, because a recycled row may still be showing its previous
        // model's state.
        delete.setVisibility(model.isDeleteMode() ? View.VISIBLE : View.GONE);
        // A new listener is set on each bind and replaces the one left from the row's earlier
        // model.
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list may be a search result apart from the handler's own list, so the row
                // leaves it here as well.
                mList.remove(row.getModel());
                mHandler.onDelete(row);
            }
        });
        return row;
    }
}
