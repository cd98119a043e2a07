package king.james.bible.android.event;

/**
 * Posted when the side menu opens.
 */
public class DrawerOpenEvent {
}
