// Stand-in for the host IDE (not rebuilt): com.intellij.peer.PeerFactory.
package com.intellij.peer;

public interface PeerFactory {
}
