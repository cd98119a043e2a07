/*
 * Runs a ThreadListener's work on a new worker thread and then hands the follow-up to the
 * activity's UI thread, so slow work stays off the main thread and view updates happen on it.
 */
package king.james.bible.android.utils;

import android.app.Activity;

import king.james.bible.android.utils.listener.ThreadListener;

public class ThreadLauncher {

    private ThreadLauncher() {
    }

    /**
     * Runs listener.runInBackground on a new thread, then listener.runInUI on the activity's UI
     * thread.
     */
    public static void runThread(final Activity activity, final ThreadListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                listener.runInBackground();
                // runInUI is queued only after runInBackground returns; if runInBackground throws,
                // the worker thread ends and runInUI never runs.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.runInUI();
                    }
                });
            }
        }).start();
    }
}
