/*
 * Marker annotation put on the contract DSL types. It is recorded in class files but is not kept
 * for run-time reflection, and RequiresOptIn makes each use site opt in explicitly.
 */
package app.dsl;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kotlin.RequiresOptIn;
import kotlin.SinceKotlin;
import kotlin.annotation.AnnotationRetention;
import kotlin.annotation.MustBeDocumented;

@MustBeDocumented
@kotlin.annotation.Retention(AnnotationRetention.BINARY)
@Documented
@Retention(RetentionPolicy.CLASS)
@RequiresOptIn
@SinceKotlin(version = "1.3")
public @interface ContractMarker {
}
