/*
 * Process-wide holder of the thread pool that runs Commands; the holder class creates it on the
 * first getInstance. Each submit sets the command's executeSource before queuing, so Command.run
 * knows whether to start or resume.
 */
package com.huawei.musiclogic.schedule.callback;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 命令执行器
 */

class CommandExecutor {

    private ExecutorService pool;

    private static class InstanceHolder {

        private static final CommandExecutor INSTANCE = new CommandExecutor();
    }

    CommandExecutor() {
        // A cached pool starts threads on demand and reuses idle ones, so there is no fixed limit
        // on concurrent commands.
        pool = Executors.newCachedThreadPool();
    }

    static CommandExecutor getInstance() {
        return InstanceHolder.INSTANCE;
    }

    void submitRun(Command commandRun) {
        commandRun.executeSource = 0;
        pool.execute(commandRun);
    }

    void submitResume(Command commandResume) {
        commandResume.executeSource = 1;
        pool.execute(commandResume);
    }

}
