/*
 * Stands for ByteContent of the outside org.async library (no registry serves it): a small working
 * replacement holding the body bytes of an HTTP answer.
 */
package org.async.data;

public class ByteContent {
    private final byte[] bytes;

    public ByteContent(byte[] bytes) {
        this.bytes = bytes;
    }

    public byte[] getBytes() {
        return bytes;
    }
}
