package com.intellij.javaee.transport;

/**
 * A remote host files can be staged to.
 */
public interface TransportHost {
  /**
   * The folder of this host that the target names.
   */
  TransportHostTarget findOrCreateHostTarget(TransportTarget target);
}
