package com.intellij.javaee.oss.transport;

/**
 * The stored settings of a remote server model.
 */
public interface RemoteServerModelDataBase {
  /**
   * Id of the transport host the model uses.
   */
  String getTransportHostId();

  void setTransportHostId(String transportHostId);
}
