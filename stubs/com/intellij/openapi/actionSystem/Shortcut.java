// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.actionSystem.Shortcut.
package com.intellij.openapi.actionSystem;

/**
 * An empty interface here; in IntelliJ, Shortcut is an abstract class.
 */
public interface Shortcut {
}
