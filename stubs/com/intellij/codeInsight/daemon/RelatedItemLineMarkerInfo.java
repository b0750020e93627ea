// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.daemon.RelatedItemLineMarkerInfo.
package com.intellij.codeInsight.daemon;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;

import javax.swing.Icon;
import java.util.Collection;

/**
 * A gutter mark leading to related elements.
 */
public class RelatedItemLineMarkerInfo<T extends PsiElement> extends LineMarkerInfo<T> {
  private final Collection<? extends PsiElement> myTargets;

  public RelatedItemLineMarkerInfo(T element, TextRange range, Icon icon, String tooltip, Collection<? extends PsiElement> targets) {
    super(element, range, icon, tooltip);
    myTargets = targets;
  }

  public Collection<? extends PsiElement> getTargets() {
    return myTargets;
  }
}
