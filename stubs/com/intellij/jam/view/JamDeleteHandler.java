// Stand-in for the host IDE (not rebuilt): com.intellij.jam.view.JamDeleteHandler.
package com.intellij.jam.view;

import com.intellij.javaee.model.common.CommonModelElement;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.psi.PsiElement;

import java.util.Collection;

/**
 * Tells the host's model views what goes together with a model element they delete: the PSI
 * elements to delete and the model elements to delete with it.
 */
public abstract class JamDeleteHandler {
  public static final ExtensionPointName<JamDeleteHandler> EP_NAME = ExtensionPointName.create("com.intellij.jam.deleteHandler");

  public abstract void addPsiElements(CommonModelElement element, Collection<PsiElement> result);

  public abstract void addModelElements(CommonModelElement element, Collection<CommonModelElement> result);
}
