/*
 * Lists search results from a cursor, one row per hit. Each row shows a bold chapter name, looked
 * up in a caller-supplied map, above the hit's title. create picks the day or night layout from
 * the preferences and maps the title column to the row's text view. bindView then overwrites that
 * text with the combined HTML line, colours it for the current mode and tags the view with the
 * row's _id.
 */
package king.james.bible.android.adapter;

import android.content.Context;
import android.database.Cursor;
import android.text.Html;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import gill.bible.commentary.AOUUUDKZRSLAIILEW.R;

import java.util.Map;

import king.james.bible.android.utils.BiblePreferences;

public class SearchItemBookAdapter extends SimpleCursorAdapter {

    private Map<Integer, String> mChapterNameMap;
    private BiblePreferences preferences;
    private int text1ID, layout;
    private final LayoutInflater inflater;

    public static SearchItemBookAdapter create(Context context, Map<Integer, String> chapterNameMap, Cursor c) {
        BiblePreferences preferences = BiblePreferences.getInstance();
        preferences.restore();
        int layout = preferences.isNightMode()
                ? R.layout.search_item_layout_n : R.layout.search_item_layout;
        // The night-mode check happens once here, so an adapter keeps its layout until a new one
        // is created.
        return new SearchItemBookAdapter(context, chapterNameMap, layout, c,
                new String[]{"title"},
                new int[]{R.id.search_item_text1});
    }

    public SearchItemBookAdapter(Context context, Map<Integer, String> chapterNameMap, int layout,
                                 Cursor c, String[] from, int[] to) {
        super(context, layout, c, from, to, 0);
        mChapterNameMap = chapterNameMap;
        this.text1ID = to[0];
        this.layout = layout;
        this.inflater = LayoutInflater.from(context);
        preferences = BiblePreferences.getInstance();
        preferences.restore();
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return inflater.inflate(layout, null);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        super.bindView(view, context, cursor);
        System.gc();
        TextView textView1 = (TextView) view.findViewById(text1ID);
        setupTextSettings(textView1);
        // The colour is chosen on each bind, unlike the layout, which is fixed when the adapter is
        // created.
        if (preferences.isNightMode())
            textView1.setTextColor(context.getResources().getColor(R.color.main_text_color_n));
        else
            textView1.setTextColor(context.getResources().getColor(R.color.title_text));
        int chapterID = cursor.getInt(cursor.getColumnIndexOrThrow("chapter_id"));
        String chapterStart = "<b>";
        // An unknown chapter_id gives an empty name, which leaves an empty bold segment before the
        // line break.
        String chapter = mChapterNameMap.containsKey(chapterID) ? mChapterNameMap.get(chapterID) : "";
        String chaptAndTitle =
                String.format("%s%s%s%s%s",
                        chapterStart,
                        chapter,
                        "</b><br>",
                        cursor.getString(cursor.getColumnIndexOrThrow("title")), "");

        textView1.setText(new SpannableString(Html.fromHtml(chaptAndTitle)));
        // The integer _id is stored as the view's tag, so code holding the row view can tell which
        // cursor row it shows.
        textView1.setTag(cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
    }

    private void setupTextSettings(TextView view) {
    }
}
