/*
 * Checks how SearchItemHelper.getParameters turns typed text into lowercase search words and an
 * SQL fragment with one LIKE placeholder per word, all joined by AND.
 */
package king.james.bible.android.db.book.search;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SearchItemHelperTest {

    @Test
    public void everyWordMustOccurInTheText() {
        SearchParameterModel parameters = SearchItemHelper.getParameters("Love One", false, false);
        assertArrayEquals(new String[]{"love", "one"}, parameters.getWords());
        assertTrue(parameters.getQuery(), parameters.getQuery().contains("( UPPER(text) LIKE ? AND  UPPER(text) LIKE ? )"));
    }

    @Test
    public void exactPhraseIsOneWordAndTitlesSearchTheTitle() {
        // With the exact-phrase flag the whole text stays a single word, and the titles flag moves
        // the match from the text column to the title column.
        SearchParameterModel parameters = SearchItemHelper.getParameters("Quiet Dawn", true, true);
        assertArrayEquals(new String[]{"quiet dawn"}, parameters.getWords());
        assertTrue(parameters.getQuery(), parameters.getQuery().contains("( UPPER(title) LIKE ? )"));
    }

    @Test
    public void percentIsEscapedAndShortWordsAreLeftOut() {
        // The words a and the bare % are dropped for being shorter than two characters. The %
        // inside 50% gains a backslash, and the query then declares a backslash as its LIKE
        // escape. The text a b leaves no word at all.
        SearchParameterModel parameters = SearchItemHelper.getParameters("a 50% % of", false, false);
        assertArrayEquals(new String[]{"50\\%", "of"}, parameters.getWords());
        assertTrue(parameters.getQuery(), parameters.getQuery().contains("UPPER(text) LIKE ? escape '\\' AND  UPPER(text) LIKE ? )"));
        assertEquals(0, SearchItemHelper.getParameters("a b", false, false).getWords().length);
    }
}
