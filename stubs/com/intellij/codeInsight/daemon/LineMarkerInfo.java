// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.daemon.LineMarkerInfo.
package com.intellij.codeInsight.daemon;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;

import javax.swing.Icon;

/**
 * A gutter mark on an element.
 */
public class LineMarkerInfo<T extends PsiElement> {
  private final T myElement;
  private final TextRange myRange;
  private final Icon myIcon;
  private final String myTooltip;

  /**
   * Takes a fixed tooltip string here, where the IDE computes it from the element.
   */
  public LineMarkerInfo(T element, TextRange range, Icon icon, String tooltip) {
    myElement = element;
    myRange = range;
    myIcon = icon;
    myTooltip = tooltip;
  }

  public T getElement() {
    return myElement;
  }

  public TextRange getRange() {
    return myRange;
  }

  public Icon getIcon() {
    return myIcon;
  }

  public String getLineMarkerTooltip() {
    return myTooltip;
  }
}
