// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.template.TemplateBuilderImpl.
package com.intellij.codeInsight.template;

import com.intellij.psi.PsiElement;

import java.util.LinkedHashMap;
import java.util.Map;

/** Builds a template from an element's text, with some sub-elements replaced by expressions. */
public class TemplateBuilderImpl {
  private final PsiElement myContainer;
  private final Map<PsiElement, Expression> myReplacements = new LinkedHashMap<>();

  public TemplateBuilderImpl(PsiElement container) {
    myContainer = container;
  }

  public void replaceElement(PsiElement element, Expression expression) {
    myReplacements.put(element, expression);
  }

  public void replaceElement(PsiElement element, String varName, Expression expression, boolean alwaysStopAt) {
    myReplacements.put(element, expression);
  }

  /**
   * Ignores replacements, giving plain container text, unlike IntelliJ.
   */
  public Template buildTemplate() {
    Template template = new Template();
    template.addTextSegment(myContainer.getText());
    return template;
  }

  public void replaceElement(PsiElement element, Expression expression, boolean alwaysStopAt) {
    myReplacements.put(element, expression);
  }
}
