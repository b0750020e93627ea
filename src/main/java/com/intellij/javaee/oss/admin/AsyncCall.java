package com.intellij.javaee.oss.admin;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * If a method is marked with this annotation then the call is permitted to be asynchronous. In that case
 * the call returns nothing, so callback objects should be used for bringing back values from the final
 * implementation of the interface.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface AsyncCall {

}
