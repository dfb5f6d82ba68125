/*
 * Common base for tasks: it holds an id, a name and a state that starts at START and leaves run()
 * to subclasses. The state field is volatile, so a state set on one thread is seen by reads on
 * another. toString builds a description that subclasses can extend through getChildString.
 */
package com.huawei.tep.component.task;

public abstract class BaseTask implements ITask {
    
    /**
     * task id
     */
    private int mId;
    
    /**
     * task name
     */
    private String mName;
    
    /**
     * task state
     */
    private volatile State mState = State.START;

    /**
     * constructor
     */
    public BaseTask() {
    }
    
    @Override
    public final int getId() {
        return mId;
    }

    public final void setId(final int id) {
        this.mId = id;
    }

    @Override
    public final String getName() {
        return mName;
    }
    
    public final void setName(final String name) {
        this.mName = name;
    }

    @Override
    public final State getState() {
        return mState;
    }

    @Override
    public final void setState(final State state) {
        this.mState = state;
    }

    @Override
    public String toString() {
        // The subclass name comes from getClass. For example, a subclass MyTask with id 3, no name
        // and state RUNNING gives "MyTask [ id=3 state=RUNNING ]".
        final StringBuilder sb = new StringBuilder(128);
        sb.append(getClass().getSimpleName());
        sb.append(" [ id=");
        sb.append(mId);
        if (mName != null) {
            sb.append(" name=");
            sb.append(mName);
        }
        sb.append(" state=").append(mState);
        // Subclass text goes before the closing bracket, and by default nothing is added.
        sb.append(getChildString());
        sb.append(" ]");
        return sb.toString();
    }

    /**
     * append child class info
     * @return child info
     */
    protected String getChildString() {
        return "";
    }
}
