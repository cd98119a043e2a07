/*
 * Holds one app-wide screen wake lock and renews it on each call to start.
 */
package king.james.bible.android.service;

import android.content.Context;
import android.os.PowerManager;

import king.james.bible.android.BibleApplication;

/**
 * Keeps the screen on for a while after the reader's last action (needs WAKE_LOCK).
 */
public class PowerManagerService {

    /**
     * Ten minutes in milliseconds: 10 * 60 * 1000 = 600000.
     */
    private static final long AWAKE_TIME = 10 * 60 * 1000L;

    /**
     * Created lazily, under the class lock, by getInstance.
     */
    private static PowerManagerService instance;

    private PowerManager.WakeLock mWakeLock;

    private PowerManagerService() {
    }

    public static synchronized PowerManagerService getInstance() {
        if (instance == null) {
            instance = new PowerManagerService();
        }
        return instance;
    }

    /**
     * (Re)starts the awake time: the lock is not reference counted, so each acquire replaces the
     * pending release.
     */
    @SuppressWarnings("deprecation")
    public synchronized void start() {
        // Built once and then reused, so repeated starts act on the same lock.
        if (mWakeLock == null) {
            PowerManager pm = (PowerManager) BibleApplication.getInstance().getSystemService(Context.POWER_SERVICE);
            // ON_AFTER_RELEASE keeps the screen lit a little longer after the timeout ends,
            // instead of letting it go dark at once.
            mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "bible:reader");
            mWakeLock.setReferenceCounted(false);
        }
        mWakeLock.acquire(AWAKE_TIME);
    }
}
