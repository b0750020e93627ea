package com.intellij.spring.ws.actions.generate.patterns.transport;

import com.intellij.spring.model.actions.patterns.frameworks.FrameworkSupportProvider;

/**
 * Generates the Spring beans of the EmbeddedHttp transport of Spring Web Services.
 */
public class EmbeddedHttpTransportFrameworkSupportProvider implements FrameworkSupportProvider {
  private static final EmbeddedHttpTransportFrameworkSupportProvider INSTANCE = new EmbeddedHttpTransportFrameworkSupportProvider();

  public static EmbeddedHttpTransportFrameworkSupportProvider getInstance() {
    return INSTANCE;
  }
}
