/*
 * Declares an empty final class with no fields or methods.
 */
package com.smart.android.imagepickerlib.permission;

public final class PermissionHolder {
}
