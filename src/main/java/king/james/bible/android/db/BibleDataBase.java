/*
 * SQLiteOpenHelper singleton built on the application context; the database is created once, at
 * version 1, by running book.sql one statement at a time. Reads go through the cached handle from
 * getDb, which is reopened if it was closed. Writes open a separate read-write connection to the
 * same file path and pass it to BookDataBase. The instance methods do no work of their own; they
 * forward to BookDataBase's static queries with the right handle.
 */
package king.james.bible.android.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

import king.james.bible.android.BibleApplication;
import king.james.bible.android.db.book.BookDataBase;
import king.james.bible.android.model.BookSpan;
import king.james.bible.android.model.CChapter;
import king.james.bible.android.model.Comment;

/**
 * The app's database, created from assets/book.sql. getDb() is one handle kept open for all
 * readers; each write gets a handle of its own, since BookDataBase closes it afterwards.
 */
public class BibleDataBase extends SQLiteOpenHelper {

    private static final String DB_NAME = "book.db";
    private static final String SCRIPT = "book.sql";

    private static BibleDataBase instance;

    private final Context mContext;
    private SQLiteDatabase mDb;

    private BibleDataBase(Context context) {
        // Version 1 with an empty onUpgrade: the schema is only ever built in onCreate.
        super(context, DB_NAME, null, 1);
        mContext = context;
    }

    /**
     * Synchronized so that two threads asking at once share one instance;
     * BibleApplication.onCreate must have run first, or the context passed in is null.
     */
    public static synchronized BibleDataBase getInstance() {
        if (instance == null) {
            instance = new BibleDataBase(BibleApplication.getInstance());
        }
        return instance;
    }

    /**
     * Synchronized so that concurrent first calls open only one handle; a handle that was closed
     * is replaced with a fresh readable one.
     */
    public synchronized SQLiteDatabase getDb() {
        if (mDb == null || !mDb.isOpen()) {
            // The first open of a missing file runs onCreate, so the script is executed here.
            mDb = getReadableDatabase();
        }
        return mDb;
    }

    /**
     * A second connection to the same file, for one write.
     */
    private SQLiteDatabase getWriteDb() {
        // Takes the path from getDb, so the file already exists when it is opened directly; this
        // skips the helper, so onCreate never runs through this path.
        return SQLiteDatabase.openDatabase(getDb().getPath(), null, SQLiteDatabase.OPEN_READWRITE);
    }

    /**
     * Runs book.sql; a line ending with ";" ends a statement.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(mContext.getAssets().open(SCRIPT), "UTF-8"));
            StringBuilder statement = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // The newline keeps the lines apart, so words on adjacent lines do not run
                // together and a "--" comment ends at its own line.
                statement.append(line).append('\n');
                // Only a line ending in ';' closes a statement: a ';' earlier in a line, or
                // several statements on one line, stay together, and lines after the last ';' are
                // never run.
                if (line.trim().endsWith(";")) {
                    db.execSQL(statement.toString());
                    statement.setLength(0);
                }
            }
            reader.close();
        } catch (IOException e) {
            // Rethrown unchecked, which aborts the database's creation.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public Comment readCommentById(long commentId) {
        return BookDataBase.readCommentById(getDb(), commentId);
    }

    public Comment readCommentByPosition(long position) {
        return BookDataBase.readCommentByPosition(getDb(), position);
    }

    public CChapter readRootParentByPosition(long position) {
        return BookDataBase.readRootParentByPosition(getDb(), position);
    }

    public CChapter readRootParentByChapterId(long chapterId) {
        return BookDataBase.readRootParentByChapterId(getDb(), chapterId);
    }

    public int readCommentPosition(long commentId) {
        return BookDataBase.readCommentPosition(getDb(), commentId);
    }

    public long getBookSpanRoot(long commentId) {
        return BookDataBase.getBookSpanRoot(getDb(), commentId);
    }

    public long createBookSpan(BookSpan span) {
        return BookDataBase.createBookSpan(getWriteDb(), span);
    }

    public void deleteBookSpan(long bookSpanId, long commentId) {
        BookDataBase.deleteBookSpan(getWriteDb(), bookSpanId, commentId);
    }

    public List<BookSpan> getAllBookmarks() {
        return BookDataBase.getAllBookmarks(getDb());
    }
}
