/*
 * Refactoring action that runs ApplyJavaeeStyleHandler on EJB code. From a file, it is available
 * when the file is a facet-backed file of an EJB facet or contains enterprise beans or
 * interceptors. From a data context, it needs a project plus either a selected EJB facet node or a
 * virtual file holding such beans. update hides the action whenever it is disabled and, for an EJB
 * facet node, picks one of two titles by descriptor version.
 */
package com.intellij.javaee.module.view;

import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.ejb.EjbUtil;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.ejb.migration.ApplyJavaeeStyleHandler;
import com.intellij.javaee.facet.JavaeeFacet;
import com.intellij.javaee.model.common.ejb.EjbDescriptorVersion;
import com.intellij.javaee.module.view.common.editor.FacetAsVirtualFile;
import com.intellij.javaee.module.view.nodes.JavaeeFacetNodeDescriptor;
import com.intellij.lang.Language;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.PlatformDataKeys;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.refactoring.RefactoringActionHandler;
import com.intellij.refactoring.actions.BaseRefactoringAction;

public class ApplyJavaeeStyleAction extends BaseRefactoringAction {

  /**
   * A facet-backed EJB file is accepted without looking for beans; any other file needs a virtual
   * file and at least one bean or interceptor.
   */
  protected boolean isAvailableForFile(final PsiFile file) {
    final VirtualFile virtualFile = file.getVirtualFile();
    if (virtualFile instanceof FacetAsVirtualFile &&
        ((FacetAsVirtualFile)virtualFile).findFacet() instanceof EjbFacet) {
      return true;
    } else if (virtualFile != null && !EjbUtil.getEnterpriseBeansAndInterceptors(virtualFile, file.getProject()).isEmpty()) {
      return true;
    }
    return false;
  }

  @Override
  protected boolean isEnabledOnDataContext(DataContext dataContext) {
    final Project project = PlatformDataKeys.PROJECT.getData(dataContext);
    final JavaeeFacet facet = JavaeeFacetNodeDescriptor.FACET_NODE_KEY.getData(dataContext);
    final VirtualFile virtualFile = PlatformDataKeys.VIRTUAL_FILE.getData(dataContext);
    // The keys are read first, but without a project the action is disabled regardless of facet or
    // file.
    if (project == null) return false;

    if (facet instanceof EjbFacet) return true;
    if (virtualFile != null && !EjbUtil.getEnterpriseBeansAndInterceptors(virtualFile, project).isEmpty()) return true;
    return false;
  }

  public boolean isAvailableInEditorOnly() {
    return false;
  }

  /**
   * Element selections alone never enable the action; enablement comes from the file and
   * data-context checks.
   */
  public boolean isEnabledOnElements(final PsiElement[] elements) {
    return false;
  }

  /**
   * Every language is accepted; filtering happens in the file checks instead.
   */
  protected boolean isAvailableForLanguage(final Language language) {
    return true;
  }

  public RefactoringActionHandler getHandler(final DataContext dataContext) {
    return new ApplyJavaeeStyleHandler();
  }

  @Override
  public void update(final AnActionEvent e) {
    super.update(e);
    final Presentation presentation = e.getPresentation();
    // Visibility mirrors enablement, so a disabled action is hidden rather than greyed out.
    presentation.setVisible(presentation.isEnabled());

    if (!presentation.isEnabled()) {
      return;
    } else {
      final JavaeeFacet facet = JavaeeFacetNodeDescriptor.FACET_NODE_KEY.getData(e.getDataContext());
      if (facet instanceof EjbFacet) {
        final EjbDescriptorVersion ejbDescriptorVersion = EjbUtil.getVersion((EjbFacet)facet);
        // When 3.0 compares less than or equal to the facet's version, the plain title is used;
        // otherwise the migrate title. Non-EJB facet nodes keep the default text.
        if (EjbDescriptorVersion.EJB_VERSION_3_0.compareTo(ejbDescriptorVersion) <= 0) {
          presentation.setText(J2EEBundle.message("apply.javaee.style.title"));
        } else {
          presentation.setText(J2EEBundle.message("apply.javaee.style.title.migrate"));
        }
      }
    }
  }
}
