/*
 * Action that opens a file-structure popup listing the entities of the persistence unit shown in
 * the current diagram. It is enabled only when the event carries a persistence diagram. When
 * invoked, it reads the unit and facet from the same context, builds a
 * PersistenceUnitStructureViewModel over them and the diagram, and shows a FileStructureDialog.
 * The dialog has no PSI file, hides the root and uses the diagram's selected entity as its current
 * element.
 */
package com.intellij.jpa.view.editor;

import com.intellij.ide.util.FileStructureDialog;
import com.intellij.jpa.JpaMessages;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.Project;
import com.intellij.persistence.PersistenceDataKeys;
import com.intellij.persistence.diagram.PersistenceDiagram;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.persistence.model.PersistentObject;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.Nullable;

public class PersistenceUnitStructureViewAction extends AnAction {
  @Override
  public void actionPerformed(AnActionEvent e) {
    final PersistenceDiagram<PersistencePackage, PersistentObject, PersistentAttribute> diagram = e.getData(PersistenceDataKeys.PERSISTENCE_DIAGRAM);
    if (diagram != null) {
      final PersistencePackage persistenceUnit = e.getData(PersistenceDataKeys.PERSISTENCE_UNIT);
      final PersistenceFacet persistenceFacet = e.getData(PersistenceDataKeys.PERSISTENCE_FACET);
      // The unit and facet are expected whenever a diagram is present, and this is asserted rather
      // than checked.
      assert persistenceUnit != null && persistenceFacet != null;
      PersistenceUnitStructureViewModel model = new PersistenceUnitStructureViewModel(persistenceUnit, persistenceFacet, diagram);
      final FileStructureDialog dialog = new FileStructureDialog(model, null, persistenceFacet.getModule().getProject(), null, model, false) {
        protected PsiFile getPsiFile(final Project project) {
          // There is no backing PSI file; the tree comes entirely from the model.
          return null;
        }

        @Nullable
        protected PsiElement getCurrentElement(@Nullable final PsiFile psiFile) {
          PersistentObject entity = diagram.getSelectedEntity();
          // Preselects the entity chosen in the diagram through its identifying PSI element, or
          // nothing when no entity is selected.
          return entity == null ? null : entity.getIdentifyingPsiElement();
        }

        protected boolean isShowRoot(final PsiFile psiFile) {
          // Hides the unit node so the popup lists the entities directly.
          return false;
        }
      };
      dialog.setTitle(JpaMessages.message("dialog.title.persistence.unit.structure"));
      dialog.show();
    }
  }

  @Override
  public void update(AnActionEvent e) {
    e.getPresentation().setEnabled(e.getData(PersistenceDataKeys.PERSISTENCE_DIAGRAM) != null);
  }
}
