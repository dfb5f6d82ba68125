package com.music.base.util;

/**
 * Process-wide holder of playback display flags; every field starts false.
 */
public final class DisplayFlags {
    /**
     * Created lazily on first use.
     */
    private static DisplayFlags instance = null;

    // the enabled flag
    private boolean enabled;

    // the visible flag
    private boolean visible;

    // the muted flag
    private boolean muted;

    // the shuffled flag
    private boolean shuffled;

    // the repeating flag
    private boolean repeating;

    // the locked flag
    private boolean locked;

    /**
     * Private so that callers go through getInstance.
     */
    private DisplayFlags() {
    }

    /**
     * get the display flag.
     *
     * @return the single {@link DisplayFlags}.
     */
    public static DisplayFlags getInstance() {
        // No lock guards creation, so calls from several threads at once may build more than one
        // instance.
        if (instance == null) {
            instance = new DisplayFlags();
        }
        return instance;
    }

    /**
     * get the enabled flag.
     *
     * @return the state.
     */
    public boolean getEnabled() {
        return enabled;
    }

    /**
     * set the enabled flag, true/false.
     *
     * @param isEnabled the flag which stand for enabled or disabled.
     */
    public void setEnabled(boolean isEnabled) {
        enabled = isEnabled;
    }

    /**
     * get the visible flag.
     *
     * @return visible or not.
     */
    public boolean getVisible() {
        return visible;
    }

    /**
     * set the visible flag.
     *
     * @param isVisible the flag.
     */
    public void setVisible(boolean isVisible) {
        visible = isVisible;
    }

    /**
     * get the flag.
     *
     * @return true/false.
     */
    public boolean getMuted() {
        return muted;
    }

    /**
     * set the flag of muted.
     *
     * @param isMuted the flag of muted.
     */
    public void setMuted(boolean isMuted) {
        muted = isMuted;
    }

    /**
     * set the flag of shuffled.
     *
     * @param isShuffled the flag of shuffled.
     */
    public void setShuffled(boolean isShuffled) {
        shuffled = isShuffled;
    }

    /**
     * get the flag of shuffled.
     *
     * @return true/false.
     */
    public boolean getShuffled() {
        return shuffled;
    }

    /**
     * set the flag of repeating.
     *
     * @param isRepeating the flag of repeating.
     */
    public void setRepeating(boolean isRepeating) {
        repeating = isRepeating;
    }

    /**
     * get the flag of repeating.
     *
     * @return the flag of repeating.
     */
    public boolean getRepeating() {
        return repeating;
    }

    /**
     * set the lock flag.
     *
     * @param isLocked the lock flag.
     */
    public void setLocked(boolean isLocked) {
        locked = isLocked;
    }

    /**
     * get the flag of lock.
     *
     * @return the flag of lock.
     */
    public boolean getLocked() {
        return locked;
    }
}
