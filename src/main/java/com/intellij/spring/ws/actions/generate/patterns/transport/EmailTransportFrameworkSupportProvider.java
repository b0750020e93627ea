package com.intellij.spring.ws.actions.generate.patterns.transport;

import com.intellij.spring.model.actions.patterns.frameworks.FrameworkSupportProvider;

/**
 * Generates the Spring beans of the Email transport of Spring Web Services.
 */
public class EmailTransportFrameworkSupportProvider implements FrameworkSupportProvider {
  private static final EmailTransportFrameworkSupportProvider INSTANCE = new EmailTransportFrameworkSupportProvider();

  public static EmailTransportFrameworkSupportProvider getInstance() {
    return INSTANCE;
  }
}
