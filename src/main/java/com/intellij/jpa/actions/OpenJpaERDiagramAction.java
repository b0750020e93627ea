/*
 * Opens the virtual file that stands for the persistence unit selected in the current context of a
 * persistence facet. Both update and actionPerformed resolve a Navigatable through the same
 * helper, so the action is enabled exactly when it can navigate.
 */
package com.intellij.jpa.actions;

import com.intellij.jpa.view.editor.PersistencePackageAsVirtualFileImpl;
import com.intellij.openapi.actionSystem.ActionPlaces;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.PlatformDataKeys;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.persistence.PersistenceDataKeys;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.pom.Navigatable;

import org.jetbrains.annotations.Nullable;

public class OpenJpaERDiagramAction extends AnAction {
  public void actionPerformed(AnActionEvent e) {
    final Navigatable navigatable = getNavigatable( e.getDataContext());
    // The same check as in update, repeated because the context may have changed between update
    // and the click.
    if (navigatable != null && navigatable.canNavigateToSource()) {
      navigatable.navigate(true);
    }
  }

  public void update(AnActionEvent event) {
    final Navigatable navigatable = getNavigatable( event.getDataContext());
    final boolean enabled = navigatable != null && navigatable.canNavigateToSource();
    event.getPresentation().setEnabled(enabled);
    // A disabled action is hidden in popup menus but stays visible, greyed out, in toolbars and
    // main menus.
    event.getPresentation().setVisible(enabled || !ActionPlaces.isPopupPlace(event.getPlace()));
  }

  @Nullable
  private static Navigatable getNavigatable(final DataContext dataContext) {
    final Project project = PlatformDataKeys.PROJECT.getData(dataContext);
    final PersistenceFacet facet = PersistenceDataKeys.PERSISTENCE_FACET.getData(dataContext);
    // Both the project and the facet are required; without either, the action stays disabled even
    // if a unit is present.
    if (project == null || facet == null) {
      return null;
    }

    final PersistencePackage unit = PersistenceDataKeys.PERSISTENCE_UNIT.getData(dataContext);
    if (unit != null) {
      // A null lookup result also leaves the action disabled.
      final PersistencePackageAsVirtualFileImpl file = PersistencePackageAsVirtualFileImpl.findFile(unit, facet);
      if (file != null) {
        return new OpenFileDescriptor(project, file);
      }
    }
    return null;
  }
}
