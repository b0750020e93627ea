/*
 * Ties the shared transport quick fix to the JMS transport provider, so applying it generates JMS
 * transport beans into the target XML file.
 */
package com.intellij.spring.ws.inspections.configuration;

import com.intellij.psi.xml.XmlFile;
import com.intellij.spring.ws.SpringWebServicesBundle;
import com.intellij.spring.ws.actions.generate.patterns.transport.JmsTransportFrameworkSupportProvider;

import org.jetbrains.annotations.NotNull;

public class AddJmsTransportSupportFix extends AbstractTransportSupportFix {

  public AddJmsTransportSupportFix(@NotNull XmlFile file) {
    super(file);
  }

  /**
   * The narrower return type still overrides the abstract method, since Java allows covariant
   * returns.
   */
  protected JmsTransportFrameworkSupportProvider getFrameworkSupportProvider() {
    return JmsTransportFrameworkSupportProvider.getInstance();
  }

  @NotNull
  public String getName() {
    return SpringWebServicesBundle.message("SpringWebServicesConfigurationsInspection.register.jms.transport.fix");
  }
}
