/*
 * Runtime-kept meta-annotation that lists, as Kotlin AnnotationTarget values, where an annotation
 * type may be applied; it carries itself and MetaMarker.
 */
package annotation;

import kotlin.annotation.AnnotationTarget;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@MetaMarker
@AllowedTargets(allowedTargets = {AnnotationTarget.ANNOTATION_CLASS})
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.ANNOTATION_TYPE})
public @interface AllowedTargets {
    AnnotationTarget[] allowedTargets();
}
