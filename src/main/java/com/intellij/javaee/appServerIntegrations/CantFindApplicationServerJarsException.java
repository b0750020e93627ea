package com.intellij.javaee.appServerIntegrations;

/**
 * The server's jars were not found under the given installation.
 */
public class CantFindApplicationServerJarsException extends Exception {
  /**
   * Carries a message only; no cause is chained.
   */
  public CantFindApplicationServerJarsException(String message) {
    super(message);
  }
}
