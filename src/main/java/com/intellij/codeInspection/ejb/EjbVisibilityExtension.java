/*
 * Keeps the visibility inspection away from parts of entity primary-key classes. For every EJB
 * model in the project, each field and each no-argument constructor of every entity's primary-key
 * class is put on the processor's ignore list. The whole scan runs inside a read action because it
 * reads model and PSI data.
 */
package com.intellij.codeInspection.ejb;

import com.intellij.codeInspection.ProblemDescriptionsProcessor;
import com.intellij.codeInspection.reference.RefField;
import com.intellij.codeInspection.reference.RefManager;
import com.intellij.codeInspection.reference.RefMethod;
import com.intellij.codeInspection.visibility.VisibilityExtension;
import com.intellij.javaee.ejb.EjbModuleUtil;
import com.intellij.javaee.model.common.ejb.EjbRootElement;
import com.intellij.javaee.model.common.ejb.EntityBean;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiMethod;

public class EjbVisibilityExtension implements VisibilityExtension {
  public void fillIgnoreList(final RefManager refManager, final ProblemDescriptionsProcessor processor) {
    // runReadAction runs the body synchronously under the read lock, so the ignore list is
    // complete when this method returns.
    ApplicationManager.getApplication().runReadAction(new Runnable() {
      public void run() {
        // fields and no-arg constructors of entity primary key classes are used by the container
        for (EjbRootElement ejbRootElement : EjbModuleUtil.getEjbModels(refManager.getProject())) {
          for (EntityBean entityBean : ejbRootElement.getEnterpriseBeans().getEntities()) {
            PsiClass primaryKeyClass = entityBean.getPrimKeyClass().getValue();
            // Entities whose primary-key class does not resolve are skipped.
            if (primaryKeyClass != null) {
              for (PsiField field : primaryKeyClass.getFields()) {
                RefField refField = (RefField)refManager.getReference(field);
                // A null reference leaves nothing to mark, so that field is passed over.
                if (refField != null) {
                  processor.ignoreElement(refField);
                }
              }

              for (PsiMethod constructor : primaryKeyClass.getConstructors()) {
                // Only zero-parameter constructors are ignored; constructors with arguments still
                // get normal visibility checks.
                if (constructor.getParameterList().getParametersCount() == 0) {
                  RefMethod refConstructor = (RefMethod)refManager.getReference(constructor);
                  if (refConstructor != null) {
                    processor.ignoreElement(refConstructor);
                  }
                }
              }
            }
          }
        }
      }
    });
  }
}
