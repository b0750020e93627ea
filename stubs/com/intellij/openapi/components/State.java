// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.components.State.
package com.intellij.openapi.components;

/**
 * Invisible to reflection here.
 */
public @interface State {
  String name();

  Storage[] storages() default {};
}
