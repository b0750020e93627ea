// Stand-in for the host IDE (not rebuilt): com.intellij.psi.targets.AliasingPsiTarget.
package com.intellij.psi.targets;

import com.intellij.psi.DelegatePsiTarget;
import com.intellij.psi.PsiNamedElement;

/**
 * A target standing for a named element under another name (its alias).
 */
public class AliasingPsiTarget extends DelegatePsiTarget {
  private String myAliasName;

  public AliasingPsiTarget(PsiNamedElement element) {
    super(element);
  }

  public String getNameAlias(String delegatePsiTargetName) {
    return myAliasName != null ? myAliasName : delegatePsiTargetName;
  }

  public AliasingPsiTarget setAliasName(String newAliasName) {
    myAliasName = newAliasName;
    return this;
  }

  /** Renames the element this target stands for; the stand-in host renames nothing. */
  protected void renameTargets(String newDelegateName) {
  }
}
