package com.melmerix.android.ui.extension;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * With SOURCE retention, it is discarded at compile time and reflection cannot see it.
 */
@c3.e_2(c3.a_2.SOURCE)
@Retention(RetentionPolicy.SOURCE)
public @interface SourceOnlyAnnotation {
}
