package com.intellij.javaee.oss.transport;

import com.intellij.javaee.transport.TransportTarget;

/**
 * The part of a remote server model that names its staging target.
 */
public interface RemoteStagingTarget {
  TransportTarget getStagingTarget();

  /**
   * RemoteStagingTargetEditor calls this when it applies its target.
   */
  void setStagingTarget(TransportTarget target);
}
