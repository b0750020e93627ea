package com.intellij.javaee.ui;

import com.intellij.javaee.EjbUserResponse;
import com.intellij.javaee.model.common.ejb.EntityBean;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.psi.PsiClass;

/**
 * Asks the user in dialogs; the new primary key class name is asked for with the bean's current one proposed.
 */
public class DefaultEjbUserResponse extends DefaultUserResponse implements EjbUserResponse {
  public DefaultEjbUserResponse(Project project) {
    super(project);
  }

  /** Asks in the project of the element. */
  public DefaultEjbUserResponse(com.intellij.javaee.model.common.CommonModelElement element) {
    // The dialogs open over the project of the element's PSI manager.
    this(element.getPsiManager().getProject());
  }

  /**
   * Returns the text entered, or null when the dialog is cancelled.
   */
  public String getNewPKClassName(EntityBean bean) {
    final PsiClass pkClass = bean.getPrimKeyClass().getValue();
    // The current key class name is proposed, or an empty field when the class does not resolve.
    return Messages.showInputDialog(myProject, "Primary key class name:", "Primary Key Class", Messages.getQuestionIcon(),
                                    pkClass == null ? "" : pkClass.getQualifiedName(), null);
  }
}
