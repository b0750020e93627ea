package com.intellij.j2ee.appServerIntegrations;

import com.intellij.javaee.serverInstances.ApplicationServersManager;

/**
 * Gives the (modifiable) model of the installed servers that a servers editor works on.
 */
public interface ApplicationServersModelProvider {
  /**
   * The result is the manager's modifiable model, not the manager itself.
   */
  ApplicationServersManager.ApplicationServersManagerModifiableModel getApplicationServersModel();
}
