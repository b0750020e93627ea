/*
 * Holds an array of application servers, read by one method and replaced whole by the other.
 */
package com.intellij.javaee.make;

public interface AppServerSpecificValidatorsManager {
  com.intellij.javaee.appServerIntegrations.ApplicationServer[] getValidatorOwners();

  void setValidatorsOwners(com.intellij.javaee.appServerIntegrations.ApplicationServer[] owners);
}
