/*
 * Reopens the interceptor bindings dialog for an interceptor selected in the view. update shows
 * and enables the action only when a project and an interceptor with a resolved class are present.
 * actionPerformed commits all documents and then reads the interceptor's class. It scans that
 * class's EJB roles for the one whose interceptor is this same object and uses that role's facet
 * for the dialog.
 */
package com.intellij.javaee.module.view.ejb.actions;

import com.intellij.javaee.ejb.EjbHelper;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.ejb.role.EjbClassRole;
import com.intellij.javaee.model.common.ejb.Interceptor;
import com.intellij.javaee.module.view.ejb.InterceptorBindingsDialog;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.PlatformDataKeys;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiDocumentManager;

public class EditInterceptorBindingsAction extends AnAction {
  public void update(final AnActionEvent e) {
    final DataContext dataContext = e.getDataContext();
    final Project project = PlatformDataKeys.PROJECT.getData(dataContext);
    final Interceptor interceptor = (Interceptor)dataContext.getData("InterceptorImpl");
    final boolean available = project != null && interceptor != null && interceptor.getInterceptorClass().getValue() != null;
    e.getPresentation().setEnabled(available);
    e.getPresentation().setVisible(available);
  }
  public void actionPerformed(final AnActionEvent e) {
    final DataContext dataContext = e.getDataContext();
    Project project = PlatformDataKeys.PROJECT.getData(dataContext);
    Interceptor interceptor = (Interceptor)dataContext.getData("InterceptorImpl");
    assert interceptor != null;
    PsiDocumentManager.getInstance(project).commitAllDocuments();
    final PsiClass interceptorClass = interceptor.getInterceptorClass().getValue();
    assert interceptorClass != null;
    EjbFacet facet = null;
    // The match uses reference identity, so a class serving as an interceptor in several facets
    // resolves to the facet that owns this particular interceptor element.
    for (EjbClassRole classRole : EjbHelper.getEjbHelper().getEjbRoles(interceptorClass)) {
      if (classRole.getInterceptor() == interceptor) {
        facet = classRole.getFacet();
        break;
      }
    }
    // The asserts depend on update having checked the interceptor and its class; if no role
    // matches, the facet is still null at this point.
    assert facet != null;

    final InterceptorBindingsDialog interceptorDialog = new InterceptorBindingsDialog(project, interceptorClass.getQualifiedName(), facet);
    interceptorDialog.show();
  }
}
