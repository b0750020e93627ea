/*
 * Facet settings tab that only displays information. It builds one label with the version detected
 * from the jar holding javax.faces.webapp.FacesServlet in the module. Its isModified always
 * answers false, and apply and reset do nothing.
 */
package com.intellij.jsf.facet;

import com.intellij.facet.ui.FacetEditorContext;
import com.intellij.facet.ui.FacetEditorTab;
import com.intellij.facet.ui.FacetValidatorsManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.roots.libraries.JarVersionDetectionUtil;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import java.awt.BorderLayout;

/**
 * The JSF facet's settings tab: it shows the JSF version found in the module's libraries. The
 * facet keeps no settings, so there is nothing to apply.
 */
public class FacesVersionAndImplementationEditor extends FacetEditorTab {
  /**
   * Only the context's module is read from it, and only when the component is built.
   */
  private final FacetEditorContext myEditorContext;

  public FacesVersionAndImplementationEditor(FacetEditorContext editorContext, FacetValidatorsManager validatorsManager) {
    myEditorContext = editorContext;
  }

  public String getDisplayName() {
    return "JSF";
  }

  public JComponent createComponent() {
    final JPanel panel = new JPanel(new BorderLayout());
    // The version is read once, here, so a library change shows only when the component is created
    // again.
    panel.add(new JLabel("JSF version: " + getVersionText(myEditorContext.getModule())), BorderLayout.NORTH);
    return panel;
  }

  static String getVersionText(Module module) {
    // A context without a module, or a module where no version is found for that class, shows
    // "unknown".
    final String version = module == null ? null : JarVersionDetectionUtil.detectJarVersion("javax.faces.webapp.FacesServlet", module);
    return version == null ? "unknown" : version;
  }

  public boolean isModified() {
    return false;
  }

  public void apply() {
  }

  public void reset() {
  }

  public void disposeUIResources() {
  }
}
