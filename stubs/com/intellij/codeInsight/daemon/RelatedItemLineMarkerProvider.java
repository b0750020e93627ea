// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.daemon.RelatedItemLineMarkerProvider.
package com.intellij.codeInsight.daemon;

import com.intellij.psi.PsiElement;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A line marker provider whose marks lead to related elements.
 */
public abstract class RelatedItemLineMarkerProvider implements LineMarkerProvider {
  public LineMarkerInfo getLineMarkerInfo(PsiElement element) {
    return null;
  }

  public void collectSlowLineMarkers(List<PsiElement> elements, Collection<LineMarkerInfo> result) {
    for (PsiElement element : elements) {
      final List<RelatedItemLineMarkerInfo> markers = new ArrayList<RelatedItemLineMarkerInfo>();
      collectNavigationMarkers(element, markers);
      result.addAll(markers);
    }
  }

  protected void collectNavigationMarkers(PsiElement element, Collection<? super RelatedItemLineMarkerInfo> result) {
  }
}
