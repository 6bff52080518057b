package app.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Static entry points for the shared pool, the UI handler, one background HandlerThread and a
 * single-thread scheduler. Everything except the scheduler stays null until init().
 */
public class ThreadDispatcher {

    private static ScheduledThreadPoolExecutor scheduler = new ScheduledThreadPoolExecutor(1);

    private static Handler uiHandler = null;

    private static ThreadPool pool;

    private static HandlerThread workerThread = null;

    private static Handler workerHandler = null;

    public static void execute(Runnable task) {
        if (DebugConfig.isDebug()) {
            pool.execute(new TracedRunnable(task));
        } else {
            pool.execute(task);
        }
    }

    public static void postToUi(Runnable task) {
        uiHandler.post(task);
    }

    /**
     * Tasks posted here run one at a time, in order, on the single "internal" thread.
     */
    public static void postToWorker(Runnable task) {
        if (DebugConfig.isDebug()) {
            workerHandler.post(new TracedRunnable(task));
        } else {
            workerHandler.post(task);
        }
    }

    /**
     * 停止后台线程Handler，这意味着Handler不能再接收任何消息
     */
    public static void quitWorker() {
        workerThread.quit();
    }

    /**
     * Must run on the UI thread, because new Handler() binds to the calling thread's looper.
     */
    public static void init() {
        ThreadChecks.ensureUiThread();

        // With baseThreadCount 1: coreSize 2, maxSize 2, so the pool holds exactly two workers.
        int coreSize = Math.max(2, DebugConfig.baseThreadCount);
        int maxSize = 2 * DebugConfig.baseThreadCount;

        pool = new ThreadPool(
                new LinkedBlockingQueue<Runnable>(),
                coreSize,
                maxSize,
                3
        );
        uiHandler = new Handler();

        // 创建单独线程
        workerThread = new HandlerThread("internal");
        workerThread.setPriority(4);
        // start() must precede getLooper(), which waits until the thread's looper exists.
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());
    }

    public static void postToWorkerDelayed(Runnable r, int delayInMills) {
        if (DebugConfig.isDebug()) {
            workerHandler.postDelayed(new TracedRunnable(r), delayInMills);
        } else {
            workerHandler.postDelayed(r, delayInMills);
        }
    }

    public static void postToUiDelayed(Runnable r, int delayInMills) {
        if (DebugConfig.isDebug()) {
            uiHandler.postDelayed(r, delayInMills);
        } else {
            uiHandler.postDelayed(r, delayInMills);
        }
    }

    public static Looper getWorkerLooper() {
        return workerThread.getLooper();
    }

    /**
     * Null until init() has run.
     */
    public static Executor getPool() {
        return pool;
    }

    public static Handler getWorkerHandler() {
        return workerHandler;
    }

    /**
     * All repeating tasks share one scheduler thread, so a slow task delays the others.
     */
    public static ScheduledFuture<?> scheduleRepeating(final Runnable runnable, long firstDelay, long interval, TimeUnit unit) {
        if (DebugConfig.isDebug()) {
            return scheduler.scheduleAtFixedRate(new TracedRunnable(runnable),
                    firstDelay,
                    interval,
                    unit);
        } else {
            return scheduler.scheduleAtFixedRate(runnable,
                    firstDelay,
                    interval,
                    unit);
        }
    }
}
