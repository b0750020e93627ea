/*
 * A delete action bound to one model element: canDeleteElement reports whether the element is
 * still valid, and deleteElement passes it with the response object to CommonModelManager inside a
 * write command.
 */
package com.intellij.javaee.module.view.nodes;

import com.intellij.ide.DeleteProvider;
import com.intellij.jam.view.JamUserResponse;
import com.intellij.javaee.CommonModelManager;
import com.intellij.javaee.model.common.CommonModelElement;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.application.Result;
import com.intellij.openapi.command.WriteCommandAction;

/**
 * Deletes a Java EE model element (its deployment descriptor element) in a write command.
 */
public class JavaeeDeleteProvider implements DeleteProvider {
  private final CommonModelElement myElement;
  private final JamUserResponse myResponse;

  public JavaeeDeleteProvider(CommonModelElement element, JamUserResponse response) {
    myElement = element;
    myResponse = response;
  }

  public void deleteElement(DataContext dataContext) {
    // The command's project comes from the element's PsiManager; the data context passed in is not
    // used.
    new WriteCommandAction(myElement.getPsiManager().getProject()) {
      protected void run(final Result result) throws Throwable {
        // myResponse is handed to the manager as it was given to the constructor.
        CommonModelManager.getInstance().deleteModelElement(myElement, myResponse);
      }
    }.execute();
  }

  public boolean canDeleteElement(DataContext dataContext) {
    // Validity is the only condition, whatever the data context holds.
    return myElement.isValid();
  }
}
