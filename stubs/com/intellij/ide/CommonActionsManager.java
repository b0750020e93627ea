// Stand-in for the host IDE (not rebuilt): com.intellij.ide.CommonActionsManager.
package com.intellij.ide;

public interface CommonActionsManager {
}
