// Stand-in for the host IDE (not rebuilt): com.intellij.history.LocalHistory.
package com.intellij.history;

public interface LocalHistory {
}
