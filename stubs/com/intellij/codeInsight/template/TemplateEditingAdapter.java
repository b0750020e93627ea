// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.template.TemplateEditingAdapter.
package com.intellij.codeInsight.template;

public abstract class TemplateEditingAdapter {
  public void templateFinished(Template template, boolean brokenOff) {
  }

  public void templateCancelled(Template template) {
  }
  public void beforeTemplateFinished(com.intellij.codeInsight.template.impl.TemplateState state, Template template) {
  }
}
