// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.daemon.LineMarkerProvider.
package com.intellij.codeInsight.daemon;

import com.intellij.psi.PsiElement;

import java.util.Collection;
import java.util.List;

public interface LineMarkerProvider {
  LineMarkerInfo getLineMarkerInfo(PsiElement element);

  void collectSlowLineMarkers(List<PsiElement> elements, Collection<LineMarkerInfo> result);
}
