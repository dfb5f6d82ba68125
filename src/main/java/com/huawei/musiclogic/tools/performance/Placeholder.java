/*
 * Package-private class with only an empty constructor.
 */
package com.huawei.musiclogic.tools.performance;

/**
 * Dummy class
 *
 */
class Placeholder {
    Placeholder() {

    }
}
