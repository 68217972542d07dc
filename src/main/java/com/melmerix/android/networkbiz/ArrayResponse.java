/*
 * Typed response whose payload is an ArrayData of T; it adds no members.
 */
package com.melmerix.android.networkbiz;

import androidx.annotation.Keep;

@Keep
public final class ArrayResponse<T> extends Response<ArrayData<T>> {

}
