// Stand-in for the host IDE (not rebuilt): com.intellij.ide.FrameStateManager.
package com.intellij.ide;

/**
 * Tells listeners when the IDE frame is activated or deactivated; the stand-in host has no frame.
 * An interface in the stand-in so the launcher can hand one to components' constructors.
 */
public interface FrameStateManager {
  static FrameStateManager getInstance() {
    return Holder.INSTANCE;
  }

  void addListener(FrameStateListener listener);

  void removeListener(FrameStateListener listener);

  final class Holder {
    /**
     * Listeners are stored but never notified, unlike the IDE, which calls them on frame changes.
     */
    private static final FrameStateManager INSTANCE = new FrameStateManager() {
      private final java.util.List<FrameStateListener> myListeners = new java.util.concurrent.CopyOnWriteArrayList<FrameStateListener>();

      public void addListener(FrameStateListener listener) {
        myListeners.add(listener);
      }

      public void removeListener(FrameStateListener listener) {
        myListeners.remove(listener);
      }
    };
  }
}
