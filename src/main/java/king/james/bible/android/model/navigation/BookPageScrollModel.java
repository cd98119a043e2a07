/*
 * Holds the options of one scroll request for a page.
 */
package king.james.bible.android.model.navigation;

/**
 * Where BookPageFragment.scrollToPosition scrolls to, whether it flashes the paragraph
 * (aminShow), whether it opens the note noteId, and the delay in ms before scrolling.
 */
public class BookPageScrollModel {
    private PositionReturn positionReturn;
    /**
     * The same flag as FragmentCallBackModel.aminShow, which ChapterFindFragment sets to true.
     */
    private boolean aminShow;
    /**
     * When true, noteId names the note to open after the scroll.
     */
    private boolean scrollToNote;
    private long noteId;
    /**
     * In milliseconds; 0 by default.
     */
    private long delay;

    public PositionReturn getPositionReturn() {
        return positionReturn;
    }

    public void setPositionReturn(PositionReturn positionReturn) {
        this.positionReturn = positionReturn;
    }

    public boolean isAminShow() {
        return aminShow;
    }

    public void setAminShow(boolean aminShow) {
        this.aminShow = aminShow;
    }

    public boolean isScrollToNote() {
        return scrollToNote;
    }

    public void setScrollToNote(boolean scrollToNote) {
        this.scrollToNote = scrollToNote;
    }

    public long getNoteId() {
        return noteId;
    }

    public void setNoteId(long noteId) {
        this.noteId = noteId;
    }

    public long getDelay() {
        return delay;
    }
}
