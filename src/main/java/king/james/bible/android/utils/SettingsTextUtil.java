/*
 * Holds one static text conversion; only newlines change and every other character passes through
 * as it is.
 */
package king.james.bible.android.utils;

public class SettingsTextUtil {

    private SettingsTextUtil() {
    }

    /**
     * A stored verse text as the HTML of a verse row: newlines become line breaks.
     */
    public static String prepareText(String text) {
        return text.replace("\n", "<br>");
    }
}
