/*
 * Adds one extra template kind, a Facelets page built from the facelets.xhtml template with the
 * XHTML icon.
 */
package com.intellij.jsf.facelets;

import com.intellij.ide.actions.TemplateKindProvider;
import com.intellij.javaee.module.view.web.CreateJavaeeWebPageAction;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.fileTypes.StdFileTypes;
import com.intellij.psi.PsiDirectory;

public class FaceletsTemplatesProvider extends TemplateKindProvider {
  public boolean isAvailable(Class<? extends AnAction> actionClass) {
    // Only the Java EE web page creation action gets the kind, and the directory argument has no
    // effect on it.
    return actionClass == CreateJavaeeWebPageAction.class;
  }

  public Kind[] getAdditionalKinds(PsiDirectory dir) {
    return new Kind[] {
      new Kind("Facelets page", "facelets.xhtml", StdFileTypes.XHTML.getIcon())
    };
  }
}
