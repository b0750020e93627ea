// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.navigation.JamNavigationGutterIconBuilder.
package com.intellij.codeInsight.navigation;

import com.intellij.psi.PsiElement;

import javax.swing.Icon;
import java.util.Collection;
import java.util.Collections;

/** A gutter icon builder whose targets are model elements: each navigates to its identifying PSI element. */
public class JamNavigationGutterIconBuilder<T> extends NavigationGutterIconBuilder<T> {
  protected JamNavigationGutterIconBuilder(Icon icon, com.intellij.util.NotNullFunction<T, Collection<? extends PsiElement>> converter) {
    super(icon, converter);
  }

  public static <T> NavigationGutterIconBuilder<T> createJamGutterBuilder(Icon icon, Class<T> targetClass) {
    return new JamNavigationGutterIconBuilder<T>(icon, new com.intellij.util.NotNullFunction<T, Collection<? extends PsiElement>>() {
      public Collection<? extends PsiElement> fun(T target) {
        final PsiElement element;
        if (target instanceof PsiElement) element = (PsiElement)target;
        else if (target instanceof com.intellij.javaee.model.common.CommonModelElement) element = ((com.intellij.javaee.model.common.CommonModelElement)target).getIdentifyingPsiElement();
        else if (target instanceof com.intellij.util.xml.DomElement) element = ((com.intellij.util.xml.DomElement)target).getXmlElement();
        else element = null;
        return element == null ? Collections.<PsiElement>emptyList() : Collections.singletonList(element);
      }
    });
  }
}
