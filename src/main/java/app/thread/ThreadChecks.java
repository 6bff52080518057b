package app.thread;

import android.os.Looper;

public class ThreadChecks {

    public static void ensureUiThread() {
        if (!isUiThread()) {
            throw new IllegalStateException("ensureUiThread: thread check failed");
        }
    }

    public static void ensureNonUiThread() {
        if (isUiThread()) {
            throw new IllegalStateException("ensureNonUiThread: thread check failed");
        }
    }

    public static boolean isUiThread() {
        Looper current = Looper.myLooper();
        Looper ui = Looper.getMainLooper();
        // myLooper() is null on threads without a looper. Calling equals on the main looper keeps
        // that case false instead of throwing.
        return ui.equals(current);
    }
}
