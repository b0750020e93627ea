/*
 * Wraps an InterceptorBindingsPanel for one interceptor class of an EJB facet in a modal dialog.
 * The panel is created before init, and OK applies its bindings only when its data is valid.
 * dispose releases the panel before the dialog itself.
 */
package com.intellij.javaee.module.view.ejb;

import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.module.view.ejb.ejbLevel.InterceptorBindingsPanel;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;

import javax.swing.JComponent;

/**
 * Edits which beans and members of an EJB facet an interceptor class is bound to; OK applies the
 * bindings.
 */
public class InterceptorBindingsDialog extends DialogWrapper {
  private final InterceptorBindingsPanel myPanel;

  public InterceptorBindingsDialog(Project project, String interceptorClassName, EjbFacet facet) {
    super(project, true);
    myPanel = new InterceptorBindingsPanel(project, facet, interceptorClassName);
    setTitle(J2EEBundle.message("border.interceptor.binding"));
    // init must come after the panel is created, because it calls createCenterPanel, which returns
    // the panel's component.
    init();
  }

  protected JComponent createCenterPanel() {
    return myPanel.getComponent();
  }

  public JComponent getPreferredFocusedComponent() {
    return myPanel.getPreferredFocusedComponent();
  }

  protected void doOKAction() {
    // When the data is invalid, the dialog stays open and no bindings are applied.
    if (!myPanel.isDataValid()) return;
    myPanel.applyInterceptorBindings();
    super.doOKAction();
  }

  protected void dispose() {
    myPanel.dispose();
    super.dispose();
  }
}
