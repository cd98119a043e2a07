/*
 * Loads the top-level chapters (parent_id 0) from the cchapters table with their id and title,
 * optionally narrowed by mode. For each one it then queries the lowest and highest _id among its
 * child rows and stores them as the sub range that later searches split up.
 */
package king.james.bible.android.db.book.search;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import king.james.bible.android.db.BibleDataBase;
import king.james.bible.android.model.CChapterFind;

public class SearchChaptersHelper {

    private SearchChaptersHelper() {
        // util
    }

    public static List<CChapterFind> getCChapterFindList(final int mode) {

        List<CChapterFind> cChapterInfoList = new ArrayList<>();

        String query = "";

        // Modes 1 to 3 filter by the mode column, and any mode above 4 is treated as a single
        // chapter id; mode 2 adds " AND mode = 2", mode 7 adds " AND _id = 7", and 0 or 4 add
        // nothing.
        if (mode > 0 && mode < 4) {
            query = " AND mode = " + mode;
        }
        if (mode > 4) {
            query += " AND _id = " + mode;
        }

        query = "SELECT _id,title FROM " + getCchaptersAppModeTable() + " WHERE parent_id = 0" + query;

        Cursor cursor = BibleDataBase.getInstance().getDb().rawQuery(query, null);
        if (cursor != null) {
            // A closed or empty cursor yields an empty list, which makes the later loop run zero
            // times.
            if (!cursor.isClosed() && cursor.moveToFirst()) {
                do {
                    CChapterFind cChapterInfo = new CChapterFind();
                    cChapterInfo.setId(cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
                    cChapterInfo.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("title")));
                    cChapterInfoList.add(cChapterInfo);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }

        // One extra query per chapter, run after the first cursor is closed.
        for (int i = 0; i < cChapterInfoList.size(); i++) {
            String queryMinMax = "SELECT min(_id),max(_id) FROM " + getCchaptersAppModeTable() + " WHERE parent_id = " +
                    cChapterInfoList.get(i).getId();
            // Both bounds stay 0 when the cursor is null or has no row.
            int min = 0, max = 0;
            cursor = BibleDataBase.getInstance().getDb().rawQuery(queryMinMax, null);
            if (cursor != null) {

                if (!cursor.isClosed() && cursor.moveToFirst()) {
                    do {
                        min = cursor.getInt(cursor.getColumnIndexOrThrow("min(_id)"));
                        max = cursor.getInt(cursor.getColumnIndexOrThrow("max(_id)"));
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
            cChapterInfoList.get(i).setMinSub(min);
            cChapterInfoList.get(i).setMaxSub(max);
            // The hit count starts at zero for every chapter.
            cChapterInfoList.get(i).setCount(0);
        }

        return cChapterInfoList;
    }

    private static String getCchaptersAppModeTable() {
        return "cchapters";
    }
}
