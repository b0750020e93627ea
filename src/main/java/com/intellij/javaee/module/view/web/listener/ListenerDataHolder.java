/*
 * Holds the input for creating a new listener. Name uniqueness is checked against the facet's
 * existing listeners, and no prefix or suffix is added to generated names.
 */
package com.intellij.javaee.module.view.web.listener;

import com.intellij.javaee.JavaeeCodeStyleSettings;
import com.intellij.javaee.NewAbstractDataHolder;
import com.intellij.javaee.model.CommonListener;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.psi.PsiClass;

import org.jetbrains.annotations.NotNull;

public class ListenerDataHolder extends NewAbstractDataHolder {

  protected ListenerDataHolder(@NotNull WebFacet facet) {
    super(facet.getModule(), facet.getWebModel().getListeners(), "Listener");
    // The starting name is made unique against the listeners list handed to the superclass.
    setName(getUniqueName());
  }

  protected String getDefaultName() {
    return "Listener";
  }

  protected String getObjectName(Object object) {
    CommonListener listener = (CommonListener)object;
    final PsiClass psiClass = listener.getPsiClass();
    // A listener whose class does not resolve counts as having the empty name.
    return psiClass == null ? "" : psiClass.getName();
  }

  public String getNamePrefix(JavaeeCodeStyleSettings settings) {
    return "";
  }

  public String getNameSuffix(JavaeeCodeStyleSettings settings) {
    return "";
  }
}
