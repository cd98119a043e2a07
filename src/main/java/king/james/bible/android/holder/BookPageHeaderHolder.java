/*
 * Manages the header of a book page: the comment title, a bookmark toggle stored in the database,
 * and a row of link views that each open a BookDialog. The constructor resolves theme colors from
 * the stored night-mode setting and looks up the child views, so it must run before initHeader or
 * initLinkView. idRoot is shared by initHeader, the bookmark click handler, setIdRoot and
 * initBookmarkImage: -1 means no root bookmark span exists, and any other value is the id of the
 * stored span.
 */
package king.james.bible.android.holder;

import android.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import gill.bible.commentary.AOUUUDKZRSLAIILEW.R;

import king.james.bible.android.db.BibleDataBase;
import king.james.bible.android.dialog.BookDialog;
import king.james.bible.android.event.CreateDialogEvent;
import king.james.bible.android.model.BookSpan;
import king.james.bible.android.model.BookUrl;
import king.james.bible.android.model.Comment;
import king.james.bible.android.model.navigation.PositionReturn;
import king.james.bible.android.utils.BiblePreferences;
import king.james.bible.android.view.MarkerTextBookView;
import king.james.bible.android.view.builder.BookParagraphBuilder;

import org.greenrobot.eventbus.EventBus;

public class BookPageHeaderHolder {

    private ImageView btnBookmark;
    private LinearLayout linksLinearLayout;
    private TextView mHeaderTextView;
    private String searchText = "";
    private boolean searchTitle = false;
    private boolean exactPhrase = false;
    /**
     * Id of the header's root bookmark span in the database, or -1 when there is none;
     * initBookmarkImage picks the on or off icon from it.
     */
    private long idRoot = -1;
    private RelativeLayout mHeaderView;
    private int colorBackground;
    private int colorText;
    private int colorTextSearch;
    private BiblePreferences preferences;
    private FragmentManager fragmentManager;

    public BookPageHeaderHolder(final RelativeLayout headerView, FragmentManager fm) {
        mHeaderView = headerView;
        fragmentManager = fm;
        preferences = BiblePreferences.getInstance();
        // Restored before the isNightMode checks below so they read the loaded preference values.
        preferences.restore();
        colorBackground = preferences.isNightMode() ? R.color.night_title_book : R.color.day_title_book;
        // Each color field first holds a resource id chosen by night mode, then is overwritten
        // with the color value resolved from that id.
        colorBackground = mHeaderView.getContext().getResources().getColor(colorBackground);

        colorTextSearch = preferences.isNightMode() ? R.color.day_title_book : R.color.night_title_book;
        colorTextSearch = mHeaderView.getContext().getResources().getColor(colorTextSearch);

        colorText = preferences.isNightMode() ? R.color.night_title_book : R.color.day_title_book;
        colorText = mHeaderView.getContext().getResources().getColor(colorText);

        mapViews(mHeaderView);
    }


    private void mapViews(View convertView) {
        btnBookmark = (ImageView) mHeaderView.findViewById(R.id.btnBookmark);
        mHeaderTextView = (TextView) convertView.findViewById(R.id.headerTextView);
        linksLinearLayout = (LinearLayout) convertView.findViewById(R.id.linksLinearLayout);
    }

    /**
     * Binds the header to a comment: looks up a root bookmark span for the comment id, sets the
     * icon, installs the toggle listener and fills in the title. A null comment returns at once,
     * leaving the previous title and listener in place. parentId is only used when the listener
     * creates a new span.
     */
    public void initHeader(final Comment comment, final long parentId) {
        if (comment == null) {
            return;
        }

        final BookParagraphBuilder headerParagraphBuilder = new BookParagraphBuilder(mHeaderView.getContext());
        final BibleDataBase dataBase = BibleDataBase.getInstance();
        //check for bookmark
        idRoot = dataBase.getBookSpanRoot(comment.getId());
        initBookmarkImage();

        btnBookmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no span, a header span at offset 0 is created and its returned id is kept;
                // otherwise the span is deleted and idRoot reset to -1, so the next click creates
                // one again. The icon is refreshed in both branches.
                if (idRoot == -1) {
                    BookSpan span = headerParagraphBuilder.createHeaderBookSpan(comment.getId(), comment.getChapterId(), parentId);
                    span.setOffsetPosition(0);
                    idRoot = dataBase.createBookSpan(span);
                    initBookmarkImage();
                } else {
                    dataBase.deleteBookSpan(idRoot, comment.getId());
                    idRoot = -1;
                    initBookmarkImage();
                }
            }
        });

        headerParagraphBuilder.prepareHeaderText(mHeaderTextView, comment.getTitle());
    }

    /**
     * Appends one link view per call to linksLinearLayout, so repeated calls accumulate views; a
     * null bookUrl adds nothing.
     */
    public void initLinkView(final BookUrl bookUrl, String text, final int pagePosition) {
        if (bookUrl == null) {
            return;
        }

        // One PositionReturn, starting at position -1 and offset 0, is captured by the listener
        // and reused on every click of this link.
        final PositionReturn positionReturn = new PositionReturn(-1, 0f);
        BookParagraphBuilder paragraphBuilder = new BookParagraphBuilder(mHeaderView.getContext());
        MarkerTextBookView markerTextBookView = paragraphBuilder.createHeaderLinkView(text);
        linksLinearLayout.addView(markerTextBookView);
        markerTextBookView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page, position values and back mode are stored and saved before the dialog
                // is created and shown.
                preferences.setCurrentPageBook(pagePosition);
                preferences.setFirstVisibleItemPositionBook(positionReturn.getLastFullLoadPosition());
                preferences.setFirstVisibleLinePositionBook(positionReturn.getOffsetCoefficient());
                preferences.setNeedToBackMode(true);
                preferences.save();

                BookDialog dialog = new BookDialog();
                dialog.initData(bookUrl, null, positionReturn);
                dialog.setPageCurrent(pagePosition);
                dialog.show(fragmentManager, "");
                // The dialog is posted on the default EventBus as a CreateDialogEvent only after
                // show has been called.
                EventBus.getDefault().post(new CreateDialogEvent(dialog));
            }
        });
    }

    /**
     * Sets the bookmark id directly; the icon does not change until initBookmarkImage is called.
     */
    public void setIdRoot(long id) {
        this.idRoot = id;
    }

    public void initBookmarkImage() {
        int res = idRoot == -1 ? R.drawable.bookmarks_root_off : R.drawable.bookmarks_root_on;
        btnBookmark.setImageResource(res);
    }

    /**
     * Reapplies the header text view setup through a new BookParagraphBuilder, then requests a
     * redraw of the whole header.
     */
    public void invalidate() {
        BookParagraphBuilder builder = new BookParagraphBuilder(mHeaderView.getContext());
        builder.prepareHeaderTextView(mHeaderTextView);
        mHeaderView.invalidate();
    }

    public int getHeight() {
        return mHeaderView.getHeight();
    }


}
