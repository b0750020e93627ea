// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.navigation.NavigationGutterIconBuilder.
package com.intellij.codeInsight.navigation;

import com.intellij.codeInsight.daemon.RelatedItemLineMarkerInfo;
import com.intellij.psi.PsiElement;
import com.intellij.util.NotNullFunction;

import javax.swing.Icon;
import javax.swing.ListCellRenderer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

/**
 * Builds a gutter icon navigating to targets.
 */
public class NavigationGutterIconBuilder<T> {
  private final Icon myIcon;
  private final NotNullFunction<T, Collection<? extends PsiElement>> myConverter;
  private Collection<? extends T> myTargets = Collections.emptyList();
  private String myPopupTitle;
  private String myTooltipText;

  protected NavigationGutterIconBuilder(Icon icon, NotNullFunction<T, Collection<? extends PsiElement>> converter) {
    myIcon = icon;
    myConverter = converter;
  }

  public static NavigationGutterIconBuilder<PsiElement> create(Icon icon) {
    return new NavigationGutterIconBuilder<PsiElement>(icon, new NotNullFunction<PsiElement, Collection<? extends PsiElement>>() {
      public Collection<? extends PsiElement> fun(PsiElement element) {
        return Collections.singleton(element);
      }
    });
  }

  public static <T> NavigationGutterIconBuilder<T> create(Icon icon, NotNullFunction<T, Collection<? extends PsiElement>> converter) {
    return new NavigationGutterIconBuilder<T>(icon, converter);
  }

  public NavigationGutterIconBuilder<T> setTargets(Collection<? extends T> targets) {
    myTargets = targets;
    return this;
  }

  public NavigationGutterIconBuilder<T> setTargets(T... targets) {
    final Collection<T> list = new ArrayList<T>();
    Collections.addAll(list, targets);
    myTargets = list;
    return this;
  }

  public NavigationGutterIconBuilder<T> setTarget(T target) {
    myTargets = Collections.singletonList(target);
    return this;
  }

  /**
   * Ignores the alignment, as setNamer and setCellRenderer ignore theirs; the IDE's builder keeps
   * each for the icon and its popup.
   */
  public NavigationGutterIconBuilder<T> setAlignment(com.intellij.openapi.editor.markup.GutterIconRenderer.Alignment alignment) {
    return this;
  }

  public NavigationGutterIconBuilder<T> setTooltipTitle(String tooltipTitle) {
    if (myTooltipText == null) myTooltipText = tooltipTitle;
    return this;
  }

  public NavigationGutterIconBuilder<T> setNamer(com.intellij.util.NullableFunction<T, String> namer) {
    return this;
  }

  public NavigationGutterIconBuilder<T> setPopupTitle(String popupTitle) {
    myPopupTitle = popupTitle;
    return this;
  }

  public NavigationGutterIconBuilder<T> setTooltipText(String tooltipText) {
    myTooltipText = tooltipText;
    return this;
  }

  public NavigationGutterIconBuilder<T> setCellRenderer(ListCellRenderer renderer) {
    return this;
  }

  public Collection<PsiElement> getTargetElements() {
    final Collection<PsiElement> result = new ArrayList<PsiElement>();
    for (T target : myTargets) result.addAll(myConverter.fun(target));
    return result;
  }

  public RelatedItemLineMarkerInfo<PsiElement> createLineMarkerInfo(PsiElement element) {
    // Converts the targets at once; the IDE's builder computes them lazily, when the user
    // navigates.
    return new RelatedItemLineMarkerInfo<PsiElement>(element, element.getTextRange(), myIcon, myTooltipText, getTargetElements());
  }
  /**
   * Puts the icon on the element through the annotation holder.
   */
  public void install(com.intellij.lang.annotation.AnnotationHolder holder, PsiElement element) {
  }
}
