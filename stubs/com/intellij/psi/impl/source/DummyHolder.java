// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.source.DummyHolder.
package com.intellij.psi.impl.source;

import com.intellij.lang.Language;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiManager;
import com.intellij.psi.impl.PsiElementBase;
import com.intellij.psi.impl.source.tree.FileElement;
import com.intellij.psi.impl.source.tree.TreeElement;
import com.intellij.util.CharTable;

/** A holder that parents elements built outside any file, in the context of another element. */
public class DummyHolder extends PsiElementBase {
  private final PsiManager myManager;
  private final PsiElement myContext;
  private final Language myLanguage;

  /**
   * This stub ignores contentElement, table and validity, which the host's DummyHolder uses.
   */
  public DummyHolder(PsiManager manager, TreeElement contentElement, PsiElement context, CharTable table, Boolean validity, Language language) {
    myManager = manager;
    myContext = context;
    myLanguage = language;
  }

  public PsiManager getManager() {
    return myManager;
  }

  public PsiElement getContext() {
    return myContext;
  }

  public Language getLanguage() {
    return myLanguage;
  }

  /** The stand-in host builds no trees. */
  public FileElement getTreeElement() {
    throw new UnsupportedOperationException("getTreeElement");
  }
}
