// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.actionSystem.ShortcutSet.
package com.intellij.openapi.actionSystem;

/**
 * Declares no getShortcuts(), unlike the IntelliJ interface.
 */
public interface ShortcutSet {
}
