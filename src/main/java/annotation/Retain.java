/*
 * Annotation for annotation types that carries one RetentionKind, RUNTIME when none is given; it
 * is kept at runtime so reflection can read it.
 */
package annotation;

import kotlin.annotation.AnnotationTarget;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@AllowedTargets(allowedTargets = {AnnotationTarget.ANNOTATION_CLASS})
@Target(ElementType.ANNOTATION_TYPE)
public @interface Retain {
    RetentionKind value() default RetentionKind.RUNTIME;
}
