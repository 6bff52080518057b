package app.thread;

import java.util.Queue;
import java.util.concurrent.Executor;

/**
 * Executor that starts workers on demand up to maxSize. Workers beyond coreSize exit once the
 * queue drains. All shared state is guarded by taskQueue's monitor.
 */
public class ThreadPool implements Executor {

    private final Queue<Runnable> taskQueue;

    private static boolean started = false;

    private final int coreSize; // 核心线程数量

    private int activeCount; // 现有的线程数量

    private final Thread[] threads; // 线程池

    private final int spawnThreshold;

    private static int poolCounter = 0;

    private int poolId = 0;

    private volatile boolean running = true;

    private static String poolName = "DynamicThreadPool";

    private final int maxSize;

    private class Worker extends Thread {

        private int index;

        private final int poolId;

        private final int priority;

        public Worker(int poolId, int index, int priority) {
            // Name example: worker-0-3-1 is pool 0, priority 3, slot 1.
            super("worker-" + poolId + "-" + priority + "-" + index);
            this.index = index;
            this.poolId = poolId;
            this.priority = priority;
        }

        @Override
        public void run() {
            // Priority is best effort. If it is rejected, the worker keeps running at the default.
            try {
                Thread.currentThread().setPriority(priority);
            } catch (Throwable ignored) {

            }
            while (running) {
                Runnable task = null;
                synchronized (taskQueue) {
                    if (!taskQueue.isEmpty()) {
                        task = taskQueue.poll();
                    } else {
                        // Only workers above coreSize exit on an empty queue. Core workers wait
                        // for the next task.
                        if (activeCount > coreSize) {
                            // Moves the last worker into this slot so occupied slots stay packed
                            // at 0..activeCount-1.
                            threads[index] = threads[activeCount - 1];
                            ((Worker) threads[index]).index = index;
                            threads[activeCount - 1] = null;
                            activeCount--;
                            // Passes a wakeup on before exiting so another waiter re-checks the
                            // queue.
                            taskQueue.notify();
                            return;
                        } else {
                            try {
                                if (running) {
                                    taskQueue.wait();
                                }
                            } catch (InterruptedException ignored) {

                            }
                        }
                    }
                }
                // Runs outside the lock so execute() and other workers are not blocked during the
                // task.
                if (task != null) {
                    try {
                        task.run();
                    } catch (Throwable t) {
                        Thread.currentThread().getUncaughtExceptionHandler()
                                .uncaughtException(Thread.currentThread(), t);
                    }
                }
            }
        }
    }


    /**
     * Defaults: no core workers, at most 2, spawn threshold 50, priority 3.
     */
    public ThreadPool(Queue<Runnable> taskQueue) {
        this(taskQueue, 0, 2);
    }

    /**
     * Null tasks are dropped.
     */
    public void execute(Runnable task) {
        if (task == null) {
            return;
        }
        synchronized (taskQueue) {
            int numOfQueuedTasks = taskQueue.size();
            // Spawns when no worker exists or at least spawnThreshold tasks are already queued,
            // never beyond maxSize. With threshold 3: two queued means no spawn, three queued
            // means spawn.
            if ((activeCount == 0 || (numOfQueuedTasks >= spawnThreshold)) && (activeCount < maxSize)) {
                threads[activeCount] = new Worker(poolId, activeCount, threadPriority);
                threads[activeCount].start();
                activeCount++;
            }
            taskQueue.add(task);
            taskQueue.notify();
        }
    }

    /**
     * Drops queued tasks and wakes every waiter. running is volatile, so workers see it and leave
     * the loop. A task already running finishes.
     */
    public void shutdown() {
        running = false;
        synchronized (taskQueue) {
            taskQueue.clear();
            taskQueue.notifyAll();
        }
    }

    public ThreadPool(Queue<Runnable> taskQueue, int coreSize, int maxSize) {
        this(taskQueue, coreSize, maxSize, 50);
    }

    /**
     * Counts live threads in the slots, which can differ from activeCount while workers start or
     * exit.
     */
    public int countAliveThreads() {
        int ret = 0;
        for (int i = 0; i < threads.length; i++) {
            if (threads[i] != null && threads[i].isAlive()) {
                ret++;
            }
        }
        return ret;
    }

    private final int threadPriority; // 线程优先级

    public ThreadPool(Queue<Runnable> taskQueue, int coreSize, int maxSize, int spawnThreshold) {
        this(taskQueue, coreSize, maxSize, spawnThreshold, 3);
    }

    /**
     * coreSize must not exceed maxSize, since core workers fill the array sized by maxSize.
     */
    public ThreadPool(Queue<Runnable> taskQueue, int coreSize, int maxSize, int spawnThreshold, int threadPriority) {
        this.taskQueue = taskQueue;
        this.coreSize = coreSize;
        this.maxSize = maxSize;
        this.spawnThreshold = spawnThreshold;
        this.threadPriority = threadPriority;
        this.poolId = poolCounter;
        poolCounter++;
        threads = new Thread[this.maxSize];
        // Core workers start eagerly, before any task arrives.
        for (int i = 0; i < this.coreSize; i++) {
            threads[i] = new Worker(this.poolId, i, this.threadPriority);
            threads[i].start();
        }
        this.activeCount = this.coreSize;
    }
}
