/*
 * Shows an array of bookmark dialog items as list rows, each filling only a title text view. The
 * row layout is the day or night variant, chosen from the shared preferences when the row is
 * inflated.
 */
package king.james.bible.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import gill.bible.commentary.AOUUUDKZRSLAIILEW.R;

import king.james.bible.android.model.BookmarkDialogItem;
import king.james.bible.android.utils.BiblePreferences;

public class DialogBookmarkAdapter extends ArrayAdapter<BookmarkDialogItem> {
    private BiblePreferences preferences;
    private Context mContext;

    public DialogBookmarkAdapter(Context context, int textViewResourceId, BookmarkDialogItem[] objects) {
        super(context, textViewResourceId, objects);
        mContext = context;
        preferences = BiblePreferences.getInstance();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only new rows are inflated, so a recycled row keeps the layout it was made with, and a
        // night-mode switch affects only rows created afterwards.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            int res = R.layout.item_bookmark_dialog;
            if(preferences.isNightMode()) res = R.layout.item_bookmark_dialog_n;
            convertView = inflater.inflate(res, parent, false);
        }
        BookmarkDialogItem current = getItem(position);
        final TextView title =
                (TextView) convertView.findViewById(com.karumi.dexter.R.id.title);
        // The title is set on every call, so a recycled row always shows the item at the given
        // position.
        title.setText(current.getTitle());
        return convertView;
    }
}
