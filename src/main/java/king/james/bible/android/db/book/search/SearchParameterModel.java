/*
 * Holds the search SQL with its chapter placeholders and the words that are bound, in order, to
 * its ? marks.
 */
package king.james.bible.android.db.book.search;

public class SearchParameterModel {

    private String query;
    private String[] words;

    public SearchParameterModel(String query, String[] words) {
        this.query = query;
        this.words = words;
    }

    public String getQuery() {
        return query;
    }

    public String[] getWords() {
        return words;
    }
}
