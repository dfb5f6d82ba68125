package com.music.base.widget.popupmenu;

/**
 * Menu option
 *
 */
public class ProfilePopupMenuItem {
    /**
     * Menu name
     */
    public String title;

    /**
     * Menu sub-title
     */
    public String subtitle;

    /**
     * Menu icon resource name
     */
    public String iconName;

    /**
     * selected icon
     */
    private int iconRes;

    /**
     * Set menu name
     *
     * @param title menu name
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * get menu sub-title
     *
     * @return The menu's sub-title
     */
    public String getSubtitle() {
        return subtitle;
    }

    /**
     * Set menu sub-title
     *
     * @param subtitle The menu's sub-title
     */
    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getIconName() {
        return iconName;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

}
