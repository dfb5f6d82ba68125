package com.music.base.util;

/**
 * Process-wide holder of playback display flags; every field starts false.
 */
public final class DisplayFlags {
    /**
     * Created lazily on first use.
     */
    private static DisplayFlags instance = null;

    // whether the continue-offline dialog was shown on mobile data
    private boolean syncDialogShown;

    // whether the continue-download dialog was shown on mobile data
    private boolean downloadDialogShown;

    // whether the short free-songs tip was shown
    private boolean freeSongsTipShown;

    // whether the free-songs-over grace dialog was shown
    private boolean freeSongsOverShown;

    // whether the short international package tip was shown
    private boolean intlPackageTipShown;

    // whether the no-package dialog was shown
    private boolean noPackageDialogShown;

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
     * get the continue-offline dialog flag.
     *
     * @return the state.
     */
    public boolean isSyncDialogShown() {
        return syncDialogShown;
    }

    /**
     * set the continue-offline dialog flag, true/false.
     *
     * @param isShown the flag which stand for shown or not.
     */
    public void setSyncDialogShown(boolean isShown) {
        syncDialogShown = isShown;
    }

    /**
     * get the continue-download dialog flag.
     *
     * @return shown or not.
     */
    public boolean isDownloadDialogShown() {
        return downloadDialogShown;
    }

    /**
     * set the continue-download dialog flag.
     *
     * @param isShown the flag.
     */
    public void setDownloadDialogShown(boolean isShown) {
        downloadDialogShown = isShown;
    }

    /**
     * get the flag.
     *
     * @return true/false.
     */
    public boolean isFreeSongsTipShown() {
        return freeSongsTipShown;
    }

    /**
     * set the flag of the short free-songs tip.
     *
     * @param isShown the flag of the short free-songs tip.
     */
    public void setFreeSongsTipShown(boolean isShown) {
        freeSongsTipShown = isShown;
    }

    /**
     * set the flag of the free-songs-over dialog.
     *
     * @param isShown the flag of the free-songs-over dialog.
     */
    public void setFreeSongsOverShown(boolean isShown) {
        freeSongsOverShown = isShown;
    }

    /**
     * get the flag of the free-songs-over dialog.
     *
     * @return true/false.
     */
    public boolean isFreeSongsOverShown() {
        return freeSongsOverShown;
    }

    /**
     * set the flag of the short international package tip.
     *
     * @param isShown the flag of the short international package tip.
     */
    public void setIntlPackageTipShown(boolean isShown) {
        intlPackageTipShown = isShown;
    }

    /**
     * get the flag of the short international package tip.
     *
     * @return the flag of the short international package tip.
     */
    public boolean isIntlPackageTipShown() {
        return intlPackageTipShown;
    }

    /**
     * set the no-package dialog flag.
     *
     * @param isShown the no-package dialog flag.
     */
    public void setNoPackageDialogShown(boolean isShown) {
        noPackageDialogShown = isShown;
    }

    /**
     * get the flag of the no-package dialog.
     *
     * @return the flag of the no-package dialog.
     */
    public boolean isNoPackageDialogShown() {
        return noPackageDialogShown;
    }
}
