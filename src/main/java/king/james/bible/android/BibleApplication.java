/*
 * Keeps a static reference to the running Application, set in onCreate, so singletons can reach a
 * context; getInstance returns null until onCreate has run.
 */
package king.james.bible.android;

import android.app.Application;

/**
 * Holds the application context for the singletons that take none (BiblePreferences,
 * BibleDataBase, PowerManagerService).
 */
public class BibleApplication extends Application {

    private static BibleApplication instance;

    public static BibleApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
