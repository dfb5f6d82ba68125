/*
 * Base for offline-cache tasks: subclasses implement load, save and clear, and the post variants
 * hand each one to MainThread as a Runnable instead of running it on the caller's stack.
 */
package com.huawei.musiclogic.service.download.offline.task;

import com.huawei.musiclogic.schedule.callback.MainThread;

public abstract class OfflineTaskBase {

    /**
     * 加载缓存信息。
     */
    public abstract void load();

    /**
     * 保存缓存信息。
     */
    public abstract void save();

    /**
     * 清除缓存信息。
     */
    public abstract void clear();

    /**
     * 加载缓存信息，异步。
     */
    public void postLoad() {
        // Each call queues its own Runnable, so calling a post method twice runs the work twice;
        // nothing merges repeated requests.
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                load();
            }
        });
    }

    /**
     * 保存缓存信息，异步。
     */
    public void postSave() {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                save();
            }
        });
    }

    /**
     * 清除缓存信息，异步。
     */
    public void postClear() {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                clear();
            }
        });
    }

}
