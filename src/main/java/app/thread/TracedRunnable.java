package app.thread;

/**
 * Wraps a task and, when tracing is on, records an Exception at construction so the submitter's
 * stack is kept for inspection.
 */
public class TracedRunnable implements Runnable {
    private final Runnable wrapped;
    private Exception stackTrace;
    private final long timeoutMillis = 5000;
    private boolean traceEnabled = false;

    public TracedRunnable(Runnable ori) {
        super();
        if (ori == null) {
            throw new NullPointerException("invalid argument: ori=null");
        }
        this.wrapped = ori;
        // The one-argument form always traces. A null task is rejected at once rather than when
        // run.
        traceEnabled = true;
        stackTrace = new Exception("Stack trace of " + ori);
    }

    /**
     * Only delegates; tracing adds nothing at run time.
     */
    @Override
    public void run() {
        wrapped.run();
    }

    public TracedRunnable(Runnable ori, boolean traceEnabled) {
        super();
        if (ori == null) {
            throw new NullPointerException("invalid argument: ori=null");
        }
        this.wrapped = ori;
        this.traceEnabled = traceEnabled;
        if (this.traceEnabled) {
            stackTrace = new Exception("Stack trace of " + ori);
        }
    }
}
