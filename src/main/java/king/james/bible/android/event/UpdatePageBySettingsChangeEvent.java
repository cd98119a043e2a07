package king.james.bible.android.event;

/**
 * Posted when text settings change, so that pages re-apply them.
 */
public class UpdatePageBySettingsChangeEvent {
}
