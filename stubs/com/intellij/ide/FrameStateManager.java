// Stand-in for the host IDE (not rebuilt): com.intellij.ide.FrameStateManager.
package com.intellij.ide;

/**
 * Tells listeners when the IDE frame is activated or deactivated; the stand-in host has no frame.
 */
public abstract class FrameStateManager {
  private static final FrameStateManager ourInstance = new FrameStateManager() {
  };
  private final java.util.List<FrameStateListener> myListeners = new java.util.concurrent.CopyOnWriteArrayList<FrameStateListener>();

  public static FrameStateManager getInstance() {
    return ourInstance;
  }

  public void addListener(FrameStateListener listener) {
    myListeners.add(listener);
  }

  public void removeListener(FrameStateListener listener) {
    myListeners.remove(listener);
  }
}
