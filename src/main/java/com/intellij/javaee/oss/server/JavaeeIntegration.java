package com.intellij.javaee.oss.server;

import javax.swing.Icon;

/**
 * An open app-server integration as its editors show it.
 */
public interface JavaeeIntegration {
  String getName();

  /**
   * The large icon that the integration's editors show.
   */
  Icon getBigIcon();
}
