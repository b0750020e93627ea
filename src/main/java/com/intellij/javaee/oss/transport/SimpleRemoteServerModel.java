package com.intellij.javaee.oss.transport;

/**
 * A remote server model with a transport host and a staging target.
 */
public interface SimpleRemoteServerModel extends RemoteServerModelBase, RemoteStagingTarget {
  /**
   * The same host accessors as RemoteServerModelDataBase, on the model itself.
   */
  String getTransportHostId();

  void setTransportHostId(String transportHostId);
}
