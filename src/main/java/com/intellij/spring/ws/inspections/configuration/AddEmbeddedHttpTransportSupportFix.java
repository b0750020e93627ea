/*
 * Ties the shared transport quick fix to the embedded HTTP transport provider, so applying it
 * generates embedded HTTP transport beans into the target XML file.
 */
package com.intellij.spring.ws.inspections.configuration;

import com.intellij.psi.xml.XmlFile;
import com.intellij.spring.model.actions.patterns.frameworks.FrameworkSupportProvider;
import com.intellij.spring.ws.SpringWebServicesBundle;
import com.intellij.spring.ws.actions.generate.patterns.transport.EmbeddedHttpTransportFrameworkSupportProvider;

import org.jetbrains.annotations.NotNull;

public class AddEmbeddedHttpTransportSupportFix extends AbstractTransportSupportFix {

  public AddEmbeddedHttpTransportSupportFix(@NotNull XmlFile file) {
    super(file);
  }

  protected FrameworkSupportProvider getFrameworkSupportProvider() {
    // The provider comes from its getInstance accessor; the fix keeps no provider of its own.
    return EmbeddedHttpTransportFrameworkSupportProvider.getInstance();
  }

  @NotNull
  public String getName() {
    // The label is read from the web-services message bundle.
    return SpringWebServicesBundle.message("SpringWebServicesConfigurationsInspection.embedded.http.transport.fix");
  }
}
