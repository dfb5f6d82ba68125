/*
 * Mutable cache-only flag that ImageOnScrollListener sets while its list scrolls.
 */
package com.huawei.tep.component.image;

public class ListViewAddOn {
    private boolean cacheOnly;

    public boolean isCacheOnly() {
        return cacheOnly;
    }

    public void setCacheOnly(boolean cacheOnly) {
        this.cacheOnly = cacheOnly;
    }
}
