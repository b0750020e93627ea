/*
 * Opens a page generation dialog for the persistence unit and persistence facet taken from the
 * action's data context, then generates faces pages from the dialog's settings and entity list
 * when the user confirms. update makes the action visible only when both values are present and
 * the facet's module has a JSF facet, and actionPerformed relies on that check instead of
 * repeating it.
 */
package com.intellij.jsf.actions;

import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.jsf.generation.FacesGenerationUtil;
import com.intellij.jsf.generation.ui.FacesGenerateDialog;
import com.intellij.jsf.generation.ui.FacesGenerationPanel;
import com.intellij.jsf.utils.JsfCommonUtils;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.persistence.PersistenceDataKeys;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistencePackage;

import java.util.Collection;

import org.jetbrains.annotations.Nullable;

public class GenerateFacesPagesAction extends AnAction {

  public void actionPerformed(AnActionEvent e) {
    PersistencePackage persistenceUnit = GenerateFacesPagesAction.getPersistenceUnit(e.getDataContext());
    PersistenceFacet persistenceFacet = getPersistenceFacet(e.getDataContext());
    // Guarded only by an assertion; a non-null facet is expected because update hides the action
    // without one.
    assert persistenceFacet != null;
    Collection<WebFacet> webFacets = WebFacet.getInstances(persistenceFacet.getModule());
    // Pages are generated for the first web facet the module reports.
    WebFacet webFacet = webFacets.iterator().next();

    FacesGenerateDialog dialog = new FacesGenerateDialog(webFacet, persistenceFacet, persistenceUnit);
    dialog.show();
    // Generation runs only after OK; cancelling leaves the project unchanged.
    if (dialog.getExitCode() == DialogWrapper.OK_EXIT_CODE) {
      FacesGenerationPanel panel = dialog.getFacesGenerationPanel();
      FacesGenerationUtil.generateFacesPages(panel.getGenerateSettings(), panel.getEntityInfos());
    }
  }

  @Override
  public void update(AnActionEvent event) {
    PersistencePackage persistenceUnit = getPersistenceUnit(event.getDataContext());
    PersistenceFacet persistenceFacet = getPersistenceFacet(event.getDataContext());
    // Only visibility is set here; enablement is left as the platform provides it.
    event.getPresentation().setVisible(
        persistenceFacet != null &&
            persistenceUnit != null &&
            JsfCommonUtils.isJsfFacetDefined(persistenceFacet.getModule())
    );
  }

  @Nullable
  private static PersistencePackage getPersistenceUnit(DataContext dataContext) {
    return PersistenceDataKeys.PERSISTENCE_UNIT.getData(dataContext);
  }

  @Nullable
  private static PersistenceFacet getPersistenceFacet(DataContext dataContext) {
    return PersistenceDataKeys.PERSISTENCE_FACET.getData(dataContext);
  }

}
