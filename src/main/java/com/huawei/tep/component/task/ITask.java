package com.huawei.tep.component.task;

/**
 * A task is a Runnable whose state other threads can read and set. The enum does not enforce any
 * order of transitions between states.
 */
public interface ITask extends Runnable {
    
    /**
     * task's state enum
     */
    public enum State {
        
        /**
         * prepare
         */
        START,

        /**
         * task paused
         */
        PAUSE, 

        /**
         * running
         */
        RUNNING, 

        /**
         * task cancelled
         */
        CANCEL,

        /**
         * task finished
         */
        FINISH, 

        /**
         * error occur
         */
        ERROR, 

        /**
         * time out.
         */
        TIMEOUT
    }
    
    /**
     * get task id
     * @return id
     */
    int getId();

    /**
     * get task name
     * @return name
     */
    String getName();

    /**
     * get task state
     * @return state
     */
    State getState();

    /**
     * set task state
     * @param state new state
     */
    void setState(State state);

    /**
     * The body of the task, run on a pool thread by TaskManager.runTask.
     */
    @Override
    public void run();
}
