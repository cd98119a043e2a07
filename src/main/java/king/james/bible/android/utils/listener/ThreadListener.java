/*
 * Nothing passes between the two calls, so any result has to travel through the implementing
 * object's own fields.
 */
package king.james.bible.android.utils.listener;

/**
 * Work for ThreadLauncher: runInBackground on a worker thread, then runInUI on the UI thread.
 */
public interface ThreadListener {
    void runInBackground();

    void runInUI();
}
