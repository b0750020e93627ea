// Stand-in for the host IDE's annotations (org.jetbrains.annotations).
package org.jetbrains.annotations;

/**
 * With no target set, this stub fits any declaration; the library's limits its targets.
 */
public @interface PropertyKey {
  String resourceBundle();
}
