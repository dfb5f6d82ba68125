/*
 * Static holder of the worker-thread count, 0 until setWorkerThreads stores a value; the class
 * cannot be instantiated.
 */
package org.welvavan;

/**
 * Process-wide settings of the platform, recorded when it is initialised.
 */
public final class PlatformSettings {
    private static int workerThreads = 0;

    private PlatformSettings() {
    }

    public static void setWorkerThreads(int threads) {
        workerThreads = threads;
    }
}
