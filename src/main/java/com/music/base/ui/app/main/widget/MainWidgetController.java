/*
 * Process-wide singleton holding the selected tab number, 1 at start; setSelectedTab stores any
 * value without checking it.
 */
package com.music.base.ui.app.main.widget;

/**
 * Keeps which tab of the main widgets is selected (1 music plan, 2 radio plan).
 */
public final class MainWidgetController {

    private static final MainWidgetController INSTANCE = new MainWidgetController();

    private int selectedTab = 1;

    private MainWidgetController() {
    }

    public static MainWidgetController getInstance() {
        return INSTANCE;
    }

    public void setSelectedTab(int selectedTab) {
        this.selectedTab = selectedTab;
    }
}
