/*
 * Wraps a ThreadPoolExecutor that is built only when first needed, from the core and maximum sizes
 * given to the constructor. Every public method first calls initThreadPoolExecutor, which creates
 * the executor and creates it again whenever the last one has been shut down or terminated. The
 * method then passes the call on to that executor. Each instance has its own executor, but all
 * instances create theirs under a single lock on the class object.
 */
package com.soltedor.mystat.threadpool;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolProxy {

    ThreadPoolExecutor mExecutor;
    private int mCorePoolSize;
    private int mMaximumPoolSize;

    public ThreadPoolProxy(int corePoolSize, int maximumPoolSize) {
        mCorePoolSize = corePoolSize;
        mMaximumPoolSize = maximumPoolSize;
    }

    private void initThreadPoolExecutor() {
        // The first check skips the lock once a live executor exists. The check is repeated inside
        // the lock so that two threads racing here build only one executor.
        if (mExecutor == null || mExecutor.isShutdown() || mExecutor.isTerminated()) {
            synchronized (ThreadPoolProxy.class) {
                if (mExecutor == null || mExecutor.isShutdown() || mExecutor.isTerminated()) {
                    long keepAliveTime = 3000;
                    TimeUnit unit = TimeUnit.MILLISECONDS;

                    // The queue has no bound, so ThreadPoolExecutor never starts threads beyond
                    // the core size. With sizes 2 and 5, for example, a tenth task waits in the
                    // queue instead of getting a third thread, and the discard policy drops tasks
                    // only after shutdown.
                    BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>();

                    ThreadFactory threadFactory = Executors.defaultThreadFactory();

                    RejectedExecutionHandler handler = new ThreadPoolExecutor.DiscardPolicy();

                    // Sizes that are not valid, such as a maximum below the core, make this
                    // constructor throw, so the error appears on the first call and not in the
                    // ThreadPoolProxy constructor.
                    mExecutor = new ThreadPoolExecutor(mCorePoolSize, mMaximumPoolSize,
                            keepAliveTime, unit, workQueue, threadFactory, handler);
                }
            }
        }
    }

    /**
     * 执行任务
     *
     * @param task 任务
     */
    public void execute(Runnable task) {
        initThreadPoolExecutor();
        // 开始执行
        mExecutor.execute(task);
    }

    /**
     * 提交任务并且获取返回的结果
     */
    public Future submit(Runnable task) {
        initThreadPoolExecutor();

        return mExecutor.submit(task);
    }

    /**
     * 取消异步任务
     */
    public void remove(Runnable task) {
        initThreadPoolExecutor();

        // Only a task still waiting in the queue is removed. Tasks given to submit are queued
        // inside a FutureTask wrapper, so only tasks given to execute can match here.
        mExecutor.remove(task);
    }

    /**
     * 获取激活的数量
     */
    public int aliveCount() {
        initThreadPoolExecutor();

        return mExecutor.getActiveCount();
    }
}
