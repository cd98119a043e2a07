/*
 * Builds and runs the search over the comments table. getParameters turns the search text into one
 * SQL statement with ? marks for the words and $ChapterMinSub and $ChapterMaxSub placeholders.
 * find fills the placeholders with a part's bounds, binds each word wrapped in %, and collects the
 * matching row ids into the part's CChapterFind.
 */
package king.james.bible.android.db.book.search;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import king.james.bible.android.db.BibleDataBase;
import king.james.bible.android.model.CChapterFind;

public class SearchItemHelper {

    /**
     * Returns the same CChapterFind held by the model, with the matching _id values set as its
     * chapters; a null cursor returns it without setting them.
     */
    public static CChapterFind find(SearchModel searchModel, SearchParameterModel parameter) {
        CChapterFind cChapterInfo = searchModel.getValueChapter();
        Cursor cursor;

        String query = parameter.getQuery();
        // The bounds are ints, so only digits are put into the SQL text.
        query = query.replace("$ChapterMinSub", cChapterInfo.getMinSub() + "");
        query = query.replace("$ChapterMaxSub", cChapterInfo.getMaxSub() + "");

        String[] words = parameter.getWords();
        String[] args = new String[words == null ? 0 : words.length];
        for (int i = 0; i < args.length; i++) {
            // Each word matches anywhere in the column; "light" is bound as "%light%".
            args[i] = "%" + words[i] + "%";
        }

        cursor = BibleDataBase.getInstance().getDb().rawQuery(query, args);

        if (cursor == null) {
            return cChapterInfo;
        }

        List<Integer> pages = new ArrayList<>();
        if (!cursor.isClosed() && cursor.moveToFirst()) {
            do {
                pages.add(cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
            } while (cursor.moveToNext());
        }
        cursor.close();

        cChapterInfo.setChapters(pages);
        return cChapterInfo;
    }

    public static SearchParameterModel getParameters(String text, final boolean exactPhrase, final boolean searchTitle) {

        // Literal percent signs are escaped so they are not read as wildcards; "50%" becomes
        // "50\%".
        text = text.replace("%", "\\%");
        String words[];
        if (exactPhrase) {
            words = new String[1];
            words[0] = text.toLowerCase();
        } else {
            // Splitting on single spaces yields empty strings for doubled spaces, and the length
            // check below drops them.
            words = text.toLowerCase().split(" ");
        }

        String searchColumn;
        if (searchTitle) {
            searchColumn = "title";
        } else {
            searchColumn = "text";
        }

        String sSqlSearchText = "SELECT _id FROM " + getCommentsAppModeTable() + " WHERE (";
        List<String> arrayList = new ArrayList<>();
        for (int i = 0; i < words.length; i++) {
            // Words of one character and a lone "\%" add no clause; for "a lamp", only "lamp" is
            // kept.
            if (words[i].length() > 1 && !words[i].equals("\\%")) {
                if (!arrayList.isEmpty())
                    sSqlSearchText += " AND ";

                String escapeClause = "";
                // The escape clause is added only to clauses whose word holds an escaped percent
                // sign.
                if (words[i].contains("\\%")) {
                    escapeClause = " escape '\\'";
                }
                arrayList.add(words[i]);
                sSqlSearchText += " UPPER(" + searchColumn + ") LIKE ?" + escapeClause;
            }
        }

        // With no word left there is no clause, and the query finds nothing.
        if (arrayList.isEmpty())
            sSqlSearchText += " 0";

        // Chapter bounds are substituted per task in find()
        sSqlSearchText += " ) AND  (chapter_id >= $ChapterMinSub AND chapter_id <= $ChapterMaxSub)";
        // The words are kept in clause order so they line up with the ? marks when find binds
        // them.
        String[] array = new String[arrayList.size()];
        array = arrayList.toArray(array);
        return new SearchParameterModel(sSqlSearchText, array);
    }


    private static String getCommentsAppModeTable() {
        return "comments";
    }
}
