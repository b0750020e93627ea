// Stand-in for the host IDE (not rebuilt): com.intellij.util.LogicalRootsManager.
package com.intellij.util;

public interface LogicalRootsManager {
}
