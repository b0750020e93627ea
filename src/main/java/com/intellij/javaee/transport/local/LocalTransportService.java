package com.intellij.javaee.transport.local;

/**
 * The "host" that is this machine: files are used where they are.
 */
public interface LocalTransportService {
  String LOCAL_HOST_ID = "local";

  /**
   * Null, or any other id, means a remote host.
   */
  static boolean isHostLocal(String hostId) {
    return LOCAL_HOST_ID.equals(hostId);
  }
}
