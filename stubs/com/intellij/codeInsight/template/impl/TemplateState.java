// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.template.impl.TemplateState.
package com.intellij.codeInsight.template.impl;

/**
 * An interface in this stub; the IDE's TemplateState is a class.
 */
public interface TemplateState {
  com.intellij.codeInsight.template.TextResult getVariableValue(String variableName);
  com.intellij.openapi.util.TextRange getVariableRange(String variableName);
  void addTemplateStateListener(com.intellij.codeInsight.template.TemplateEditingAdapter listener);
}
