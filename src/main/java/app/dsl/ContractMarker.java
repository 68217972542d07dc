package app.dsl;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kotlin.SinceKotlin;
import kotlin.c1_2;

/**
 * CLASS retention keeps this annotation in class files, but reflection cannot see it at runtime.
 */
@c3.c_2
@c3.e_2(c3.a_2.BINARY)
@Documented
@Retention(RetentionPolicy.CLASS)
@c1_2
@SinceKotlin(version = "1.3")
public @interface ContractMarker {
}
