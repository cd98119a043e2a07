/*
 * Binds one paragraph row. updateView(Paragraph) applies the text preferences, turns the
 * paragraph's HTML into styled text and trims trailing whitespace, then adds highlight colours,
 * search marks and bookmark or note icons in that order before setting the text. Icons come last
 * and are inserted from the end, because each insert shifts the text that follows it. One static
 * dialog is shared by all holders for notes, and closing it posts CloseNoteDialogEvent.
 */
package king.james.bible.android.adapter.holder;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import gill.bible.commentary.AOUUUDKZRSLAIILEW.R;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import king.james.bible.android.db.BibleDataBase;
import king.james.bible.android.db.book.BookDataBase;
import king.james.bible.android.event.CloseNoteDialogEvent;
import king.james.bible.android.fragment.book.BookPageFragment;
import king.james.bible.android.model.BookSpan;
import king.james.bible.android.model.BookSpanType;
import king.james.bible.android.model.Paragraph;
import king.james.bible.android.utils.BiblePreferences;

import org.greenrobot.eventbus.EventBus;

/**
 * Shows one paragraph of a page: its HTML text with search words, highlights, bookmarks and notes
 * marked. Span offsets count the displayed text (after Html.fromHtml) and are clamped to it.
 */
public class ParagraphViewHolder {

    /**
     * The colour at index i belongs to the i-th name in BookSpanType.getHighlights().
     */
    private static final int[] COLORS = {R.color.highlight_color1, R.color.highlight_color2, R.color.highlight_color3};
    /**
     * The night-mode colours, in the same order as COLORS.
     */
    private static final int[] COLORS_N = {R.color.highlight_color1_n, R.color.highlight_color2_n, R.color.highlight_color3_n};

    /**
     * The note dialog shown by any holder; one at a time, so that closeDialog on any holder of the
     * page closes it.
     */
    private static Dialog sDialog;

    public final View itemView;
    private final TextView mTextView;
    private final Bitmap mBookmarkBm;
    private final Bitmap mNoteBm;
    private final Bitmap mBookmarkNoteBm;
    private int mPagePosition;
    /**
     * Never null: setSearchText turns null into an empty string.
     */
    private String mSearchText = "";
    private boolean mExactPhrase;
    private BookPageFragment.ScrollHandler mScrollHandler;

    /**
     * position (the paragraph index) and fm are not needed: the note dialog is a plain dialog.
     */
    public ParagraphViewHolder(View itemView, Bitmap bookmark, Bitmap note, Bitmap bookmarkAndNote, int position, FragmentManager fm) {
        this.itemView = itemView;
        mTextView = (TextView) itemView.findViewById(R.id.paragraph_text);
        mBookmarkBm = bookmark;
        mNoteBm = note;
        mBookmarkNoteBm = bookmarkAndNote;
        // Applies the text size, spacing and typeface at once, before any paragraph is bound.
        updateView();
    }

    public void setPagePosition(int pagePosition) {
        mPagePosition = pagePosition;
    }

    public void setSearchText(String text, boolean exact) {
        // Null becomes an empty string so that markSearch can lower-case it without a check.
        mSearchText = text == null ? "" : text;
        mExactPhrase = exact;
    }

    public void setScrollHandler(BookPageFragment.ScrollHandler scrollHandler) {
        mScrollHandler = scrollHandler;
    }

    public TextView getTextSpan() {
        return mTextView;
    }

    public void updateView(Paragraph paragraph, String search) {
        // Keeps the current exact-phrase flag and changes only the words.
        setSearchText(search, mExactPhrase);
        updateView(paragraph);
    }

    public void updateView(Paragraph paragraph) {
        // The preferences are read again on every bind, so a settings change shows the next time
        // rows are bound.
        updateView();
        SpannableStringBuilder text = new SpannableStringBuilder(Html.fromHtml(paragraph.getText()));
        // Html.fromHtml commonly leaves trailing newlines after block tags; trimming them keeps
        // blank lines out of the row.
        while (text.length() > 0 && Character.isWhitespace(text.charAt(text.length() - 1)))
            text.delete(text.length() - 1, text.length());
        // Taken after trimming, so clamped spans can never reach into the removed whitespace.
        int length = text.length();

        int[] colors = BiblePreferences.getInstance().isNightMode() ? COLORS_N : COLORS;
        List<String> highlights = Arrays.asList(BookSpanType.getHighlights());
        // End offset -> 1 bookmark, 2 note, 3 both.
        TreeMap<Integer, Integer> icons = new TreeMap<>();
        for (BookSpan span : paragraph.getBookSpans()) {
            int start = clamp(span.getStartPosition(), length);
            int end = clamp(span.getEndPosition(), length);
            // Types are matched by their string form; a type missing from the highlight list gives
            // -1 and gets no colour.
            int i = highlights.indexOf(String.valueOf(span.getBookSpanType()));
            // start < end also skips spans that clamping collapses: 120..140 on a 100-character
            // paragraph becomes 100..100.
            if (i >= 0 && start < end)
                text.setSpan(new BackgroundColorSpan(itemView.getResources().getColor(colors[i])), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Bookmark sets bit 1 and Note sets bit 2; every other type gets no icon.
            int flag = span.getBookSpanType() == BookSpanType.Bookmark ? 1 : span.getBookSpanType() == BookSpanType.Note ? 2 : 0;
            if (flag > 0)
                icons.put(end, flag | (icons.containsKey(end) ? icons.get(end) : 0));
        }

        // Runs before the icon spaces are inserted, so a placeholder can never split a match;
        // spans already set move along with later inserts.
        markSearch(text);

        // From the last offset back, so that each insert leaves the earlier offsets in place.
        for (Map.Entry<Integer, Integer> icon : icons.descendingMap().entrySet()) {
            Bitmap bitmap = icon.getValue() == 3 ? mBookmarkNoteBm : icon.getValue() == 1 ? mBookmarkBm : mNoteBm;
            // With icons at 10 and 25, the space goes in at 25 first; inserting at 10 afterwards
            // moves the first icon to 26, while 10 still points where it should.
            text.insert(icon.getKey(), " ");
            // The ImageSpan draws over the inserted space, so the icon sits right after the span's
            // last character.
            text.setSpan(new ImageSpan(itemView.getContext(), bitmap), icon.getKey(), icon.getKey() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        mTextView.setText(text);

        // A filled row is as tall as its paragraph; only rows not yet filled keep getItemDefHeight.
        ViewGroup.LayoutParams lp = itemView.getLayoutParams();
        if (lp != null) {
            // Any height set earlier is replaced by WRAP_CONTENT once the paragraph text is set.
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            itemView.setLayoutParams(lp);
        }
    }

    /**
     * Every case-insensitive occurrence of the exact phrase, or of each of its words.
     */
    private void markSearch(Spannable text) {
        String lower = text.toString().toLowerCase();
        String search = mSearchText.toLowerCase();
        int color = itemView.getResources().getColor(R.color.paragraph_search);
        // Without the exact-phrase flag, "grace of god" is split into three words that are marked
        // on their own; doubled spaces leave empty pieces, which the check below skips.
        for (String word : mExactPhrase ? new String[]{search} : search.split(" ")) {
            if (word.isEmpty())
                continue;
            // The next search begins after the end of the match, so overlapping matches are not
            // marked: "aa" in "aaa" marks only 0..2.
            for (int i = lower.indexOf(word); i >= 0; i = lower.indexOf(word, i + word.length()))
                text.setSpan(new BackgroundColorSpan(color), i, i + word.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    private static int clamp(int offset, int length) {
        // For example clamp(-3, 50) gives 0 and clamp(70, 50) gives 50.
        return Math.max(0, Math.min(offset, length));
    }

    /**
     * Re-applies text size, line spacing and typeface from BiblePreferences.
     */
    public void updateView() {
        BiblePreferences preferences = BiblePreferences.getInstance();
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, preferences.getTextSize());
        mTextView.setLineSpacing(0, preferences.getSpacing());
        mTextView.setTypeface(preferences.getTypeface());
    }

    public void hideTextSelection() {
        // A selection can only be removed from Spannable text; other text holds no selection to
        // clear.
        if (mTextView.getText() instanceof Spannable)
            Selection.removeSelection((Spannable) mTextView.getText());
        mTextView.clearFocus();
    }

    /**
     * Shows the note's text; closing the dialog posts CloseNoteDialogEvent. The offset (how far
     * down the paragraph the note lies) is not needed by a centred dialog.
     */
    public void openNodeDialog(long noteId, float offset) {
        // Only one note dialog is kept, so an open one is dismissed before the next is built.
        closeDialog();
        // Reads the span by its id through the shared read handle, on the calling thread.
        String note = BookDataBase.getBookSpan(BibleDataBase.getInstance().getDb(), noteId).getText();
        sDialog = new AlertDialog.Builder(itemView.getContext())
                .setMessage(note)
                .setPositiveButton(android.R.string.ok, null)
                .create();
        // Fires for the OK button, for back and for a touch outside, so CloseNoteDialogEvent is
        // posted however the dialog closes.
        sDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                sDialog = null;
                EventBus.getDefault().post(new CloseNoteDialogEvent());
            }
        });
        sDialog.show();
    }

    public void closeDialog() {
        // The isShowing check makes a second call do nothing.
        if (sDialog != null && sDialog.isShowing())
            sDialog.dismiss();
    }
}
