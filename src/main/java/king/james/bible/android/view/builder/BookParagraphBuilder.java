/*
 * Builds the views and measurements for a list of book paragraphs. At construction it scales the
 * bookmark and note icons to the current text size, then for each paragraph it inflates a day or
 * night item layout into a ParagraphViewHolder, or a fixed-height placeholder when the paragraph
 * is null. getPositionSearch finds the first paragraph that matches a search and asks
 * getSearchOffsetCoefficient, which lays out a throwaway holder at a given width, to turn the
 * match's character offset into a fraction of that paragraph's lines. The header helpers style
 * TextViews from the shared BiblePreferences. destroy drops the bitmaps and the context, so any
 * call that inflates views or reads the bitmaps must come before it.
 */
package king.james.bible.android.view.builder;

import android.app.FragmentManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.text.Html;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import gill.bible.commentary.AOUUUDKZRSLAIILEW.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import king.james.bible.android.adapter.holder.ParagraphViewHolder;
import king.james.bible.android.model.BookSpan;
import king.james.bible.android.model.BookSpanType;
import king.james.bible.android.model.Paragraph;
import king.james.bible.android.model.navigation.PositionReturn;
import king.james.bible.android.utils.BiblePreferences;
import king.james.bible.android.view.MarkerTextBookView;

public class BookParagraphBuilder {

    private Context mContext;
    /**
     * The icon bitmaps are decoded and scaled once in initBitmap and shared by every holder and
     * header view this builder creates.
     */
    private Bitmap bookmarkBm;
    private Bitmap bookmarkNoteBm;
    private Bitmap noteBm;
    private BiblePreferences preferences;

    public BookParagraphBuilder(final Context mContext) {
        this.mContext = mContext;
        preferences = BiblePreferences.getInstance();
        // restore runs before initBitmap because initBitmap reads the text size and night mode
        // from these preferences.
        preferences.restore();
        initBitmap();
    }

    private void initBitmap(){
        final BitmapFactory.Options options= new BitmapFactory.Options();
        int textSize = (int)preferences.getTextSize();

        TextView textView = new TextView(mContext);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        textView.setText("TEXT");

        // A measure spec of 0 is UNSPECIFIED with size 0, so the view reports its natural height.
        // Without this call getMeasuredHeight stays 0, and createScaledBitmap rejects a zero size.
        textView.measure(0, 0);       //must call measure!
        // Icons are sized to 70% of the measured height of a one-line TextView, with the int cast
        // truncating. For example, a height of 40 px gives 40 - (int)12.0 = 28, so the single
        // icons are 28x28.
        int correctSize = textView.getMeasuredHeight() - (int)(textView.getMeasuredHeight()*0.3);

        if(preferences.isNightMode()) {
            bookmarkBm = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.bookmarks_sign_n, options), correctSize, correctSize, true);
            noteBm = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.notes_sign_n, options), correctSize, correctSize, true);
            // The combined bookmark-and-note icon is twice as wide as it is tall, for example
            // 56x28 when correctSize is 28.
            bookmarkNoteBm = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.bookmarks_note_sign_n, options), correctSize*2, correctSize, true);
        } else {
            bookmarkBm = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.bookmarks_sign, options), correctSize, correctSize, true);
            noteBm = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.notes_sign, options), correctSize, correctSize, true);
            bookmarkNoteBm = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.bookmarks_note_sign, options), correctSize*2, correctSize, true);

        }

    }
    /**
     * A null paragraph yields a placeholder holder that has no content and a fixed height. Any
     * other paragraph is inflated and filled through updateView.
     */
    public ParagraphViewHolder getParagraphItemHolder(final Paragraph paragraph, final int position, final int pagePosition, String searchText, boolean exactMatch, FragmentManager fragmentManager){
        if(paragraph==null){
            return getEmptyItemHolder(position, pagePosition, searchText, exactMatch, fragmentManager);
        }

        return getItemHolder(paragraph, position, pagePosition, searchText, exactMatch, fragmentManager);
    }

    private ParagraphViewHolder getItemHolder(final Paragraph paragraph, final int position, final int pagePosition, String searchText, boolean exactMatch, FragmentManager fragmentManager){
        // The layout is chosen by night mode at call time, and it is inflated with no parent, so
        // it gets no layout params from a container.
        View group = preferences.isNightMode() ? View.inflate(mContext, R.layout.fragment_book_page_item_n, null) : View.inflate(mContext, R.layout.fragment_book_page_item, null);
        ParagraphViewHolder itemHolder = new ParagraphViewHolder(group, bookmarkBm, noteBm, bookmarkNoteBm, position, fragmentManager);
        itemHolder.setPagePosition(pagePosition);
        itemHolder.setSearchText(searchText, exactMatch);
        itemHolder.updateView(paragraph);
        return itemHolder;
    }

    private ParagraphViewHolder getEmptyItemHolder(int position, final int pagePosition, String searchText, boolean exactMatch, FragmentManager fragmentManager){
        // The cast requires the root of both item layouts to be a RelativeLayout, otherwise a
        // ClassCastException is thrown.
        RelativeLayout group = preferences.isNightMode() ? (RelativeLayout)View.inflate(mContext, R.layout.fragment_book_page_item_n, null) : (RelativeLayout)View.inflate(mContext, R.layout.fragment_book_page_item, null);

        ParagraphViewHolder itemHolder = new ParagraphViewHolder(group,bookmarkBm, noteBm, bookmarkNoteBm, position, fragmentManager);
        itemHolder.setPagePosition(pagePosition);
        itemHolder.setSearchText(searchText, exactMatch);
        // Placeholder height for an item without a paragraph
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Until updateView(Paragraph) fills this holder, its height comes only from
        // getItemDefHeight.
        layoutParams.height = getItemDefHeight();
        group.setLayoutParams(layoutParams);
        return itemHolder;
    }

    /**
     * The value is in pixels, because it is assigned directly to LayoutParams.height, and it does
     * not depend on text size or width.
     */
    public int getItemDefHeight(){
       return 2000;
    }

    /**
     * Builds a bookmark span that covers no characters (start and end are both 0) with position
     * -1, stamped with the current time in epoch milliseconds.
     */
    public BookSpan createHeaderBookSpan(long commentId, long chapterId, long chapterRootId){
        BookSpan bookSpan = new BookSpan();
        bookSpan.setCommentId(commentId);
        bookSpan.setPosition(-1);
        bookSpan.setChapterId(chapterId);
        bookSpan.setChapterRootId(chapterRootId);
        bookSpan.setDate(new Date().getTime());
        bookSpan.setStartPosition(0);
        bookSpan.setEndPosition(0);
        bookSpan.setBookSpanType(BookSpanType.Bookmark);
        return bookSpan;
    }

    /**
     * Each paragraph's HTML is stripped and lowercased, and the smallest index of any search word
     * is taken. The scan stops at the first paragraph that has a match. For example, if "light"
     * first appears at index 10 of paragraph 2, returnValue is 10 and position is 1. If paragraph
     * 0 matches, position is -1.
     */
    public PositionReturn getPositionSearch(List<Paragraph> paragraphs,String searchWord, int layoutWidth, boolean exactMatch, FragmentManager fragmentManager) {
        int returnValue = -1;
        int position = -1;
        float coefficient=0;
        if(paragraphs==null){
            return new PositionReturn(returnValue, coefficient);
        }
        String[] words;
        // With exactMatch the whole phrase is one search term. Otherwise the phrase is split on
        // single spaces.
        if(exactMatch){
            words = new String[]{searchWord.toLowerCase()};
        } else {
            words = searchWord.toLowerCase().split(" ");
        }
        for(int i=0; i<paragraphs.size(); i++){
            int smallestFound = Integer.MAX_VALUE;
            for (int j = 0; j < words.length; j++) {
                // Match offsets are indexes into the plain text after HTML is removed, not into
                // the HTML source.
                String text = Html.fromHtml(paragraphs.get(i).getText()).toString().toLowerCase();
                int foundLoc = text.indexOf(words[j]);
                // An empty word, from a leading or doubled space, is found everywhere.
                if (foundLoc < smallestFound && foundLoc >= 0 && !words[j].isEmpty()) {
                    smallestFound = foundLoc;
                }
            }
            if(smallestFound != Integer.MAX_VALUE){
                returnValue = smallestFound;
            }
            if(returnValue>=0) {
                position = i - 1;
                break;
            }
        }

        if(position>=0 && position < paragraphs.size()){
            coefficient = getSearchOffsetCoefficient(paragraphs.get(position).getText(), returnValue, layoutWidth, exactMatch, fragmentManager);
        }
        // When both conditions hold, this assignment replaces the one above, so the coefficient is
        // measured on paragraphs.get(position + 1), the paragraph that matched.
        if(position>=-1 && position < paragraphs.size() -1){
            coefficient = getSearchOffsetCoefficient(paragraphs.get(position+1).getText(), returnValue, layoutWidth, exactMatch, fragmentManager);
        }
        return new PositionReturn(position, coefficient);
    }

    /**
     * layoutWidth is the exact layout width in pixels; the height is left unconstrained.
     */
    public float getSearchOffsetCoefficient(String text, int offset, int layoutWidth, boolean exactMatch, FragmentManager fragmentManager) {
        // A throwaway holder with no search text is laid out exactly layoutWidth wide. The method
        // then finds the first line whose start-to-end range, inclusive at both ends, contains
        // offset. For example, with 4 lines and offset on line index 1, lineNum is 2 and the
        // result is 0.5. An offset on a line boundary counts for the earlier line, and an offset
        // on no line gives 0.
        Paragraph paragraph = new Paragraph();
        paragraph.setText(text);
        ParagraphViewHolder paragraphViewHolder = getParagraphItemHolder(paragraph, 0, 0, "", exactMatch, fragmentManager);
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(layoutWidth, View.MeasureSpec.EXACTLY);
        // Measuring makes the TextView build the Layout that getLayout returns below.
        paragraphViewHolder.itemView.measure(widthMeasureSpec, 0);

        int lineNum = 0;
        TextView textView = paragraphViewHolder.getTextSpan();
        Layout layout = textView.getLayout();
        for (int i = 0; i < textView.getLineCount(); i++) {
            if (layout.getLineEnd(i) >= offset && offset >= layout.getLineStart(i)) {
                lineNum = i + 1;
                break;
            }
        }

        float coefficient;
        // This guards against dividing by zero when the text laid out no lines.
        if(textView.getLineCount()<1){
            coefficient = 0f;
        }else{
            coefficient = lineNum/(float)textView.getLineCount();
        }
        return coefficient;
    }

    public void prepareHeaderTextView(final TextView text){
        prepareHeaderTextView(text, 1);
    }

    private void prepareHeaderTextView(final TextView text, double sizeCorrectionCoefficient){
        Typeface typeface = preferences.getTypeface();

        text.setTypeface(typeface);
        // The size is the preferred size plus 1 sp, scaled and then truncated. For example, a size
        // of 18 with 0.95 gives (int)(19 * 0.95) = 18 sp.
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, (int)((preferences.getTextSize() + 1)*sizeCorrectionCoefficient));
        // The preference is a line-spacing multiplier, with no extra spacing added.
        text.setLineSpacing(0, preferences.getSpacing());
    }

    public void prepareHeaderText(TextView tvHeader, String text){
        preferences.restore();
        prepareHeaderTextView(tvHeader);

        // The header is wrapped in bold font tags, in grey at night and red-brown by day. Text is
        // inserted as HTML, so any tags it contains are interpreted.
        final Spanned spanned = Html.fromHtml((preferences.isNightMode() ? "<font color='#bfbfbf'><b>": "<font color='#9e2d0b'><b>") + text + "</b></font>");
        tvHeader.setText(spanned);
    }

    /**
     * The view's text is parsed from HTML so that link spans survive, and it uses the header style
     * at 95% scale. Both bookmark lists passed to init are empty, so no marks are drawn.
     */
    public MarkerTextBookView createHeaderLinkView(String text){
        preferences.restore();
        MarkerTextBookView headerText = new MarkerTextBookView(mContext);
        headerText.setText(text);

        final Spanned spanned = Html.fromHtml(text);
        Spannable str = new SpannableString(spanned);
        SpannableStringBuilder builder = new SpannableStringBuilder().append(str);

        URLSpan[] spans = builder.getSpans(0, text.length() - 1, URLSpan.class);

        List<BookSpan> bookSpanList = new ArrayList<>();

        prepareHeaderTextView(headerText, 0.95);
        headerText.setLinkTextColor(mContext.getResources().getColor(R.color.highlight_color1_n));
        headerText.init(headerText.getLineHeight(), bookmarkBm.getWidth(), bookSpanList, new ArrayList<BookSpan>());
        headerText.updateNoColorList(bookSpanList);

        headerText.setText(builder, TextView.BufferType.SPANNABLE);
        headerText.invalidate();
        // init runs again after the spannable text is set, so it gets the line height with the
        // final text in place. bookmarkBm must still be set, so destroy must not have run yet.
        headerText.init(headerText.getLineHeight(), bookmarkBm.getWidth(), bookSpanList, new ArrayList<BookSpan>());

        return headerText;
    }

    /**
     * After this call, any method that inflates views or reads bookmarkBm fails with a
     * NullPointerException.
     */
    public void destroy(){
        bookmarkBm=null;
        bookmarkNoteBm=null;
        noteBm=null;
        mContext=null;
    }
}
