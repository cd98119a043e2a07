/*
 * Immutable event holding a pager position; MainActivity posts it on the event bus after a delay.
 */
package king.james.bible.android.event;

/**
 * Posted when the pager selects the page at position.
 */
public class BookPageSelectedEvent {
    private int position;

    public BookPageSelectedEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
