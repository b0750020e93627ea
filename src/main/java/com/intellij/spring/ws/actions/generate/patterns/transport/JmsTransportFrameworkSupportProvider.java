package com.intellij.spring.ws.actions.generate.patterns.transport;

import com.intellij.spring.model.actions.patterns.frameworks.FrameworkSupportProvider;

/**
 * Generates the Spring beans of the Jms transport of Spring Web Services.
 */
public class JmsTransportFrameworkSupportProvider implements FrameworkSupportProvider {
  private static final JmsTransportFrameworkSupportProvider INSTANCE = new JmsTransportFrameworkSupportProvider();

  public static JmsTransportFrameworkSupportProvider getInstance() {
    return INSTANCE;
  }
}
