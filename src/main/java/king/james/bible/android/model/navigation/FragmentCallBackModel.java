/*
 * Carries a chosen place from a list screen to the host. The ids and positions come through the
 * constructor, and the display options come through setters.
 */
package king.james.bible.android.model.navigation;

/**
 * What a span list hands back to the host when a row is chosen: the page (position) and paragraph
 * (idPosition) to open, and whether to flash it or open a note.
 */
public class FragmentCallBackModel {
    /**
     * Id of the top book. ChapterFindFragment passes 0 when the chapter has no root parent.
     */
    private long rootChapterId;
    private long chapterId;
    private int position;
    /**
     * ChapterFindFragment always passes -1 here.
     */
    private int idPosition;
    /**
     * False by default; search results set it to true.
     */
    private boolean aminShow;
    private boolean scrollToNote;
    private long noteId;
    /**
     * 0 unless it is set.
     */
    private int selStart;

    public FragmentCallBackModel(long rootChapterId, long chapterId, int position, int idPosition) {
        this.rootChapterId = rootChapterId;
        this.chapterId = chapterId;
        this.position = position;
        this.idPosition = idPosition;
    }

    public long getChapterId() {
        return chapterId;
    }

    public int getPosition() {
        return position;
    }

    public int getIdPosition() {
        return idPosition;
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

    public int getSelStart() {
        return selStart;
    }

    public void setSelStart(int selStart) {
        this.selStart = selStart;
    }
}
