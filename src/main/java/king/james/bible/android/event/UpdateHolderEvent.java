/*
 * Immutable: both indexes are set in the constructor and only read afterwards, so every subscriber
 * sees the same values.
 */
package king.james.bible.android.event;

/**
 * Asks the page at pagePosition to redraw its paragraph at position.
 */
public class UpdateHolderEvent {
    private int pagePosition;
    private int position;

    public UpdateHolderEvent(int pagePosition, int position) {
        this.pagePosition = pagePosition;
        this.position = position;
    }

    public int getPagePosition() {
        return pagePosition;
    }

    public int getPosition() {
        return position;
    }
}
