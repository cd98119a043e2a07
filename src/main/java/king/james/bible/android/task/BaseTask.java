/*
 * Gives each task a shared thread pool and a main-thread handler. executeAsyncTask submits the
 * work and deliver posts the outcome back. cancel sets a flag that the posted runnable checks
 * before calling back. Subclasses only supply doInBackground.
 */
package king.james.bible.android.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Runs doInBackground on a worker thread and hands its result, or its exception, to the handler
 * on the main thread. Nothing is delivered once the task is cancelled.
 */
public abstract class BaseTask<T> {

    public interface OnCallbackHandler<T> {
        void onSuccess(T result);

        void onError(Exception exception);
    }

    /**
     * Shared by every task. A cached pool creates threads as needed and reuses idle ones.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final OnCallbackHandler<T> mCallback;
    /**
     * Volatile, so a cancel made on one thread is seen by any other thread that reads the flag.
     */
    private volatile boolean mCancelled;
    private Future<?> mFuture;

    protected BaseTask(OnCallbackHandler<T> callback) {
        mCallback = callback;
    }

    protected abstract T doInBackground() throws Exception;

    public void executeAsyncTask() {
        mFuture = EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                T result = null;
                Exception error = null;
                // Only Exception is caught; an Error thrown by the work ends the runnable without
                // any callback.
                try {
                    result = doInBackground();
                } catch (Exception e) {
                    error = e;
                }
                deliver(result, error);
            }
        });
    }

    private void deliver(final T result, final Exception error) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Checked on the main thread, where cancel is called too.
                if (mCancelled || mCallback == null) {
                    return;
                }
                if (error != null) {
                    mCallback.onError(error);
                } else {
                    mCallback.onSuccess(result);
                }
            }
        });
    }

    public void cancel(boolean mayInterruptIfRunning) {
        mCancelled = true;
        if (mFuture != null) {
            // With mayInterruptIfRunning false, a started doInBackground keeps running, but the
            // flag still drops its result.
            mFuture.cancel(mayInterruptIfRunning);
        }
    }
}
