/*
 * Provides a static helper that marks search words in text.
 */
package king.james.bible.android.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppUtils {

    private AppUtils() {
    }

    /**
     * The text with each occurrence of search, in any case, replaced by replacement. The title is
     * not used.
     */
    public static String replaceOnBoldSearch(String text, String title, String search, String replacement) {
        // Quoting makes the search literal and keeps $ in the replacement from being read as a
        // group reference. For example, replacing "god" in "God is" with "<b>god</b>" gives
        // "<b>god</b> is".
        return Pattern.compile(Pattern.quote(search), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE)
                .matcher(text).replaceAll(Matcher.quoteReplacement(replacement));
    }
}
