/*
 * Shows the facet's unit-to-data-source mapping component in an OK/Cancel dialog built with
 * DialogBuilder. A ConfigurationException thrown by apply is shown as an error message, and the
 * component's UI resources are always released.
 */
package com.intellij.jpa.actions;

import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.options.UnnamedConfigurable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogBuilder;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.Messages;
import com.intellij.persistence.PersistenceHelper;
import com.intellij.persistence.facet.PersistenceFacet;

/**
 * Assigning data sources to the persistence units of a facet.
 */
public class AssignDataSourcesAction {
  private AssignDataSourcesAction() {
  }

  /**
   * The unit-to-data-source mapping dialog: the facet's mapping component, applied when the user
   * confirms a change.
   */
  public static void showUnitDataSourceMappingDialog(final PersistenceFacet facet) {
    final Project project = facet.getModule().getProject();
    final UnnamedConfigurable configurable = PersistenceHelper.getHelper().createUnitToDataSourceMappingComponent(facet, false);
    final DialogBuilder builder = new DialogBuilder(project);
    builder.addOkAction();
    builder.addCancelAction();
    builder.setCenterPanel(configurable.createComponent());
    builder.setTitle("Assign Data Sources");
    try {
      // Cancel, or OK without changes, skips apply.
      if (builder.show() == DialogWrapper.OK_EXIT_CODE && configurable.isModified()) {
        configurable.apply();
      }
    }
    catch (ConfigurationException e) {
      Messages.showErrorDialog(project, e.getMessage(), "Assign Data Sources");
    }
    finally {
      // Runs after a successful apply, after the error message, and after a cancel alike, so the
      // component is released on every path.
      configurable.disposeUIResources();
    }
  }
}
