/*
 * Binds cursor rows of verse text into list rows styled with the stored typeface, text size and
 * line spacing. bindView reads the text, head, position, chapter_id and chapter_num columns and
 * throws if any is missing. Rows whose head column is 0 become numbered verses: the number is put
 * before the text, and the icon block is pushed down in step with the font size. Other rows keep
 * the prepared text. notifyDataSetChanged reloads the preferences before rebinding, so settings
 * changed elsewhere take effect on refresh.
 */
package king.james.bible.android.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import gill.bible.commentary.AOUUUDKZRSLAIILEW.R;

import king.james.bible.android.utils.BiblePreferences;
import king.james.bible.android.utils.SettingsTextUtil;
import king.james.bible.android.view.MarkerTextView;
import king.james.bible.android.view.SizeImageLinearLayout;
import king.james.bible.android.view.SizeImageView;

public class DialogFragmentItemAdapter extends SimpleCursorAdapter {

    private int iconsTopMargin;
    private int textSizeSp = 0;
    private float lineSpacing = 0;
    private Typeface typeface = Typeface.SANS_SERIF;
    private int layout;
    private int text1ID;
    private Context context;
    private BiblePreferences preferences;
    private int chapter = -1;
    private int subChapter = -1;
    private final LayoutInflater inflater;

    public DialogFragmentItemAdapter(Context context, int layout, Cursor c, int[] to,
                                     int flags) {
        // The parent binds the "position" column into the view whose id is to[0]; only that first
        // id is kept for later lookup.
        super(context, layout, c, new String[]{"position"}, to, flags);
        this.layout = layout;
        textSizeSp = context.getResources().getInteger(R.integer.def_font_size);
        text1ID = to[0];
        // The resource spacing is a percentage turned into a multiplier, so 120 gives 1.2. Both
        // resource defaults are then replaced by the stored preference values below.
        lineSpacing = (float) context.getResources().getInteger(R.integer.def_font_spacing) / 100;
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        preferences = BiblePreferences.getInstance();
        preferences.restore();
        textSizeSp = (int) preferences.getTextSize();
        lineSpacing = preferences.getSpacing();
        typeface = preferences.getTypeface();
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // Inflated without a parent, so no parent layout parameters are applied to the root. The
        // row's content is filled in by bindView.
        return inflater.inflate(layout, null);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // The parent first writes the position value into text1ID; verse rows later clear that
        // view.
        super.bindView(view, context, cursor);

        TextView textView1 = (TextView) view.findViewById(text1ID);
        MarkerTextView text2 = (MarkerTextView) view.findViewById(R.id.item_text2);
        SizeImageLinearLayout icons = (SizeImageLinearLayout) view.findViewById(R.id.text_item_icons);
        // Settings are applied on every bind because rows are recycled and the preferences may
        // have changed since the row was made.
        setupTextSettings(text2);
        final SizeImageView bookmark = (SizeImageView) view.findViewById(R.id.text_item_bookmark);
        bookmark.setTextImageSize();
        final SizeImageView note = (SizeImageView) view.findViewById(R.id.text_item_note);
        note.setTextImageSize();
        icons.setImageSize();

        //column names
        int TEXT = cursor.getColumnIndexOrThrow("text");
        int HEAD = cursor.getColumnIndexOrThrow("head");
        int POS = cursor.getColumnIndexOrThrow("position");

        chapter = cursor.getInt(cursor.getColumnIndexOrThrow("chapter_id"));
        subChapter = cursor.getInt(cursor.getColumnIndexOrThrow("chapter_num"));

        int pos = cursor.getInt(POS);
        String textString = SettingsTextUtil.prepareText(cursor.getString(TEXT));

        //setting text
        Spanned textSpan;

        // Only the first row is parsed with Html.fromHtml here; other rows keep the prepared text
        // as a plain string. The last row gets a trailing "<br>", which adds space after it once
        // the text is parsed as HTML.
        if (cursor.getPosition() == 0) {
            String chaptAndTitle =
                    String.format("%s%s",
                            textString, cursor.getPosition() == (cursor.getCount() - 1) ? "<br>" : "");
            textSpan = new SpannableString(Html.fromHtml(chaptAndTitle));
        } else {
            textSpan = new SpannableString(
                    String.format("%s%s",
                            textString, cursor.getPosition() == (cursor.getCount() - 1) ? "<br>" : ""));
        }

        text2.setup(0, 0f, 0);
        bookmark.setTextImageSize();

        // head == 0 marks a verse row, and the tag false records that on the view. The first text
        // view is shrunk to an empty 1sp line so only the verse text shows.
        if (cursor.getInt(HEAD) == 0) {
            view.setTag(false);
            text2.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL);
            text2.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
            textView1.setVisibility(View.VISIBLE);
            textView1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 1);
            textView1.setText("");

            if(preferences.isNightMode()) {
                // Formatting textSpan with %s uses its plain string form, so earlier spans are
                // dropped and the whole line is parsed from HTML again. The first row also gets a
                // leading line break.
                String chaptAndPos =
                        String.format("%s%s%s%s",
                                cursor.getPosition() == 0 ? "<br>" : "",
                                pos,
                                "  ", textSpan);
                textSpan = new SpannableString(Html.fromHtml(chaptAndPos));
            } else {
                // In day mode the verse number is wrapped in bold, coloured font tags; night mode
                // leaves it in the default text colour.
                String chaptAndPos =
                        String.format("%s%s%s%s%s",
                                cursor.getPosition() == 0 ? "<br>" : "",
                                "<b><font color='#bf360c'>", pos,
                                "</font></b>  ", textSpan);
                textSpan = new SpannableString(Html.fromHtml(chaptAndPos));
            }

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) icons.getLayoutParams();
            // The icons' top margin scales from 6dp at the default font size. If textSizeSp is
            // twice the default it becomes 12dp, and at density 2 the pixel margin is 24. Each
            // cast truncates.
            iconsTopMargin = (int) (6f * (float) textSizeSp / (float) context.getResources().getInteger(R.integer.def_font_size));
            params.topMargin = (int) (iconsTopMargin * context.getResources().getDisplayMetrics().density);
            icons.setLayoutParams(params);
            icons.requestLayout();
        }

        text2.setText(textSpan);
    }

    private void setupTextSettings(TextView view) {
        view.setTypeface(typeface);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        // Extra spacing is 0 and the multiplier is lineSpacing, so 1.5 makes each line one and a
        // half times its normal height.
        view.setLineSpacing(0, lineSpacing);
    }

    @Override
    public void notifyDataSetChanged() {
        // Preferences are reloaded before calling the parent, because that call triggers rebinds
        // that read these fields.
        preferences.restore();
        textSizeSp = (int) preferences.getTextSize();
        lineSpacing = preferences.getSpacing();
        typeface = preferences.getTypeface();
        super.notifyDataSetChanged();
    }
}
