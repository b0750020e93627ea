// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.light.LightElement.
package com.intellij.psi.impl.light;

import com.intellij.lang.Language;
import com.intellij.psi.PsiManager;
import com.intellij.psi.impl.PsiElementBase;

/** An element built in memory, in no file. */
public abstract class LightElement extends PsiElementBase {
  protected final PsiManager myManager;
  private final Language myLanguage;

  protected LightElement(PsiManager manager, Language language) {
    myManager = manager;
    myLanguage = language;
  }

  private com.intellij.psi.PsiElement myNavigationElement;

  public void setNavigationElement(com.intellij.psi.PsiElement navigationElement) {
    myNavigationElement = navigationElement;
  }

  public com.intellij.psi.PsiElement getNavigationElement() {
    return myNavigationElement != null ? myNavigationElement : this;
  }

  public PsiManager getManager() {
    return myManager;
  }

  public Language getLanguage() {
    return myLanguage;
  }

  public String toString() {
    return getClass().getSimpleName() + ":" + getText();
  }
}
