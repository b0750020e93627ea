// Stand-in for the host IDE (not rebuilt): com.intellij.util.xmlb.annotations.Transient.
package com.intellij.util.xmlb.annotations;

/**
 * Without RUNTIME retention this annotation cannot be seen by reflection, unlike IntelliJ's.
 */
public @interface Transient {
}
