/*
 * Caps a priority blocking queue at the element count given at construction. Each insertion method
 * checks the current size first and returns false when full instead of growing; the timed offer
 * then returns at once without waiting.
 */
package com.huawei.ambp.ability.executor;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;

public class BoundedPriorityQueue<E> extends PriorityBlockingQueue<E> {

    private int capacity;

    public BoundedPriorityQueue(int capacity) {
        // PriorityBlockingQueue rejects an initial capacity below 1, so capacity must be positive.
        super(capacity);
        this.capacity = capacity;
    }

    @Override
    public boolean offer(E e) {
        if (size() < capacity) {
            return super.offer(e);
        }
        return false;
    }

    @Override
    public boolean add(E e) {
        if (size() < capacity) {
            return super.add(e);
        }
        return false;
    }

    @Override
    public boolean offer(E e, long timeout, TimeUnit unit) {
        if (size() < capacity) {
            return super.offer(e, timeout, unit);
        }
        return false;
    }
}
