package com.intellij.javaee.transport;

import com.intellij.openapi.components.ServiceManager;

import java.util.List;

/**
 * The remote hosts (of the web deployment plug-in) that files can be staged to.
 */
public interface TransportManager {
  /**
   * The application service for this interface; ServiceManager answers null when none is
   * registered.
   */
  static TransportManager getInstance() {
    return ServiceManager.getService(TransportManager.class);
  }

  /**
   * The kinds of host (FTP, ...) there are.
   */
  List<?> getTypes();

  /**
   * Looks up a host by its id.
   */
  TransportHost findHost(String hostId);
}
