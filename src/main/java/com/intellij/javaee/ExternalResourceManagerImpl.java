/*
 * Lets callers reach the resource manager service through this class's static getInstance.
 */
package com.intellij.javaee;

/**
 * The application's resource mappings.
 */
public abstract class ExternalResourceManagerImpl implements ExternalResourceManagerEx {
  public static ExternalResourceManagerEx getInstance() {
    return ExternalResourceManagerEx.getInstanceEx();
  }
}
