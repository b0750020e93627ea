// Stand-in for the host IDE (not rebuilt): com.intellij.debugger.PositionManager.
package com.intellij.debugger;

public interface PositionManager {
}
