// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.actionSystem.CommonShortcuts.
package com.intellij.openapi.actionSystem;

public interface CommonShortcuts {
  /**
   * These sets hold no keys, unlike the IDE's.
   */
  static ShortcutSet getEditSource() {
    return new ShortcutSet() {
    };
  }
  ShortcutSet INSERT = new ShortcutSet() {
  };
  ShortcutSet DELETE = new ShortcutSet() {
  };
}
