// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.components.Storage.
package com.intellij.openapi.components;

/**
 * Invisible to reflection here.
 */
public @interface Storage {
  String value() default "";
  String file() default "";
  StorageScheme scheme() default StorageScheme.DEFAULT;
}
