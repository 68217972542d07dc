/*
 * Supplies an object on demand; pool slots call it to create values.
 */
package com.melmerix.android.globalpool;

public interface InstanceFactory<T> {
    T newInstance();
}
