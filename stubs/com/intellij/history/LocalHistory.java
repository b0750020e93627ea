// Stand-in for the host IDE (not rebuilt): com.intellij.history.LocalHistory.
package com.intellij.history;

public interface LocalHistory {
  /** The stand-in host keeps no local history: an action marks nothing. */
  static LocalHistory getInstance() {
    return new LocalHistory() {};
  }

  default LocalHistoryAction startAction(String name) {
    return new LocalHistoryAction() {};
  }
}
