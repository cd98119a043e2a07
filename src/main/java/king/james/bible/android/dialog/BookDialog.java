/*
 * A DialogFragment that lists verses. initData stores the title and four query arguments in the
 * fragment's arguments, and onCreateDialog runs the verse query with them on the shared read
 * handle and feeds the cursor to a list adapter. The cursor stays open for as long as the fragment
 * lives and is closed in onDestroy.
 */
package king.james.bible.android.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.ListView;

import gill.bible.commentary.AOUUUDKZRSLAIILEW.R;

import king.james.bible.android.adapter.DialogFragmentItemAdapter;
import king.james.bible.android.db.BibleDataBase;
import king.james.bible.android.model.BookUrl;
import king.james.bible.android.model.navigation.PositionReturn;

/**
 * Shows the verses a page header links to: the BookUrl's rword as title, then the verses of that
 * book and chapter from the first to the last of its positions. The link is kept in the arguments,
 * so a recreated dialog shows it again.
 */
public class BookDialog extends DialogFragment {

    /**
     * The book is matched by title among top-level rows (parent_id 0), then the verses of one
     * chapter number within an inclusive position range; all four parameters are bound as strings.
     */
    private static final String SQL = "SELECT _id, chapter_id, chapter_num, position, text, head FROM verses"
            + " WHERE chapter_id = (SELECT _id FROM cchapters WHERE parent_id = 0 AND title = ?)"
            + " AND chapter_num = ? AND position BETWEEN ? AND ? ORDER BY position";

    private int mPageCurrent;
    private Cursor mCursor;

    /**
     * The second argument is unused; callers pass null.
     */
    public void initData(BookUrl bookUrl, Void unused, PositionReturn positionReturn) {
        // positions must not be empty; a single position gives a range from it to itself, so
        // {"16"} yields 16..16, and {"3","5","7"} yields 3..7.
        String[] positions = bookUrl.getPositions();
        Bundle args = new Bundle();
        args.putString("rword", bookUrl.getRword());
        // The order must match the parameters in SQL: book title, chapter number, first position,
        // last position.
        args.putStringArray("query", new String[]{bookUrl.getChapter(), bookUrl.getChapterNum(),
                positions[0], positions[positions.length - 1]});
        setArguments(args);
    }

    /**
     * The pager page the dialog was opened from.
     */
    public void setPageCurrent(int pageCurrent) {
        mPageCurrent = pageCurrent;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Runs on the UI thread and calls db.rawQuery directly, not BaseDataBase.rawQuery, so an
        // empty result is an open cursor with no rows rather than null.
        mCursor = BibleDataBase.getInstance().getDb().rawQuery(SQL, getArguments().getStringArray("query"));
        ListView listView = new ListView(getActivity());
        listView.setAdapter(new DialogFragmentItemAdapter(getActivity(), R.layout.item_verse, mCursor,
                new int[]{R.id.item_text1}, 0));
        return new AlertDialog.Builder(getActivity())
                .setTitle(getArguments().getString("rword"))
                .setView(listView)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when onCreateDialog never ran.
        if (mCursor != null)
            mCursor.close();
    }
}
