/*
 * Immutable event that carries a BookDialog over the event bus, so that a subscriber can reach the
 * dialog itself.
 */
package king.james.bible.android.event;

import king.james.bible.android.dialog.BookDialog;

/**
 * Posted when a verse dialog is shown, carrying that dialog.
 */
public class CreateDialogEvent {
    private BookDialog dialog;

    public CreateDialogEvent(BookDialog dialog) {
        this.dialog = dialog;
    }

    public BookDialog getDialog() {
        return dialog;
    }
}
