package app.thread;

public class DebugConfig {
    /**
     * Sizes ThreadDispatcher's pool in init().
     */
    public static int baseThreadCount = 1;

    /**
     * Always false here, so dispatch never wraps tasks in TracedRunnable.
     */
    public  static boolean isDebug() {
        return false;
    }
}
