/*
 * Marker annotation retained only in source, so reflection cannot see it at runtime.
 */
package com.melmerix.android.ui.extension;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface SourceOnlyAnnotation {
}
