// Stand-in for the host IDE (not rebuilt): com.intellij.ide.FrameStateManager.
package com.intellij.ide;

public interface FrameStateManager {
}
