package com.nostra13.universalimageloader.core.assist.deque;

import java.util.Iterator;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

// A blocking queue that also offers the b_2 deque operations.
public abstract interface a_2<E>
        extends BlockingQueue<E>, b_2<E> {
    /**
     * Under the BlockingQueue contract, add throws IllegalStateException when no space is free,
     * whereas offer returns false. Null elements are rejected with NullPointerException.
     */
    @Override
    public abstract boolean add(E e);

    @Override
    public abstract void addFirst(E e);

    @Override
    public abstract void addLast(E e);

    @Override
    public abstract boolean contains(Object o);

    @Override
    public abstract E element();

    @Override
    public abstract boolean offer(E e);

    /**
     * Waits up to the timeout for space and returns false if none frees up. Interruption while
     * waiting throws InterruptedException.
     */
    @Override
    public abstract boolean offer(E e, long timeout, TimeUnit unit)
            throws InterruptedException;

    @Override
    public abstract boolean offerFirst(E e);

    public abstract boolean g(E e, long timeout, TimeUnit unit)
            throws InterruptedException;

    @Override
    public abstract boolean offerLast(E e);

    public abstract boolean i(E e, long timeout, TimeUnit unit)
            throws InterruptedException;

    @Override
    public abstract E peek();

    @Override
    public abstract E poll();

    /**
     * Returns null if no element arrives within the timeout.
     */
    @Override
    public abstract E poll(long timeout, TimeUnit unit)
            throws InterruptedException;

    public abstract E d(long timeout, TimeUnit unit)
            throws InterruptedException;

    public abstract E m(long timeout, TimeUnit unit)
            throws InterruptedException;

    @Override
    public abstract void push(E e);

    /**
     * put blocks until space is available, and take blocks until an element exists.
     */
    @Override
    public abstract void put(E e)
            throws InterruptedException;

    public abstract void j(E e)
            throws InterruptedException;

    public abstract void k(E e)
            throws InterruptedException;

    @Override
    public abstract E remove();

    @Override
    public abstract boolean remove(Object o);

    @Override
    public abstract boolean removeFirstOccurrence(Object o);

    @Override
    public abstract boolean removeLastOccurrence(Object o);

    @Override
    public abstract int size();

    @Override
    public abstract E take()
            throws InterruptedException;

    public abstract E l()
            throws InterruptedException;

    public abstract E n()
            throws InterruptedException;

    @Override
    public abstract Iterator<E> iterator();
}
