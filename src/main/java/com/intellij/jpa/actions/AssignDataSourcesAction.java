package com.intellij.jpa.actions;

import com.intellij.openapi.ui.Messages;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistencePackage;

/**
 * Assigning data sources to the persistence units of a facet.
 */
public class AssignDataSourcesAction {
  private AssignDataSourcesAction() {
  }

  /**
   * The unit-to-data-source mapping dialog. The stand-in host has no data source settings UI, so
   * the facet's units are listed in a message instead, for the user to assign in the facet settings.
   */
  public static void showUnitDataSourceMappingDialog(final PersistenceFacet facet) {
    final StringBuilder units = new StringBuilder();
    for (PersistencePackage unit : facet.getPersistenceUnits()) {
      if (units.length() > 0) units.append(", ");
      units.append(unit.getName().getValue());
    }
    Messages.showMessageDialog(facet.getModule().getProject(), "Persistence units: " + units, "Assign Data Sources", null);
  }
}
