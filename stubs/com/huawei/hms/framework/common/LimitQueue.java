/*
 * Stand-in for LimitQueue of the Huawei HMS framework (com.huawei.hms.framework.common, not served
 * by any registry here): a thread-safe FIFO queue holding at most a given number of elements;
 * adding to a full queue drops the oldest element.
 */
package com.huawei.hms.framework.common;

import java.util.concurrent.ConcurrentLinkedQueue;

public class LimitQueue<E> extends ConcurrentLinkedQueue<E> {

    private final int limit;

    public LimitQueue(int limit) {
        this.limit = limit;
    }

    public int getLimit() {
        return limit;
    }

    @Override
    public boolean offer(E e) {
        synchronized (this) {
            while (limit > 0 && size() >= limit) {
                super.poll();
            }
            return super.offer(e);
        }
    }

    @Override
    public boolean add(E e) {
        return offer(e);
    }
}
