/*
 * Custom TextView that paints highlight backgrounds and mark boxes under its text in onDraw. The
 * owner calls init with a line height, an icon width and two span lists, and may later call
 * updateNoColorList to leave some spans uncoloured; both calls trigger a redraw. Drawing happens
 * in the layout's coordinates, and then TextView paints the text on top.
 */
package king.james.bible.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.Layout;
import android.widget.TextView;

import gill.bible.commentary.AOUUUDKZRSLAIILEW.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import king.james.bible.android.model.BookSpan;
import king.james.bible.android.model.BookSpanType;
import king.james.bible.android.utils.BiblePreferences;

/**
 * A header text that paints the highlight colour behind its coloured spans (except those in the
 * no-colour list) and a translucent mark, iconWidth wide and a line high, after each marked span.
 * Span offsets count the displayed text and are clamped to it.
 */
public class MarkerTextBookView extends TextView {

    /**
     * Indexed by the position of a span's type in BookSpanType.getHighlights(), so a type past the
     * third entry there would index beyond these arrays; COLORS_N is used in night mode.
     */
    private static final int[] COLORS = {R.color.highlight_color1, R.color.highlight_color2, R.color.highlight_color3};
    private static final int[] COLORS_N = {R.color.highlight_color1_n, R.color.highlight_color2_n, R.color.highlight_color3_n};

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private int mLineHeight;
    private int mIconWidth;
    /**
     * init replaces these references without copying them, and the empty defaults make onDraw draw
     * nothing before init is called.
     */
    private List<BookSpan> mMarkedSpans = new ArrayList<>();
    private List<BookSpan> mColouredSpans = new ArrayList<>();
    /**
     * Matched with contains, so which spans are skipped depends on BookSpan's equals.
     */
    private List<BookSpan> mNoColorList = new ArrayList<>();

    public MarkerTextBookView(Context context) {
        super(context);
    }

    public void init(int lineHeight, int iconWidth, List<BookSpan> markedSpans, List<BookSpan> colouredSpans) {
        mLineHeight = lineHeight;
        mIconWidth = iconWidth;
        mMarkedSpans = markedSpans;
        mColouredSpans = colouredSpans;
        invalidate();
    }

    public void updateNoColorList(List<BookSpan> noColorList) {
        mNoColorList = noColorList;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Layout layout = getLayout();
        if (layout != null) {
            // Both ends of every span are clamped to this length; for example, an end of 120 on a
            // 90-character text draws only up to offset 90.
            int length = getText().length();
            // Night mode is read on every draw, so a theme change takes effect at the next redraw
            // without calling init again.
            int[] colors = BiblePreferences.getInstance().isNightMode() ? COLORS_N : COLORS;
            // A span's type is matched by its string form against these names; a type that is not
            // in the list gets index -1 and is skipped.
            List<String> highlights = Arrays.asList(BookSpanType.getHighlights());
            canvas.save();
            // Selection paths and line tops are relative to the layout, so the canvas is shifted
            // by the padding first; restore undoes the shift before TextView draws.
            canvas.translate(getTotalPaddingLeft(), getTotalPaddingTop());
            for (BookSpan span : mColouredSpans) {
                int i = highlights.indexOf(String.valueOf(span.getBookSpanType()));
                if (i < 0 || mNoColorList.contains(span))
                    continue;
                mPaint.setColor(getResources().getColor(colors[i]));
                mPath.reset();
                // getSelectionPath fills mPath with the area behind the text between the two
                // offsets, following line wraps across several lines.
                layout.getSelectionPath(clamp(span.getStartPosition(), length), clamp(span.getEndPosition(), length), mPath);
                canvas.drawPath(mPath, mPaint);
            }
            // Marks use the text colour at alpha 80 of 255, so they show as a faint box in the
            // same hue as the text.
            mPaint.setColor(getCurrentTextColor());
            mPaint.setAlpha(80);
            for (BookSpan span : mMarkedSpans) {
                int end = clamp(span.getEndPosition(), length);
                int top = layout.getLineTop(layout.getLineForOffset(end));
                float x = layout.getPrimaryHorizontal(end);
                canvas.drawRect(x, top, x + mIconWidth, top + mLineHeight, mPaint);
            }
            canvas.restore();
        }
        // Called last so the text is painted over the backgrounds and marks.
        super.onDraw(canvas);
    }

    /**
     * Keeps an offset within 0..length: -3 gives 0, and 50 on a length of 40 gives 40.
     */
    private static int clamp(int offset, int length) {
        return Math.max(0, Math.min(offset, length));
    }
}
