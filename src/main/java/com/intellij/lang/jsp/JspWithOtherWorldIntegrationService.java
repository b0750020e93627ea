package com.intellij.lang.jsp;

import com.intellij.lang.Language;
import com.intellij.openapi.components.ServiceManager;

/**
 * Access to the application's {@link JavaInJspProvider}, the bridge from the JSP support to the Java support.
 */
public final class JspWithOtherWorldIntegrationService {
  /**
   * Never instantiated: only the static methods are used.
   */
  private JspWithOtherWorldIntegrationService() {
  }

  public static JavaInJspProvider getInstance() {
    // The provider is looked up as an application service on each call.
    return ServiceManager.getService(JavaInJspProvider.class);
  }

  public static Language getJavaLanguage() {
    return getInstance().getJavaLanguage();
  }
}
