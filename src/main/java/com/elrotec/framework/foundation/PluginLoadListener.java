/*
 * Callback interface for the end of plugin loading, with no arguments.
 */
package com.elrotec.framework.foundation;

/**
 * Told on the UI thread once all plugins are installed, settled and activated.
 */
interface PluginLoadListener {
    void onLoadFinished();
}
