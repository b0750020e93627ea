// Stand-in for the host IDE (not rebuilt): com.intellij.ide.FrameStateListener.
package com.intellij.ide;

public abstract class FrameStateListener {
  public void onFrameDeactivated() {
  }

  public void onFrameActivated() {
  }
}
