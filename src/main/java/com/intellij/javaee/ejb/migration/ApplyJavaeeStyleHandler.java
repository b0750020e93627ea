/*
 * Starts the apply-Java-EE-style refactoring for the current context: both public invoke overloads
 * ignore their editor, file and element arguments and hand only the project and data context to
 * the private invoke. That method reads the module and the selected file from the data context and
 * picks an EJB facet plus a set of environment groups to preselect. It then opens
 * ApplyJavaeeStyleDialog, giving it a Processor that marks a group as selected only when it is in
 * that collected set.
 */
package com.intellij.javaee.ejb.migration;

import com.intellij.javaee.ejb.EjbUtil;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.model.common.EnvironmentGroup;
import com.intellij.javaee.model.common.JavaeeModelElement;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.actionSystem.PlatformDataKeys;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.refactoring.RefactoringActionHandler;
import com.intellij.util.Processor;

import java.util.ArrayList;
import java.util.Collection;

import org.jetbrains.annotations.NotNull;

public class ApplyJavaeeStyleHandler implements RefactoringActionHandler {

  public void invoke(@NotNull final Project project, final Editor editor, final PsiFile file, final DataContext dataContext) {
    invoke(project, dataContext);
  }

  public void invoke(@NotNull final Project project, @NotNull final PsiElement[] elements, final DataContext dataContext) {
    invoke(project, dataContext);
  }

  private void invoke(final Project project, final DataContext dataContext) {
    // Either value may be null, for example when the action runs outside a module or with no file
    // selected.
    final Module module = LangDataKeys.MODULE_CONTEXT.getData(dataContext);
    final VirtualFile file = PlatformDataKeys.VIRTUAL_FILE.getData(dataContext);

    if (project == null) {
      return;
    }
    final Collection<EnvironmentGroup> selectedObjects = new ArrayList<EnvironmentGroup>();
    EjbFacet ejbFacet = null;
    if (module != null) {
      final Collection<EjbFacet> ejbFacets = EjbFacet.getInstances(module);
      if (!ejbFacets.isEmpty()) {
        // When a module has several EJB facets, only the first one returned is used.
        ejbFacet = ejbFacets.iterator().next();
      }
    }
    if (ejbFacet != null) {
      // With a module facet, every environment group of that facet is preselected.
      selectedObjects.addAll(EjbUtil.getAllEnvironmentGroups(project, null, ejbFacet));
    }
    else {
      // no EJB facet in the module context: fall back to the beans of the selected file
      if (file == null) {
        return;
      }
      selectedObjects.addAll(EjbUtil.getEnterpriseBeansAndInterceptors(file, project));
      // A file holding no beans or interceptors ends the action without opening the dialog.
      if (selectedObjects.size() == 0) return;
      // The facet is derived from the first collected bean, so all preselected objects are taken
      // to belong to the same facet.
      ejbFacet = EjbUtil.getEjbFacet((JavaeeModelElement)selectedObjects.iterator().next());
      if (ejbFacet == null) return;
    }
    // The processor uses contains, which compares by equals, so the dialog preselects exactly the
    // groups gathered above.
    final ApplyJavaeeStyleDialog dialog = new ApplyJavaeeStyleDialog(project, ejbFacet, new Processor<EnvironmentGroup>() {
      public boolean process(final EnvironmentGroup environmentGroup) {
        return selectedObjects.contains(environmentGroup);
      }
    }
    );
    dialog.show();
  }
}
