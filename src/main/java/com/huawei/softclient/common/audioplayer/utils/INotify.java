/*
 * Base for message handlers that implement handleMsg. notify runs a message on the caller's
 * thread, and notifyAsync queues it on a one-thread pool, so async messages run one at a time in
 * the order they were queued. Shutting the pool down drops queued messages.
 */
package com.huawei.softclient.common.audioplayer.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

/**
 * 消息处理
 *
 */
public abstract class INotify
{
    // 使用一个线程池处理，不占用主线程
    ExecutorService mThreadPool = Executors.newFixedThreadPool(1);

    /**
     * 快速通知
    * @param what 消息
    * @param obj 参数
     */
    public final void notify(int what, Object obj)
    {
        // Runs at once on the caller's thread, ahead of any queued async messages.
        handleMsg(what, obj);
    }

    /**
     * 异步通知
    * @param what what
    * @param obj obj
     */
    public void notifyAsync(final int what, final Object obj)
    {
        if(mThreadPool.isShutdown())
        {
            // Replaces a pool that forceShutdown stopped, so messages sent after a clear still
            // run.
            mThreadPool = Executors.newSingleThreadExecutor();
        }

        try
        {
            mThreadPool.execute(new Runnable()
            {

                @Override
                public void run()
                {
                    handleMsg(what, obj);
                }
            });
        }
        catch(RejectedExecutionException e)
        {
            // A rejected task is logged and dropped; the caller gets no error.
            LogUtils.error("INotify notifyAsync", e);
        }
    }

    /**
     * 清空队列中的任务
     * 如果有执行中的消息那么尝试立刻停止
     * void
     */
    public void removeCallbacksAndMessages()
    {
        LogUtils.debug("INotify removeCallbacksAndMessages");
        forceShutdown();
    }

    /**
     * 强行立刻关闭线程池
     * void
     */
    public void forceShutdown()
    {
        try
        {
            // shutdownNow discards queued tasks and interrupts the running one; a handler that
            // ignores interrupts runs to its end.
            mThreadPool.shutdownNow();
        }
        catch(Exception e)
        {
            LogUtils.error(getClass().getSimpleName(), e);
        }
    }

    protected abstract void handleMsg(int what, Object obj);
}
