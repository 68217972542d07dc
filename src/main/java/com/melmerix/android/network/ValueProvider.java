/*
 * Generic supplier interface that returns one value of type T on request.
 */
package com.melmerix.android.network;

/**
 * 中文注释：提供一个值的接口。
 */
public interface ValueProvider<T> {
    T get();
}
