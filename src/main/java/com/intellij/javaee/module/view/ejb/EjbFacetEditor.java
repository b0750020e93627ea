/*
 * Shows a settings tab for an EJB facet that holds only a label with the module's name, so there
 * is nothing to edit: isModified is always false, and apply and reset do nothing.
 */
package com.intellij.javaee.module.view.ejb;

import com.intellij.facet.ui.FacetEditorContext;
import com.intellij.facet.ui.FacetEditorTab;
import com.intellij.facet.ui.FacetValidatorsManager;
import com.intellij.javaee.ejb.facet.EjbFacet;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import java.awt.BorderLayout;

/**
 * The "EJB Module Settings" tab of an EJB facet: names the facet's module. Descriptors are edited
 * on the facet's descriptor tabs.
 */
public class EjbFacetEditor extends FacetEditorTab {
  private final EjbFacet myFacet;
  private final FacetEditorContext myContext;
  private final FacetValidatorsManager myValidatorsManager;
  private JPanel myPanel;

  public EjbFacetEditor(EjbFacet facet, FacetEditorContext context, FacetValidatorsManager validatorsManager) {
    myFacet = facet;
    myContext = context;
    myValidatorsManager = validatorsManager;
  }

  public String getDisplayName() {
    return "EJB Module Settings";
  }

  public JComponent createComponent() {
    // The panel is built on the first call and reused afterwards. After disposeUIResources clears
    // it, the next call builds a fresh panel and reads the module name again.
    if (myPanel == null) {
      myPanel = new JPanel(new BorderLayout());
      myPanel.add(new JLabel("EJB module: " + myFacet.getModule().getName()), BorderLayout.NORTH);
    }
    return myPanel;
  }

  public boolean isModified() {
    return false;
  }

  public void apply() {
  }

  public void reset() {
  }

  public void disposeUIResources() {
    myPanel = null;
  }
}
