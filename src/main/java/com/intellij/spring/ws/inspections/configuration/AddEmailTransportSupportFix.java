/*
 * Ties the shared transport quick fix to the email transport provider, so applying it generates
 * email transport beans into the target XML file.
 */
package com.intellij.spring.ws.inspections.configuration;

import com.intellij.psi.xml.XmlFile;
import com.intellij.spring.model.actions.patterns.frameworks.FrameworkSupportProvider;
import com.intellij.spring.ws.SpringWebServicesBundle;
import com.intellij.spring.ws.actions.generate.patterns.transport.EmailTransportFrameworkSupportProvider;

import org.jetbrains.annotations.NotNull;

public class AddEmailTransportSupportFix extends AbstractTransportSupportFix {

  public AddEmailTransportSupportFix(@NotNull XmlFile file) {
    super(file);
  }

  protected FrameworkSupportProvider getFrameworkSupportProvider() {
    // The provider is obtained through its shared getInstance accessor on each call.
    return EmailTransportFrameworkSupportProvider.getInstance();
  }

  @NotNull
  public String getName() {
    // The label is read from the web-services message bundle.
    return SpringWebServicesBundle.message("SpringWebServicesConfigurationsInspection.register.email.transport.fix");
  }
}
