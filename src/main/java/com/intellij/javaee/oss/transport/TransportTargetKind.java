package com.intellij.javaee.oss.transport;

/**
 * What a remote target of a server model is for.
 */
public enum TransportTargetKind {
  /**
   * The only kind: the target used for staging.
   */
  STAGING
}
