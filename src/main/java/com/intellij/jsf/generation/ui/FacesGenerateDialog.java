package com.intellij.jsf.generation.ui;

import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.openapi.ui.DialogWrapper;

import javax.swing.JComponent;

/**
 * Asks which entities of a persistence unit get JSF pages and where the pages go; OK needs at least
 * one entity and a web root.
 */
public class FacesGenerateDialog extends DialogWrapper {
  private final FacesGenerationPanel myPanel;

  public FacesGenerateDialog(WebFacet webFacet, PersistenceFacet persistenceFacet, PersistencePackage unit) {
    super(webFacet.getModule().getProject());
    myPanel = new FacesGenerationPanel(webFacet, persistenceFacet, unit);
    setTitle("Generate Faces Pages");
    init();
  }

  public FacesGenerationPanel getFacesGenerationPanel() {
    return myPanel;
  }

  protected JComponent createCenterPanel() {
    return myPanel.getComponent();
  }

  /**
   * The dialog stays open with an error text until both checks pass; only then does super close it
   * with OK.
   */
  protected void doOKAction() {
    // Checked in this order, so with no entity chosen the web root message is not shown.
    if (myPanel.getEntityInfos().isEmpty()) {
      setErrorText("Select at least one entity");
    }
    else if (myPanel.getGenerateSettings().getWebRoot() == null) {
      setErrorText("The web facet has no web root");
    }
    else {
      super.doOKAction();
    }
  }
}
