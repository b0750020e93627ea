// Stand-in for the host IDE (not rebuilt): com.intellij.peer.PeerFactory.
package com.intellij.peer;

public interface PeerFactory {
  /**
   * Each call gives a new empty instance in this stub, unlike the IDE, which returns its one
   * application service.
   */
  static com.intellij.peer.PeerFactory getInstance() { return new PeerFactory() {}; }
  default com.intellij.ui.UIHelper getUIHelper() { return new com.intellij.ui.UIHelper() {}; }
}
