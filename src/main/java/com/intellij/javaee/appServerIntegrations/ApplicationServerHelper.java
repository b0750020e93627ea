package com.intellij.javaee.appServerIntegrations;

/**
 * How an integration describes an installed server: its settings, their editor and what they say
 * about the installation.
 */
public interface ApplicationServerHelper {
  ApplicationServerPersistentData createPersistentDataEmptyInstance();

  ApplicationServerPersistentDataEditor createConfigurable();

  /**
   * Fails with CantFindApplicationServerJarsException when the settings point to an installation
   * without the server's jars.
   */
  ApplicationServerInfo getApplicationServerInfo(ApplicationServerPersistentData persistentData) throws CantFindApplicationServerJarsException;
}
