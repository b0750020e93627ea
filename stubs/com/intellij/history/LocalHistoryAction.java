// Stand-in for the host IDE (not rebuilt): com.intellij.history.LocalHistoryAction.
package com.intellij.history;

public interface LocalHistoryAction {
  default void finish() {
  }
}
